/*
 * Plain data carrier with a getter and a setter per field and no link between them.
 */
package com.zennorix.ui.nexus.nexusexpand.bean;

import java.util.List;

/**
 * One page of a condition search: the total number of matching users, the users of this page and
 * the number of pages.
 */
public class SearchConditionList {
    /**
     * usersCount and pageCount are stored apart from users and never derived from its size; both
     * are 0 until set.
     */
    private int usersCount;
    /**
     * users has no default and is null until set, so check it before iterating, unlike
     * SearchContactList whose list starts empty.
     */
    private List<SearchConditionResult> users;
    private int pageCount;

    public int getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(int usersCount) {
        this.usersCount = usersCount;
    }

    public List<SearchConditionResult> getUsers() {
        return users;
    }

    public void setUsers(List<SearchConditionResult> users) {
        this.users = users;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
