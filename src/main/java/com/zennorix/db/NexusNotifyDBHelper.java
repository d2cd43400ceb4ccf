package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.GNotify;
import com.zennorix.bean.NexusNotify;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台通知消息数据库管理类
 */
public class NexusNotifyDBHelper extends GDBHelper {
    /**
     * Unread totals below are counted from this table's isReaded column, which holds 1 or 0.
     */
    public final static String TABLENAME = "nexusNotify";

    public NexusNotifyDBHelper(Context context) {
        super(context);
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escape(Object value) {
        // Doubles each single quote so the value can sit inside a '...' SQL literal. A null value
        // becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }


    /**
     * 获取所有未读消息总数
     *
     * @return
     */
    public int getTotalNexusNoReadNotifyCount() {

        int totalCount = 0;
        // A sum with no GROUP BY yields exactly one row, so this loop runs once.
        String sql = "SELECT  sum(msgNoReadCount)FROM  recentChat";
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int msgCount = cursor.getInt(0);
            totalCount = totalCount + msgCount;

        }
        cursor.close();

        // Unread notifications are added on top of the chat unread sum from recentChat.
        sql = "SELECT count(id) FROM nexusNotify WHERE isReaded = '0'";
        cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            totalCount = totalCount + cursor.getInt(0);
        }
        cursor.close();

        return totalCount;
    }


    public boolean delNotify(List<GNotify> list) {

        List<String> sqlList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            sqlList.add(getDelGNotifySql(list.get(i)));
        }

        // A null list throws at list.size(). An empty list hands an empty batch to tranExecSQL.
        return tranExecSQL(sqlList);
    }

    private String getDelGNotifySql(GNotify bean) {
        // Matches the value against both notifyId and the local row id, so one call removes the
        // row whichever of the two the caller holds.
        String sql = "DELETE FROM nexusNotify WHERE notifyId = '" + escape(bean.getNotifyId()) + "' OR id = '" + escape(bean.getNotifyId()) + "'";
        return sql;
    }


    /**
     * 获取新的好友数量
     *
     * @return
     */
    public int getNewFriendNoReadNotifyCount() {

        int totalCount = 0;
        String sql = "SELECT count(id) FROM nexusNotify WHERE isReaded = '0'";
        DLog.e(TAG, sql);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);

        while (cursor.moveToNext()) {
            // count() returns a single row, so this assigns rather than accumulates.
            totalCount = cursor.getInt(0);
        }
        cursor.close();
        return totalCount;
    }

    public boolean checkNotifyIsExist(NexusNotify bean) {

        String sql = "SELECT count(id) FROM nexusNotify WHERE notifyId = '" + escape(bean.getNotifyId()) + "'";

        int count = 0;

        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count > 0;
    }


    public boolean insertOrUpdateNotify(NexusNotify bean) {

        // notifyId is not UNIQUE in the schema, so this lookup alone decides between insert and
        // update.
        if (checkNotifyIsExist(bean)) {

            return updateNotify(bean);

        } else {

            return insertNewNotify(bean);
        }


    }

    public boolean insertNewNotify(NexusNotify bean) {

        // Only the string fields are escaped. isReaded is stored as 1 or 0, and the id comes from
        // AUTOINCREMENT.
        String sql = "INSERT INTO nexusNotify ('type','notifyId','content','status','isReaded','time')" +
                "VALUES('" + bean.getType() + "'," +
                "'" + escape(bean.getNotifyId()) + "'," +
                "'" + escape(bean.getContent()) + "'," +
                "'" + bean.getStatus() + "'," +
                "'" + (bean.isReaded() ? 1 : 0) + "'," +
                "'" + bean.getTime() + "'" +
                ") ";

        return execSql(sql);
    }

    public boolean updateNotify(NexusNotify bean) {

        // Every row with this notifyId is rewritten, and the local id is left unchanged.
        String sql = "UPDATE  nexusNotify SET 'type' = '" + bean.getType() + "'," +
                "'content' = '" + escape(bean.getContent()) + "'," +
                "'status' = '" + bean.getStatus() + "'," +
                "'isReaded' = '" + (bean.isReaded() ? 1 : 0) + "'," +
                "'time'='" + bean.getTime() + "' " +
                "WHERE notifyId = '" + escape(bean.getNotifyId()) + "'";

        return execSql(sql);
    }



    public boolean updateNotifyStatus(int status,String id){

        String  sql = "UPDATE nexusNotify SET status = '"+status+"' WHERE notifyId = '"+escape(id)+"'";

        return execSql(sql);
    }
    public boolean updateNotifyReadStatus(String id){

        String sql = "UPDATE nexusNotify SET isReaded = '1' WHERE notifyId = '"+escape(id)+"'";

        return execSql(sql);

    }


    /**
     * 获取未读的通知消息数量
     *
     * @return
     */
    public int getToTalNoReadNotifyCount() {

        int totalCount = 0;
        String sql = "SELECT count(id) FROM nexusNotify WHERE isReaded = '0'";
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            totalCount = cursor.getInt(0);
        }
        cursor.close();
        return totalCount;
    }


    /**
     * 获取通知消息列表
     *
     * @return
     */
    public List<NexusNotify> getNotifyList(int pageNo, int pageSize) {
        List<NexusNotify> list = new ArrayList<>();

        // pageNo is zero-based here: pageNo 2 with pageSize 20 gives LIMIT 40,20, which is rows 40
        // to 59.
        String sql = "SELECT * FROM nexusNotify ORDER BY time DESC LIMIT " + pageSize * pageNo + "," + pageSize;

        DLog.e(TAG, sql);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            NexusNotify notifyBean = new NexusNotify();
            // Columns are read by position, so they must follow the order in getCreateTableSql:
            // id, notifyId, type, content, status, isReaded, time.
            notifyBean.setId(cursor.getString(0));
            notifyBean.setNotifyId(cursor.getString(1));
            notifyBean.setType(cursor.getInt(2));
            notifyBean.setContent(cursor.getString(3));
            notifyBean.setStatus(cursor.getInt(4));
            notifyBean.setIsReaded(cursor.getInt(5) == 1);
            notifyBean.setTime(cursor.getLong(6));

            list.add(notifyBean);
        }
        cursor.close();

        return list;

    }


    /**
     * 创建表
     *
     * @return
     */
    public static String getCreateTableSql() {
        // notifyId has no UNIQUE constraint.
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' ('id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "'notifyId' TEXT," +
                "'type'  TEXT," +
                "'content'  TEXT," +
                "'status'  INTEGER," +
                "'isReaded'  INTEGER," +
                "'time'  TEXT)";
    }
}
