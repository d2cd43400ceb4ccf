/*
 * Holds one notification record. The payload stays as a raw string in data, and the fields are
 * filled by setters during parsing. Beyond plain access, it offers isDisplay to decide whether to
 * pop a notification. The isReaded and isSelected flags are local state for the notification list.
 */
package com.zennorix.bean;

/**
 * 推送通知（关系通知的基类）。fastjson 解析推送 json：data 为业务数据 json，message 为提示语，display 为 1 时弹通知。
 */
public class GNotify {
    /**
     * notifyId is the only string identifier here. The type and status fields are plain ints with
     * no meaning assigned by this class.
     */
    private String notifyId;
    private int type;
    private String content;
    private int status;
    private long time;
    private boolean isReaded;
    private String data;
    private String message;
    /**
     * This is kept as an int. getDisplay returns the raw value, and isDisplay reduces it to a
     * boolean.
     */
    private int display;
    /**
     * This is selection state for the list screen, and it defaults to false.
     */
    private boolean isSelected;

    public GNotify() {
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * 推送里 display 为 1 时需要弹出通知
     */
    public boolean isDisplay() {
        // Any value other than 1, including a missing one that defaults to 0, means no pop-up.
        return display == 1;
    }
}
