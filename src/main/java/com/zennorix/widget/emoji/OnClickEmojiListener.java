package com.zennorix.widget.emoji;

/**
 * EmojiGridView always passes 0 as the type.
 */
public interface OnClickEmojiListener {

    /**
     *  普通表情点击回掉
     * @param code 表情unicode
     * @param type 自定义类型
     */
    void onEmojiClick(String code,int type);

    /**
     * 删除表情点击回掉
     * @param code 表情unicode
     * @param type 自定义类型
     */
    void onEmojiDeleteClick(String code,int type);
}
