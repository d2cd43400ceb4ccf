/*
 * Defines the two red envelope kinds. Each has a display name, an icon resource and two Item
 * descriptors for input fields. Each Item carries a field label, a unit suffix and an Android
 * InputType mask; RedEnvelopeItem reads the name as its title.
 */
package com.zennorix.ui.personalcenters.personaldetails.widget;

import android.text.InputType;

import com.zennorix.R;

public enum RedEnvelopeType {
    /**
     * Both kinds use signed-number input (TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_SIGNED), so a
     * minus sign can be typed. NORMAL asks for the envelope count and then the amount per
     * envelope.
     */
    NORMAL("普通红包", R.drawable.ic_luckred, new Item("红包个数", "个", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
            , new Item("单个红包", "G币", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)),
    /**
     * LUCK asks for the total G coins first and then the envelope count. It shares the ic_luckred
     * icon with NORMAL.
     */
    LUCK("拼手气红包", R.drawable.ic_luckred, new Item("G币总数", "个", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
            , new Item("红包个数", "个", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)),
    ;

    /**
     * 红包名称
     */
    public String name;
    /**
     * 红包Icon
     */
    public int icon;
    /**
     * 红包参数
     */
    public Item item1;

    public Item item2;

    RedEnvelopeType(String name, int icon, Item item1, Item item2) {
        this.name = name;
        this.icon = icon;
        this.item1 = item1;
        this.item2 = item2;
    }

    /**
     * Plain holder whose fields are set once in the constructor and are public, so callers read
     * them directly.
     */
    public static class Item {
        /**
         * 输入框标签
         */
        public String tag;
        /**
         * 输入数字单位
         */
        public String unit;

        /**
         * 输入类型
         */
        public int inputType;

        public Item(String tag, String unit, int inputType) {
            this.tag = tag;
            this.unit = unit;
            this.inputType = inputType;
        }
    }
}
