/*
 * Holds the fields of one group search result, filled through its setters and read back unchanged
 * through its getters, with no validation or conversion. SearchGroupResultAdapter hands each
 * instance to SearchGroupSearchViewHolder.setData for display. Yes-or-no style values such as
 * isOpen, isJoin or isVerify are kept as strings, so readers compare text rather than test
 * booleans.
 */
package com.zennorix.ui.nexus.nexusexpand.bean;

public class SearchGroupResultItemBean {

    /**
     * String fields stay null until set; the meaning of their values is decided by whoever fills
     * and reads them, not here.
     */
    private String isBanToPost;
    private String keyword;
    private String qrcodeUrl;
    private String headPic;
    private String code;
    /**
     * Identifier fields are longs and stay 0 when never set, which readers cannot tell apart from
     * an explicit 0.
     */
    private long assistantId;
    /**
     * numlimit and quantity are ints that default to 0; nothing in this class relates one to the
     * other.
     */
    private int numlimit;
    private String isOpen;
    private String category;
    private String address;
    private String isBanToExpression;
    private String description;
    private long userId;
    private String name;
    private String isSeek;
    private long crowdId;
    /**
     * Coordinates are kept as text and never parsed here, so any numeric use needs its own
     * conversion.
     */
    private String longitude;
    private int quantity;
    private String latitude;
    private String isVerify;
    private String isJoin;


    public void setIsBanToPost(String isBanToPost) {
        this.isBanToPost = isBanToPost;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAssistantId(long assistantId) {
        this.assistantId = assistantId;
    }

    public void setNumlimit(int numlimit) {
        this.numlimit = numlimit;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIsBanToExpression(String isBanToExpression) {
        this.isBanToExpression = isBanToExpression;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsSeek(String isSeek) {
        this.isSeek = isSeek;
    }

    public void setCrowdId(long crowdId) {
        this.crowdId = crowdId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public String getIsBanToPost() {
        return isBanToPost;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getCode() {
        return code;
    }

    public long getAssistantId() {
        return assistantId;
    }

    public int getNumlimit() {
        return numlimit;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getCategory() {
        return category;
    }

    public String getAddress() {
        return address;
    }

    public String getIsBanToExpression() {
        return isBanToExpression;
    }

    public String getDescription() {
        return description;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIsSeek() {
        return isSeek;
    }

    public long getCrowdId() {
        return crowdId;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public String getIsJoin() {
        return isJoin;
    }
}
