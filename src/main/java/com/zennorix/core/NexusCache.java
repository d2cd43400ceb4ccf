/*
 * Keeps in memory the roles, contacts per role, recent chats per role, group chat records and
 * group folders. Each is loaded from its database helper when first needed, and every change is
 * written back. Mutating methods update the cached object or list first and then persist it, so
 * memory and database agree only if changes go through this singleton. Some getters return live
 * cached lists; the copy methods return snapshots.
 */
package com.zennorix.core;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zennorix.app.GCache;
import com.zennorix.base.GBaseApplication;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.bean.Role;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.db.ChatDBHelper;
import com.zennorix.db.ChatMessageDBHelper;
import com.zennorix.db.GroupChatInfoDBHelper;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.db.GroupChatMessageDBHelper;
import com.zennorix.db.GroupsDBHelper;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.db.RecentChatDBHelper;
import com.zennorix.db.RoleDBHelper;
import com.zennorix.db.UserDBHelper;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;
import com.zennorix.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 人脉（联系人、最近会话、群聊、群聊分组）的内存缓存。
 * 数据以数据库（user / recentChat / groupChatInfo / groups2 表，以及每个会话一张聊天表）为准，
 * 所有修改都先改内存再写回数据库。角色编号 "01"~"04" 为单聊角色，"999" 为群聊。
 * init() 在登录成功或使用缓存的登录信息时调用，release() 在退出登录时调用。
 */
public class NexusCache {

    /** 群聊会话的角色编号 */
    public static final String ROLE_GROUP_CHAT = "999";
    /** 私生活角色编号 */
    private static final String ROLE_PRIVATE_LIFE = "01";
    /** 不需要缓存即可显示的页面（登录前的页面） */
    private static final String[] PACKAGES_WITHOUT_CACHE = {
            "com.zennorix.ui.startpage.", "com.zennorix.ui.force.", "com.zennorix.ui.debug."};

    /**
     * Singleton instance. release clears it, so a later getInstance starts with an empty cache.
     */
    private static NexusCache instance;

    /**
     * Context from GBaseApplication.getInstance(), shared by every helper created here.
     */
    private final Context mContext;
    /**
     * Set only at the end of init and cleared first in release; checkInstance reads it.
     */
    private boolean isInit = false;

    private List<Role> roleList = new ArrayList<>();
    /**
     * Contacts per role number. A missing key means the role is not yet loaded; an empty list
     * means it was loaded and has no contacts.
     */
    private final Map<String, List<GUser>> roleUserMap = new HashMap<>();
    /**
     * Recent chats per role number, with group chats under "999". Each list is sorted when first
     * loaded and re-sorted after most changes made here.
     */
    private final Map<String, List<RecentChatData>> recentChatMap = new HashMap<>();
    /**
     * Group chat records. getTargetGroupChatInfo appends records it finds only in the database.
     */
    private List<GroupChatInfo> groupChatInfoList = new ArrayList<>();
    /**
     * Group folders. Each folder's id is also stamped on its GroupChatInfo records through
     * setGroupsId.
     */
    private List<GroupsInfo> groupsList = new ArrayList<>();

    /**
     * Each helper is created on first use and closed in release.
     */
    private UserDBHelper userDBHelper;
    private RecentChatDBHelper recentChatDBHelper;
    private RoleDBHelper roleDBHelper;
    private GroupChatInfoDBHelper groupChatInfoDBHelper;
    private GroupChatMemberDBHelper groupChatMemberDBHelper;
    private GroupsDBHelper groupsDBHelper;

    private NexusCache(Context context) {
        mContext = context;
    }

