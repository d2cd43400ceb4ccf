/*
 * Reads and writes per-conversation summary rows through the readable and writable databases that
 * GDBHelper supplies. Both list queries pass through one private mapper that turns each cursor row
 * into a RecentChatData. insertOrUpdate and delete find a row by the contactId and role pair,
 * never by the autoincrement id. Writes catch every exception and return false instead of
 * throwing, so callers must check the boolean.
 */
package com.zennorix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zennorix.base.GDBHelper;
import com.zennorix.core.bean.RecentChatData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the recentChat table: one row per conversation (contactId + role; role "999" is a group
 * chat) with its latest messages, unread count (msgNoReadCount) and top flag. The isTemp column is
 * added by the version-34 upgrade, so it is not in getCreateTableSql. NexusCache keeps the rows in
 * memory and writes every change back here.
 */
public class RecentChatDBHelper extends GDBHelper {

    public static final String TABLENAME = "recentChat";
    /** role of group-chat rows */
    private static final String ROLE_GROUP_CHAT = "999";

    public RecentChatDBHelper(Context context) {
        super(context);
    }

    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' " +
                "('id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "'contactId'  TEXT NOT NULL," +
                "'role'  TEXT NOT NULL," +
                "'name'  TEXT," +
                "'headImageUrl'  TEXT," +
                "'isTop'  INTEGER DEFAULT 0," +
                "'msgNoReadCount'  INTEGER DEFAULT 0," +
                "'lastMsgTime'  INTEGER DEFAULT 0," +
                "'lastMsgContent'  TEXT," +
                "'lastMsgContent2'  TEXT," +
                "'msgSendStatus'  INTEGER DEFAULT 0," +
                "'isSendByMe'  INTEGER DEFAULT 0" +
                ")";
    }

    /**
     * 某角色下的全部最近会话，最新的在前
     */
    public List<RecentChatData> getRecentChatList(String role) {
        // Only rows whose role equals the argument exactly are returned; a role with no rows gives
        // an empty list, not an error.
        return query("SELECT * FROM " + TABLENAME + " WHERE role = ? ORDER BY lastMsgTime DESC", new String[]{role});
    }

    /**
     * 转账页的最近聊天：单聊（不含群聊和临时会话），最新的在前，最多 limit 个
     */
    public List<RecentChatData> getRecentChatListWithTransfer(int limit) {
        // The role test drops group chats, and the isTemp test drops temporary conversations while
        // treating NULL as not temporary. This query names isTemp directly, so it needs the
        // upgraded table. LIMIT is bound as a string and SQLite converts it, so a limit of 5
        // yields at most five rows.
        return query("SELECT * FROM " + TABLENAME + " WHERE role != ? AND (isTemp IS NULL OR isTemp = 0)"
                + " ORDER BY lastMsgTime DESC LIMIT ?", new String[]{ROLE_GROUP_CHAT, String.valueOf(limit)});
    }

    private List<RecentChatData> query(String sql, String[] args) {
        List<RecentChatData> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        // The isTemp index is looked up once; getColumnIndex returns -1 when the column is absent,
        // and the check on the isTemp line turns that into false so the mapper also works on
        // tables without the column.
        int isTempIndex = cursor.getColumnIndex("isTemp");
        while (cursor.moveToNext()) {
            RecentChatData data = new RecentChatData();
            data.setId(cursor.getInt(cursor.getColumnIndex("id")));
            data.setContactId(cursor.getString(cursor.getColumnIndex("contactId")));
            data.setRole(cursor.getString(cursor.getColumnIndex("role")));
            data.setName(cursor.getString(cursor.getColumnIndex("name")));
            data.setHeadImageUrl(cursor.getString(cursor.getColumnIndex("headImageUrl")));
            // Booleans are stored as integers; only 1 maps to true, and 0, NULL or any other value
            // maps to false.
            data.setIsTop(cursor.getInt(cursor.getColumnIndex("isTop")) == 1);
            data.setNoReadMsgCount(cursor.getInt(cursor.getColumnIndex("msgNoReadCount")));
            data.setLastMsgTime(cursor.getLong(cursor.getColumnIndex("lastMsgTime")));
            data.setLastMsgContent(cursor.getString(cursor.getColumnIndex("lastMsgContent")));
            data.setLastMsgContent2(cursor.getString(cursor.getColumnIndex("lastMsgContent2")));
            data.setMsgSendStatus(cursor.getInt(cursor.getColumnIndex("msgSendStatus")));
            data.setIsSendByMe(cursor.getInt(cursor.getColumnIndex("isSendByMe")) == 1);
            // A NULL isTemp reads as 0 through getInt, so older rows count as non-temporary.
            data.setIsTempConversation(isTempIndex >= 0 && cursor.getInt(isTempIndex) == 1);
            list.add(data);
        }
        cursor.close();
        return list;
    }

    /**
     * 插入或更新一条最近会话（按 contactId + role 匹配），新插入时回填 id
     */
    public boolean insertOrUpdate(RecentChatData data) {
        ContentValues values = new ContentValues();
        values.put("contactId", data.getContactId());
        values.put("role", data.getRole());
        values.put("name", data.getName());
        values.put("headImageUrl", data.getHeadImageUrl());
        values.put("isTop", data.isTop() ? 1 : 0);
        values.put("msgNoReadCount", data.getNoReadMsgCount());
        values.put("lastMsgTime", data.getLastMsgTime());
        values.put("lastMsgContent", data.getLastMsgContent());
        values.put("lastMsgContent2", data.getLastMsgContent2());
        values.put("msgSendStatus", data.getMsgSendStatus());
        values.put("isSendByMe", data.isSendByMe() ? 1 : 0);
        values.put("isTemp", data.isTempConversation() ? 1 : 0);
        try {
            // id is not in values, so the update overwrites every other column of the matching row
            // and keeps its id; data's own id is neither read nor changed here.
            int rows = getWritableDatabase().update(TABLENAME, values, "contactId = ? AND role = ?",
                    new String[]{data.getContactId(), data.getRole()});
            // No row matched the pair, so a new one is inserted. Example: the first message from
            // contact "u1" with role "1" inserts a row, and later calls for the same pair update
            // it.
            if (rows == 0) {
                long id = getWritableDatabase().insert(TABLENAME, null, values);
                // SQLiteDatabase.insert returns -1 on failure; data keeps its old id and the
                // caller gets false.
                if (id < 0) {
                    return false;
                }
                // The long row id is narrowed to int to fit RecentChatData.
                data.setId((int) id);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The parameters come as role then contactId, but the where clause binds contactId first. The
     * result is true even when no row matched, because the deleted count is ignored.
     */
    public boolean delete(String role, String contactId) {
        try {
            getWritableDatabase().delete(TABLENAME, "contactId = ? AND role = ?", new String[]{contactId, role});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
