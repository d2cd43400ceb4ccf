/*
 * Stores PraiseData entries in the SQLite table "praise" and reads praise entries back one page at
 * a time; praise and pity entries are told apart by a type column. Every write goes through
 * updatePraiseSql, which builds one REPLACE statement per bean. The list methods either run these
 * statements together through tranExecSQL or return them for the caller to run, and the
 * single-bean methods run theirs through execSql. fillPraiseList maps query rows back into beans,
 * and getCreateTableSql supplies the schema that the statements rely on.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.PraiseData;

import java.util.ArrayList;
import java.util.List;

public class PraiseDBHelper extends GDBHelper{

    public static final String TABLENAME = "praise";


    /**
     * Both kinds share one table and are told apart only by this value. Because praiseInfoId is
     * unique across the whole table, a pity with the same id as an existing praise replaces it.
     */
    public static final int TYPE_PRAISE = 0;
    public static final int TYPE_PITY = 1;

    public PraiseDBHelper(Context context) {
        super(context);
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escape(Object value) {
        // Doubling each single quote keeps the value inside its quoted literal, so O'Brien becomes
        // O''Brien. A null value becomes the text "null" through String.valueOf.
        return String.valueOf(value).replace("'", "''");
    }



    //============================================================================================
    //  增
    //============================================================================================
    public boolean updatePraiseList(List<PraiseData> praiseDatas) {
        if (praiseDatas == null) {
            return false;
        }

        // The statements are collected first so that tranExecSQL receives the whole batch in one
        // call. An empty input list passes an empty batch rather than returning false.
        List<String> sqlList = new ArrayList<>();
        for (PraiseData bean : praiseDatas) {
            String sql = updatePraiseSql(bean,TYPE_PRAISE);
            sqlList.add(sql);
        }

        return tranExecSQL(sqlList);
    }


    public boolean updatePityList(List<PraiseData> praiseDatas) {
        if (praiseDatas == null) {
            return false;
        }

        List<String> sqlList = new ArrayList<>();
        for (PraiseData bean : praiseDatas) {
            String sql = updatePraiseSql(bean,TYPE_PITY);
            sqlList.add(sql);
        }

        return tranExecSQL(sqlList);
    }

    /**
     * Builds the same statements as updatePraiseList without running them, so a caller can batch
     * them with other SQL. A null list gives an empty list instead of false.
     */
    public List<String> getPraiseListSql(List<PraiseData> praiseDatas){
        if (praiseDatas == null) {
            return new ArrayList<>();
        }
        List<String> sqlList = new ArrayList<>();
        for (PraiseData bean : praiseDatas) {
            String sql = updatePraiseSql(bean,TYPE_PRAISE);
            sqlList.add(sql);
        }
        return sqlList;

    }
    public List<String> getPityListSql(List<PraiseData> praiseDatas){
        if (praiseDatas == null) {
            return new ArrayList<>();
        }
        List<String> sqlList = new ArrayList<>();
        for (PraiseData bean : praiseDatas) {
            String sql = updatePraiseSql(bean,TYPE_PITY);
            sqlList.add(sql);
        }
        return sqlList;
    }

    public boolean updatePraise(PraiseData praise){
        String sql = updatePraiseSql(praise,TYPE_PRAISE);
        return execSql(sql);
    }
    public boolean updatePity(PraiseData praise){
        String sql = updatePraiseSql(praise,TYPE_PITY);
        return execSql(sql);
    }



    @NonNull
    private String updatePraiseSql(PraiseData bean,int type) {
        // REPLACE removes any existing row with the same praiseInfoId and inserts this one. The
        // type is written as quoted text to match the TEXT column, which is why getPraise passes
        // its type as a string argument.
        return " REPLACE INTO praise ( createTime , headPhoto , nickname , praiseInfoId , userId , type )" +
                " VALUES ('"
                + bean.getCreateTime() + "' , '"
                + escape(bean.getHeadPhoto()) + "' , '"
                + escape(bean.getNickname()) + "' , '"
                + escape(bean.getPraiseInfoId()) + "' , '"
                + escape(bean.getUserId()) + "' , '"
                + type
                + "')";
    }


    //============================================================================================
    //  查
    //============================================================================================

    public List<PraiseData> getPraise(int pageNo, int pageSize) {

        //点赞信息按时间逆序排列
        String sql = "SELECT * FROM praise WHERE type = ? ORDER BY createTime DESC "
                + " limit " + pageSize + " offset " + ((pageNo - 1) * pageSize);


        // pageNo is one-based here: pageNo 3 with pageSize 20 gives offset 40. Only praise rows
        // are returned.
        return fillPraiseList(sql, new String[]{String.valueOf(TYPE_PRAISE)});
    }



    private List<PraiseData> fillPraiseList(String sql, String[] args) {

        List<PraiseData> list = new ArrayList<>();

        // The type column is not read back, so returned beans carry no type. The cursor is closed
        // only after every row has been copied.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            PraiseData bean = new PraiseData();
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            bean.setHeadPhoto(cursor.getString(cursor.getColumnIndex("headPhoto")));
            bean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            bean.setPraiseInfoId(cursor.getString(cursor.getColumnIndex("praiseInfoId")));
            bean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            list.add(bean);
        }
        cursor.close();

        return list;
    }





    //============================================================================================
    //  Create Table Sql
    //============================================================================================

    /**
     * 创建表
     *
     * @return
     */
    public static String getCreateTableSql() {
        // The UNIQUE constraint on praiseInfoId is what makes REPLACE INTO overwrite an existing
        // row instead of adding a duplicate.
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' (" +
                "praiseInfoId TEXT UNIQUE," +
                "createTime BIGINT," +
                "headPhoto TEXT," +
                "nickname TEXT," +
                "userId TEXT," +
                "type TEXT" +
                ")";
    }

}
