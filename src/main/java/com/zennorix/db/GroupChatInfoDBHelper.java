/*
 * Keeps a local SQLite table of group chat records keyed by the groupId column, plus a groupsId
 * column that files a group under a parent grouping. Reads build SQL strings, run them through
 * getReadableDatabase().rawQuery and map each row with fillGroupChatInfo, which reads columns by
 * position. Writes go through the inherited execSql, execSqlAsyncTask or tranExecSQL, with every
 * text value quoted by sqlValue and booleans stored as 1 or 0. Reading position 14 needs the
 * groupsId column, so alterTableSql must have run after getCreateTableSql before any read.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class GroupChatInfoDBHelper extends GDBHelper {
	public GroupChatInfoDBHelper(Context ctx) {
		super(ctx);
	}

	/**
	 * Returns every row with no filter; an empty table gives an empty list, not null.
	 */
	public List<GroupChatInfo> getGroupChatList() {
		String selectAllGroup = "SELECT * FROM " + TABLENAME;
		DLog.e(TAG, selectAllGroup);
		return fillGroupChatList(selectAllGroup);
		
	}

	public static final String TABLENAME = "groupChatInfo";
	
	/**
	 * Selects only the groups filed under the given groupsId. A null argument becomes the text
	 * 'null' through sqlValue, so it matches rows holding that text rather than SQL NULL.
	 */
	public List<GroupChatInfo> getGroupChatList(String groupsId) {
		String selectAllParentGroup = "SELECT * FROM " + TABLENAME+" WHERE groupsId="+sqlValue(groupsId);
		DLog.e(TAG, selectAllParentGroup);
		return fillGroupChatList(selectAllParentGroup);
		
	}

	
	/**
	 * If several rows share the groupId, each pass of the loop overwrites the result, so the last
	 * row wins; with no match the method returns null.
	 */
	public GroupChatInfo getGroupChatInfoByGroupId(String groupId) {
		
		String selectByGroupId = "SELECT * FROM "+TABLENAME+" WHERE groupId = "+sqlValue(groupId);
		DLog.e(TAG, selectByGroupId);
		Cursor cursor = getReadableDatabase().rawQuery(selectByGroupId, null);
		GroupChatInfo chatGroupInfo = null;
		while (cursor.moveToNext()) {
			chatGroupInfo = fillGroupChatInfo(cursor);
		}
		cursor.close();
		return chatGroupInfo;
	}

	/**
	 * Reads by position, not by name: indexes 0 to 13 follow the column order in getCreateTableSql
	 * and index 14 is groupsId, appended by alterTableSql, so adding or reordering columns means
	 * renumbering here. A flag is true only when it equals exactly 1, and createTime and joinTime,
	 * declared TEXT, are read back with getLong.
	 */
	private GroupChatInfo fillGroupChatInfo(Cursor cursor) {
		GroupChatInfo chatGroupInfo = new GroupChatInfo();
		chatGroupInfo.setGroupId(cursor.getString(0));
		chatGroupInfo.setGroupName(cursor.getString(1));
		chatGroupInfo.setGroudDesc(cursor.getString(2));
		chatGroupInfo.setGroupMemberCount(cursor.getInt(3));
		chatGroupInfo.setGroupLogo(cursor.getString(4));
		chatGroupInfo.setIsBanSpeak(cursor.getInt(5) == 1);
		chatGroupInfo.setIsBanEmoji(cursor.getInt(6) == 1);
		chatGroupInfo.setGroupQRCode(cursor.getString(7));
		chatGroupInfo.setIsTop(cursor.getInt(8) == 1);
		chatGroupInfo.setIsDisplayGroupMemberNickName(cursor.getInt(9) == 1);
		chatGroupInfo.setIsJoinGroupNeedVerify(cursor.getInt(10) == 1);
		chatGroupInfo.setIsAnonymous(cursor.getInt(11) == 1);
		chatGroupInfo.setCreateTime(cursor.getLong(12));
		chatGroupInfo.setJoinTime(cursor.getLong(13));
		chatGroupInfo.setGroupsId(cursor.getString(14));
		return chatGroupInfo;
	}

	/**
	 * Used by both list queries; the list keeps the cursor's row order and the cursor is closed
	 * after the last row.
	 */
	private List<GroupChatInfo> fillGroupChatList(String sql) {
		List<GroupChatInfo> groupChatInfoList = new ArrayList<>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			groupChatInfoList.add(fillGroupChatInfo(cursor));
		}
		cursor.close();
		return groupChatInfoList;
	}

	/**
	 * No row is deleted: every group in that grouping gets an empty groupsId, so the groups stay
	 * and only lose their parent.
	 */
	public void deleteGroupsId(String groupsId) {
		String deleteTargetGroupsId = "UPDATE "+TABLENAME+" SET groupsId = '' WHERE groupsId="+sqlValue(groupsId);
		execSql(deleteTargetGroupsId);
	}

	public boolean updateGroupChatShowNickName(String groupChatId, boolean isDisplayGroupMemberNickName) {
		String update = "UPDATE "+TABLENAME+" SET isDisplayGroupMemberNickName = '"+(isDisplayGroupMemberNickName?1:0)+"' WHERE groupId = "+sqlValue(groupChatId);
		return execSql(update);
	}

	public boolean updateGroupBanEmoji(String groupId, boolean isBanEmoji) {
		String update = "UPDATE "+TABLENAME+" SET isBanEmoji = '"+(isBanEmoji?1:0)+"' WHERE groupId = "+sqlValue(groupId);
		return execSql(update);
	}

	public boolean updateGroupBanSpeak(String groupId, boolean isBanSpeak) {
		String update = "UPDATE "+TABLENAME+" SET isBanSpeak = '"+(isBanSpeak?1:0)+"' WHERE groupId = "+sqlValue(groupId);
		return execSql(update);
	}

	/**
	 * Removes the row for this groupId only; the member and message tables are not touched here.
	 */
	public boolean delGroup(String groupId) {
		String delete = "DELETE FROM "+TABLENAME+" WHERE groupId ="+sqlValue(groupId);
		return execSql(delete);
	}

	/**
	 * The clear statement goes first so the table is emptied before the fresh rows are added, and
	 * an empty list therefore leaves the table empty. The whole list is handed to execSqlAsyncTask
	 * with a null second argument; a null list throws NullPointerException at size().
	 */
	public void tranInsertAllGroupChatInfo(List<GroupChatInfo> groupChatInfoList) {
		String clear = "DELETE FROM "+TABLENAME;
		List<String> sqlList = new ArrayList<>();
		sqlList.add(clear);
		for (int i = 0; i <groupChatInfoList.size(); i++) {
			sqlList.add(getInsertGroupChatInfoSql(groupChatInfoList.get(i)));
		}
		execSqlAsyncTask(sqlList, null);
	}

	/**
	 * The existence check and the write are two separate statements. Example: if the count for
	 * groupId "g1" is 1, updateGroupChatInfo runs and the row keeps its stored
	 * isDisplayGroupMemberNickName and groupsId.
	 */
	public void insertOrUpdateGroupChatInfo(GroupChatInfo groupChatInfo) {
		if(checkGroupChatInfoIfExists(groupChatInfo.getGroupId())){
			updateGroupChatInfo(groupChatInfo);
		}else {
			insertNewGroupChatInfo(groupChatInfo);
		}
	}

	/**
	 * count(groupId) always yields one row, so the loop reads it once; one or more matches give
	 * true.
	 */
	private boolean checkGroupChatInfoIfExists(String groupId) {
		String selectCountSql = "SELECT count(groupId) FROM "+TABLENAME+" WHERE groupId ="+sqlValue(groupId);
		Cursor cursor = getReadableDatabase().rawQuery(selectCountSql, null);
		int count = 0;
		while (cursor.moveToNext()){
			count = cursor.getInt(0);
		}
		cursor.close();
		return count>0?true:false;
	}

	/**
	 * Names all fifteen columns explicitly, so the VALUES order must follow that list rather than
	 * the table's own column order. Numbers and flags are written as quoted literals such as '12'
	 * or '1', which SQLite's INTEGER affinity stores as integers in the INTEGER columns.
	 */
	private String getInsertGroupChatInfoSql(GroupChatInfo groupChatInfo){
		String insertSql = "INSERT INTO "+TABLENAME+" ('groupId','groupName','groudDesc','groupMemberCount','groupLogo'," +
				"'isBanSpeak','isBanEmoji','groupQRCode','isTop','isDisplayGroupMemberNickName','isJoinGroupNeedVerify'," +
				"'isAnonymous','createTime','joinTime','groupsId')"+
				"VALUES(" +
				sqlValue(groupChatInfo.getGroupId()) + "," +
				sqlValue(groupChatInfo.getGroupName()) + "," +
				sqlValue(groupChatInfo.getGroudDesc()) + "," +
				"'" + groupChatInfo.getGroupMemberCount() + "'," +
				sqlValue(groupChatInfo.getGroupLogo()) + "," +
				"'" + (groupChatInfo.isBanSpeak()?1:0) + "'," +
				"'" + (groupChatInfo.isBanEmoji()?1:0) + "'," +
				sqlValue(groupChatInfo.getGroupQRCode()) + "," +
				"'" +(groupChatInfo.isTop()?1:0)+"'," +
				"'" + (groupChatInfo.isDisplayGroupMemberNickName()?1:0) + "'," +
				"'" + (groupChatInfo.isJoinGroupNeedVerify()?1:0)+"'," +
				"'" + (groupChatInfo.isAnonymous()?1:0)+"'," +
				"'" + groupChatInfo.getCreateTime()+"',"+
				"'" + groupChatInfo.getJoinTime()+"',"+
				sqlValue(groupChatInfo.getGroupsId())+
				")";
		return insertSql;
	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles any quote inside, so "Bob's"
	 * becomes 'Bob''s'. String.valueOf turns null into "null", so a null value is stored as that
	 * four-letter text, which the NOT NULL columns accept.
	 */
	private static String sqlValue(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	private boolean insertNewGroupChatInfo(GroupChatInfo groupChatInfo) {
		String insertSql = getInsertGroupChatInfoSql(groupChatInfo);
		return execSql(insertSql);
	}
	
	/**
	 * Sets every column except groupId, isDisplayGroupMemberNickName and groupsId, so those three
	 * keep their stored values; the row is matched by groupId.
	 */
	private boolean updateGroupChatInfo(GroupChatInfo groupChatInfo) {
		String updateSql = "UPDATE "+TABLENAME+" SET " +
				"groupName = "+sqlValue(groupChatInfo.getGroupName())+
				","+"groudDesc = "+sqlValue(groupChatInfo.getGroudDesc())+
				","+"groupMemberCount = '"+groupChatInfo.getGroupMemberCount()+
				"'"+","+"groupLogo = "+sqlValue(groupChatInfo.getGroupLogo())+
				","+"isBanSpeak = '"+(groupChatInfo.isBanSpeak()?1:0)+
				"'"+","+"isBanEmoji = '"+(groupChatInfo.isBanEmoji()?1:0)+
				"'"+","+"groupQRCode = "+sqlValue(groupChatInfo.getGroupQRCode())+
				","+"isTop = '"+(groupChatInfo.isTop()?1:0)+
				"'"+","+"isJoinGroupNeedVerify = '"+(groupChatInfo.isJoinGroupNeedVerify()?1:0)+
				"'"+","+"isAnonymous = '"+(groupChatInfo.isAnonymous()?1:0)+
				"'"+","+"createTime = '"+groupChatInfo.getCreateTime()+
				"'"+","+"joinTime = '"+groupChatInfo.getJoinTime()+
				"'"+
				" WHERE groupId = "+sqlValue(groupChatInfo.getGroupId());
		return execSql(updateSql);
	}

	public void updateGroupChatInfo() {

	}

	/**
	 * A null list does nothing. Each bean's crowdId is matched against the groupId column and
	 * given the new groupsId, and all the statements go together to tranExecSQL.
	 */
	public void updateGroupsToGroup(List<ChatGroupInfoBean> groups, String groupsId) {
		if(groups!=null){
			List<String> sqls=new ArrayList<>();
			for (ChatGroupInfoBean item:groups) {
				sqls.add(updateGroupsToGroup(groupsId,item.getCrowdId()));
			}
			tranExecSQL(sqls);
		}
	}
	/**
	 * Clears groupsId for a single group, whereas deleteGroupsId clears it for every group in a
	 * grouping.
	 */
	public void removeGroupsFromGroup(String groupId) {
		
		String updateSql = "UPDATE "+TABLENAME+" SET " +
				"groupsId = '"+""+
				"'" +
				" WHERE groupId = "+sqlValue(groupId);
		execSql(updateSql);
	}
	
	/**
	 * Builds one UPDATE without running it; the public overload collects these into a list.
	 */
	private String updateGroupsToGroup(String groupsId, String  crowdId) {
		String updateSql = "UPDATE "+TABLENAME+" SET " +
				"groupsId = "+sqlValue(groupsId)+
				" WHERE groupId = "+sqlValue(crowdId);
		return updateSql;
	}

	/**
	 * Declares fourteen columns in the order fillGroupChatInfo reads them, without groupsId; IF
	 * NOT EXISTS lets it run on a database that already has the table.
	 */
	public static String getCreateTableSql() {
		return "CREATE TABLE IF NOT EXISTS '"+TABLENAME+"' ('groupId'  TEXT NOT NULL,'groupName'  TEXT NOT NULL,'groudDesc'  TEXT NOT NULL,'groupMemberCount'  INTEGER NOT NULL,'groupLogo'  TEXT NOT NULL,'isBanSpeak'  INTEGER NOT NULL,'isBanEmoji'  INTEGER NOT NULL,'groupQRCode'  TEXT NOT NULL,'isTop'  INTEGER NOT NULL,'isDisplayGroupMemberNickName'  INTEGER NOT NULL,'isJoinGroupNeedVerify'  INTEGER NOT NULL,'isAnonymous'  INTEGER NOT NULL,'createTime'  TEXT NOT NULL,'joinTime'  TEXT NOT NULL)";
	}
	
	/**
	 * Appends groupsId as the last column, which becomes index 14 in SELECT * results, and unlike
	 * the other columns it is nullable. SQLite rejects adding a column that already exists, so
	 * this runs once per database.
	 */
	public static String alterTableSql() {
		return "ALTER TABLE '"+TABLENAME+"' ADD 'groupsId' TEXT";
	}
}
