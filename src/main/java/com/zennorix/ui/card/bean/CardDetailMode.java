/*
 * Two values, MINE and OTHER, for how the card detail screen opens; the pager adapter passes MINE.
 */
package com.zennorix.ui.card.bean;

public enum CardDetailMode {
    MINE,
    OTHER;
}
