/*
 * Base entity that holds the letter used to group list items when they are sorted by pinyin
 * initial; the value is only stored here, never computed.
 */
package com.zennorix.base;

/**
 * 实体类的公共基类：联系人、群聊等列表项按拼音首字母排序时使用的分组字母
 */
public class GObject {

    /** 拼音首字母（大写），非字母开头为"#" */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
