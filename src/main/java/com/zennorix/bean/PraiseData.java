/*
 * Represents one like: the liking user's id, nickname and head photo, the time of the like and an
 * id for the praise record. Two factories fill the user fields from the current user's profile.
 * The class is Parcelable with a fixed five-field order, and Impl names storage columns for these
 * fields plus a type column.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorix.app.GCache;
import com.zennorix.utils.UserInfoUtil;

/**
 * 类描述：PraiseData
 * 功能描述：点赞
 */
public class PraiseData implements Parcelable {

    /**
     * The three user fields start as empty strings rather than null for objects built with the
     * no-argument constructor; the Parcel constructor overwrites them with whatever was written.
     */
    private String userId = "";
    private String nickname = "";
    private String headPhoto = "";
    /**
     * 点赞时间
     */
    private long createTime;
    private String praiseInfoId;

    public PraiseData() {
    }

    protected PraiseData(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.headPhoto = in.readString();
        this.createTime = in.readLong();
        this.praiseInfoId = in.readString();
    }


    /**
     * Fills only the user fields and takes the id from UserInfoUtil.getUserId(); createTime stays
     * 0 and praiseInfoId stays null until they are set.
     */
    public static PraiseData generatePraise() {
        PraiseData praiseData = new PraiseData();
        praiseData.setUserId(UserInfoUtil.getUserId());
        praiseData.setNickname(UserInfoUtil.getPrivateLifeNickName());
        praiseData.setHeadPhoto(UserInfoUtil.getPrivateLifeHeadPhoto());
        return praiseData;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPraiseInfoId() {
        return praiseInfoId;
    }

    public void setPraiseInfoId(String praiseInfoId) {
        this.praiseInfoId = praiseInfoId;
    }

    /**
     * Same as generatePraise except that the user id comes from
     * GCache.getUserLoginInfo().getUserInfo(), so both of those calls must return non-null or a
     * NullPointerException follows.
     */
    public static PraiseData generateData() {
        PraiseData praiseData = new PraiseData();
        praiseData.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
        praiseData.setNickname(UserInfoUtil.getPrivateLifeNickName());
        praiseData.setHeadPhoto(UserInfoUtil.getPrivateLifeHeadPhoto());
        return praiseData;
    }

    @Override
    public String toString() {
        // Lists only userId, nickname and headPhoto; createTime and praiseInfoId are not shown.
        return "PraiseData{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.headPhoto);
        dest.writeLong(this.createTime);
        dest.writeString(this.praiseInfoId);
    }



    public static final Creator<PraiseData> CREATOR = new Creator<PraiseData>() {
        @Override
        public PraiseData createFromParcel(Parcel source) {
            return new PraiseData(source);
        }

        @Override
        public PraiseData[] newArray(int size) {
            return new PraiseData[size];
        }
    };

    public static final class Impl {
        private Impl() {
        }

        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_NICK_NAME = "nickname";
        public static final String COLUMN_HEAD_PHOTO = "headPhoto";
        public static final String COLUMN_CREATE_TIME = "createTime";
        public static final String COLUMN_PRAISE_INFO_ID = "praiseInfoId";
        public static final String COLUMN_TYPE = "type";//点赞的表类型
    }
}
