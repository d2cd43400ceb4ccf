/*
 * Holds a list of role entries, each with module and profile fields, and adds one derived check,
 * isOpen, on top of the plain accessors. The outer class only stores and returns the list, which
 * is null until setRoles runs. Entries are filled through their setters, and only isOpen
 * interprets a value.
 */
package com.zennorix.bean;

import java.util.List;

public class RoleListItemBlock
{
    /**
     * A compile-time constant; classes that reference it get its value copied in when compiled.
     */
    public static final int ROLE_LIST=2081;


    private List<RolesEntity> roles;

    public void setRoles(List<RolesEntity> roles)
    {
        this.roles = roles;
    }

    public List<RolesEntity> getRoles()
    {
        return roles;
    }

    /**
     * A static nested class, so entries can be created without an outer instance; its userModuleId
     * and openDate are longs that start at 0.
     */
    public static class RolesEntity
    {
        private long userModuleId;

        private String cover;

        private String status;

        private String nickName;

        private String description;

        private String headPhoto;

        /**
         * relation is a String here, as in RoleInfoBlock, while Role holds it as an int.
         */
        private String relation;

        private long openDate;

        private String moduleNumber;

        private String isOpen;

        private String moduleName;

        /**
         * True only when isOpen equals exactly "1"; null, "0", " 1" or any other text gives false.
         * The null test comes first, so equals is never called on null. getIsOpen still returns
         * the raw string.
         */
        public boolean isOpen(){return isOpen!=null&&isOpen.equals("1");}

        public void setUserModuleId(long userModuleId)
        {
            this.userModuleId = userModuleId;
        }

        public void setCover(String cover)
        {
            this.cover = cover;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

        public void setHeadPhoto(String headPhoto)
        {
            this.headPhoto = headPhoto;
        }

        public void setRelation(String relation)
        {
            this.relation = relation;
        }

        public void setOpenDate(long openDate)
        {
            this.openDate = openDate;
        }

        public void setModuleNumber(String moduleNumber)
        {
            this.moduleNumber = moduleNumber;
        }

        public void setIsOpen(String isOpen)
        {
            this.isOpen = isOpen;
        }

        public long getUserModuleId()
        {
            return userModuleId;
        }

        public String getCover()
        {
            return cover;
        }

        public String getStatus()
        {
            return status;
        }

        public String getNickName()
        {
            return nickName;
        }

        public String getDescription()
        {
            return description;
        }

        public String getHeadPhoto()
        {
            return headPhoto;
        }

        public String getRelation()
        {
            return relation;
        }

        public long getOpenDate()
        {
            return openDate;
        }

        public String getModuleNumber()
        {
            return moduleNumber;
        }

        public String getIsOpen()
        {
            return isOpen;
        }

        public String getModuleName()
        {
            return moduleName;
        }

        public void setModuleName(String moduleName)
        {
            this.moduleName = moduleName;
        }
    }
}
