/*
 * Holds one nearby-search user and can be passed between Android components as a Parcelable.
 * getDistanceString turns the numeric distance into a rounded-up range label, and isMan and
 * isWomen read the sex code. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, so any new field has to be added at matching spots in both.
 */
package com.zennorix.ui.nexus.nexusexpand.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchNearbyResult implements Parcelable {
    private String sex;
    /**
     * Boxed Double, so it may be null; writeValue and readValue carry a null across a parcel, but
     * getDistanceString unboxes it and throws NullPointerException when it is null.
     */
    private Double distance;
    private String nickName;
    private String userId;
    private String headPhoto;
    private String longitude;
    private String latitude;
    private String profile;

    private static final String SEX_WOMEN = "2";
    private static final String SEX_MAN = "1";

    public String getDistanceString() {
        //依据距离返回描述文字
        if (distance < 100) {
            return "100米以内";
        } else if (distance < 900) {
            return String.format("%d00米以内", (int) (distance / 100 + 1));
        } else if (distance < 1000) {
            return "1公里以内";
        } else if (distance < 10000) {
            // Kilometre labels also round up: 1000 gives 2 km, 2500 gives 3.5 truncated to 3 km,
            // and 9999 gives 10 km.
            return String.format("%d公里以内", (int) (distance / 1000 + 1));
        } else {
            return "超过10公里";
        }
    }

    public boolean isMan() {
        // The null check means an unset or unknown code answers false for both isMan and isWomen.
        return sex != null && sex.equals(SEX_MAN);
    }

    public boolean isWomen() {
        return sex != null && sex.equals(SEX_WOMEN);
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public SearchNearbyResult() {
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeValue rather than writeDouble so a null distance survives the round
        // trip.
        dest.writeValue(this.distance);
        dest.writeString(this.nickName);
        dest.writeString(this.userId);
        dest.writeString(this.headPhoto);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.profile);
        dest.writeString(this.sex);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a parcel and to allocate arrays
     * of them.
     */
    public static final Parcelable.Creator<SearchNearbyResult> CREATOR = new Parcelable.Creator<SearchNearbyResult>() {
        @Override
        public SearchNearbyResult createFromParcel(Parcel source) {
            return new SearchNearbyResult(source);
        }

        @Override
        public SearchNearbyResult[] newArray(int size) {
            return new SearchNearbyResult[size];
        }
    };

    protected SearchNearbyResult(Parcel in) {
        // Reads follow the writeToParcel order exactly: distance, nickName, userId, headPhoto,
        // longitude, latitude, profile, then sex.
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.nickName = in.readString();
        this.userId = in.readString();
        this.headPhoto = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.profile = in.readString();
        this.sex=in.readString();
    }
}
