/*
 * Holds one offline message: ids mId and uId, integer type and busCode, the text msg, a tip string
 * and a long sendTime. The accessors keep the field's lowercase first letter (getmId, getuId).
 * Bean-style property mapping derives names from these accessors, so keep that spelling when
 * editing.
 */
package com.zennorix.bean;

/**
 * 一条离线消息
 */
public class OfflineData {
    private String mId;
    private String uId;
    private int type;
    private int busCode;
    private String msg;
    private String tip;
    /**
     * Stays 0 until set; no conversion is done here.
     */
    private long sendTime;

    public OfflineData() {
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBusCode() {
        return busCode;
    }

    public void setBusCode(int busCode) {
        this.busCode = busCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
