/*
 * Builds the JSON text of a share card for either a store or a single product, marked by gmallType
 * "2" or "1". instanceStore fills the card from the logged-in user cached in GCache, and
 * instanceProduct fills it from a GmallProduct plus the same user's ids. Both serialise the card
 * with fastjson's JSON.toJSONString. The class is also Parcelable and moves its eight string
 * fields in one fixed order.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.zennorix.app.GCache;

public class GmallJsonExt implements Parcelable {
    public final static String TYPE_PRODUCT = "1";
    public final static String TYPE_STORE = "2";

    private String productId;
    private String gmallPrice;
    private String gmallType;
    private String gmallName;
    private String gmallPicture;
    private String gmallId;
    private String storeId;
    private String gmallUrl;

    /**
     * Requires GCache to hold user info and a gmall config, because every value is read from
     * there. The link is the config's goods-page template with each {userId} replaced by the
     * user's gmall id; for example, template "shop/{userId}" and gmall id 42 give "shop/42".
     * productId and gmallPrice stay null.
     */
    public static String instanceStore() {
        GmallJsonExt json = new GmallJsonExt();
        json.setGmallType(GmallJsonExt.TYPE_STORE);
        json.setGmallName(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
        json.setGmallPicture(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
        json.setGmallUrl(GCache.getUserLoginInfo().getGmallConfig().getGmall_goodsPage().replace("{userId}", String.valueOf(GCache.getUserLoginInfo().getUserInfo().getGmallId())));
        // Concatenating with "" turns the gmall id and store id into the string form that these
        // String fields need.
        json.setGmallId("" + GCache.getUserLoginInfo().getUserInfo().getGmallId());
        json.setStoreId("" + GCache.getUserLoginInfo().getUserInfo().getStoreId());
        return JSON.toJSONString(json);
    }

    /**
     * Takes the name, picture, price and product id from the product, but the gmall and store ids
     * come from the logged-in user, not from the product. gmallUrl stays null.
     */
    public static String instanceProduct(GmallProduct gmallProduct) {
        GmallJsonExt json = new GmallJsonExt();
        json.setGmallType(GmallJsonExt.TYPE_PRODUCT);
        json.setProductId(gmallProduct.getProductId());
        json.setGmallName(gmallProduct.getProductName());
        json.setGmallPicture(gmallProduct.getProductPicture());
        json.setGmallPrice(gmallProduct.getProductPirce());
        json.setGmallId("" + GCache.getUserLoginInfo().getUserInfo().getGmallId());
        json.setStoreId("" + GCache.getUserLoginInfo().getUserInfo().getStoreId());
        return JSON.toJSONString(json);
    }


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGmallPrice() {
        return gmallPrice;
    }

    public void setGmallPrice(String gmallPrice) {
        this.gmallPrice = gmallPrice;
    }

    public String getGmallType() {
        return gmallType;
    }

    public void setGmallType(String gmallType) {
        this.gmallType = gmallType;
    }

    public String getGmallName() {
        return gmallName;
    }

    public void setGmallName(String gmallName) {
        this.gmallName = gmallName;
    }

    public String getGmallPicture() {
        return gmallPicture;
    }

    public void setGmallPicture(String gmallPicture) {
        this.gmallPicture = gmallPicture;
    }

    public String getGmallId() {
        return gmallId;
    }

    public void setGmallId(String gmallId) {
        this.gmallId = gmallId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getGmallUrl() {
        return gmallUrl;
    }

    public void setGmallUrl(String gmallUrl) {
        this.gmallUrl = gmallUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.gmallPrice);
        dest.writeString(this.gmallType);
        dest.writeString(this.gmallName);
        dest.writeString(this.gmallPicture);
        dest.writeString(this.gmallId);
        dest.writeString(this.storeId);
        dest.writeString(this.gmallUrl);
    }

    public GmallJsonExt() {
    }

    protected GmallJsonExt(Parcel in) {
        this.productId = in.readString();
        this.gmallPrice = in.readString();
        this.gmallType = in.readString();
        this.gmallName = in.readString();
        this.gmallPicture = in.readString();
        this.gmallId = in.readString();
        this.storeId = in.readString();
        this.gmallUrl = in.readString();
    }

    /**
     * Lets Parcel readers rebuild instances through the Parcel constructor; newArray only
     * allocates, so its elements start as null.
     */
    public static final Parcelable.Creator<GmallJsonExt> CREATOR = new Parcelable.Creator<GmallJsonExt>() {
        @Override
        public GmallJsonExt createFromParcel(Parcel source) {
            return new GmallJsonExt(source);
        }

        @Override
        public GmallJsonExt[] newArray(int size) {
            return new GmallJsonExt[size];
        }
    };
}
