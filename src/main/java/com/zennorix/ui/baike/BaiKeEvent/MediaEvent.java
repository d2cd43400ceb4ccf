/*
 * Immutable event: position, type and mediaValue are set once in the constructor and only read
 * afterwards. type carries the codes given in the field comment, and mediaValue is the BaiKeMedia
 * of the row that posted the event.
 */
package com.zennorix.ui.baike.BaiKeEvent;

import com.zennorix.ui.baike.bean.BaiKeMedia;

/**
 * Posted by MediaAdapter when a media row asks to add a row after it (type 1) or to delete
 * itself (type 2).
 */
public class MediaEvent {
    //当前位置
    private int position;
    //1：在当前位置之后新增一项，2：删除该项
    private int type;
    //对应的数据
    private BaiKeMedia mediaValue;

    public MediaEvent(int position, int type, BaiKeMedia mediaValue) {
        this.position = position;
        this.type = type;
        this.mediaValue = mediaValue;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public BaiKeMedia getMediaValue() {
        return mediaValue;
    }
}
