/*
 * Plain data holder for an order, used both for income and expense detail rows and for the result
 * of placing a top-up order. It keeps ids and names, the amount, fund type and status with their
 * display labels, creation and update timestamps, and title, body and local IP strings. There is
 * no logic: values are set by whoever builds or parses the object and read back unchanged.
 */
package com.zennorix.bean;

/**
 * 订单（收支明细 / 充值下单结果）
 */
public class Order {
    private String orderId;
    private String userId;
    private String userName;
    private String orderName;
    /**
     * The amount is kept as a String exactly as supplied. Nothing here parses or validates it, so
     * any arithmetic needs explicit parsing by the caller.
     */
    private String money;
    /**
     * fundType and fundTypeTag are set independently and never checked against each other.
     */
    private String fundType;
    private String fundTypeTag;
    /**
     * status and statusName follow the same pattern: a raw value and a display text, each set on
     * its own.
     */
    private String status;
    private String statusName;
    /**
     * Both timestamps are longs that stay 0 until set.
     */
    private long createTime;
    private long updateTime;
    private String accountGlideId;
    private String orderTitle;
    private String orderBody;
    private String localIp;

    public Order() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public String getFundTypeTag() {
        return fundTypeTag;
    }

    public void setFundTypeTag(String fundTypeTag) {
        this.fundTypeTag = fundTypeTag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAccountGlideId() {
        return accountGlideId;
    }

    public void setAccountGlideId(String accountGlideId) {
        this.accountGlideId = accountGlideId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderBody() {
        return orderBody;
    }

    public void setOrderBody(String orderBody) {
        this.orderBody = orderBody;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }
}