    /**
     * Synchronized on the class, so two threads cannot create two instances; release clears the
     * field under the same lock.
     */
    public static synchronized NexusCache getInstance() {
        if (instance == null) {
            instance = new NexusCache(GBaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * 缓存是否可用：已 init 时为 true；登录前的页面（启动、登录、强制下线、日志）不需要缓存，也为 true。
     * 为 false 时（进程被回收后恢复到内部页面）调用方回到启动页。
     */
    public static boolean checkInstance(Activity activity) {
        // Fast path once init has run.
        if (instance != null && instance.isInit) {
            return true;
        }
        if (activity == null) {
            return false;
        }
        // Matches on the class name prefix: a class whose name begins with com.zennorix.ui.debug.
        // passes even without init, and any class outside the three prefixes fails.
        String name = activity.getClass().getName();
        for (String pkg : PACKAGES_WITHOUT_CACHE) {
            if (name.startsWith(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 排序：置顶的在前，其余按最后消息时间从新到旧
     */
    public static void sortRecentChatData(List list) {
        // A null list is ignored.
        if (list == null) {
            return;
        }
        // A pinned chat always comes before an unpinned one, and RecentChatDataComparators orders
        // chats that are both pinned or both unpinned. Example: pinned A at time 100 and unpinned
        // B at time 500 sort as A, B. Collections.sort is stable, so chats the comparator treats
        // as equal keep their previous order.
        final RecentChatDataComparators timeComparator = new RecentChatDataComparators();
        // Unchecked cast: the list must hold only RecentChatData, or compare throws
        // ClassCastException.
        Collections.sort((List<RecentChatData>) list, new Comparator<RecentChatData>() {
            @Override
            public int compare(RecentChatData o1, RecentChatData o2) {
                if (o1.isTop() != o2.isTop()) {
                    return o1.isTop() ? -1 : 1;
                }
                return timeComparator.compare(o1, o2);
            }
        });
    }

    /**
     * 群聊是否已放入某个群聊分组
     */
    public static boolean hasGroups(String groupId) {
        // A group counts as filed when its record has a non-empty groups id. An unknown group
        // returns false, and the lookup may load the record from the database as a side effect.
        GroupChatInfo info = getInstance().getTargetGroupChatInfo(groupId);
        return info != null && !TextUtils.isEmpty(info.getGroupsId());
    }

    // ---------------------------------------------------------------- DB helpers (created on first use)

    private UserDBHelper userDB() {
        // Built with mContext on the first call and reused until release closes it.
        if (userDBHelper == null) {
            userDBHelper = new UserDBHelper(mContext);
        }
        return userDBHelper;
    }

    private RecentChatDBHelper recentChatDB() {
        if (recentChatDBHelper == null) {
            recentChatDBHelper = new RecentChatDBHelper(mContext);
        }
        return recentChatDBHelper;
    }

    private RoleDBHelper roleDB() {
        if (roleDBHelper == null) {
            roleDBHelper = new RoleDBHelper(mContext);
        }
        return roleDBHelper;
    }

    private GroupChatInfoDBHelper groupChatInfoDB() {
        if (groupChatInfoDBHelper == null) {
            groupChatInfoDBHelper = new GroupChatInfoDBHelper(mContext);
        }
        return groupChatInfoDBHelper;
    }

    private GroupsDBHelper groupsDB() {
        if (groupsDBHelper == null) {
            groupsDBHelper = new GroupsDBHelper(mContext);
        }
        return groupsDBHelper;
    }

    /**
     * Public, so other code can query group members through the same shared helper.
     */
    public GroupChatMemberDBHelper getGroupChatMemberDBHelper() {
        if (groupChatMemberDBHelper == null) {
            groupChatMemberDBHelper = new GroupChatMemberDBHelper(mContext);
        }
        return groupChatMemberDBHelper;
    }

    // ---------------------------------------------------------------- life cycle

    /**
     * 从数据库载入全部缓存
     */
    public synchronized void init() {
        // Roles load first, because the contact map is keyed by each role's module number.
        initRoleList();
        roleUserMap.clear();
        // Recent chats are not loaded here; clearing the map makes each role reload from the
        // database on next access.
        recentChatMap.clear();
        for (Role role : roleList) {
            roleUserMap.put(role.getModuleNumber(), userDB().getUserListByRole(role.getModuleNumber()));
        }
        // Replaces both group lists wholesale with fresh database reads.
        groupChatInfoList = groupChatInfoDB().getGroupChatList();
        groupsList = groupsDB().getGroupsList();
        // Set last, so checkInstance reports ready only after everything above has loaded.
        isInit = true;
    }

    /**
     * 从数据库重新读取角色列表（至少包含私生活角色 "01"）
     */
    public synchronized void initRoleList() {
        // Replaces the whole role list with the database's.
        roleList = roleDB().getRoleList();
        boolean hasPrivateLife = false;
        for (Role role : roleList) {
            if (ROLE_PRIVATE_LIFE.equals(role.getModuleNumber())) {
                hasPrivateLife = true;
            }
        }
        // Example: if the database returns roles 02 and 03, a role 01 named 私生活 is inserted at
        // index 0, giving 01, 02, 03. The inserted role exists only in memory and is not written
        // to the role table here.
        if (!hasPrivateLife) {
            Role role = new Role();
            role.setModuleNumber(ROLE_PRIVATE_LIFE);
            role.setModuleName("私生活");
            roleList.add(0, role);
        }
    }

    /**
     * 清空缓存并关闭数据库（退出登录）
     */
    public synchronized void release() {
        // Cleared first, so checkInstance stops reporting ready.
        isInit = false;
        roleList.clear();
        roleUserMap.clear();
        recentChatMap.clear();
        groupChatInfoList.clear();
        groupsList.clear();
        // Only helpers that were actually created get closed.
        if (userDBHelper != null) {
            userDBHelper.close();
        }
        if (recentChatDBHelper != null) {
            recentChatDBHelper.close();
        }
        if (roleDBHelper != null) {
            roleDBHelper.close();
        }
        if (groupChatInfoDBHelper != null) {
            groupChatInfoDBHelper.close();
        }
        if (groupChatMemberDBHelper != null) {
            groupChatMemberDBHelper.close();
        }
        if (groupsDBHelper != null) {
            groupsDBHelper.close();
        }
        // Takes the class lock that getInstance uses. The singleton is cleared only if it still
        // points at this object, so a newer instance is never discarded.
        synchronized (NexusCache.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    // ---------------------------------------------------------------- contacts

    /**
     * 某角色的联系人列表（缓存中的列表本身）
     */
    public synchronized List<GUser> getTargetRoleUserList(String role) {
        // A role not seen before is read from the database once and cached, even when empty, so
        // later calls skip the query. Edits to the returned list change the cache but not the
        // database.
        List<GUser> list = roleUserMap.get(role);
        if (list == null) {
            list = userDB().getUserListByRole(role);
            roleUserMap.put(role, list);
        }
        return list;
    }

    /**
     * 按id取联系人；不是联系人但是自己时返回自己的资料，都不是时返回null
     */
    public synchronized GUser getTargetRoleUserById(String role, String id) {
        // A null id returns null before any lookup.
        if (id == null) {
            return null;
        }
        for (GUser user : getTargetRoleUserList(role)) {
            if (id.equals(user.getUserId())) {
                return user;
            }
        }
        // Fallback when the id is the logged-in user's and no contact matched. The object returned
        // comes from GCache login info, not from this cache.
        if (UserInfoUtil.isSelf(id) && GCache.getUserLoginInfo() != null) {
            return GCache.getUserLoginInfo().getUserInfo();
        }
        return null;
    }

    /**
     * 添加联系人（已存在时替换）
     */
    public synchronized void insertGUser2TargetRoleUserList(String role, GUser user) {
        if (user == null) {
            return;
        }
        // Stamps the role on the caller's user object itself.
        user.setRole(role);
        List<GUser> list = getTargetRoleUserList(role);
        // Any entry with the same id is removed first, which keeps ids unique in the list; the new
        // user goes to the end.
        removeUser(list, user.getUserId());
        list.add(user);
        userDB().insertUser(user);
    }

    /**
     * 用新列表替换某角色的全部联系人
     */
    public synchronized void insertGUserList2TargetRoleUserList(String role, List<GUser> userList) {
        // A null input yields an empty list for the role. Each user object passed in gets the role
        // stamped on it.
        List<GUser> list = new ArrayList<>();
        if (userList != null) {
            for (GUser user : userList) {
                user.setRole(role);
                list.add(user);
            }
        }
        // Replaces the cached list object, so any reference to the old list obtained earlier no
        // longer reflects the cache.
        roleUserMap.put(role, list);
        // The database call gets a copy and never shares the cached list.
        userDB().insertUser(new ArrayList<>(list), role);
    }

    public synchronized void delTargetRoleUser(String role, String id) {
        // Removes the contact from memory first, then deletes it from the database by id and role.
        removeUser(getTargetRoleUserList(role), id);
        userDB().delUser(id, role);
    }

    private static void removeUser(List<GUser> list, String id) {
        // Removes every match, not just the first, and skips entries with a null id. Removal goes
        // through the iterator, which avoids ConcurrentModificationException.
        Iterator<GUser> iterator = list.iterator();
        while (iterator.hasNext()) {
            GUser user = iterator.next();
            if (user.getUserId() != null && user.getUserId().equals(id)) {
                iterator.remove();
            }
        }
    }

    /**
     * 更新联系人的头像、昵称、备注；缓存中没有时加入
     */
    public synchronized void updateTargetRoleUser(String role, GUser user) {
        if (user == null) {
            return;
        }
        List<GUser> list = getTargetRoleUserList(role);
        // Matches by id; only the first matching entry is updated.
        for (GUser cached : list) {
            if (cached.getUserId() != null && cached.getUserId().equals(user.getUserId())) {
                // When the caller passes the cached object itself, its fields are already current,
                // so the copy is skipped.
                if (cached != user) {
                    cached.setHeadPhoto(user.getHeadPhoto());
                    cached.setNickName(user.getNickName());
                    // Head photo and nickname are always overwritten, even with null, but a null
                    // remark keeps the old one.
                    if (user.getRemarkName() != null) {
                        cached.setRemarkName(user.getRemarkName());
                    }
                }
                cached.setRole(role);
                userDB().updateBaseUser(cached);
                // The recent chat for this contact is refreshed with the new display name and
                // photo, so the chat list matches the contact.
                updateRecentChatNameAndPhoto(role, cached.getUserId(), cached.getDiaplayName(), cached.getHeadPhoto());
                return;
            }
        }
        // An unknown contact is added as new, which also writes it to the database.
        insertGUser2TargetRoleUserList(role, user);
    }

    /**
     * 更新和联系人的关系（好友状态）
     */
    public synchronized void updateTargetRoleUserNexus(String role, String id, int relation) {
        GUser user = findUser(role, id);
        if (user != null) {
            user.setRelation(relation);
        }
        // The database is updated even when the contact is not cached.
        userDB().updateUserNexus(relation, id, role);
    }

    public synchronized void updateFriendRemarkName(String id, String role, String remarkName) {
        GUser user = findUser(role, id);
        if (user != null) {
            user.setRemarkName(remarkName);
            // Refreshes the recent chat with the display name recomputed after the remark change.
            // This happens only when the contact is cached.
            updateRecentChatNameAndPhoto(role, id, user.getDiaplayName(), user.getHeadPhoto());
        }
        userDB().updateRemarkName(id, role, remarkName);
    }

    /**
     * Like getTargetRoleUserById but without the self fallback. It loads the role's contacts on
     * first use.
     */
    private GUser findUser(String role, String id) {
        for (GUser user : getTargetRoleUserList(role)) {
            if (user.getUserId() != null && user.getUserId().equals(id)) {
                return user;
            }
        }
        return null;
    }

    /**
     * 把自己在各角色中的头像都换成新头像
     */
    public synchronized void setAllRoleHeadPhoto(String url) {
        // Each role's photo changes in memory only; the role table is not written here. The user's
        // own entry is updated in memory and the database in each role where it exists.
        for (Role role : roleList) {
            role.setHeadPhoto(url);
            GUser self = findUser(role.getModuleNumber(), UserInfoUtil.getUserId());
            if (self != null) {
                self.setHeadPhoto(url);
                userDB().updateBaseUser(self);
            }
        }
    }

    // ---------------------------------------------------------------- recent chats

    /**
     * 某角色的最近会话列表（缓存中的列表本身，首次使用时从数据库读取并排序）
     */
    public synchronized List getTargetRecentChatDataList(String role) {
        // Returns the live cached list, so a caller that edits or sorts it changes the cache
        // without touching the database.
        return recentList(role);
    }

    private List<RecentChatData> recentList(String role) {
        // The first access for a role reads the database and sorts once; later calls return the
        // same list object.
        List<RecentChatData> list = recentChatMap.get(role);
        if (list == null) {
            list = recentChatDB().getRecentChatList(role);
            sortRecentChatData(list);
            recentChatMap.put(role, list);
        }
        return list;
    }

    public synchronized List<RecentChatData> copyTargetRecentChatList(String role) {
        // A copy the caller may modify freely, though the RecentChatData objects inside are still
        // shared.
        return new ArrayList<>(recentList(role));
    }

    /**
     * 已有的最近会话，没有时返回null
     */
    public synchronized RecentChatData getTargetRecentChat(String role, String contactId) {
        // Returns the first entry whose contact id matches. A null contactId matches nothing,
        // because entries with a null id are skipped.
        for (RecentChatData data : recentList(role)) {
            if (data.getContactId() != null && data.getContactId().equals(contactId)) {
                return data;
            }
        }
        return null;
    }

    /**
     * 已有的最近会话；没有时按联系人资料新建一个（未加入列表，由 insertSingleChatData 加入）
     */
    public synchronized RecentChatData getTargetRoleRecentChatById(String role, String contactId) {
        RecentChatData data = getTargetRecentChat(role, contactId);
        if (data != null) {
            return data;
        }
        // Name and photo come from the contact, or from the user's own profile when the id is the
        // user's. Both stay unset for an unknown id.
        data = new RecentChatData();
        data.setRole(role);
        data.setContactId(contactId);
        GUser user = getTargetRoleUserById(role, contactId);
        if (user != null) {
            data.setName(user.getDiaplayName());
            data.setHeadImageUrl(user.getHeadPhoto());
        }
        return data;
    }

    /**
     * 保存一条单聊消息：写入与该联系人的聊天表，并更新最近会话（接收的消息增加未读数）
     *
     * @param message    消息
     * @param recentData 会话的联系人信息（id、名称、头像），可以为null
     * @param isReceive  是否是收到的消息
     */
    public synchronized void insertSingleChatData(Message message, RecentChatData recentData, boolean isReceive) {
        // The role comes from the message, else from recentData, else defaults to "01". Example: a
        // received message with an empty role and null recentData from sender 42 is stored under
        // role 01 and contact "42".
        String role = !TextUtils.isEmpty(message.getRole()) ? message.getRole()
                : (recentData != null && !TextUtils.isEmpty(recentData.getRole()) ? recentData.getRole() : ROLE_PRIVATE_LIFE);
        // For a received message the contact is the sender; for a sent one it is the receiver.
        String contactId = recentData != null && !TextUtils.isEmpty(recentData.getContactId()) ? recentData.getContactId()
                : String.valueOf(isReceive ? message.getSenderId() : message.getReceiverId());
        // A new helper for each call, closed right after the write.
        ChatMessageDBHelper dbHelper = new ChatMessageDBHelper(mContext, contactId, role);
        dbHelper.writeMessage(message);
        dbHelper.close();
        // The recent chat is updated only after the message is stored.
        updateRecentChat(role, contactId, recentData, message, isReceive);
    }

    /**
     * 保存一条群聊消息：写入群聊天表，并更新群的最近会话（接收的消息增加未读数）
     */
    public synchronized void insertGroupChatData(Message message, RecentChatData recentData, boolean isReceive) {
        // Without a contact id in recentData, the group id is taken from the message's receiver
        // id.
        String groupId = recentData != null && !TextUtils.isEmpty(recentData.getContactId()) ? recentData.getContactId()
                : String.valueOf(message.getReceiverId());
        GroupChatMessageDBHelper dbHelper = new GroupChatMessageDBHelper(mContext, groupId);
        dbHelper.writeMessage(message);
        dbHelper.close();
        // When the group record is known, the caller's recentData gets the group's name and logo,
        // replacing what it carried.
        if (recentData != null) {
            GroupChatInfo info = getTargetGroupChatInfo(groupId);
            if (info != null) {
                recentData.setName(info.getGroupName());
                recentData.setHeadImageUrl(info.getGroupLogo());
            }
        }
        updateRecentChat(ROLE_GROUP_CHAT, groupId, recentData, message, isReceive);
    }

    private void updateRecentChat(String role, String contactId, RecentChatData recentData, Message message, boolean isReceive) {
        // contactId is never null here, because both callers take it from a non-empty value or
        // String.valueOf.
        List<RecentChatData> list = recentList(role);
        RecentChatData cached = null;
        for (RecentChatData data : list) {
            if (contactId.equals(data.getContactId())) {
                cached = data;
                break;
            }
        }
        // For a new chat, the caller's recentData object itself becomes the cached entry, so later
        // edits to it show up in the list.
        if (cached == null) {
            cached = recentData != null ? recentData : new RecentChatData();
            cached.setRole(role);
            cached.setContactId(contactId);
            // For a single chat without a name, name and photo come from the cached contact.
            // insertGroupChatData fills group names before calling.
            if (TextUtils.isEmpty(cached.getName()) && !ROLE_GROUP_CHAT.equals(role)) {
                GUser user = findUser(role, contactId);
                if (user != null) {
                    cached.setName(user.getDiaplayName());
                    cached.setHeadImageUrl(user.getHeadPhoto());
                }
            }
            list.add(cached);
        } else if (recentData != null && cached != recentData) {
            if (!TextUtils.isEmpty(recentData.getName())) {
                cached.setName(recentData.getName());
            }
            if (!TextUtils.isEmpty(recentData.getHeadImageUrl())) {
                cached.setHeadImageUrl(recentData.getHeadImageUrl());
            }
        }
        cached.setIsTempConversation(message.isTemp());
        // Shifts the previous tip into lastMsgContent and stores the new one in lastMsgContent2.
        // Example: after tips "a" then "b", lastMsgContent is "a" and lastMsgContent2 is "b".
        cached.setLastMsgContent(cached.getLastMsgContent2());
        cached.setLastMsgContent2(Message.getLastMessageTip(message));
        // Messages without a positive time use the current clock.
        cached.setLastMsgTime(message.getTime() > 0 ? message.getTime() : System.currentTimeMillis());
        cached.setIsSendByMe(!isReceive);
        cached.setMsgSendStatus(message.getSendStatus());
        // Only received messages raise the unread count; a sent message leaves it as it was.
        if (isReceive) {
            cached.setNoReadMsgCount(cached.getNoReadMsgCount() + 1);
        }
        // Re-sorts because the last-message time changed, then saves.
        sortRecentChatData(list);
        recentChatDB().insertOrUpdate(cached);
    }

    /**
     * 增加未读数（例如离线消息中未取回的条数）
     */
    public synchronized void updateTargetRecentChatDataNoReadCount(String contactId, String role, int count) {
        RecentChatData data = getTargetRecentChat(role, contactId);
        // Zero or negative counts and unknown chats are ignored; no chat is created here.
        if (data != null && count > 0) {
            data.setNoReadMsgCount(data.getNoReadMsgCount() + count);
            recentChatDB().insertOrUpdate(data);
        }
    }

    /**
     * 清除未读数
     */
    public synchronized void clearTargetRecentChatNoReadMsgCount(String contactId, String role) {
        RecentChatData data = getTargetRecentChat(role, contactId);
        // Skips the database write when the count is already 0.
        if (data != null && data.getNoReadMsgCount() != 0) {
            data.setNoReadMsgCount(0);
            recentChatDB().insertOrUpdate(data);
        }
    }

    /**
     * 设置会话置顶，会话不存在时返回false
     */
    public synchronized boolean setRecentChatDataTopStatus(String role, String contactId, boolean isTop) {
        RecentChatData data = getTargetRecentChat(role, contactId);
        if (data == null) {
            return false;
        }
        data.setIsTop(isTop);
        // Re-sorts so the change of pin state moves the chat. The result is whatever
        // insertOrUpdate reports.
        sortRecentChatData(recentList(role));
        return recentChatDB().insertOrUpdate(data);
    }

    /**
     * 设置列表中第 position 个会话的置顶状态（按 contactId 核对，不一致时按 contactId 查找）
     */
    public synchronized boolean setRecentChatDataTopStatus(int position, String role, String contactId, boolean isTop) {
        List<RecentChatData> list = recentList(role);
        // The position check guards against a stale index: if that slot holds a different contact,
        // the lookup falls back to the contact id.
        if (position >= 0 && position < list.size() && list.get(position).getContactId().equals(contactId)) {
            list.get(position).setIsTop(isTop);
            return recentChatDB().insertOrUpdate(list.get(position));
        }
        return setRecentChatDataTopStatus(role, contactId, isTop);
    }

    public synchronized boolean getTargetRecentChatDataTopStatus(String role, String contactId) {
        RecentChatData data = getTargetRecentChat(role, contactId);
        return data != null && data.isTop();
    }

    /**
     * 删除最近会话（聊天记录保留）
     */
    public synchronized void delRecentContact(String contactId, String role) {
        RecentChatData data = getTargetRecentChat(role, contactId);
        if (data != null) {
            recentList(role).remove(data);
        }
        // The database row is deleted even when the chat was not cached.
        recentChatDB().delete(role, contactId);
    }

    /**
     * 删除列表中第 position 个会话（按 contactId 核对）
     */
    public synchronized void removeTargetReceentChatData(int position, String role, String contactId) {
        List<RecentChatData> list = recentList(role);
        // Same stale-index guard as the top-status method: a mismatch falls back to deletion by
        // contact id.
        if (position >= 0 && position < list.size() && list.get(position).getContactId().equals(contactId)) {
            list.remove(position);
            recentChatDB().delete(role, contactId);
        } else {
            delRecentContact(contactId, role);
        }
    }

    public synchronized void updateRecentChatName(String role, String contactId, String name) {
        // Unlike updateTargetRecentChatDataNameAndImageUrl, an empty or null name is written as
        // is.
        RecentChatData data = getTargetRecentChat(role, contactId);
        if (data != null) {
            data.setName(name);
            recentChatDB().insertOrUpdate(data);
        }
    }

    /**
     * 更新会话名称和头像，空字符串表示不修改
     */
    public synchronized void updateTargetRecentChatDataNameAndImageUrl(String contactId, String role, String name, String imageUrl) {
        RecentChatData data = getTargetRecentChat(role, contactId);
        if (data != null) {
            if (!TextUtils.isEmpty(name)) {
                data.setName(name);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                data.setHeadImageUrl(imageUrl);
            }
            recentChatDB().insertOrUpdate(data);
        }
    }

    /**
     * Overwrites both values, even with null. It is used after contact edits so the chat matches
     * the contact.
     */
    private void updateRecentChatNameAndPhoto(String role, String contactId, String name, String photo) {
        RecentChatData data = getTargetRecentChat(role, contactId);
        if (data != null) {
            data.setName(name);
            data.setHeadImageUrl(photo);
            recentChatDB().insertOrUpdate(data);
        }
    }

    /**
     * 清空与某联系人（或群，role "999"）的聊天记录表
     */
    public synchronized void clearTargetChatMsgListFromDB(String role, String contactId) {
        // Group tables are named from the group id alone, single-chat tables from contact id and
        // role, so the same id under two roles has separate histories.
        if (ROLE_GROUP_CHAT.equals(role)) {
            GroupChatMessageDBHelper dbHelper = new GroupChatMessageDBHelper(mContext, contactId);
            dbHelper.clearAllData(ChatDBHelper.generateTableName(contactId));
            dbHelper.close();
        } else {
            ChatMessageDBHelper dbHelper = new ChatMessageDBHelper(mContext, contactId, role);
            dbHelper.clearAllData(ChatDBHelper.generateTableName(contactId, role));
            dbHelper.close();
        }
    }

    /**
     * 清空会话的最后消息和未读数（会话保留）
     */
    public synchronized void clearRecentChatMsg(String role, String contactId) {
        RecentChatData data = getTargetRecentChat(role, contactId);
        if (data != null) {
            // Clears both last-message fields, so a later message does not shift old text into
            // lastMsgContent.
            data.setLastMsgContent("");
            data.setLastMsgContent2("");
            data.setNoReadMsgCount(0);
            recentChatDB().insertOrUpdate(data);
        }
    }

    /**
     * 从数据库读取 time 之前的 count 条单聊消息，放到 messageList 的开头（isAddToFirst）或末尾
     *
     * @return 读到的条数
     */
    public synchronized int loadSingleChatMessage(List<Message> messageList, String role, String contactId, long time,
                                                  int count, boolean isAddToFirst, boolean isTemp) {
        ChatMessageDBHelper dbHelper = new ChatMessageDBHelper(mContext, contactId, role);
        // The helper closes right after the read.
        List<Message> list = dbHelper.getMessageList(role, time, count, contactId, isTemp);
        dbHelper.close();
        for (Message message : list) {
            // Stamps the role on every loaded message, so a later insertSingleChatData of it takes
            // that role first.
            message.setRole(role);
        }
        // Example: with [m5, m6] already loaded and [m3, m4] read, adding to the front gives [m3,
        // m4, m5, m6].
        if (isAddToFirst) {
            messageList.addAll(0, list);
        } else {
            messageList.addAll(list);
        }
        return list.size();
    }

    /**
     * 更新阅后即焚消息的状态：在各单聊表中找到该消息并改写其业务码
     */
    public synchronized void updateSingleChatSecret(String msgId, int businessCode) {
        ChatMessageDBHelper dbHelper = new ChatMessageDBHelper(mContext);
        // Lists every table whose name starts with chat_. The underscore is escaped because LIKE
        // would otherwise treat it as a one-character wildcard.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ? ESCAPE '\\'", new String[]{"chat\\_%"});
        List<String> tables = new ArrayList<>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : tables) {
            // SQLite LIKE ignores ASCII case by default, so the exact prefix is checked again in
            // Java.
            if (!table.startsWith("chat_")) {
                continue;
            }
            // One helper is pointed at each table in turn rather than opening a helper per table.
            dbHelper.setTableName(table);
            // Stops at the first table holding the message, so only one table is updated.
            if (dbHelper.querySecretMessage(msgId) != null) {
                dbHelper.updateSecretMessageContent(msgId, businessCode);
                break;
            }
        }
        dbHelper.close();
    }

    /**
     * 未读的人脉通知数
     */
    public int getNexusNotifyCount() {
        // Not synchronized; it uses a short-lived helper and touches no cached state.
        NexusNotifyDBHelper dbHelper = new NexusNotifyDBHelper(mContext);
        int count = dbHelper.getToTalNoReadNotifyCount();
        dbHelper.close();
        return count;
    }

    // ---------------------------------------------------------------- group chats

    public synchronized GroupChatInfo getTargetGroupChatInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        // Checks the cache first. On a miss the database is queried and a found record is
        // appended, so later lookups stay in memory; a record missing from both is queried again
        // on every call.
        for (GroupChatInfo info : groupChatInfoList) {
            if (groupId.equals(info.getGroupId())) {
                return info;
            }
        }
        GroupChatInfo info = groupChatInfoDB().getGroupChatInfoByGroupId(groupId);
        if (info != null) {
            groupChatInfoList.add(info);
        }
        return info;
    }

    public synchronized void insertOrUpdateGroupChatInfo(GroupChatInfo groupChatInfo) {
        if (groupChatInfo == null) {
            return;
        }
        // Drops any old record with the same id, keeping one entry per group. The new object, with
        // the groups id the caller set, goes to the end.
        removeGroupChatInfo(groupChatInfo.getGroupId());
        groupChatInfoList.add(groupChatInfo);
        groupChatInfoDB().insertOrUpdateGroupChatInfo(groupChatInfo);
    }

    /**
     * 用新列表替换全部群聊
     */
    public synchronized void insertGroupChatInfoList(List<GroupChatInfo> list) {
        // Copies the caller's list so later changes to it do not affect the cache; the database
        // gets another copy.
        groupChatInfoList = list == null ? new ArrayList<GroupChatInfo>() : new ArrayList<>(list);
        groupChatInfoDB().tranInsertAllGroupChatInfo(new ArrayList<>(groupChatInfoList));
    }

    /**
     * 删除群聊（退出或解散）：群资料、最近会话，以及所在分组中的记录
     */
    public synchronized void delGroupChatInfo(String groupId) {
        removeGroupChatInfo(groupId);
        groupChatInfoDB().delGroup(groupId);
        delRecentContact(groupId, ROLE_GROUP_CHAT);
        // Removes the group from every folder object in memory. A folder left empty stays in the
        // list, unlike in removeGroupFromGroups.
        for (GroupsInfo groupsInfo : groupsList) {
            groupsInfo.removeCrowd(groupId);
        }
    }

    private void removeGroupChatInfo(String groupId) {
        // Removes every entry with that id.
        Iterator<GroupChatInfo> iterator = groupChatInfoList.iterator();
        while (iterator.hasNext()) {
            GroupChatInfo info = iterator.next();
            if (info.getGroupId() != null && info.getGroupId().equals(groupId)) {
                iterator.remove();
            }
        }
    }

    public synchronized List<GroupChatInfo> getAllGroupChatList() {
        // A copy of the list; the records inside are shared.
        return new ArrayList<>(groupChatInfoList);
    }

    /**
     * 没有放入任何分组的群聊
     */
    public synchronized List<GroupChatInfo> getGroupChatListWithoutGroups() {
        List<GroupChatInfo> list = new ArrayList<>();
        for (GroupChatInfo info : groupChatInfoList) {
            if (TextUtils.isEmpty(info.getGroupsId())) {
                list.add(info);
            }
        }
        return list;
    }

    public synchronized void resetGroupChatInfoSelect() {
        // Clears the selection flag in memory only; selection is never persisted.
        for (GroupChatInfo info : groupChatInfoList) {
            info.setSelected(false);
        }
    }

    public synchronized void updateTargetGroupChatMemberCount(String groupId, int count) {
        GroupChatInfo info = getTargetGroupChatInfo(groupId);
        if (info != null) {
            info.setGroupMemberCount(count);
            groupChatInfoDB().insertOrUpdateGroupChatInfo(info);
        }
    }

    public synchronized void updateTargetGroupChatMemberCountPlus(String groupId) {
        GroupChatInfo info = getTargetGroupChatInfo(groupId);
        if (info != null) {
            // Adds one to the cached count and saves it, so 10 becomes 11.
            updateTargetGroupChatMemberCount(groupId, info.getGroupMemberCount() + 1);
        }
    }

    public synchronized void updateTargetGroupChatMemberCountMinus(String groupId) {
        GroupChatInfo info = getTargetGroupChatInfo(groupId);
        // Never goes below 0: a count of 0 is left unchanged.
        if (info != null && info.getGroupMemberCount() > 0) {
            updateTargetGroupChatMemberCount(groupId, info.getGroupMemberCount() - 1);
        }
    }

    public void updateGroupChatMemberBaseInfo(String userId, String groupId, String nickName, String headImageUrl) {
        // Writes straight to the member table and changes no cached state.
        getGroupChatMemberDBHelper().updateGroupChatMemberBaseInfo(groupId, userId, nickName, headImageUrl);
    }

    public synchronized int getGroupUnreadMessageCount(String groupId) {
        RecentChatData data = getTargetRecentChat(ROLE_GROUP_CHAT, groupId);
        // Returns 0 when the group has no recent chat.
        return data == null ? 0 : data.getNoReadMsgCount();
    }

    // ---------------------------------------------------------------- group-chat folders (groups2)

    /**
     * 用新列表替换全部群聊分组，并记录每个群所在的分组
     */
    public synchronized void insertGroupsList(List<GroupsInfo> list) {
        // Replaces all folders, then stamps each folder's id on its group chats so hasGroups and
        // getGroupChatListWithoutGroups see the assignment. Groups not listed in any new folder
        // keep their current groups id.
        groupsList = list == null ? new ArrayList<GroupsInfo>() : new ArrayList<>(list);
        groupsDB().tranInsertAllGroupsList(new ArrayList<>(groupsList));
        for (GroupsInfo groupsInfo : groupsList) {
            setGroupsIdOfCrowds(groupsInfo.getCrowdList(), groupsInfo.getGroupId());
        }
    }

    public synchronized List<GroupsInfo> getAllGroupsList() {
        // Returns the live list, not a copy, unlike getAllGroupChatList.
        return groupsList;
    }

    public synchronized void updateGroupsInfo(GroupsInfo groupsInfo) {
        if (groupsInfo == null) {
            return;
        }
        // An existing folder is replaced at its position and a new one goes to the front; then the
        // folder id is stamped on each of its groups.
        GroupsInfo old = getGroupsInfo(groupsInfo.getGroupId());
        if (old != null) {
            groupsList.set(groupsList.indexOf(old), groupsInfo);
        } else {
            groupsList.add(0, groupsInfo);
        }
        groupsDB().updateGroups(groupsInfo);
        setGroupsIdOfCrowds(groupsInfo.getCrowdList(), groupsInfo.getGroupId());
    }

    public synchronized void updateGroupsName(String groupsId, String name) {
        GroupsInfo groupsInfo = getGroupsInfo(groupsId);
        if (groupsInfo != null) {
            groupsInfo.setName(name);
        }
        // The database is updated even when the folder is not cached.
        groupsDB().updateGroupsName(groupsId, name);
    }

    /**
     * 删除分组，其中的群回到未分组
     */
    public synchronized void deleteGroupsInfo(String groupsId) {
        GroupsInfo groupsInfo = getGroupsInfo(groupsId);
        if (groupsInfo != null) {
            groupsList.remove(groupsInfo);
        }
        // Groups in the deleted folder get an empty groups id, which is what marks a group as
        // unfiled.
        for (GroupChatInfo info : groupChatInfoList) {
            if (groupsId != null && groupsId.equals(info.getGroupsId())) {
                info.setGroupsId("");
            }
        }
        groupsDB().deleteGroups(groupsId);
        groupChatInfoDB().deleteGroupsId(groupsId);
    }

    /**
     * 把群加入分组
     */
    public synchronized void appendGroupToGroups(List<ChatGroupInfoBean> list, String groupsId) {
        GroupsInfo groupsInfo = getGroupsInfo(groupsId);
        if (groupsInfo != null && list != null) {
            for (ChatGroupInfoBean bean : list) {
                // The existGroup check prevents duplicate entries in the folder.
                if (!groupsInfo.existGroup(bean.getCrowdId())) {
                    groupsInfo.addCrowd(bean);
                }
            }
        }
        // Runs even when the folder is not cached, writing the groups id to every listed group.
        setGroupsIdOfCrowds(list, groupsId);
    }

    /**
     * 把群移出分组
     *
     * @return 分组因此变空并被删除时为true
     */
    public synchronized boolean removeGroupFromGroups(String groupId, String groupsId) {
        // The group is unfiled in memory and database before the folder is looked at.
        GroupChatInfo info = getTargetGroupChatInfo(groupId);
        if (info != null) {
            info.setGroupsId("");
        }
        groupChatInfoDB().removeGroupsFromGroup(groupId);
        GroupsInfo groupsInfo = getGroupsInfo(groupsId);
        if (groupsInfo == null) {
            return false;
        }
        groupsInfo.removeCrowd(groupId);
        // Example: a folder holding one group loses it and becomes empty, so it is removed from
        // the list and the groups table, and true is returned.
        if (groupsInfo.isEmpty()) {
            groupsList.remove(groupsInfo);
            groupsDB().deleteGroups(groupsId);
            return true;
        }
        return false;
    }

    /**
     * 分组中所有群的未读数之和
     */
    public synchronized int getGroupsUnreadMessageCount(String groupsId) {
        GroupsInfo groupsInfo = getGroupsInfo(groupsId);
        int count = 0;
        if (groupsInfo != null && groupsInfo.getCrowdList() != null) {
            for (ChatGroupInfoBean bean : groupsInfo.getCrowdList()) {
                // Example: groups with 3 and 0 unread plus one without a chat give 3.
                count += getGroupUnreadMessageCount(bean.getCrowdId());
            }
        }
        return count;
    }

    /**
     * 分组中的全部群（以缓存中的分组为准），有会话的用会话，没有的用群资料，排序后返回
     */
    public synchronized List<RecentChatData> getRecentGroupChat(GroupsInfo groupsInfo) {
        List<RecentChatData> list = new ArrayList<>();
        // Prefers the cached folder with the same id, so membership comes from this cache; a
        // folder that is not cached is used as given.
        GroupsInfo cached = groupsInfo == null ? null : getGroupsInfo(groupsInfo.getGroupId());
        if (cached == null) {
            cached = groupsInfo;
        }
        if (cached != null && cached.getCrowdList() != null) {
            for (ChatGroupInfoBean bean : cached.getCrowdList()) {
                RecentChatData data = getTargetRecentChat(ROLE_GROUP_CHAT, bean.getCrowdId());
                // Groups without a recent chat appear through convertToRecent. Those objects are
                // new and are not added to the cache.
                list.add(data != null ? data : bean.convertToRecent());
            }
        }
        sortRecentChatData(list);
        return list;
    }

    /**
     * 不在任何分组中的群的最近会话
     */
    public synchronized List<RecentChatData> getRecentGroupChatWithUnGroups() {
        List<RecentChatData> list = new ArrayList<>();
        for (RecentChatData data : recentList(ROLE_GROUP_CHAT)) {
            // hasGroups may load each group record from the database; a chat whose group record is
            // unknown counts as unfiled.
            if (!hasGroups(data.getContactId())) {
                list.add(data);
            }
        }
        sortRecentChatData(list);
        return list;
    }

    private GroupsInfo getGroupsInfo(String groupsId) {
        // Looks in memory only. Folders are loaded only by init and set only by insertGroupsList
        // and updateGroupsInfo.
        if (groupsId == null) {
            return null;
        }
        for (GroupsInfo groupsInfo : groupsList) {
            if (groupsId.equals(groupsInfo.getGroupId())) {
                return groupsInfo;
            }
        }
        return null;
    }

    private void setGroupsIdOfCrowds(List<ChatGroupInfoBean> crowds, String groupsId) {
        // A null list changes nothing, not even the database.
        if (crowds == null) {
            return;
        }
        for (ChatGroupInfoBean bean : crowds) {
            // Only groups with a record in cache or database are updated in memory; the database
            // call still receives the whole list.
            GroupChatInfo info = getTargetGroupChatInfo(bean.getCrowdId());
            if (info != null) {
                info.setGroupsId(groupsId);
            }
        }
        groupChatInfoDB().updateGroupsToGroup(crowds, groupsId);
    }
}
