/*
 * Keeps group records in groups2 and rebuilds each one together with its chat list. A read walks
 * the groups newest first and, for each row, asks GroupChatInfoDBHelper for the chats under that
 * groupsId, converts them to ChatGroupInfoBean and attaches them. Writes use REPLACE keyed on the
 * unique groupsId; a full save clears the table first and hands the batch to execSqlAsyncTask.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class GroupsDBHelper extends GDBHelper {

    private static final String TABLENAME = "groups2";

    public GroupsDBHelper(Context context) {
        super(context);
    }

    // 转义单引号，防止拼接的SQL被破坏
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public List<GroupsInfo> getGroupsList() {
        String sql = "SELECT * FROM " + TABLENAME + " ORDER BY createTime desc";
        DLog.e(TAG, sql);
        return fillGroupsList(sql);
    }

    /**
     * The cursor stays open while each row's chat list is loaded through a second helper, so the
     * group and its chats are read together; it is closed only after the last row.
     */
    private List<GroupsInfo> fillGroupsList(String sql) {
        List<GroupsInfo> groupsList = new ArrayList<>();
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        // Built once before the loop and reused for every row.
        GroupChatInfoDBHelper groupChatInfoDBHelper = new GroupChatInfoDBHelper(mContext);
        while (cursor.moveToNext()) {
            // Column 0 is groupsId, which keys the chat lookup.
            List<GroupChatInfo> groupChatInfos = groupChatInfoDBHelper.getGroupChatList(cursor.getString(0));
            List<ChatGroupInfoBean> chatGroupInfoBeans = new ArrayList<>();
            for (GroupChatInfo info : groupChatInfos) {
                chatGroupInfoBeans.add(info.convert());
            }
            groupsList.add(fillGroups(cursor, chatGroupInfoBeans));
        }
        cursor.close();

        return groupsList;
    }

    /**
     * Reads the row the cursor currently points at, by position in schema order: groupsId,
     * groupsName, userId, createBy, createTime.
     */
    private GroupsInfo fillGroups(Cursor cursor, List<ChatGroupInfoBean> groupList) {
        GroupsInfo groupsInfo = new GroupsInfo();
        groupsInfo.setGroupId(cursor.getString(0));
        groupsInfo.setName(cursor.getString(1));
        groupsInfo.setUserId(cursor.getString(2));
        groupsInfo.setCreateBy(cursor.getLong(3));
        groupsInfo.setCreateTime(cursor.getLong(4));
        groupsInfo.setCrowdList(groupList);
        return groupsInfo;
    }

    public void tranInsertAllGroupsList(List<GroupsInfo> list) {
        // Deleting first makes the batch a full replacement, so groups missing from list are
        // removed; an empty list leaves the table empty.
        String sql = "DELETE FROM " + TABLENAME;
        List<String> sqlList = new ArrayList<>();
        sqlList.add(sql);
        for (int i = 0; i < list.size(); i++) {
            sqlList.add(updateGroupsSql(list.get(i)));
        }
        // The batch goes to execSqlAsyncTask with null as its second argument, and this method
        // returns nothing about the outcome.
        execSqlAsyncTask(sqlList, null);
    }

    public void updateGroups(GroupsInfo groupsInfo) {
        execSql(updateGroupsSql(groupsInfo));
    }

    public void updateGroupsName(String groupsId, String name) {
        // Only the name changes; a groupsId with no row updates nothing.
        String sql = "UPDATE " + TABLENAME + " SET groupsName='" + escapeSql(name) + "' WHERE groupsId='" + escapeSql(groupsId) + "'";
        execSql(sql);
    }

    public void deleteGroups(String groupsId) {
        String sql = "DELETE FROM " + TABLENAME + " WHERE groupsId='" + escapeSql(groupsId) + "'";
        execSql(sql);
    }

    public String updateGroupsSql(GroupsInfo groupsInfo) {
        // Because groupsId is UNIQUE, REPLACE deletes any row with the same groupsId and inserts
        // this one, so the call works as both insert and update.
        String sql = "REPLACE INTO " + TABLENAME + " ('groupsId','groupsName','userId','createBy','createTime')" +
                "VALUES('" + escapeSql(groupsInfo.getGroupId()) + "','" + escapeSql(groupsInfo.getName()) + "','" +
                escapeSql(groupsInfo.getUserId()) + "','" + groupsInfo.getCreateBy() + "','" + groupsInfo.getCreateTime() + "')";
        return sql;
    }

    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' " +
                "('groupsId'  TEXT UNIQUE," +
                "'groupsName'  TEXT," +
                "'userId'  TEXT," +
                "'createBy'  TEXT," +
                "'createTime'  TEXT" +
                ")";
    }
}
