/*
 * Holds one red packet's data as plain fields, with a getter and setter for each, and maps the
 * string type code to a RedEnvelopeType. The setters store values exactly as given. Nothing here
 * keeps getNum at or below redBagNum, and the money fields stay as strings that are never parsed.
 */
package com.zennorix.ui.nexus.redpacket.bean;

import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;

public class RedBag {

    /**
     * 红包名称
     */
    private String redBagName;
    /**
     * 红包id
     */
    private String redBagId;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 红包类型:"1" 为拼手气红包,其余为普通红包
     */
    private String redBagType;
    /**
     * 红包总金额
     */
    private String countMoney;

    /**
     * 红包祝福语
     */
    private String remark;

    /**
     * 红包金额
     */
    private String redBagMoney;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 已经领取的个数
     */
    private int getNum;
    /**
     * 是否过期
     */
    private String expireFlag;

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    /**
     * 总个数
     */
    private int redBagNum;

    /**
     * The sender's avatar and nickname are declared after their accessors above, which Java allows
     * because fields are visible throughout the class body.
     */
    private String senderAvatar;
    private String senderNickName;


    public void setRedBagName(String redBagName) {
        this.redBagName = redBagName;
    }

    public void setRedBagId(String redBagId) {
        this.redBagId = redBagId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRedBagType(String redBagType) {
        this.redBagType = redBagType;
    }

    public void setCountMoney(String countMoney) {
        this.countMoney = countMoney;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRedBagMoney(String redBagMoney) {
        this.redBagMoney = redBagMoney;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGetNum(int getNum) {
        this.getNum = getNum;
    }

    public void setExpireFlag(String expireFlag) {
        this.expireFlag = expireFlag;
    }

    public void setRedBagNum(int redBagNum) {
        this.redBagNum = redBagNum;
    }

    public String getRedBagName() {
        return redBagName;
    }

    public String getRedBagId() {
        return redBagId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRedBagType() {
        return redBagType;
    }

    public String getCountMoney() {
        return countMoney;
    }

    public String getRemark() {
        return remark;
    }

    public String getRedBagMoney() {
        return redBagMoney;
    }

    public String getUserId() {
        return userId;
    }

    public int getGetNum() {
        return getNum;
    }

    public String getExpireFlag() {
        return expireFlag;
    }

    public int getRedBagNum() {
        return redBagNum;
    }

    /**
     * Compares against the literal with equals, so only the exact string "1" gives LUCK. For
     * example, "1" gives LUCK, while "2", "01", " 1" and null all give NORMAL. The null check
     * keeps equals from being called on a null reference.
     */
    public RedEnvelopeType getRedEnvelopeType() {
        return (redBagType != null && redBagType.equals("1")) ? RedEnvelopeType.LUCK : RedEnvelopeType.NORMAL;
    }
}
