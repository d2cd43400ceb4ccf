/*
 * Wraps a list of bank cards for parsing, with each card as a Parcelable item so a single card can
 * be passed between screens. The outer list holder is not Parcelable; only BankCardItem is. Each
 * item is a flat set of fields read and written in one fixed parcel order.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 银行卡列表
 */
public class BankCardList {
    /**
     * This is null until set by parsing or setListData. Callers must handle null as well as an
     * empty list.
     */
    private List<BankCardItem> listData;

    public BankCardList() {
    }

    public List<BankCardItem> getListData() {
        return listData;
    }

    public void setListData(List<BankCardItem> listData) {
        this.listData = listData;
    }

    /**
     * 一张银行卡（用户绑定的卡或可选银行）
     */
    public static class BankCardItem implements Parcelable {
        /**
         * This is a primitive long, so a missing value parses as 0 rather than null.
         */
        private long userCardId;
        private String bankClassId;
        private String bankName;
        private String bankIcon;
        private String cardNo;
        private String cardTypeName;
        private String userName;
        private String mobile;
        private String province;
        private String city;
        /**
         * Address is the last field, both in the write order and in the read order below.
         */
        private String address;

        public BankCardItem() {
        }

        public long getUserCardId() {
            return userCardId;
        }

        public void setUserCardId(long userCardId) {
            this.userCardId = userCardId;
        }

        public String getBankClassId() {
            return bankClassId;
        }

        public void setBankClassId(String bankClassId) {
            this.bankClassId = bankClassId;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankIcon() {
            return bankIcon;
        }

        public void setBankIcon(String bankIcon) {
            this.bankIcon = bankIcon;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardTypeName() {
            return cardTypeName;
        }

        public void setCardTypeName(String cardTypeName) {
            this.cardTypeName = cardTypeName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The long id comes first, followed by ten strings in field order. The Parcel
            // constructor reads them back in the same sequence, so any new field must be added at
            // the same position in both methods.
            dest.writeLong(this.userCardId);
            dest.writeString(this.bankClassId);
            dest.writeString(this.bankName);
            dest.writeString(this.bankIcon);
            dest.writeString(this.cardNo);
            dest.writeString(this.cardTypeName);
            dest.writeString(this.userName);
            dest.writeString(this.mobile);
            dest.writeString(this.province);
            dest.writeString(this.city);
            dest.writeString(this.address);
        }

        protected BankCardItem(Parcel in) {
            // readLong must come first to match the writeLong above. Reading a string first would
            // shift every following field.
            this.userCardId = in.readLong();
            this.bankClassId = in.readString();
            this.bankName = in.readString();
            this.bankIcon = in.readString();
            this.cardNo = in.readString();
            this.cardTypeName = in.readString();
            this.userName = in.readString();
            this.mobile = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.address = in.readString();
        }

        /**
         * The platform uses this to rebuild a card from a Parcel. It only delegates to the
         * protected constructor.
         */
        public static final Parcelable.Creator<BankCardItem> CREATOR = new Parcelable.Creator<BankCardItem>() {
            @Override
            public BankCardItem createFromParcel(Parcel source) {
                return new BankCardItem(source);
            }

            @Override
            public BankCardItem[] newArray(int size) {
                return new BankCardItem[size];
            }
        };
    }
}
