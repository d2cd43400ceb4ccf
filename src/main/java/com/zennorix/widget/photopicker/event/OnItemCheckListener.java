/*
 * Callback a grid adapter calls after a checkbox toggle, with the position, photo, new checked
 * state and selection count.
 */
package com.zennorix.widget.photopicker.event;

import com.zennorix.widget.photopicker.entity.Photo;

/**
 * 图片勾选变化：选择已切换后回调，selectedItemCount 为切换后的已选数量；返回 false 表示不接受（选择已被撤回）
 */
public interface OnItemCheckListener {
    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
