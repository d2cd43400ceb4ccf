/*
 * Keeps a local table of users in which rows are matched by the pair of role and userId rather
 * than by the autoincrement id, and builds each SQL statement by hand with quotes doubled in text
 * values. Writers pass their statements to the base class's execSql, tranExecSQL or
 * execSqlAsyncTask and return what those report. Readers all send a SELECT through fillUserList,
 * which maps cursor columns by position. Replacing users deletes the matching rows before
 * inserting.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.GUser;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class UserDBHelper extends GDBHelper {
	public static final String TABLENAME = "user";

	public UserDBHelper(Context context) {
		super(context);
	}

	// Doubles single quotes so a value cannot end its SQL string literal.
	private static String escapeSql(Object value) {
		// A null value becomes the text null, because String.valueOf(Object) maps null that way,
		// so null fields are stored and matched as that text.
		return String.valueOf(value).replace("'", "''");
	}

	public static String getCreateTableSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS '").append(TABLENAME).append("' (");
		// Column order here fixes the positions fillUserList reads: id 0, userId 1, headImgUrl 2,
		// name 3, remarkName 4, role 5, groups 6, relation 7. Reordering or adding columns shifts
		// every later index.
		sb.append("'id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		sb.append("'userId'  TEXT,");
		sb.append("'headImgUrl'  TEXT,");
		sb.append("'name'  TEXT,");
		sb.append("'remarkName'  TEXT,");
		sb.append("'role'  TEXT,");
		sb.append("'groups'  TEXT,");
		sb.append("'relation'  INTEGER");
		sb.append(")");

		return sb.toString();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}

	/**
	 * 删除用户
	 */
	public boolean delUser(String userId, String roleNumber) {
		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ").append(TABLENAME).append(" WHERE ");
		sb.append(" userId = '").append(escapeSql(userId));
		sb.append("' AND role = '").append(escapeSql(roleNumber)).append("'");

		return execSql(sb.toString());
	}

	/**
	 * 更新用户关系
	 */
	public boolean updateUserNexus(int relation, long userId, String role) {
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ").append(TABLENAME).append(" SET ");
		// relation is written as quoted text such as '2', which the INTEGER column's affinity
		// stores as the integer 2; the long userId is appended as plain decimal digits.
		sb.append("relation = '").append(relation).append("' ");
		sb.append("WHERE userId = '").append(userId).append("' ");
		sb.append("AND role = '").append(escapeSql(role)).append("' ");

		return execSql(sb.toString());
	}

	/**
	 * 更新用户关系
	 */
	public boolean updateUserNexus(int relation, String userId, String role) {
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ").append(TABLENAME).append(" SET ");
		sb.append("relation = '").append(relation).append("' ");
		sb.append("WHERE userId = '").append(escapeSql(userId)).append("' ");
		sb.append("AND role = '").append(escapeSql(role)).append("' ");

		return execSql(sb.toString());
	}

	/**
	 * 根据role和userId检查是否存在用户
	 */
	public boolean checkUserIfExist(String role, long userId) {
		int count = 0;
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT count(id) FROM ").append(TABLENAME).append(" WHERE ");
		sb.append("role = '").append(escapeSql(role)).append("' ");
		sb.append("AND userId = '").append(userId).append("'");

		Cursor mcursor = getReadableDatabase().rawQuery(sb.toString(), null);
		// count(id) always yields exactly one row, so the loop reads it once; when no user
		// matches, the count is 0 and the result is false.
		while (mcursor.moveToNext()) {
			count = mcursor.getInt(0);
		}
		mcursor.close();
		return count > 0 ? true : false;
	}

	/**
	 * 更新用户基本信息
	 */
	public boolean updateBaseUser(GUser user) {
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ").append(TABLENAME).append(" SET ");
		sb.append("headImgUrl = '").append(escapeSql(user.getHeadPhoto())).append("',");
		sb.append("name = '").append(escapeSql(user.getNickName())).append("',");
		sb.append(" remarkName = '").append(escapeSql(user.getRemarkName())).append("' ");
		sb.append("WHERE userId = '").append(escapeSql(user.getUserId())).append("' ");
		sb.append("AND role = '").append(escapeSql(user.getRole())).append("'");
		return execSql(sb.toString());
	}

	/**
	 * 删除当前用户并更新用户
	 */
	public boolean insertUser(GUser user) {
		// The delete comes first in the list, so the insert that follows leaves one row for this
		// role and userId rather than adding a second.
		List<String> sqlList = new ArrayList<String>();
		StringBuffer delSql = new StringBuffer();
		delSql.append("DELETE FROM ").append(TABLENAME).append(" WHERE ");
		delSql.append("role = '").append(escapeSql(user.getRole())).append("'");
		delSql.append(" AND userId = '").append(escapeSql(user.getUserId())).append("'");
		sqlList.add(delSql.toString());

		sqlList.add(getInsertUserSql(user));
		return tranExecSQL(sqlList);
	}

	private String getInsertUserSql(GUser user) {
		StringBuffer sb = new StringBuffer();
		// id is omitted so AUTOINCREMENT assigns a new one on each insert, which means a
		// re-inserted user gets a different id.
		sb.append("INSERT INTO ").append(TABLENAME).append(" ( ");
		sb.append("'userId', ");
		sb.append("'headImgUrl', ");
		sb.append("'name', ");
		sb.append("'remarkName', ");
		sb.append("'role', ");
		sb.append("'groups', ");
		sb.append("'relation' ");
		sb.append(") VALUES (  ");
		sb.append("'").append(escapeSql(user.getUserId())).append("',  ");
		sb.append("'").append(escapeSql(user.getHeadPhoto())).append("',  ");
		sb.append("'").append(escapeSql(user.getNickName())).append("',  ");
		sb.append("'").append(escapeSql(user.getRemarkName())).append("',  ");
		sb.append("'").append(escapeSql(user.getRole())).append("',  ");
		sb.append("'").append(escapeSql(user.getGroup())).append("',  ");
		sb.append("'").append(user.getRelation()).append("' ");
		sb.append(")");
		return sb.toString();
	}

	protected boolean createIndex(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		// The index is unique on userId alone, so once it exists, two rows with the same userId
		// under different roles make the second insert fail.
		sb.append("CREATE UNIQUE INDEX 'user_index' ON ");
		sb.append(TABLENAME).append(" ('userId' ASC)");
		db.execSQL(sb.toString());
		return false;
	}

	/**
	 * 获取所有用户
	 */
	public List<GUser> getUserList() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ").append(TABLENAME);
		return fillUserList(sb.toString());
	}

	/**
	 * 根据角色和组id获取用户
	 */
	public List<GUser> getUserListByRoleAndGroupId(String role, long groupId) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ").append(TABLENAME).append(" WHERE ");
		sb.append("role = '").append(escapeSql(role)).append("'");
		// groupId is compared as text against the TEXT groups column, so groupId 12 matches a
		// stored '12'.
		sb.append(" AND groups = '").append(groupId).append("'");
		DLog.e(TAG, sb.toString());
		return fillUserList(sb.toString());
	}

	/**
	 * 根据角色获取用户列表
	 */
	public List<GUser> getUserListByRole(String role) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ").append(TABLENAME).append(" WHERE ");
		sb.append("role = '").append(escapeSql(role)).append("'");
		return fillUserList(sb.toString());
	}

	/**
	 * 根据role和userId查询用户
	 */
	public List<GUser> getUserByRoleAndUserId(String role, String userId) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT * FROM ").append(TABLENAME).append(" WHERE ");
		sb.append("role = '").append(escapeSql(role)).append("'");
		sb.append(" AND userId = '").append(escapeSql(userId)).append("'");

		DLog.e(TAG, sb.toString());
		return fillUserList(sb.toString());
	}

	/**
	 * Reads columns by position, which holds only while SELECT * returns them in
	 * getCreateTableSql's order; index 0, the row id, is not copied into GUser.
	 */
	private List<GUser> fillUserList(String sql) {
		DLog.e(TAG, sql);
		List<GUser> userList = new ArrayList<GUser>();
		Cursor mcursor = getReadableDatabase().rawQuery(sql, null);
		while (mcursor.moveToNext()) {
			GUser user = new GUser();
			user.setUserId(mcursor.getString(1));
			user.setHeadPhoto(mcursor.getString(2));
			user.setNickName(mcursor.getString(3));
			user.setRemarkName(mcursor.getString(4));
			user.setRole(mcursor.getString(5));
			user.setGroup(mcursor.getString(6));
			user.setRelation(mcursor.getInt(7));
			userList.add(user);
		}
		mcursor.close();

		return userList;
	}

	/**
	 * 清除该角色的所有用户，并重新插入
	 */
	public void insertUser(List<GUser> userList, String role) {
		List<String> sqlList = new ArrayList<String>();
		StringBuffer delAllUser = new StringBuffer();
		delAllUser.append("DELETE FROM ").append(TABLENAME).append(" WHERE ");
		delAllUser.append("role = '").append(escapeSql(role)).append("'");
		sqlList.add(delAllUser.toString());

		// Each user is inserted with its own getRole value, not the role argument, so a user with
		// another role is added under that role even though the delete only cleared rows of this
		// role. An empty list leaves just the delete.
		for (int i = 0; i < userList.size(); i++) {
			sqlList.add(getInsertUserSql(userList.get(i)));
		}
		// The statements go to execSqlAsyncTask with the delete first and a null second argument;
		// this method returns no result of its own.
		execSqlAsyncTask(sqlList, null);
	}

	/**
	 * 更新联系人备注
	 * 
	 * @param userId
	 *            联系人ID
	 * @param role
	 *            联系人角色
	 * @param remarkName
	 *            联系人备注
	 */
	public boolean updateRemarkName(String userId, String role, String remarkName) {
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ").append(TABLENAME).append(" SET ");
		sb.append("remarkName = '").append(escapeSql(remarkName)).append("' ");
		sb.append("WHERE ");
		sb.append("userId = '").append(escapeSql(userId)).append("' ");
		sb.append("AND role = '").append(escapeSql(role)).append("'");
		return execSql(sb.toString());
	}
}
