/*
 * Describes one friend group under a role together with its members, as plain fields with getters
 * and setters. Values written with Parcel.writeList that are not Parcelable fall back to Java
 * serialization. For that reason the outer class and the nested Member both implement
 * Serializable, and everything reachable from a Groups must be serializable too.
 */
package com.zennorix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 角色下的好友分组（登录/注册时随 RoleMembers 下发）。RoleMembers 用 Parcel.writeList 写入，
 * 因此实现 Serializable。
 */
public class Groups implements Serializable {
    /**
     * Fixed version id, so the serialized form stays readable after compatible field changes.
     * Changing it makes previously serialized Groups fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String roleNumber;
    private String groupId;
    private String groupNumber;
    private String groupName;
    /**
     * Null until set. Whatever List implementation is stored must itself be serializable for the
     * whole object to serialize.
     */
    private List<Member> members;

    public Groups() {
    }

    public String getRoleNumber() {
        return roleNumber;
    }

    public void setRoleNumber(String roleNumber) {
        this.roleNumber = roleNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    /**
     * 分组成员
     */
    public static class Member implements Serializable {
        /**
         * Separate version id for the member type, with the same compatibility role as the outer
         * one.
         */
        private static final long serialVersionUID = 1L;

        private String friendId;
        private String nickName;
        private String remark;
        private String headPhoto;
        /**
         * Plain int code that is stored and returned without interpretation here.
         */
        private int relation;

        public Member() {
        }

        public String getFriendId() {
            return friendId;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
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

        public String getHeadPhoto() {
            return headPhoto;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }
    }
}
