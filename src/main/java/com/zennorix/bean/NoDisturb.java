/*
 * Describes one do-not-disturb entry through the nested Friend: a user id plus a list of role ids,
 * with three predicates that test a user, a role or both against it. Friend is Parcelable and
 * writes and reads its two fields in one fixed order.
 */
package com.zennorix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoDisturb {
    public static class Friend implements Parcelable {
        private String siteUserId;
        private List<String> siteRoleId;

        /**
         * True only when both arguments and both fields are non-null, the user id matches exactly
         * and the list contains roleId. For example, siteUserId "7" with siteRoleId ["a","b"]
         * gives true for ("7","b") and false for ("7","c").
         */
        public boolean isNoDisturb(String userId, String roleId) {
            if (userId != null && roleId != null
                    && siteUserId != null && siteRoleId != null
                    && siteUserId.equals(userId)
                    && siteRoleId.contains(roleId))
                return true;
            return false;
        }

        public boolean isNoDisturbId(String userId) {
            if (userId != null
                    && siteUserId != null
                    && userId.equals(siteUserId))
                return true;
            return false;
        }

        /**
         * Ignores siteUserId, so it is true for any user whose role appears in the list.
         */
        public boolean isNoDisturbRole(String roleId) {
            if (roleId != null
                    && siteRoleId != null
                    && siteRoleId.contains(roleId))
                return true;
            return false;
        }

        public String getSiteUserId() {
            return siteUserId;
        }

        public void setSiteUserId(String siteUserId) {
            this.siteUserId = siteUserId;
        }

        public List<String> getSiteRoleId() {
            return siteRoleId;
        }

        public void setSiteRoleId(List<String> siteRoleId) {
            this.siteRoleId = siteRoleId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.siteUserId);
            // The list must stay second to match the read order in the Parcel constructor; a null
            // list is written as null and comes back null from createStringArrayList.
            dest.writeStringList(this.siteRoleId);
        }

        public Friend() {
        }

        protected Friend(Parcel in) {
            this.siteUserId = in.readString();
            this.siteRoleId = in.createStringArrayList();
        }

        public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
            @Override
            public Friend createFromParcel(Parcel source) {
                return new Friend(source);
            }

            @Override
            public Friend[] newArray(int size) {
                return new Friend[size];
            }
        };
    }

}
