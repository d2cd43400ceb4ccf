/*
 * Wraps a list of kind/flag items and exposes three on/off settings as booleans, keyed by kind
 * string. hasConfig scans for the first item of a kind and reads its flag. setConfig updates that
 * item or appends a new one, so reads and writes share one list. The class and its item class are
 * both Serializable.
 */
package com.zennorix.bean;

import java.io.Serializable;
import java.util.List;

public class UserSystemConfig implements Serializable {

    private static final long serialVersionUID = -1285448055501254251L;

    private static final String KIND_PAY = "pay";

    private static final String KIND_ALBUM = "album";

    private static final String KIND_ADD_FRIEND_AUTH = "add_friend_auth";

    /**
     * Flags are compared as strings, and only "1" counts as set, so any other stored value reads
     * as false.
     */
    private static final String FLAG_SET = "1";

    private static final String FLAG_NOT_SET = "0";
    private List<UserSystemConfigItem> configs;

    public boolean hasPayPassword() {
        return hasConfig(KIND_PAY);
    }

    public boolean hasAlbumPassword() {
        return hasConfig(KIND_ALBUM);
    }

    public boolean hasAddFriendAuth(){
        return hasConfig(KIND_ADD_FRIEND_AUTH);
    }

    /**
     * Returns false when configs is null, when no item has this kind, or when the first matching
     * item's flag is not "1". For example, items [pay:"0", pay:"1"] give false for pay, because
     * the loop stops at the first match.
     */
    private boolean hasConfig(String kind) {
        boolean flag = false;
        if (null != configs) {
            for (UserSystemConfigItem item : configs) {
                if (item.getKind().equals(kind)) {
                    flag = item.getFlag().equals(FLAG_SET);
                    break;
                }
            }
        }
        return flag;
    }

    public void setPayPassword(boolean isSet) {
        setConfig(KIND_PAY, isSet);
    }

    public void setAlbumPassword(boolean isSet) {
        setConfig(KIND_ALBUM, isSet);
    }

    public void setAddFriendAuth(boolean isSet) {
        setConfig(KIND_ADD_FRIEND_AUTH,isSet);
    }

    /**
     * Changes nothing when configs is null. Otherwise it updates the first item of this kind, or,
     * if none exists, appends one with kind and flag set and item left null.
     */
    private void setConfig(String kind, boolean isSet) {
        if (null != configs) {
            boolean isFind = false;
            for (UserSystemConfigItem item : configs) {
                if (item.getKind().equals(kind)) {
                    item.setFlag(isSet ? FLAG_SET : FLAG_NOT_SET);
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                UserSystemConfigItem item = new UserSystemConfigItem();
                item.setKind(kind);
                item.setFlag(isSet ? FLAG_SET : FLAG_NOT_SET);
                // Adds to the list held in configs, so the list must support add, and any other
                // holder of that list sees the new item.
                configs.add(item);
            }
        }
    }

    public UserSystemConfig() {

    }

    public UserSystemConfig(List<UserSystemConfigItem> configs) {
        this.configs = configs;
    }

    public List<UserSystemConfigItem> getConfigs() {
        return configs;
    }

    public void setConfigs(List<UserSystemConfigItem> configs) {
        this.configs = configs;
    }

    public static UserSystemConfig instance(List<UserSystemConfigItem> configs) {
        return new UserSystemConfig(configs);
    }

    public static class UserSystemConfigItem implements Serializable {
        private static final long serialVersionUID = 3975958478244320886L;
        /**
         * 标识：1是，0否
         */
        private String flag;
        /**
         * 设置项目
         */
        private String item;
        /**
         * 类型
         */
        private String kind;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

    }

}
