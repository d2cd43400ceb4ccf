/*
 * Holds one order claimed from a red envelope: who claimed it, the amount, and the envelope's own
 * totals, with all counts kept as strings. isLuck and getRedEnvelopeTypeName turn the raw codes
 * into a flag and a display name. The Parcelable pair, writeToParcel and the protected Parcel
 * constructor, copies every field in one shared order.
 */
package com.zennorix.ui.redenvelope.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedEnvelopeOrder implements Parcelable {

    /**
     * Stored as a long, so it is 0 when nothing sets it.
     */
    private long updateTime;
    private String countMoney;
    /**
     * Unlike RedEnvelope, the claimed and total counts stay as strings here and are never parsed.
     */
    private String getNum;
    private String redBagNum;
    private String fundType;
    private String isLuck;
    private String headPhoto;
    private String nickName;
    private String money;
    private String redBagId;
    private String redBagType;
    private String redOrderId;
    private String remark;
    private String userId;

    /**
     * Only the exact string "1" is true; the null check keeps a missing flag at false instead of
     * failing.
     */
    public boolean  isLuck(){
        return isLuck!=null&&isLuck.equals("1");
    }

    /**
     * Maps "2" to the ordinary envelope name and "1" to the lucky-draw name. Any other code gives
     * an empty string, including null and the "0" that RedEnvelope uses for ordinary. The literals
     * are the receivers of equals, so a null type is handled.
     */
    public String  getRedEnvelopeTypeName(){
        String  typeName="";
        if ("2".equals(redBagType)){
               typeName="普通红包";
        }else if( "1".equals(redBagType)){
               typeName="拼手气红包";

        }
        return typeName;
    }

    public String getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(String countMoney) {
        this.countMoney = countMoney;
    }

    public String getGetNum() {
        return getNum;
    }

    public void setGetNum(String getNum) {
        this.getNum = getNum;
    }

    public String getRedBagNum() {
        return redBagNum;
    }

    public void setRedBagNum(String redBagNum) {
        this.redBagNum = redBagNum;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public String getIsLuck() {
        return isLuck;
    }

    public void setIsLuck(String isLuck) {
        this.isLuck = isLuck;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRedBagId() {
        return redBagId;
    }

    public void setRedBagId(String redBagId) {
        this.redBagId = redBagId;
    }

    public String getRedBagType() {
        return redBagType;
    }

    public void setRedBagType(String redBagType) {
        this.redBagType = redBagType;
    }

    public String getRedOrderId() {
        return redOrderId;
    }

    public void setRedOrderId(String redOrderId) {
        this.redOrderId = redOrderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RedEnvelopeOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order differs from the field declaration order, and the Parcel constructor
        // mirrors it exactly, so both must change together.
        dest.writeString(this.fundType);
        dest.writeString(this.isLuck);
        dest.writeString(this.headPhoto);
        dest.writeString(this.nickName);
        dest.writeString(this.money);
        dest.writeString(this.redBagId);
        dest.writeString(this.redBagType);
        dest.writeString(this.redOrderId);
        dest.writeString(this.remark);
        dest.writeString(this.userId);
        // The one primitive field is written with writeLong between the strings; reading it with
        // readString would shift every later field.
        dest.writeLong(this.updateTime);
        dest.writeString(this.countMoney);
        dest.writeString(this.getNum);
        dest.writeString(this.redBagNum);
    }

    protected RedEnvelopeOrder(Parcel in) {
        this.fundType = in.readString();
        this.isLuck = in.readString();
        this.headPhoto = in.readString();
        this.nickName = in.readString();
        this.money = in.readString();
        this.redBagId = in.readString();
        this.redBagType = in.readString();
        this.redOrderId = in.readString();
        this.remark = in.readString();
        this.userId = in.readString();
        // Read at the same position it was written, after userId and before countMoney.
        this.updateTime = in.readLong();
        this.countMoney = in.readString();
        this.getNum = in.readString();
        this.redBagNum = in.readString();
    }

    public static final Parcelable.Creator<RedEnvelopeOrder> CREATOR = new Parcelable.Creator<RedEnvelopeOrder>() {
        @Override
        public RedEnvelopeOrder createFromParcel(Parcel source) {
            return new RedEnvelopeOrder(source);
        }

        @Override
        public RedEnvelopeOrder[] newArray(int size) {
            return new RedEnvelopeOrder[size];
        }
    };
}
