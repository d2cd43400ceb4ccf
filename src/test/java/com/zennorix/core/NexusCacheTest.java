/*
 * Tests NexusCache, the singleton that keeps recent chats, unread counts, group folders and chat
 * messages, and stores them so they survive a release. Every test starts from freshCache, which
 * releases the singleton, takes a new one, calls init and adds friend 2001 under role 01. Messages
 * go in through insertSingleChatData or insertGroupChatData, with a flag saying whether they were
 * received. They are read back through getTargetRecentChat, the list copies and
 * loadSingleChatMessage. Calling release, then getInstance and init, reloads from storage, and
 * that is how persistence is checked.
 */
package com.zennorix.core;

import com.alibaba.fastjson.JSON;
import com.zennorix.base.GBaseApplication;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.db.ChatMessageDBHelper;
import com.zennorix.secret.Base64Util;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.SecretMessage;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The contact/chat cache the chat screens rest on: unread counting, order, group folders, persistence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NexusCacheTest {

    /**
     * This is replaced whenever a test simulates a restart, so it is always read again after
     * release.
     */
    private NexusCache cache;

    @Before
    public void freshCache() {
        NexusCache.getInstance().release(); // a cache left by an earlier test points at its old files
        cache = NexusCache.getInstance();
        cache.init();
        GUser friend = new GUser();
        friend.setUserId("2001");
        friend.setNickName("小李");
        // The nickname set here is the name the recent chat with 2001 later shows.
        cache.insertGUser2TargetRoleUserList("01", friend);
    }

    @Test
    public void receivedMessagesCountAsUnreadUntilReadAndSurviveARestart() {
        // The third argument marks the message as received. Only received messages add to the
        // unread count, so the reply at 3000 leaves it at two.
        cache.insertSingleChatData(text("2001", "1", "你好", 1000), null, true);
        cache.insertSingleChatData(text("2001", "1", "在吗", 2000), null, true);
        cache.insertSingleChatData(text("1", "2001", "在", 3000), null, false);

        RecentChatData chat = cache.getTargetRecentChat("01", "2001");
        assertEquals(2, chat.getNoReadMsgCount());
        assertEquals("在", chat.getLastMsgContent2());
        assertEquals("小李", chat.getName());

        cache.release();
        cache = NexusCache.getInstance();
        cache.init();
        assertEquals(2, cache.getTargetRecentChat("01", "2001").getNoReadMsgCount());
        List<Message> messages = new ArrayList<>();
        // Returns how many of the three stored messages were loaded. The list fills oldest first,
        // so index 0 is the first received text and index 2 is the sent reply.
        assertEquals(3, cache.loadSingleChatMessage(messages, "01", "2001", Long.MAX_VALUE, 20, true, false));
        assertEquals("你好", messages.get(0).getContent());
        assertFalse(messages.get(0).isFromMe());
        assertTrue(messages.get(2).isFromMe());

        // Takes the contact id first and the role second, the reverse of getTargetRecentChat's
        // order.
        cache.clearTargetRecentChatNoReadMsgCount("2001", "01");
        cache.release();
        // The cleared count is read back after release, which shows that clearing is stored and
        // not only held in memory.
        assertEquals(0, NexusCache.getInstance().getTargetRecentChat("01", "2001").getNoReadMsgCount());
    }

    @Test
    public void newestFirstButTopChatsLead() {
        cache.insertSingleChatData(text("2001", "1", "早", 1000), null, true);
        cache.insertSingleChatData(text("2002", "1", "晚", 2000), null, true);
        // Chats are ordered by newest last message: 2002 at 2000 comes before 2001 at 1000.
        assertEquals(Arrays.asList("2002", "2001"), ids(cache.copyTargetRecentChatList("01")));

        assertTrue(cache.setRecentChatDataTopStatus("01", "2001", true));
        assertEquals(Arrays.asList("2001", "2002"), ids(cache.copyTargetRecentChatList("01")));
        cache.insertSingleChatData(text("2002", "1", "更晚", 3000), null, true);
        // A newer message for 2002 does not move it above the pinned chat.
        assertEquals(Arrays.asList("2001", "2002"), ids(cache.copyTargetRecentChatList("01")));
        // Pinning a contact that has no recent chat returns false.
        assertFalse(cache.setRecentChatDataTopStatus("01", "2999", true));
    }

    @Test
    public void folderUnreadIsTheSumOfItsGroupsAndUngroupedListLeavesThemOut() {
        cache.insertGroupChatInfoList(Arrays.asList(group("301"), group("302"), group("303")));
        GroupsInfo folder = new GroupsInfo();
        folder.setGroupId("f1");
        folder.setName("工作群");
        // Folder f1 holds groups 301 and 302. Group 303 stays outside any folder.
        folder.setCrowdList(new ArrayList<>(Arrays.asList(crowd("301"), crowd("302"))));
        cache.insertGroupsList(Arrays.asList(folder));

        cache.insertGroupChatData(text("2001", "301", "a", 1000), toGroup("301"), true);
        cache.insertGroupChatData(text("2001", "301", "b", 2000), toGroup("301"), true);
        cache.insertGroupChatData(text("2002", "302", "c", 3000), toGroup("302"), true);
        // Unread per group: 301 has two, 302 has one and 303 has one, so f1 sums to three, and
        // taking 301 out leaves one.
        cache.insertGroupChatData(text("2002", "303", "d", 4000), toGroup("303"), true);

        assertEquals(3, cache.getGroupsUnreadMessageCount("f1"));
        assertEquals(Arrays.asList("303"), ids(cache.getRecentGroupChatWithUnGroups()));
        // The name comes from the group info, "群301", not from the sender name Carol passed in
        // with the message.
        assertEquals("群301", cache.getTargetRecentChat(NexusCache.ROLE_GROUP_CHAT, "301").getName());

        // Returns false while the folder still has a group left. Group 301 then joins the
        // ungrouped list, which stays newest first: 303 at 4000 before 301 at 2000.
        assertFalse(cache.removeGroupFromGroups("301", "f1"));
        assertEquals(1, cache.getGroupsUnreadMessageCount("f1"));
        assertEquals(Arrays.asList("303", "301"), ids(cache.getRecentGroupChatWithUnGroups()));
        assertTrue("the folder is dropped when its last group leaves", cache.removeGroupFromGroups("302", "f1"));
        assertTrue(cache.getAllGroupsList().isEmpty());
    }

    @Test
    public void secretMessageStateIsRewrittenInItsChatTable() {
        SecretMessage.SecretData data = new SecretMessage.SecretData();
        data.setBusinessCode(701);
        Message secret = Message.create(Message.TYPE_SECRET);
        secret.setMsgId("m-secret");
        secret.setSenderId("2001");
        secret.setReceiverId("1");
        secret.setRole("01");
        // The content of a secret message is the Base64 of SecretData's JSON, the same form that
        // is decoded at the end.
        secret.setContent(Base64Util.encode(JSON.toJSONString(data).getBytes()));
        cache.insertSingleChatData(secret, null, true);

        cache.updateSingleChatSecret("m-secret", 703);

        // A helper opened for contact 2001 and role 01 reads that chat's table directly, so the
        // check does not go through the cache.
        ChatMessageDBHelper db = new ChatMessageDBHelper(GBaseApplication.getInstance(), "2001", "01");
        String stored = db.querySecretMessage("m-secret").getContent();
        db.close();
        assertEquals(703, JSON.parseObject(new String(Base64Util.decode(stored)), SecretMessage.SecretData.class).getBusinessCode());
    }

    private static Message text(String from, String to, String content, long time) {
        Message m = Message.create(Message.TYPE_TEXT);
        // The id joins sender, receiver and time, so every message in these tests gets its own id.
        m.setMsgId("m" + from + to + time);
        m.setSenderId(from);
        m.setReceiverId(to);
        m.setRole("01");
        m.setContent(content);
        m.setTime(time);
        return m;
    }

    /** What the push reader hands over with a group message: the group's id and the sender's name. */
    private static RecentChatData toGroup(String id) {
        RecentChatData data = new RecentChatData();
        data.setContactId(id);
        data.setName("Carol");
        return data;
    }

    private static GroupChatInfo group(String id) {
        GroupChatInfo info = new GroupChatInfo();
        info.setGroupId(id);
        info.setGroupName("群" + id);
        return info;
    }

    private static ChatGroupInfoBean crowd(String id) {
        ChatGroupInfoBean bean = new ChatGroupInfoBean();
        bean.setCrowdId(id);
        bean.setName("群" + id);
        return bean;
    }

    /**
     * Keeps the list order, so the assertions compare orderings.
     */
    private static List<String> ids(List<RecentChatData> list) {
        List<String> ids = new ArrayList<>();
        for (RecentChatData data : list) {
            ids.add(data.getContactId());
        }
        return ids;
    }
}
