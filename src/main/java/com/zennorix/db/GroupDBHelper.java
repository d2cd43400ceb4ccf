/*
 * Keeps one flat list of groups, each tagged with a roleNumber, in the groups table. A save
 * replaces every stored row at once, and a read returns the rows for one roleNumber, taking the
 * columns by their position in getCreateTableSql.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;

import com.zennorix.app.AppConfig;
import com.zennorix.base.GDBHelper;
import com.zennorix.bean.Groups;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class GroupDBHelper extends GDBHelper {

    private static final String TABLENAME = "groups";

    public GroupDBHelper(Context context) {
        super(context);
    }

    // 转义单引号，防止拼接的SQL被破坏
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public List<Groups> getGroupList(String roleNumber) {
        List<Groups> groupsList = new ArrayList<>();
        // All text comparison, so a null roleNumber becomes the string null and matches only rows
        // stored with that text.
        String sql = "SELECT * FROM " + TABLENAME + " WHERE roleNumber = '" + escapeSql(roleNumber) + "'";
        DLog.e(TAG, sql);
        DLog.e(TAG, AppConfig.getDbName());
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Groups groups = new Groups();
            // Positions 0 to 2 follow the schema order groupName, groupId, roleNumber.
            groups.setGroupName(cursor.getString(0));
            groups.setGroupId(cursor.getString(1));
            groups.setRoleNumber(cursor.getString(2));
            groupsList.add(groups);
        }
        cursor.close();
        return groupsList;
    }

    public boolean insertGroups(List<Groups> groupsList) {
        List<String> sqlList = new ArrayList<>();
        // The delete goes first in the batch, so every role's rows are cleared, not only those in
        // groupsList; with an empty list the table is simply emptied.
        String delAllRole = "DELETE FROM " + TABLENAME;
        sqlList.add(delAllRole);

        for (Groups groups : groupsList) {
            sqlList.add(getInsertGroupSql(groups.getRoleNumber(), groups.getGroupId(), groups.getGroupName()));
        }
        // Delete and inserts are handed to tranExecSQL as one list, and its result is returned.
        return tranExecSQL(sqlList);
    }

    private String getInsertGroupSql(String roleNumber, String groupId, String groupName) {
        String sql = "INSERT INTO " + TABLENAME + "('groupName','groupId','roleNumber')" +
                "VALUES('" + escapeSql(groupName) + "','" + escapeSql(groupId) + "','" + escapeSql(roleNumber) + "')";
        return sql;
    }

    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' " +
                "('groupName'  TEXT," +
                "'groupId'  TEXT," +
                "'roleNumber'  TEXT" +
                ")";
    }
}
