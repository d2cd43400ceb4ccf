/*
 * Sorts recent chats by last message time, newest first.
 */
package com.zennorix.core;

import com.zennorix.core.bean.RecentChatData;

import java.util.Comparator;

/**
 * 类名：最近聊天信息比较器
 */
public class RecentChatDataComparators implements Comparator<RecentChatData> {
    @Override
    public int compare(RecentChatData chat1, RecentChatData chat2) {
        // Descending order: times 200 and 100 give -1, so the chat at 200 sorts first; equal times
        // give 0.
        return chat1.getLastMsgTime() > chat2.getLastMsgTime() ? -1 : chat1.getLastMsgTime() == chat2
                .getLastMsgTime() ? 0 : 1;
    }

    @Override
    public boolean equals(Object object) {
        return false;
    }
}
