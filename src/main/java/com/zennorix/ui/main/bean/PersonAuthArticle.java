/*
 * Parcelable pairing of an int visibility value with an ArticleDetailData, from which it derives
 * day and month strings, the first image URL from a JSON list, and emptiness checks. The text
 * accessors return "" when info is null. writeToParcel stores the int then the nested parcelable,
 * and the Parcel constructor reads them back in that order.
 */
package com.zennorix.ui.main.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.utils.DateUtil;

import java.util.List;

public class PersonAuthArticle implements Parcelable {

    public static final int AUTH_FRIEND = 2;
    public static final int AUTH_SELF = 3;

    private int authValue;
    private ArticleDetailData info;

    public boolean isFriendVisible() {
        return authValue == AUTH_FRIEND;
    }

    public String getTimeDay() {
        // Unboxes info's createTime, so it expects that time to be set whenever info is; isEmpty
        // reports true for a null time.
        return info == null ? "" : DateUtil.getStringByFormat(info.getCreateTime().longValue(), DateUtil.dateFormatD);
    }

    public String getTimeMonth() {
        return info == null ? "" : DateUtil.getStringByFormat(info.getCreateTime().longValue(), DateUtil.dateFormatM);
    }

    public String getContent() {
        return info == null ? "" : info.getContent();
    }

    public String getImageUrl() {
        if (info != null && !TextUtils.isEmpty(info.getImgsJson())) {
            // Re-parses the JSON on each call and returns only the first image's URL; "[]" gives
            // "".
            List<GImage> list = JSON.parseArray(info.getImgsJson(), GImage.class);
            if (list != null && !list.isEmpty()) {
                return list.get(0).getImageUrl();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public boolean isImageEmpty() {
        return info == null || TextUtils.isEmpty(info.getImgsJson());
    }

    public boolean isEmpty() {
        // True for missing info, missing time, or when both content and image JSON are empty;
        // content alone or images alone is enough to count as not empty.
        return info == null || info.getCreateTime() == null || (TextUtils.isEmpty(info.getContent()) && isImageEmpty());
    }

    public boolean isSecrecy() {
        return authValue == AUTH_SELF;
    }

    public int getAuthValue() {
        return authValue;
    }

    public void setAuthValue(int authValue) {
        this.authValue = authValue;
    }

    public ArticleDetailData getInfo() {
        return info;
    }

    public void setInfo(ArticleDetailData info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.authValue);
        // The nested object is written with its class name and read back with ArticleDetailData's
        // class loader, so that class can be found when unparceling.
        dest.writeParcelable(this.info, 0);
    }

    public PersonAuthArticle() {
    }

    protected PersonAuthArticle(Parcel in) {
        this.authValue = in.readInt();
        this.info = in.readParcelable(ArticleDetailData.class.getClassLoader());
    }

    public static final Creator<PersonAuthArticle> CREATOR = new Creator<PersonAuthArticle>() {
        @Override
        public PersonAuthArticle createFromParcel(Parcel source) {
            return new PersonAuthArticle(source);
        }

        @Override
        public PersonAuthArticle[] newArray(int size) {
            return new PersonAuthArticle[size];
        }
    };
}
