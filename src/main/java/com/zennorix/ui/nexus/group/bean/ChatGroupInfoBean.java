/*
 * Holds one group chat's settings and profile as plain fields, carries them between Android
 * components through a Parcel, and converts them into the app's GroupChatInfo and RecentChatData
 * models. Integer flags such as isBanToPost hold 0 or 1 and become booleans only in cover. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, because a
 * Parcel carries no field names.
 */
package com.zennorix.ui.nexus.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.bean.GroupChatInfo;
import com.zennorix.core.bean.RecentChatData;

/**
 * String fields start as empty strings rather than null, so a bean built with the no-argument
 * constructor has no null fields until a setter or the Parcel constructor supplies one.
 */
public class ChatGroupInfoBean implements android.os.Parcelable {
    private String crowdId = "";
    private long code = 10000003;
    private int quantity = 0;
    private int numlimit = 500;
    private String name = "";
    private String userId = "";
    private long assistantId = -1;
    private String category = "";
    private String description = "";
    private int isBanToPost = 0;
    private String headPic = "";//群头像
    private int isOpen = 0;
    private int isJoin = 1;
    private int isVerify = 1;
    private int isSeek = 1;
    private int isBanToExpression = 0;
    private String qrcodeUrl = "";
    private String keyword = "";

    private float longitude = 0;
    private float latitude = 0;
    private String address = "";

    /**
     * Copies a subset of fields into a new GroupChatInfo and takes groupsId from the argument
     * rather than from this bean; code, numlimit, category, qrcodeUrl, keyword, userId and the
     * location are not carried over.
     */
    public GroupChatInfo cover(String groupsId) {
        GroupChatInfo chatInfo = new GroupChatInfo();
        chatInfo.setGroupName(getName());
        chatInfo.setGroupId(getCrowdId());
        // Each int flag maps to true only when it equals exactly 1, so 0, 2 or -1 all become
        // false; isBanToExpression set to 1 gives a banned-emoji flag of true.
        chatInfo.setIsBanEmoji(getIsBanToExpression() == 1);
        chatInfo.setIsBanSpeak(getIsBanToPost() == 1);
        chatInfo.setGroupLogo(getHeadPic());
        // isSeek is the field that drives the member-nickname display flag in the result.
        chatInfo.setIsDisplayGroupMemberNickName(getIsSeek() == 1);
        chatInfo.setGroupMemberCount(getQuantity());
        chatInfo.setIsJoinGroupNeedVerify(getIsVerify() == 1);
        chatInfo.setGroudDesc(getDescription());
        chatInfo.setGroupsId(groupsId);
        return chatInfo;
    }

    /**
     * Builds a recent-chat entry from only the id, name and avatar, with crowdId used as the
     * contact id.
     */
    public RecentChatData convertToRecent() {
        RecentChatData recentChatData = new RecentChatData();
        recentChatData.setContactId(crowdId);
        recentChatData.setName(name);
        recentChatData.setHeadImageUrl(headPic);
        // The role is always the fixed string "999" for entries made here, whatever the bean's
        // fields hold.
        recentChatData.setRole("999");
        return recentChatData;
    }

    /**
     * Leaves every field at its declared default.
     */
    public ChatGroupInfoBean() {
    }

    public int getIsBanToPost() {
        return isBanToPost;
    }

    public void setIsBanToPost(int isBanToPost) {
        this.isBanToPost = isBanToPost;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public long getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(long assistantId) {
        this.assistantId = assistantId;
    }

    public int getNumlimit() {
        return numlimit;
    }

    public void setNumlimit(int numlimit) {
        this.numlimit = numlimit;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsBanToExpression() {
        return isBanToExpression;
    }

    public void setIsBanToExpression(int isBanToExpression) {
        this.isBanToExpression = isBanToExpression;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSeek() {
        return isSeek;
    }

    public void setIsSeek(int isSeek) {
        this.isSeek = isSeek;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.crowdId);
        dest.writeLong(this.code);
        dest.writeInt(this.quantity);
        dest.writeInt(this.numlimit);
        dest.writeString(this.name);
        dest.writeString(this.userId);
        dest.writeLong(this.assistantId);
        dest.writeString(this.category);
        dest.writeString(this.description);
        dest.writeInt(this.isBanToPost);
        dest.writeString(this.headPic);
        dest.writeInt(this.isOpen);
        dest.writeInt(this.isJoin);
        dest.writeInt(this.isVerify);
        dest.writeInt(this.isSeek);
        dest.writeInt(this.isBanToExpression);
        dest.writeString(this.qrcodeUrl);
        dest.writeString(this.keyword);
        dest.writeFloat(this.longitude);
        dest.writeFloat(this.latitude);
        dest.writeString(this.address);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them, and a string written as
     * null comes back null, replacing the empty-string default.
     */
    protected ChatGroupInfoBean(Parcel in) {
        this.crowdId = in.readString();
        this.code = in.readLong();
        this.quantity = in.readInt();
        this.numlimit = in.readInt();
        this.name = in.readString();
        this.userId = in.readString();
        this.assistantId = in.readLong();
        this.category = in.readString();
        this.description = in.readString();
        this.isBanToPost = in.readInt();
        this.headPic = in.readString();
        this.isOpen = in.readInt();
        this.isJoin = in.readInt();
        this.isVerify = in.readInt();
        this.isSeek = in.readInt();
        this.isBanToExpression = in.readInt();
        this.qrcodeUrl = in.readString();
        this.keyword = in.readString();
        this.longitude = in.readFloat();
        this.latitude = in.readFloat();
        this.address = in.readString();
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ChatGroupInfoBean> CREATOR = new Parcelable.Creator<ChatGroupInfoBean>() {
        @Override
        public ChatGroupInfoBean createFromParcel(Parcel source) {
            return new ChatGroupInfoBean(source);
        }

        @Override
        public ChatGroupInfoBean[] newArray(int size) {
            return new ChatGroupInfoBean[size];
        }
    };
}
