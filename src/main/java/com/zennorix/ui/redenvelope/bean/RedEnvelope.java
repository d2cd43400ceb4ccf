/*
 * Holds one red envelope as it is received and passed between screens: its sender, totals, type
 * code, claim counts and the orders claimed from it. Helper methods turn the raw fields into
 * answers: whether every share has been claimed, which RedEnvelopeType the string code stands for,
 * and whether the logged-in user from GCache owns the first order. As a Parcelable it writes the
 * fields in a fixed order, and the protected Parcel constructor reads them back in that same
 * order, with the order list going through RedEnvelopeOrder.CREATOR.
 */
package com.zennorix.ui.redenvelope.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.app.GCache;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;

import java.util.Iterator;
import java.util.List;

public class RedEnvelope  implements Parcelable {
    private  static  final String TYPE_NORMAL="0";//0 普通
    private  static  final String TYPE_LUCK="1";//1 拼手气
    private String headPhoto;
    private String nickName;
    private String countMoney;
    /**
     * Number of shares claimed so far, compared with redBagNum to tell whether the envelope is
     * used up.
     */
    private Integer getNum;
    private String redBagId;
    private String redBagName;
    private Integer redBagNum;
    private String redBagPwm;
    private String redBagType;
    //1拼手气；0是普通,
    private String remark;
    private String userId;
    private long time;
    private List<RedEnvelopeOrder> redBagList;
    private  List<RedEnvelopeOrder> redOrderList;

    /**
     * True when the claimed count equals the total count: 5 of 5 gives true and 3 of 5 gives
     * false. Two nulls give true, and exactly one null gives false. Integer.equals compares
     * values, so boxed counts outside the small cached range still match.
     */
    public boolean isLastRedEnvelope(){
          return   redBagNum==null ? getNum==null : redBagNum.equals(getNum);
    }

    /**
     * Only "1" maps to LUCK; "0", null and any other code all fall back to NORMAL.
     */
    public RedEnvelopeType getRedEnvelopeType(){
        if (TYPE_LUCK.equals(redBagType)){
             return  RedEnvelopeType.LUCK;
        }else if(TYPE_NORMAL.equals(redBagType)){
            return  RedEnvelopeType.NORMAL;
        }else{
            return  RedEnvelopeType.NORMAL;
        }
    }
    /**
     * Writes "1" for LUCK and "0" for NORMAL, null or any other value, so getRedEnvelopeType reads
     * those last cases back as NORMAL.
     */
    public void setRedEnvelopeType(RedEnvelopeType redEnvelopeType ){
        if (redEnvelopeType==RedEnvelopeType.NORMAL){
            redBagType=TYPE_NORMAL;
        }else if(redEnvelopeType==RedEnvelopeType.LUCK){
            redBagType=TYPE_LUCK;
        }else{
            redBagType=TYPE_NORMAL;
        }
    }


    /**
     * Same test as isLastRedEnvelope: the envelope counts as finished once getNum equals
     * redBagNum, and two nulls also count as equal.
     */
    public boolean  isRedEnvelopeFinish(){
        return  redBagNum==null ? getNum==null : redBagNum.equals(getNum);
    }

    // only the first order is checked
    public boolean  isRedEnvelopeOwn(){
        // A null or empty order list means the current user is not treated as the owner.
        if (redOrderList==null) return  false;
        Iterator it   = redOrderList.iterator();
        while (it.hasNext()) {
            RedEnvelopeOrder ro = (RedEnvelopeOrder) it.next();
            // Compares the logged-in user's id from GCache with the order's userId, so login info
            // with a user id must be present. The id is the receiver of equals, so a null order
            // userId yields false.
            return GCache.getUserLoginInfo().getUserInfo().getId().equals(ro.getUserId());
        }
        return  false;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public String getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(String countMoney) {
        this.countMoney = countMoney;
    }

    public Integer getGetNum() {
        return getNum;
    }

    public void setGetNum(Integer getNum) {
        this.getNum = getNum;
    }

    public String getRedBagId() {
        return redBagId;
    }

    public void setRedBagId(String redBagId) {
        this.redBagId = redBagId;
    }

    public String getRedBagName() {
        return redBagName;
    }

    public void setRedBagName(String redBagName) {
        this.redBagName = redBagName;
    }

    public Integer getRedBagNum() {
        return redBagNum;
    }

    public void setRedBagNum(Integer redBagNum) {
        this.redBagNum = redBagNum;
    }

    public String getRedBagPwm() {
        return redBagPwm;
    }

    public void setRedBagPwm(String redBagPwm) {
        this.redBagPwm = redBagPwm;
    }

    public String getRedBagType() {
        return redBagType;
    }

    public void setRedBagType(String redBagType) {
        this.redBagType = redBagType;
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

    public List<RedEnvelopeOrder> getRedOrderList() {
        return redOrderList;
    }

    public void setRedOrderList(List<RedEnvelopeOrder> redOrderList) {
        this.redOrderList = redOrderList;
    }

    public RedEnvelope() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headPhoto);
        dest.writeString(this.nickName);
        dest.writeString(this.countMoney);
        // writeValue keeps a null Integer distinct from zero, and the constructor reads it back
        // with readValue.
        dest.writeValue(this.getNum);
        dest.writeString(this.redBagId);
        dest.writeString(this.redBagName);
        dest.writeValue(this.redBagNum);
        dest.writeString(this.redBagPwm);
        dest.writeString(this.redBagType);
        dest.writeString(this.remark);
        dest.writeString(this.userId);
        dest.writeLong(this.time);
        // The typed list is written with its length, so a null list is restored as null and an
        // empty list as empty.
        dest.writeTypedList(this.redOrderList);
    }

    /**
     * Must read each field in exactly the order writeToParcel wrote it; adding or moving a field
     * means changing both methods together.
     */
    protected RedEnvelope(Parcel in) {
        this.headPhoto = in.readString();
        this.nickName = in.readString();
        this.countMoney = in.readString();
        this.getNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.redBagId = in.readString();
        this.redBagName = in.readString();
        this.redBagNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.redBagPwm = in.readString();
        this.redBagType = in.readString();
        this.remark = in.readString();
        this.userId = in.readString();
        this.time = in.readLong();
        this.redOrderList = in.createTypedArrayList(RedEnvelopeOrder.CREATOR);
    }

    public static final Parcelable.Creator<RedEnvelope> CREATOR = new Parcelable.Creator<RedEnvelope>() {
        @Override
        public RedEnvelope createFromParcel(Parcel source) {
            return new RedEnvelope(source);
        }

        @Override
        public RedEnvelope[] newArray(int size) {
            return new RedEnvelope[size];
        }
    };
}
