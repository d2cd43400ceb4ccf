/*
 * Wraps a list of GImage for posting as an event. getInstance stores the given list itself, not a
 * copy, so later changes to that list show through the getter.
 */
package com.zennorix.widget.photopicker.event;

import com.zennorix.bean.GImage;

import java.util.ArrayList;

/**
 * EventBus 事件：大图页选好的图片列表
 */
public class GImageEvent {

    private ArrayList<GImage> gImageArrayList;

    public static GImageEvent getInstance(ArrayList<GImage> gImageArrayList) {
        GImageEvent event = new GImageEvent();
        event.gImageArrayList = gImageArrayList;
        return event;
    }

    public ArrayList<GImage> getgImageArrayList() {
        return gImageArrayList;
    }

    public void setgImageArrayList(ArrayList<GImage> gImageArrayList) {
        this.gImageArrayList = gImageArrayList;
    }
}
