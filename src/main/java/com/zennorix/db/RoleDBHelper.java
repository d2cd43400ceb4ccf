/*
 * Keeps the role table as a full snapshot of the current roles. insertRole deletes every row and
 * writes the given list inside one transaction, and getRoleList reads all rows back sorted by
 * moduleNumber. Both go through the GDBHelper database handles. getCreateTableSql supplies the
 * schema, and its column names must match the ones in the INSERT statement and in the cursor
 * lookups.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the role table: the current user's open roles (module number, name, module id and profile).
 * Columns are read by name.
 */
public class RoleDBHelper extends GDBHelper {

    public static final String TABLENAME = "role";

    public RoleDBHelper(Context context) {
        super(context);
    }

    /**
     * All ten columns are TEXT with no key or uniqueness constraint, so duplicate roles are stored
     * as given. Renaming a column here means changing the INSERT column list and the
     * getColumnIndex names in getRoleList as well.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' " +
                "('moduleNumber'  TEXT," +
                "'moduleName'  TEXT," +
                "'userModuleId'  TEXT," +
                "'nickName'  TEXT," +
                "'headPhoto'  TEXT," +
                "'cover'  TEXT," +
                "'description'  TEXT," +
                "'status'  TEXT," +
                "'openDate'  TEXT," +
                "'isOpen'  TEXT" +
                ")";
    }

    /**
     * 保存角色列表：先清空表，整个列表成为新的角色表（一个事务）
     */
    public boolean insertRole(List<Role> roleList) {
        android.database.sqlite.SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts share one transaction. If any insert throws, endTransaction
        // runs without setTransactionSuccessful, so the delete is rolled back too and the old
        // roles stay in place.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + TABLENAME);
            String sql = "INSERT INTO " + TABLENAME + " ('moduleNumber','moduleName','userModuleId','nickName','headPhoto'," +
                    "'cover','description','status','openDate','isOpen') VALUES (?,?,?,?,?,?,?,?,?,?)";
            // A null or empty list still commits the delete, so insertRole(null) empties the table
            // and returns true.
            if (roleList != null) {
                for (Role role : roleList) {
                    db.execSQL(sql, new Object[]{role.getModuleNumber(), role.getModuleName(), role.getUserModuleId(),
                            role.getNickName(), role.getHeadPhoto(), role.getCover(), role.getDescription(),
                            role.getStatus(), role.getOpenDate(), role.getIsOpen()});
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 角色列表，按角色编号排序
     */
    public List<Role> getRoleList() {
        List<Role> roleList = new ArrayList<>();
        // moduleNumber is a TEXT column, so ORDER BY compares strings: "10" sorts before "9".
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLENAME + " ORDER BY moduleNumber", null);
        while (cursor.moveToNext()) {
            Role role = new Role();
            // Values are looked up by column name rather than position, so these names must match
            // getCreateTableSql exactly.
            role.setModuleNumber(cursor.getString(cursor.getColumnIndex("moduleNumber")));
            role.setModuleName(cursor.getString(cursor.getColumnIndex("moduleName")));
            role.setUserModuleId(cursor.getString(cursor.getColumnIndex("userModuleId")));
            role.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
            role.setHeadPhoto(cursor.getString(cursor.getColumnIndex("headPhoto")));
            role.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            role.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            role.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            role.setOpenDate(cursor.getString(cursor.getColumnIndex("openDate")));
            role.setIsOpen(cursor.getString(cursor.getColumnIndex("isOpen")));
            roleList.add(role);
        }
        cursor.close();
        return roleList;
    }
}
