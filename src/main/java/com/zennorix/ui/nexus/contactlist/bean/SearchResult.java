/*
 * Plain holder for one search hit, with five string properties set and read through getters and
 * setters. SearchContactListAdapter reads the role, image URL and name from it. It does no
 * checking, so any field that is never set stays null.
 */
package com.zennorix.ui.nexus.contactlist.bean;

/**
 * One hit of the local contact search. A contact keeps its role ("01" to "04"); a group chat is
 * stored with role "999" and its group id as id.
 */
public class SearchResult {
    private String role;
    private String imageUrl;
    private String name;
    private String id;
    private String group;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
