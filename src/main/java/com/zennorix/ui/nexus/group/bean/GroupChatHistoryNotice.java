package com.zennorix.ui.nexus.group.bean;

/**
 * A row of the group's notice history list. GroupChatHistoryNoticeListAdapter binds nothing from
 * it yet, so it carries no fields.
 */
public class GroupChatHistoryNotice {
}
