/*
 * Holds the Mode values that BaseSwipeAdapter reads to decide whether opening a row closes the
 * others.
 */
package com.zennorix.widget.swipe.util;

/**
 * 滑动列表的打开方式
 */
public class Attributes {

    public enum Mode {
        /**
         * 同时只能打开一项
         */
        Single,
        /**
         * 可同时打开多项
         */
        Multiple
    }
}
