/*
 * Stores push notifications of several numeric types in one table, each row holding its type, a
 * unique notifyId, a JSON content body and a read flag. Readers filter by type and sometimes by a
 * substring of notifyId, page with LIMIT, and rebuild each row by parsing the JSON with fastjson,
 * then overwrite type and read state from the row's columns. Unread counts and the matching clear
 * methods use the same filters, so a count drops to 0 once its clear has run.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.zennorix.base.GDBHelper;
import com.zennorix.bean.NexusNotifyCenter;
import com.zennorix.ui.secrectroom.bean.SecretMessagePush;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class NexusNotifyCenterDBHelper extends GDBHelper {
    public static final String TABLENAME = "nexusNotifyCenter";
    public NexusNotifyCenterDBHelper(Context context) {
        super(context);
    }

    // 转义单引号，防止拼接的SQL被破坏
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 插入通知，notifyId 相同时替换原记录，并置为未读
     *
     * @param type
     * @param notifyId
     * @param content
     * @param time
     * @return
     */
    public boolean insert(int type , String notifyId , String content , String time){
        // notifyId is UNIQUE, so a repeat notifyId makes SQLite delete the old row and insert a
        // new one; the record then gets a new id and isReaded is reset to 0.
        String sql = "INSERT OR REPLACE INTO "+TABLENAME+" ('type','notifyId','content','isReaded','time')VALUES('"+type+"','"+ escapeSql(notifyId) +"','"+escapeSql(content)+"','0','"+escapeSql(time)+"') ";
        return execSql(sql);
    }


    public boolean updateNotifyReadStatus(int id){
        // Matches the AUTOINCREMENT id, not notifyId.
        String sql = "UPDATE "+TABLENAME+" SET isReaded = '1' WHERE id = "+id;
        return execSql(sql);
    }

    /**
     *
     * 获取类型为 11/12/13 的消息
     *
     * @param pn
     * @param ps
     * @return
     */
    public List<NexusNotifyCenter> getPrivateLifeNotify(int  pn , int ps){
        List<NexusNotifyCenter> list = new ArrayList<>();
        // pn is a zero-based page: pn=2, ps=10 gives LIMIT 20,10, which skips 20 rows and returns
        // the next 10.
        String sql = "SELECT * FROM " +TABLENAME + " WHERE type=11 or type=12 or type=13 ORDER BY time DESC LIMIT " +(ps * pn) + "," +ps;
        Cursor cursor 						 = this.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()){


            // Row positions follow getCreateTableSql: 0 id, 1 notifyId, 2 type, 3 content, 4
            // isReaded, 5 time; the body comes from the JSON in column 3, and id, type and read
            // state come from the row.
            NexusNotifyCenter entry = JSON.parseObject(cursor.getString(3), NexusNotifyCenter.class);
            entry.setId(cursor.getInt(0));
            entry.setType(cursor.getInt(2));
            // Any non-zero isReaded counts as read; updates store 1.
            entry.setIsReaded(cursor.getInt(4)!=0);
            list.add(entry);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取圈子消息
     *
     * @param crowdId
     * @param pn
     * @param ps
     * @return
     */
    public List<SecretMessagePush> getCircleNotify(String crowdId, int  pn , int ps){
        List<SecretMessagePush> list = new ArrayList<>();
        // LIKE with % on both sides matches any notifyId that contains crowdId; escapeSql doubles
        // only quotes, so a % or _ in crowdId acts as a wildcard, and an empty crowdId matches
        // every 716 or 717 row.
        String sql = "SELECT * FROM " +TABLENAME + " WHERE (type=716 or type=717) and notifyId like '%" +escapeSql(crowdId)+ "%' ORDER BY time DESC LIMIT " +(ps * pn) + "," +ps;
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()){
            SecretMessagePush entry = JSON.parseObject(cursor.getString(3), SecretMessagePush.class);
            // The row's type becomes the business code, and read state comes from column 4,
            // overriding whatever the JSON held.
            entry.setBusinessCode(cursor.getInt(2));
            entry.setIsRead(cursor.getInt(4)!=0);
            list.add(entry);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取私密消息
     *
     * @param fromUserId
     * @param pn
     * @param ps
     * @return
     */
    public List<SecretMessagePush> getSecretNotify(String fromUserId, int  pn , int ps){
        List<SecretMessagePush> list = new ArrayList<>();
        // Same substring match on notifyId as the circle query, here for types 711 and 712 and
        // fromUserId.
        String sql = "SELECT * FROM " +TABLENAME + " WHERE (type=712 or type=711) and notifyId like '%" +escapeSql(fromUserId)+ "%' ORDER BY time DESC LIMIT " +(ps * pn) + "," +ps;
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()){
            SecretMessagePush entry = JSON.parseObject(cursor.getString(3), SecretMessagePush.class);
            entry.setBusinessCode(cursor.getInt(2));
            entry.setIsRead(cursor.getInt(4)!=0);
            list.add(entry);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取指定类型的消息
     * @param type
     * @return
     */
    public List<NexusNotifyCenter> getList(int type , int  pn , int ps){
        List<NexusNotifyCenter> list = new ArrayList<>();
        // Same paging as the other readers: offset ps*pn, with pn counting from 0.
        String sql = "SELECT * FROM " +TABLENAME + " WHERE type="+type+" ORDER BY time DESC LIMIT " +(ps * pn) + "," +ps;
        DLog.e(TAG, sql);
        Cursor cursor 						 = this.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()){
            NexusNotifyCenter entry = JSON.parseObject(cursor.getString(3),NexusNotifyCenter.class);
            entry.setId(cursor.getInt(0));

            entry.setType(cursor.getInt(2));
            entry.setIsReaded(cursor.getInt(4)!=0);
            DLog.e(TAG, "NexusNotifyCenter:" + entry.toString());
            list.add(entry);
        }
        cursor.close();
        DLog.e(TAG, "list size:" + list.size());
        return list;
    }

    public int getPrivateLifeUnreadCount(){
        int result = 0 ;
        // COUNT(*) always returns one row, so moveToFirst succeeds and result is read once.
        String sql = "SELECT COUNT(*) FROM "+TABLENAME + " WHERE (type=11 or type=12 or type=13) and isReaded=0 ";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql,null);
        if (cursor.moveToFirst())
        {
            result = cursor.getInt(0);
        }
        // 关闭游标
        cursor.close();
        return result;
    }


    public int getCircleUnreadCount(String crowdId){
        int result = 0 ;
        // Uses the same type and notifyId filter as getCircleNotify and clearCircleUnreadCount, so
        // the count covers exactly the rows those methods see.
        String sql = "SELECT COUNT(*) FROM "+TABLENAME + " WHERE (type=716 or type=717) and notifyId like '%" +escapeSql(crowdId)+ "%' and isReaded=0 ";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql,null);
        if (cursor.moveToFirst())
        {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }


    public int getSecretUnreadCount(String fromUserId){
        int result = 0 ;
        String sql = "SELECT COUNT(*) FROM "+TABLENAME + " WHERE (type=711 or type=712) and notifyId like '%" +escapeSql(fromUserId)+ "%' and isReaded=0 ";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql,null);
        if (cursor.moveToFirst())
        {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }


    public void clearPrivateLifeUnreadCount(){
        // Marks every row of types 11, 12 and 13 as read, matching the filter in
        // getPrivateLifeUnreadCount.
        String sql = "UPDATE "+TABLENAME+" SET isReaded = '1' WHERE type=11 or type=12 or type=13";
        execSql(sql);
    }



    public void clearCircleUnreadCount(String  crowdId){
        // Clears only the rows whose notifyId contains crowdId, the same set getCircleUnreadCount
        // counts.
        String sql = "UPDATE "+TABLENAME+" SET isReaded = '1' WHERE (type=716 or type=717) and notifyId like '%" +escapeSql(crowdId)+ "%'";
        execSql(sql);
    }


    public void clearSecretUnreadCount(String  fromUserId){
        String sql = "UPDATE "+TABLENAME+" SET isReaded = '1' WHERE (type=711 or type=712) and notifyId like '%" +escapeSql(fromUserId)+ "%'";
        execSql(sql);
    }


    public int getUnreadCount(int type){
        int result = 0 ;
        // type is an int, so it goes into the SQL unquoted.
        String sql = "SELECT COUNT(*) FROM "+TABLENAME + " WHERE type="+type+" and isReaded=0 ";
        DLog.v("unread Count",""+sql);
        Cursor cursor = this.getReadableDatabase().rawQuery(sql,null);
        if (cursor.moveToFirst())
        {
            result = cursor.getInt(0);
        }
        cursor.close();
        DLog.v("unread Count","unread Count:"+result);
        return result;
    }

    public void clearUnreadCount(int type){
        // Marks all rows of this one type as read, after which getUnreadCount(type) returns 0.
        String sql = "UPDATE "+TABLENAME+" SET isReaded = '1' WHERE type = "+type;
        execSql(sql);
    }


    public static String getCreateTableSql(){
        // Column order here fixes the positional reads above: a new column must be added at the
        // end, or the indices 2, 3 and 4 in the readers must change with it.
        return "CREATE TABLE IF NOT EXISTS '"+TABLENAME+"' " +
                "('id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "'notifyId' TEXT UNIQUE,"+//通知ID
                "'type'  INTEGER," +
                "'content'  TEXT," +//通知内容
                "'isReaded'  INTEGER," +//是否已读
                "'time'  TEXT" +
                ")";
    }
}
