/*
 * Holds a list of RoleMembers that starts as an empty ArrayList, so getRoles returns a non-null
 * list until setRoles replaces it, possibly with null.
 */
package com.zennorix.bean;

import java.util.ArrayList;
import java.util.List;

public class FriendList {
    private List<RoleMembers> roles = new ArrayList<>();

    public List<RoleMembers> getRoles() {
        return roles;
    }

    public void setRoles(List<RoleMembers> roles) {
        this.roles = roles;
    }
}
