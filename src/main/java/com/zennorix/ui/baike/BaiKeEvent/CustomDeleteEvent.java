/*
 * Immutable one-field event: the position is fixed when the event is built and is only read back
 * afterwards.
 */
package com.zennorix.ui.baike.BaiKeEvent;

/**
 * Posted by the custom-entry view holders to delete the entry at position in the custom list.
 */
public class CustomDeleteEvent {
    //自定义条目位置
    private int position;

    public CustomDeleteEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
