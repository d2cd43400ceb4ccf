/*
 * Models one user's balance account as several BigDecimal amounts, a bound-card count, and the
 * gone count with its goneMoney value, and lets it move between Android components as a
 * Parcelable. A Parcel has no field names, so writeToParcel and the Parcel constructor must walk
 * the fields in the same order. CREATOR is the entry the platform uses to rebuild objects through
 * that constructor. hasCard is the only derived value, and it reads cardNum alone.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class UserAccount implements Parcelable {
    /**
     * 用戶余額帳號ID
     */
    private String userAccountId;
    /**
     * 用戶ID
     */
    private String userId;
    /**
     * 可用余额
     */
    private BigDecimal useMoney;
    /**
     * 可用G币
     */
    private BigDecimal useGcoin;
    /**
     * 进余额
     */
    private BigDecimal inMoney;
    /**
     * 出余额
     */
    private BigDecimal outMoney;
    /**
     * 冻结余额
     */
    private BigDecimal iceMoney;
    /**
     * 收益余额
     */
    private BigDecimal revenueMoney;
    /**
     * 任务总风险金额
     */
    private BigDecimal countMoney;
    /**
     * 绑定card数
     */
    private Integer cardNum;
    /**
     * G币数量
     */
    private Long gone;
    /**
     * G币对应的钱数
     */
    private BigDecimal goneMoney;

    /**
     * 是否绑定了卡
     */
    public boolean hasCard() {
        // The null check runs first, so a null count gives false without unboxing. A count of 0 or
        // less also gives false: cardNum 2 gives true, while null or 0 gives false.
        return null != cardNum && cardNum > 0;
    }

    public BigDecimal getUseGcoin() {
        return useGcoin;
    }

    public void setUseGcoin(BigDecimal useGcoin) {
        this.useGcoin = useGcoin;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public BigDecimal getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(BigDecimal useMoney) {
        this.useMoney = useMoney;
    }

    public BigDecimal getInMoney() {
        return inMoney;
    }

    public void setInMoney(BigDecimal inMoney) {
        this.inMoney = inMoney;
    }

    public BigDecimal getOutMoney() {
        return outMoney;
    }

    public void setOutMoney(BigDecimal outMoney) {
        this.outMoney = outMoney;
    }

    public BigDecimal getIceMoney() {
        return iceMoney;
    }

    public void setIceMoney(BigDecimal iceMoney) {
        this.iceMoney = iceMoney;
    }

    public BigDecimal getRevenueMoney() {
        return revenueMoney;
    }

    public void setRevenueMoney(BigDecimal revenueMoney) {
        this.revenueMoney = revenueMoney;
    }

    public BigDecimal getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(BigDecimal countMoney) {
        this.countMoney = countMoney;
    }

    public Integer getCardNum() {
        return cardNum;
    }

    public void setCardNum(Integer cardNum) {
        this.cardNum = cardNum;
    }

    public Long getGone() {
        return gone;
    }

    public void setGone(Long gone) {
        this.gone = gone;
    }

    public BigDecimal getGoneMoney() {
        return goneMoney;
    }

    public void setGoneMoney(BigDecimal goneMoney) {
        this.goneMoney = goneMoney;
    }

    @Override
    public String toString() {
        return "UserAccount{" +
                "userAccountId=" + userAccountId +
                ", userId=" + userId +
                ", useMoney=" + useMoney +
                ", inMoney=" + inMoney +
                ", outMoney=" + outMoney +
                ", iceMoney=" + iceMoney +
                ", revenueMoney=" + revenueMoney +
                ", countMoney=" + countMoney +
                ", cardNum=" + cardNum +
                ", gone=" + gone +
                ", goneMoney=" + goneMoney +
                '}';
    }

    public UserAccount() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, so any field added or moved must be
        // mirrored in the Parcel constructor.
        dest.writeString(this.userAccountId);
        dest.writeString(this.userId);
        // BigDecimal is not a Parcel primitive, so each amount goes through Java serialization.
        // writeSerializable also accepts null, so an unset amount reads back as null.
        dest.writeSerializable(this.useMoney);
        dest.writeSerializable(this.useGcoin);
        dest.writeSerializable(this.inMoney);
        dest.writeSerializable(this.outMoney);
        dest.writeSerializable(this.iceMoney);
        dest.writeSerializable(this.revenueMoney);
        dest.writeSerializable(this.countMoney);
        // writeValue tags the boxed Integer and Long with their type, which lets a null cardNum or
        // gone survive the round trip.
        dest.writeValue(this.cardNum);
        dest.writeValue(this.gone);
        dest.writeSerializable(this.goneMoney);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a mismatch would shift
     * every later read onto the wrong bytes.
     */
    protected UserAccount(Parcel in) {
        this.userAccountId = in.readString();
        this.userId = in.readString();
        this.useMoney = (BigDecimal) in.readSerializable();
        this.useGcoin = (BigDecimal) in.readSerializable();
        this.inMoney = (BigDecimal) in.readSerializable();
        this.outMoney = (BigDecimal) in.readSerializable();
        this.iceMoney = (BigDecimal) in.readSerializable();
        this.revenueMoney = (BigDecimal) in.readSerializable();
        this.countMoney = (BigDecimal) in.readSerializable();
        // The class loader passed to readValue resolves the tagged type, and the cast matches the
        // boxed type written for this field.
        this.cardNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gone = (Long) in.readValue(Long.class.getClassLoader());
        this.goneMoney = (BigDecimal) in.readSerializable();
    }

    /**
     * Static Parcelable factory: createFromParcel delegates to the protected constructor, and
     * newArray sizes arrays for bulk unparceling.
     */
    public static final Creator<UserAccount> CREATOR = new Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel source) {
            return new UserAccount(source);
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };
}
