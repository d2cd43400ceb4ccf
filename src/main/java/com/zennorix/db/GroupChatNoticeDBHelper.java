/*
 * Stores group announcements in SQLite and reads them back joined with the matching group member.
 * Each method builds its SQL by string concatenation, passing text values through escapeSql first,
 * and then runs it through the base helper's rawQuery or execSql. Reads depend on the column order
 * fixed in getCreateTableSql, because results are taken by position.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.GroupChatNotice;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class GroupChatNoticeDBHelper extends GDBHelper {

    public static final String TABLENAME = "groupChatNotice";

    public GroupChatNoticeDBHelper(Context context) {
        super(context);
    }

    // 转义单引号，防止拼接的SQL被破坏
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside its quoted literal, for example
        // O'Neil becomes O''Neil; a null comes back as null, and concatenating it into a quoted
        // literal stores the four-letter text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * pn goes straight into LIMIT as a row offset, not a page number: pn=20, ps=10 returns rows 21
     * to 30 of the newest-first list.
     */
    public List<GroupChatNotice> getGroupChatNoticeList(int pn ,int ps, String groupId){
        List<GroupChatNotice> list = new ArrayList<>();
        // a.* supplies positions 0 to 7 in schema order, and the four member columns take
        // positions 8 to 11; a notice with no member whose userLevel equals its createrType still
        // appears, with NULL member columns, and one with several such members appears once per
        // member.
        String sql = "SELECT a.*,b.userId,b.userHeadImgUrl,b.userNickName,b.userLevel " +
                " FROM "+TABLENAME+ " AS a" +
                " LEFT JOIN groupChatMember AS b" +
                " ON a.groupId = b.groupId AND a.createrType = b.userLevel" +
                "                                                       " +
                "WHERE a.groupId = '"+ escapeSql(groupId) + "' ORDER BY a.createTime DESC LIMIT "+pn+","+ps;
        DLog.e(TAG, sql);
        Cursor cursor 						 = this.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()){
            GroupChatNotice groupChatNotice = new GroupChatNotice();
            // Positions follow getCreateTableSql: id, noticeId, groupId, noticeContent,
            // createrType, noticeType, createTime, updateTime.
            groupChatNotice.setId(cursor.getInt(0));
            groupChatNotice.setNoticeId(cursor.getString(1));
            groupChatNotice.setGroupId(cursor.getString(2));
            groupChatNotice.setNoticeContent(cursor.getString(3));
            groupChatNotice.setCreaterType(cursor.getInt(4));
            groupChatNotice.setNoticeType(cursor.getInt(5));
            groupChatNotice.setCreateTime(cursor.getLong(6));
            groupChatNotice.setUpdateTime(cursor.getLong(7));
            groupChatNotice.setUserId(cursor.getString(8));
            groupChatNotice.setHeadImageUrl(cursor.getString(9));
            groupChatNotice.setUserNickName(cursor.getString(10));
            groupChatNotice.setUserLevel(cursor.getInt(11));
            list.add(groupChatNotice);
        }
        DLog.e("list : "+list.size());
        cursor.close();
        return list;
    }

    public int getNoticeSize(String groupId){
        // COUNT yields exactly one row, so the loop reads it once; size stays 0 only if no row
        // comes back.
        String sql = "SELECT count(id) FROM "+TABLENAME+" WHERE groupId = '"+escapeSql(groupId)+"'";
        Cursor cursor           = this.getReadableDatabase().rawQuery(sql, null);
        int size = 0;
        while (cursor.moveToNext()) {
            size = cursor.getInt(0);
        }
        cursor.close();
        return size;
    }

    public boolean insertNewNotice(GroupChatNotice groupChatNotice){
        // id is left out so AUTOINCREMENT assigns it; numeric fields are quoted, and SQLite's
        // INTEGER affinity stores them as numbers.
        String sql = "INSERT INTO "+TABLENAME+"('noticeId','groupId','noticeContent','createrType','noticeType'," +
                "'createTime','updateTime')" +
                "VALUES('"+escapeSql(groupChatNotice.getNoticeId())+"','"+escapeSql(groupChatNotice.getGroupId())+"','"+escapeSql(groupChatNotice.getNoticeContent())
                +"','"+groupChatNotice.getCreaterType()+"','"+groupChatNotice.getNoticeType()+"','"+groupChatNotice.getCreateTime()
                +"','"+groupChatNotice.getUpdateTime()
                +"')";
        return execSql(sql);
    }

    public boolean updateGroupChatNotice(GroupChatNotice groupChatNotice){
        String sql = "UPDATE " +TABLENAME +" SET 'groupId' = '"+escapeSql(groupChatNotice.getGroupId())+"','noticeContent' = '"
                +escapeSql(groupChatNotice.getNoticeContent())+"','createrType' = '"+groupChatNotice.getCreaterType()+"'," +
                "'noticeType' = '"+groupChatNotice.getNoticeType()+"',";
        // A createTime of 0 means keep the stored value, so the column is dropped from SET rather
        // than overwritten with 0.
        if (groupChatNotice.getCreateTime() != 0){
            sql = sql+ "'createTime' = '"+groupChatNotice.getCreateTime()+"',";
        }
        sql = sql+ "'updateTime' = '"+groupChatNotice.getUpdateTime()+"' " +
                "WHERE noticeId = '"+escapeSql(groupChatNotice.getNoticeId())+"'";
        return execSql(sql);
    }

    public static String getCreateTableSql(){
        return "CREATE  TABLE IF NOT EXISTS '"+TABLENAME+"' " +
                "('id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "'noticeId'  TEXT NOT NULL," +
                "'groupId'  TEXT NOT NULL," +
                "'noticeContent'  TEXT NOT NULL," +
                "'createrType'  INTEGER NOT NULL," +
                "'noticeType'  INTEGER NOT NULL," +
                "'createTime'  TEXT NOT NULL," +
                "'updateTime'  INTEGER NOT NULL" +
                ")";
    }
}
