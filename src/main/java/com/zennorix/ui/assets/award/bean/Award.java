/*
 * Bean for one award row, filled by a JSON mapper through the no-argument constructor and setters.
 * awardMoney and fundType stay as strings, and updateTime is a long. isSender decides the row's
 * direction from fundType alone.
 */
package com.zennorix.ui.assets.award.bean;

/**
 * One award (reward) row: the other user's avatar and nick name, the amount, the sentence left with
 * it and the time. fundType is the list it was read from: "1" received, "0" sent.
 */
public class Award {
    private String headPhoto;
    private String nickName;
    private String remark;
    private String awardMoney;
    private long updateTime;
    private String fundType;

    public Award() {
    }

    /**
     * True for an award the user sent, i.e. a row of the sent list (fundType "0").
     */
    public boolean isSender() {
        // Written as "0".equals(...), so a null fundType gives false (treated as received) instead
        // of throwing.
        return "0".equals(fundType);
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAwardMoney() {
        return awardMoney;
    }

    public void setAwardMoney(String awardMoney) {
        this.awardMoney = awardMoney;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }
}
