/*
 * Two dialog kinds, each holding a title and confirm label, the same cancel label for both, and
 * content set through setValue.
 */
package com.zennorix.ui.card.bean;

public enum CardDialogType {
    //仅此2种情况的弹窗
    EMAIL("电子邮箱", "复制"),
    MOBILE("联系电话", "拨打电话");

    public String title;
    public String btnCancel;
    public String btnConfirm;
    public String content;

    CardDialogType(String title, String btnConfirm) {
        this.title = title;
        this.btnConfirm = btnConfirm;
        btnCancel = "取消";
    }

    /**
     * Stores the content on the single enum constant and returns it for chaining; the value stays
     * on that constant until the next call.
     */
    public CardDialogType setValue(String content) {
        this.content = content;
        return this;
    }
}
