/*
 * Stores group chat members in a SQLite table with one row per userId and groupId pair, and maps
 * rows to GroupMember through fillGroupChatMember, which reads columns by position. Lookups and
 * counts run through getReadableDatabase().rawQuery, single changes go through execSql, and
 * tranInsertGroupMember replaces a group's whole member list with one statement list passed to
 * tranExecSQL. Every text value is quoted by sqlValue, which turns null into the text 'null'.
 * GroupChatMessageDBHelper's message query joins this table to attach sender names, levels and
 * photos.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.zennorix.base.GDBHelper;
import com.zennorix.base.GroupMember;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMemberDBHelper extends GDBHelper {
    public GroupChatMemberDBHelper(Context ctx) {
        super(ctx);
    }

    /**
     * Keeps members whose userLevel is not '3'; rows with a NULL userLevel drop out too, because a
     * comparison with NULL is never true in SQL.
     */
    public List<GroupMember> getGroupChatManager(String groupId) {
        String selectGroupChatManager = "SELECT * FROM " + TABLENAME + " WHERE  groupId = " + sqlValue(groupId) + " AND userLevel != '3'";
        return fillGroupChatMemberList(selectGroupChatManager);
    }


    /**
     * If duplicates exist the loop keeps the last matching row; with no match the result is null.
     */
    public GroupMember getGroupMemberById(String groupId, String id) {
        String selectGroupMemberById = "SELECT * FROM " + TABLENAME + " WHERE  groupId = " + sqlValue(groupId) + " AND userId = "
                + sqlValue(id);
        DLog.e(TAG, selectGroupMemberById);
        Cursor cursor = getReadableDatabase().rawQuery(selectGroupMemberById, null);
        GroupMember groupMember = null;
        while (cursor.moveToNext()) {
            groupMember = fillGroupChatMember(cursor);
        }
        cursor.close();
        return groupMember;
    }

    /**
     * Counts the full matching rows with getCount; any count above zero gives true.
     */
    public boolean isExistTargetGroupChatMember(String groupId, String groupChatMemberId) {
        String selectTargetGroupChaTMember = "SELECT * FROM " + TABLENAME + " WHERE groupId = " + sqlValue(groupId) + " AND userId = " + sqlValue(groupChatMemberId);
        Cursor cursor = getReadableDatabase().rawQuery(selectTargetGroupChaTMember, null);
        int count = cursor.getCount();
        cursor.close();
        DLog.e(TAG, "groupId:" + groupId + ",groupChatMemberId:" + groupChatMemberId + " target group chat member is exist");
        return count == 0 ? false : true;
    }

    public boolean updateGroupChatMemberRemarkName(String groupId, String groupChatMemberId, String remarkName) {
        String updateGroupChatMemberRemarkName = "UPDATE " + TABLENAME + " SET userRemark = " + sqlValue(remarkName) + " WHERE groupId = " + sqlValue(groupId) + " AND userId = " + sqlValue(groupChatMemberId);
        return execSql(updateGroupChatMemberRemarkName);
    }


    public boolean updateGroupChatMemberBaseInfo(String groupId, String groupChatMemberId, String nickName, String headImageUrl) {
        String updateGroupChatMemberBaseInfo = "UPDATE " + TABLENAME + " SET userNickName = " + sqlValue(nickName) + ",userHeadImgUrl = " + sqlValue(headImageUrl) + " WHERE groupId = " + sqlValue(groupId) + " AND userId = " + sqlValue(groupChatMemberId);
        return execSql(updateGroupChatMemberBaseInfo);
    }

    /**
     * count(*) always returns one row, so a group with no stored members gives 0.
     */
    public int getTargetGroupChatMemberCount(String groupId) {
        String selectGroupChatMemberCount = "SELECT count(*) FROM " + TABLENAME + " WHERE groupId = " + sqlValue(groupId);
        DLog.e(TAG, selectGroupChatMemberCount);
        Cursor cursor = getReadableDatabase().rawQuery(selectGroupChatMemberCount, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        DLog.e(TAG, selectGroupChatMemberCount + ":" + count);
        return count;
    }


    /**
     * Positions 0 to 6 follow the column order in getCreateTableSql, so changing that order means
     * changing these indexes. joinTime, declared TEXT, is read with getLong.
     */
    public GroupMember fillGroupChatMember(Cursor cursor) {
        GroupMember groupMember = new GroupMember();
        groupMember.setUserId(cursor.getString(0));
        groupMember.setUserNickName(cursor.getString(1));
        groupMember.setUserRemark(cursor.getString(2));
        groupMember.setUserHeadImgUrl(cursor.getString(3));
        groupMember.setGroupId(cursor.getString(4));
        groupMember.setUserLevel(cursor.getString(5));
        groupMember.setJoinTime(cursor.getLong(6));
        return groupMember;
    }

    /**
     * The returned list keeps the cursor's row order and is empty, not null, when nothing matches.
     */
    private List<GroupMember> fillGroupChatMemberList(String selectGroupChatMember) {
        DLog.e(TAG, selectGroupChatMember);
        List<GroupMember> memberList = new ArrayList<GroupMember>();
        Cursor cursor = getReadableDatabase().rawQuery(selectGroupChatMember, null);
        while (cursor.moveToNext()) {
            memberList.add(fillGroupChatMember(cursor));
        }

        cursor.close();
        return memberList;
    }


    /**
     * The same name appears literally as groupChatMember in GroupChatMessageDBHelper's join, so a
     * rename must change both places.
     */
    public static final String TABLENAME = "groupChatMember";
    public static final String TABLE_INDEX = "groupChatMember_index";

    /**
     * VALUES follow the listed column names rather than the table order; joinTime is written as a
     * quoted number such as '42', and a null field becomes the text 'null'.
     */
    private String getInsetGroupMemberSql(GroupMember groupMember) {
        String insertGroupMemberSql = "INSERT INTO " + TABLENAME + " ('userId','userNickName','userRemark'," +
                "'userHeadImgUrl','groupId','userLevel','joinTime')" +
                "VALUES(" + sqlValue(groupMember.getUserId()) + "," + sqlValue(groupMember.getUserNickName()) + "," + sqlValue(groupMember.getUserRemark()) + ","
                + sqlValue(groupMember.getUserHeadImgUrl()) + "," + sqlValue(groupMember.getGroupId()) + "," + sqlValue(groupMember.getUserLevel()) + ",'" + groupMember.getJoinTime() + "')";
        return insertGroupMemberSql;
    }

    private static String sqlValue(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * The delete for the whole group goes first, then one insert per member, so the group ends up
     * with exactly the given list; an empty list removes all its members. The result is
     * tranExecSQL's return value.
     */
    public boolean tranInsertGroupMember(String groupId, List<GroupMember> groupMemberList) {
        List<String> sqlList = new ArrayList<>();
        String deleteSql = getDelGroupMemberByGroupIdSql(groupId);
        sqlList.add(deleteSql);
        for (int i = 0; i < groupMemberList.size(); i++) {
            sqlList.add(getInsetGroupMemberSql(groupMemberList.get(i)));
        }
        return tranExecSQL(sqlList);
    }

    public boolean insertGroupMember(GroupMember groupMember) {
        String insertGroupMemberSql = getInsetGroupMemberSql(groupMember);
        return execSql(insertGroupMemberSql);
    }

    /**
     * Removes one member from one group; rows for the same userId in other groups stay.
     */
    public boolean delGroupMember(String groupId, String groupChatMemberId) {
        String deleteGroupIdGroupChatMember = "DELETE FROM " + TABLENAME + " WHERE groupId = " + sqlValue(groupId) + " AND userId = " + sqlValue(groupChatMemberId);
        return execSql(deleteGroupIdGroupChatMember);
    }

    private String getDelGroupMemberByGroupIdSql(String groupId) {
        String deleteByGroupId = "DELETE FROM " + TABLENAME + " WHERE groupId = " + sqlValue(groupId);
        return deleteByGroupId;
    }


    private boolean updateGroupMemberInfo(GroupMember groupMember) {
        return false;
    }

    /**
     * The level is written as quoted text such as '3' into the INTEGER userLevel column, where
     * SQLite's affinity stores it as a number.
     */
    public boolean updateGroupMemberLevel(String level, String groupId, String groupChatMemeberId) {
        String updateSql = "UPDATE " + TABLENAME + " SET " +
                "userLevel = " + sqlValue(level) +
                " WHERE groupId = " + sqlValue(groupId) + " AND userId = " + sqlValue(groupChatMemeberId);

        return execSql(updateSql);
    }


    /**
     * Only userId is NOT NULL; IF NOT EXISTS makes repeated calls harmless.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' ('userId'  TEXT NOT NULL,'userNickName'  TEXT,'userRemark'  TEXT,'userHeadImgUrl'  TEXT,'groupId'  TEXT,'userLevel'  INTEGER,'joinTime'  TEXT)";
    }

    /**
     * The index covers userId alone, while the lookups here filter on groupId and userId together.
     */
    public static String getCreateTableIndex() {
        return "CREATE INDEX IF NOT EXISTS '" + TABLE_INDEX + "' ON " + TABLENAME + "(userId)";
    }
}
