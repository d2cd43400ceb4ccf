/*
 * Groups the offline messages of one role: roleId, a count mCount, and the OfflineData entries in
 * roleList. mCount is set independently of roleList, so nothing here keeps it equal to
 * roleList.size().
 */
package com.zennorix.bean;

import java.util.List;

/**
 * 某角色下的离线消息
 */
public class OfflineRoleData {
    private String roleId;
    private int mCount;
    private List<OfflineData> roleList;

    public OfflineRoleData() {
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public List<OfflineData> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<OfflineData> roleList) {
        this.roleList = roleList;
    }
}
