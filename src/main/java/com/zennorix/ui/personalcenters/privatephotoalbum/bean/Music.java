/*
 * Mutable holder filled only through setters; no constructor sets a field, so name and url stay
 * null and size and duration stay 0 until set.
 */
package com.zennorix.ui.personalcenters.privatephotoalbum.bean;

/**
 * 本地音乐: one audio file found in the MediaStore. duration is in ms, size in bytes. check marks
 * the one row chosen in the list.
 */
public class Music {
    private String name;
    private long size;
    private String url;
    private long duration;
    /**
     * Starts false, so a new Music is never the chosen row until setCheck(true) is called.
     */
    private boolean check = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
