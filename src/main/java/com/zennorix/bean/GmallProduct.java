/*
 * Holds one product's ids, name, the productPirce string, picture, store, cover image, a numeric
 * price, counts and two word fields as a mutable bean that can also pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor are a matched pair. The
 * constructor reads the values back in exactly the order they were written, so
 * CREATOR.createFromParcel can rebuild an equal object. Every field except price is a String, so
 * counts such as questionCount stay as text and are never parsed here.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GmallProduct implements Parcelable{
    private String productId;
    private String productName;
    private String productPirce;
    private String productPicture;
    private String storeId;
    private String storeName;
    private String coverImageUrl;
    /**
     * The only field that is not a String. It is written and read with writeDouble/readDouble, and
     * an unset price parcels as 0.0.
     */
    private double price;
    private String questionCount;
    private String praisedCount;
    private String praise;
    private String productRecommendCount;
    private String profit;
    private String firstWord;
    private String secWord;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPirce() {
        return productPirce;
    }

    public void setProductPirce(String productPirce) {
        this.productPirce = productPirce;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    /**
     * Declaring the protected Parcel constructor removes Java's implicit default constructor, so
     * this no-arg one is needed for new GmallProduct() followed by setters.
     */
    public GmallProduct() {
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public void setPraisedCount(String praisedCount) {
        this.praisedCount = praisedCount;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setProductRecommendCount(String productRecommendCount) {
        this.productRecommendCount = productRecommendCount;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public void setSecWord(String secWord) {
        this.secWord = secWord;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public double getPrice() {
        return price;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public String getPraisedCount() {
        return praisedCount;
    }

    public String getPraise() {
        return praise;
    }

    public String getProductRecommendCount() {
        return productRecommendCount;
    }

    public String getProfit() {
        return profit;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public String getSecWord() {
        return secWord;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors to report to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of fields here is the wire format. Adding, removing or moving a field means
        // changing the constructor's reads the same way, or every later read lands on the wrong
        // value.
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.productPirce);
        dest.writeString(this.productPicture);
        dest.writeString(this.storeId);
        dest.writeString(this.storeName);
        dest.writeString(this.coverImageUrl);
        // price is eighth, between coverImageUrl and questionCount, so readDouble must sit at the
        // same point in the constructor.
        dest.writeDouble(this.price);
        dest.writeString(this.questionCount);
        dest.writeString(this.praisedCount);
        dest.writeString(this.praise);
        dest.writeString(this.productRecommendCount);
        dest.writeString(this.profit);
        dest.writeString(this.firstWord);
        dest.writeString(this.secWord);
    }

    /**
     * Used by CREATOR. It reads the fifteen values in the order writeToParcel wrote them.
     */
    protected GmallProduct(Parcel in) {
        this.productId = in.readString();
        this.productName = in.readString();
        this.productPirce = in.readString();
        this.productPicture = in.readString();
        this.storeId = in.readString();
        this.storeName = in.readString();
        this.coverImageUrl = in.readString();
        this.price = in.readDouble();
        this.questionCount = in.readString();
        this.praisedCount = in.readString();
        this.praise = in.readString();
        this.productRecommendCount = in.readString();
        this.profit = in.readString();
        this.firstWord = in.readString();
        this.secWord = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<GmallProduct> CREATOR = new Parcelable.Creator<GmallProduct>() {
        @Override
        public GmallProduct createFromParcel(Parcel source) {
            return new GmallProduct(source);
        }

        @Override
        public GmallProduct[] newArray(int size) {
            return new GmallProduct[size];
        }
    };
}
