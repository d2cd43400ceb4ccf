/*
 * Caches comments in the comment table, keyed by the UNIQUE commentInfoId, so REPLACE INTO
 * overwrites an earlier row for the same comment instead of adding another. Writes build one
 * REPLACE statement per comment through updateCommentSql. They then run it directly, pass a whole
 * list to tranExecSQL, or return the list for a caller to run. Reads page by createTime and map
 * columns by name.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.CommentData;

import java.util.ArrayList;
import java.util.List;

public class CommentDBHelper extends GDBHelper {
    public static final String TABLENAME = "comment";
    public CommentDBHelper(Context context) {
        super(context);
    }

    /**
     * A null list returns false without touching the database, and an empty list passes an empty
     * statement list to tranExecSQL.
     */
    public boolean updateCommentList(List<CommentData> beans){
        if (beans == null) return false;
        List<String>sqls = new ArrayList<>();
        for (CommentData data :
                beans) {
            sqls.add(updateCommentSql(data));
        }

        return tranExecSQL(sqls);
    }

    /**
     * 获取 动态卡片 评论列表的事务数据库语句
     * @param beans
     * @return
     */
    public List<String> getCommentListSql(List<CommentData>beans){
        // Builds the same statements as updateCommentList without running them, and a null list
        // gives an empty list.
        if (beans == null)
            return new ArrayList<>();
        List<String>sqls = new ArrayList<>();
        for (CommentData data :
                beans) {
            sqls.add(updateCommentSql(data));
        }
        return sqls;
    }
    public boolean updateComment(CommentData bean)
    {
        String sql = updateCommentSql(bean);
        return execSql(sql);
    }

    /**
     * Text fields go through escape, so null is stored as SQL NULL. createTime and level are
     * wrapped in quotes as they are, and the BIGINT column affinity stores them as numbers.
     */
    @NonNull
    public String updateCommentSql(CommentData bean) {
        return " REPLACE INTO comment ( " +
                "atUsersJson" + " , " + "commentContent" + " , " + "commentInfoId" + " , " + "createTime" + " , " + "fromUserHeadPhoto" + " , " + "fromUserId" + " , " + "fromUserNickname" + " , " + "level" + " , " + "targetId" + " , " + "toUserHeadPhoto" + " , " + "toUserId" + " , " + "toUserNickname" + " ) VALUES (" +
                escape(bean.getAtUsersJson()) + " , " + escape(bean.getCommentContent()) + " , " + escape(bean.getCommentInfoId()) + " , " + "'"+bean.getCreateTime()+"'" + " , " + escape(bean.getFromUserHeadPhoto()) + " , " + escape(bean.getFromUserId()) + " , " + escape(bean.getFromUserNickname()) + " , " + "'"+bean.getLevel()+"'" + " , " + escape(bean.getTargetId()) + " , " + escape(bean.getToUserHeadPhoto()) + " , " + escape(bean.getToUserId()) + " , " + escape(bean.getToUserNickname()) +
                ")";
    }

    // turns a value into a quoted SQL literal with single quotes doubled, or NULL when the value is null
    private static String escape(Object value) {
        // For example, null gives NULL and O'Neil gives 'O''Neil'.
        if (value == null) return "NULL";
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Pages are 1-based, so page 3 with size 20 gives offset 40, which is rows 41 to 60 by
     * descending createTime.
     */
    public List<CommentData> getComment(int currentPage,int pageSize) {
        String sql = "SELECT * FROM comment ORDER BY createTime DESC  limit " + pageSize + " offset "+(currentPage-1)*pageSize;
        return fillCommentList(sql);
    }
    private List<CommentData> fillCommentList(String sql) {
        List<CommentData> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            CommentData bean = new CommentData();
            // Columns are looked up by name, so this mapping does not depend on the column order
            // in getCreateTableSql.
            bean.setAtUsersJson(cursor.getString(cursor.getColumnIndex("atUsersJson")));
            bean.setCommentContent(cursor.getString(cursor.getColumnIndex("commentContent")));
            bean.setCommentInfoId(cursor.getString(cursor.getColumnIndex("commentInfoId")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            bean.setFromUserHeadPhoto(cursor.getString(cursor.getColumnIndex("fromUserHeadPhoto")));
            bean.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
            bean.setFromUserNickname(cursor.getString(cursor.getColumnIndex("fromUserNickname")));
            bean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            bean.setTargetId(cursor.getString(cursor.getColumnIndex("targetId")));
            bean.setToUserHeadPhoto(cursor.getString(cursor.getColumnIndex("toUserHeadPhoto")));
            bean.setToUserId(cursor.getString(cursor.getColumnIndex("toUserId")));
            bean.setToUserNickname(cursor.getString(cursor.getColumnIndex("toUserNickname")));
            list.add(bean);
        }

        cursor.close();
        return list;
    }
    /**
     * The UNIQUE on commentInfoId is what lets REPLACE INTO in updateCommentSql replace a row
     * rather than duplicate it.
     */
    public static String getCreateTableSql() {
        String sql = "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' (" +
                    "atUsersJson TEXT" +
                    "," +
                    "commentContent TEXT" +
                    "," +
                    "commentInfoId TEXT UNIQUE" +
                    "," +
                    "createTime BIGINT" +
                    "," +
                    "fromUserHeadPhoto TEXT" +
                    "," +
                    "fromUserId TEXT" +
                    "," +
                    "fromUserNickname TEXT" +
                    "," +
                    "level BIGINT" +
                    "," +
                    "targetId TEXT" +
                    "," +
                    "toUserHeadPhoto TEXT" +
                    "," +
                    "toUserId TEXT" +
                    "," +
                    "toUserNickname TEXT" +
                ")";
            return sql;
        }
}
