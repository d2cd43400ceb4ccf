/*
 * Wraps a list of module entries, each holding an id, a name and a number, with plain accessors
 * and no checks; the list stays null until setRoles is called.
 */
package com.zennorix.bean;

import java.util.List;

public class RoleAddBlock
{
    /**
     * A compile-time constant, so its value is copied into any class that references it.
     */
    public static final int ROLE_ADD_LIST=2082;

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
     * A static nested class, so entries need no outer RoleAddBlock instance; moduleId defaults to
     * 0 while the name and number default to null.
     */
    public static class RolesEntity
    {
        private long moduleId;

        private String moduleName;

        private String moduleNumber;

        public void setModuleId(long moduleId)
        {
            this.moduleId = moduleId;
        }

        public void setModuleName(String moduleName)
        {
            this.moduleName = moduleName;
        }

        public void setModuleNumber(String moduleNumber)
        {
            this.moduleNumber = moduleNumber;
        }

        public long getModuleId()
        {
            return moduleId;
        }

        public String getModuleName()
        {
            return moduleName;
        }

        public String getModuleNumber()
        {
            return moduleNumber;
        }
    }
}
