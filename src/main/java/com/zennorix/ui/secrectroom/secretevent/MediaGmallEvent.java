/*
 * Pairs a change-kind string with either a Gmall object or an info string. Each constructor fills
 * only one of the two, so the other stays null until its setter is called.
 */
package com.zennorix.ui.secrectroom.secretevent;

import com.zennorix.ui.secrectroom.bean.Gmall;

public class MediaGmallEvent {
    private String stChange;
    /**
     * Null when the info constructor was used.
     */
    private Gmall gmall;
    private String info;

    public MediaGmallEvent(String stChange, String info) {
        this.stChange = stChange;
        this.info = info;
    }


    public MediaGmallEvent(String stChange, Gmall gmall) {
        this.stChange = stChange;
        this.gmall = gmall;
    }

    public String getStChange() {
        return stChange;
    }

    public void setStChange(String stChange) {
        this.stChange = stChange;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Gmall getGmall() {
        return gmall;
    }

    public void setGmall(Gmall gmall) {
        this.gmall = gmall;
    }
}
