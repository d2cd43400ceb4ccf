/*
 * Describes a user as shown in friend lists and chats: ids, names, photo, sex, friend-request
 * state, relation, unread count and display flags. getDiaplayName prefers a non-empty remark name
 * over the nickname, and getRemarkName turns null or the texts "null", "NULL" and "Null" into an
 * empty string. writeToParcel and the Parcel constructor move the eighteen fields declared here in
 * one fixed order, and CREATOR rebuilds instances from a parcel.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zennorix.base.GObject;

public class GUser extends GObject implements Parcelable {
    protected String id = "";// 好友列表中的id
    protected String userId = ""; //用户ID
    /**
     * nickName, remarkName, headPhoto and sex start as null, while most other string fields here
     * start as empty strings.
     */
    protected String nickName; //昵称
    protected String remarkName; //备注名
    protected String role = "";
    protected String group = "";
    protected String headPhoto; //头像

    protected boolean isSelected = false;

    protected int noReadMessageCount = 0;//未读信息数

    protected String sex;
    protected String desc = "";//验证消息
    protected int requestState = 0; // 好友申请状态（0初始状态，尚未申请；1发送好友请求成功；2对方未回复；3已是好友，不可以添加；4自己不可以添加自己）
    protected String horoscope = ""; // 首字母
    protected String profile = ""; // 简介

    protected int relation = 0;// 1是陌生人 2是友好 其他的不管
    protected long time = 0;

    protected boolean isTop = false;
    protected boolean isTemp = false;// 是否是临时创建的（只供显示，聊天会话时不使用）

//----------------展示用字段------------------------------------------

    public String getDiaplayName() {
        // Example: remark "" and nickname "abc" give "abc". A remark of "null" is first cleared to
        // "" by getRemarkName, so it also falls back to the nickname. The result is null when the
        // remark is empty and the nickname was never set.
        return TextUtils.isEmpty(getRemarkName()) ? getNickName() : getRemarkName();
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarkName() {
        // Normalises and stores back: a null value or a null spelling is written into the field as
        // "". Reading therefore changes the field, and a later writeToParcel writes "" instead of
        // null.
        if (remarkName == null || remarkName.equals("NULL") || remarkName.equals("null") || remarkName.equals("Null")) {
            remarkName = "";
        }
        return remarkName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getNoReadMessageCount() {
        return noReadMessageCount;
    }

    public void setNoReadMessageCount(int noReadMessageCount) {
        this.noReadMessageCount = noReadMessageCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        // Null input, empty input and the exact text "null" are all stored as "", so headPhoto is
        // never null after this setter runs; other spellings such as "NULL" are kept unchanged.
        if (TextUtils.isEmpty(headPhoto)) {
            this.headPhoto = "";
        } else {
            this.headPhoto = headPhoto.equals("null") ? "" : headPhoto;
        }
    }

    public boolean isMan() {
        // sex holds a code string: "1" here and "2" in isWomen. Both methods return false for
        // null, empty or any other value.
        return !TextUtils.isEmpty(sex) && sex.equals("1");
    }
    public boolean isWomen() {
        return !TextUtils.isEmpty(sex) && sex.equals("2");
    }

    public String getSexString() {
        return getSexString(sex);
    }
    public static String getSexString(String mysex){
        // Maps a sex value to a label: "0" gives 未知, "1" or 男 gives 男, "2" or 女 gives 女; null,
        // empty or anything else gives "". Example: "2" fails the "0" and "1" tests and returns 女.
        return TextUtils.isEmpty(mysex)?"":(mysex.equals("0")? "未知":(mysex.equals("1") ? "男" : (mysex.equals("2") ? "女" :  (mysex.equals("男")? "男" : (mysex.equals("女") ? "女" : "")))));
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getRequestState() {
        return requestState;
    }

    public void setRequestState(int requestState) {
        this.requestState = requestState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setIsTemp(boolean temp) {
        isTemp = temp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.remarkName);
        dest.writeString(this.role);
        dest.writeString(this.group);
        dest.writeString(this.headPhoto);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.noReadMessageCount);
        dest.writeString(this.sex);
        dest.writeString(this.desc);
        dest.writeInt(this.requestState);
        dest.writeString(this.horoscope);
        dest.writeString(this.profile);
        dest.writeInt(this.relation);
        dest.writeLong(this.time);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTemp ? (byte) 1 : (byte) 0);
    }

    public GUser() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, and any nonzero byte counts as true.
     * A string written as null comes back as null and replaces the field's empty-string default.
     */
    protected GUser(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.nickName = in.readString();
        this.remarkName = in.readString();
        this.role = in.readString();
        this.group = in.readString();
        this.headPhoto = in.readString();
        this.isSelected = in.readByte() != 0;
        this.noReadMessageCount = in.readInt();
        this.sex = in.readString();
        this.desc = in.readString();
        this.requestState = in.readInt();
        this.horoscope = in.readString();
        this.profile = in.readString();
        this.relation = in.readInt();
        this.time = in.readLong();
        this.isTop = in.readByte() != 0;
        this.isTemp = in.readByte() != 0;
    }

    /**
     * Lets Parcel readers rebuild GUser objects through the Parcel constructor; newArray only
     * allocates the array, so its elements start as null.
     */
    public static final Creator<GUser> CREATOR = new Creator<GUser>() {
        @Override
        public GUser createFromParcel(Parcel source) {
            return new GUser(source);
        }

        @Override
        public GUser[] newArray(int size) {
            return new GUser[size];
        }
    };
}
