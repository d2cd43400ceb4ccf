/*
 * Holds one receiving address, with its contact person, phone and audit fields, as a mutable
 * record of setters and getters, with no validation, formatting or toString. Fields start as null
 * or 0 until set.
 */
package com.zennorix.bean;

public class ReceiveAddrBlock
{
    /**
     * updateBy is a long while creator is a String, so these two audit fields cannot be compared
     * or copied into each other without conversion.
     */
    private long updateBy;

    private long createTime;

    private String contactPhone;

    /**
     * isDefault is kept as a String; the class gives it no meaning, so any test of its value
     * happens in callers.
     */
    private String isDefault;

    private long updateTime;

    private String userId;

    /**
     * province, city, district and detailedAddress are separate fields; nothing here joins them
     * into one line or checks that they agree with each other.
     */
    private String province;

    private String detailedAddress;

    private String district;

    private String contactPerson;

    private String addressId;

    private String city;

    private String creator;

    /**
     * A public compile-time constant, so classes that reference it copy its value into their own
     * code when compiled and must be recompiled if it changes.
     */
    public static final int ADDRESS_RECEIVE=68;

    public void setUpdateBy(long updateBy)
    {
        this.updateBy = updateBy;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setContactPhone(String contactPhone)
    {
        this.contactPhone = contactPhone;
    }

    public void setIsDefault(String isDefault)
    {
        this.isDefault = isDefault;
    }

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public void setDetailedAddress(String detailedAddress)
    {
        this.detailedAddress = detailedAddress;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    public void setContactPerson(String contactPerson)
    {
        this.contactPerson = contactPerson;
    }

    public void setAddressId(String addressId)
    {
        this.addressId = addressId;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setCreator(String creator)
    {
        this.creator = creator;
    }

    public long getUpdateBy()
    {
        return updateBy;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public String getContactPhone()
    {
        return contactPhone;
    }

    public String getIsDefault()
    {
        return isDefault;
    }

    public long getUpdateTime()
    {
        return updateTime;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getProvince()
    {
        return province;
    }

    public String getDetailedAddress()
    {
        return detailedAddress;
    }

    public String getDistrict()
    {
        return district;
    }

    public String getContactPerson()
    {
        return contactPerson;
    }

    public String getAddressId()
    {
        return addressId;
    }

    public String getCity()
    {
        return city;
    }

    public String getCreator()
    {
        return creator;
    }
}
