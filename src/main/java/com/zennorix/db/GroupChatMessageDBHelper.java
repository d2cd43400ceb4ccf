/*
 * Stores one group conversation's messages in a table named by generateTableName of the
 * conversation id, and reads them back joined with groupChatMember so each message carries the
 * sender's nickname, remark, level and photo. The groupId field and the inherited tableName are
 * set together by every overload that takes uId, and the join filters on groupId, so a helper must
 * be pointed at a conversation before the overloads without uId are used. writeMessage,
 * getMessageList and setMessageStatus call createChatMsgTable before touching the table.
 * getCreateTableSql fixes the column order that getMessageList reads by position.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.zennorix.bean.GImage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMessageDBHelper extends ChatDBHelper {
    /**
     * Starts empty; with the one-argument constructor it stays empty until a uId overload sets it,
     * and the join in getMessageList then looks for members whose groupId is ''.
     */
    String groupId="";
    public GroupChatMessageDBHelper(Context ctx) {
        super(ctx);
    }

    /**
     * Keeps the id as groupId so the member join in getMessageList matches this conversation.
     */
    public GroupChatMessageDBHelper(Context applicationContext, String id) {
        super(applicationContext,id);
        groupId=id;
    }

    /**
     * Writes a row with fixed markers: msgId and userId '0', msgType 4, isSended and isDealed 1,
     * isFromMe 0, and the current time in milliseconds. getMessageList's OR a.userId = '0' clause
     * matches these rows, and their member fields come back null unless a member with userId '0'
     * exists.
     */
    @Override
    public boolean writeTipMessage(String content) {
        String insertTableSql = "INSERT INTO " + tableName + " " +
                "(msgId," +
                "userId," +
                "msgType," +
                "isSended," +
                "isDealed," +
                "isFromMe," +
                "time," +
                "content)" +
                "VALUES" +
                "('0'," +
                "'0'," +
                4 + "," +
                1 + "," +
                1 + "," +
                0 + "," +
                "'" + System.currentTimeMillis() + "'," +
                sqlValue(content) + ");";
        return execSql(insertTableSql);
    }

    private static String sqlValue(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Retargets this helper at conversation uId by rebuilding tableName and groupId, then writes;
     * later calls without uId stay on that conversation.
     */
    @Override
    public boolean writeTipMessage(String content, String uId) {
        tableName=generateTableName(uId);
        groupId=uId;
        return writeTipMessage(content);
    }

    @Override
    public Message writeMessage(Message message, String uId) {
        tableName=generateTableName(uId);
        groupId=uId;
        return writeMessage(message);
    }

    /**
     * The INSERT names its columns explicitly, with msgType and isSended unquoted integers and
     * time a quoted number. The result of execSql is not checked before the new id is read back.
     */
    @Override
    public Message writeMessage(Message message) {

        createChatMsgTable();

        final String content = Message.getContent(message);
        String insertTableSql = "INSERT INTO " + tableName + " (" +
                "msgId," +
                "userId," +
                "msgType," +
                "isSended," +
                "isDealed," +
                "isFromMe," +
                "time," +
                "content" +
                ")" +
                "VALUES" +
                "(" +
                sqlValue(message.getMsgId()) + "," +
                sqlValue(message.getSenderId()) + "," +
                message.getType() + "," +
                message.getSendStatus() + "," +
                (message.isDealed() ? 1 : 0) + "," +
                (message.isFromMe() ? 1 : 0) + "," +
                "'" + message.getTime() + "'," +
                sqlValue(content) +
                ");";

        execSql(insertTableSql);

        // id is AUTOINCREMENT, so the largest id right after the insert is the new row's: with
        // rows 1 to 41 already stored, the message gets id "42", provided no other insert lands in
        // between.
        String selectLastChat = "SELECT id FROM " + tableName + " ORDER BY id DESC LIMIT 0,1 ";
        final Cursor cursor = getReadableDatabase().rawQuery(selectLastChat, null);

        while (cursor.moveToNext()) {
            message.setId(cursor.getString(0));
        }
        cursor.close();
        return message;
    }

    /**
     *
     * @param uId 对话ID
     * @param time 消息时间戳
     * @param num 条目上限
     */
    public List<Message> getMessageList(String uId, long time, int num) {
        // Behaves like the two-argument version after tableName and groupId are set from uId.
        tableName=generateTableName(uId);
        groupId=uId;
        return  getMessageList(time, num);
    }



    /**
     *
     * @param time 消息时间戳
     * @param num 条目上限
     */
    public List<Message> getMessageList(long time, int num) {
        createChatMsgTable();

        List<Message> historyList = new ArrayList<Message>();

        // The inner query takes at most num messages older than time, newest first, and the LEFT
        // JOIN adds the sender's row from groupChatMember for this groupId, leaving member fields
        // null when none matches. GROUP BY id keeps one row per message when the member table
        // holds duplicate rows for that userId in the group. Example: messages at times 1 to 5
        // with time 5 and num 3 give times 4, 3 and 2.
        final String sql="SELECT\n" +
                "\ta.*, b.userId,\n" +
                "\tb.userNickName,\n" +
                "\tb.userRemark,\n" +
                "\tb.userLevel,\n" +
                "\tb.userHeadImgUrl\n" +
                "FROM\n" +
                "\t(\n" +
                "\t\tSELECT\n" +
                "\t\t\t*\n" +
                "\t\tFROM\n" +
                "\t\t\t"+tableName+"\n" +
                "\t\tWHERE\n" +
                "\t\t\ttime < "+time+"\n" +
                "\t\tORDER BY\n" +
                "\t\t\ttime DESC\n" +
                "\t\tLIMIT 0,\n" +
                "\t\t"+num+"\n" +
                "\t) AS a\n" +
                "LEFT JOIN groupChatMember AS b ON (\n" +
                "\ta.userId = b.userId\n" +
                "\tAND b.groupId = "+sqlValue(groupId)+"\n" +
                ")\n" +
                "WHERE\n" +
                "\ttime < "+time+"\n" +
                "OR a.userId = '0'\n" +
                "GROUP BY\n" +
                "\tid\n" +
                "ORDER BY\n" +
                "\ta.time DESC";


        DLog.e(TAG, sql);
        final long startTime = System.currentTimeMillis();
        final Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        // Columns are read by position: 0 to 8 are the message table in getCreateTableSql order
        // (id, msgId, userId, isFromMe, msgType, content, isDealed, isSended, time), and 9 to 13
        // are the joined member fields in SELECT order, so reordering either shifts these indexes.
        while (cursor.moveToNext()) {
            //消息类型
            int type = cursor.getInt(4);
            Message message = Message.create(type);
            message.setId(cursor.getString(0));
            message.setMsgId(cursor.getString(1));
            message.setSenderId(cursor.getLong(2));
            message.setIsFromMe(cursor.getInt(3) == 1);
            message.setType(cursor.getInt(4));
            message.setIsDealed(cursor.getInt(6) == 1);
            message.setSendStatus(cursor.getInt(7));
            Message.setContent(message, cursor.getString(5));
            message.setTime(cursor.getLong(8));
           /*
            * 群成员信息
            *
             */
            message.setContactId(cursor.getString(9));
            message.setNickName(cursor.getString(10));
            message.setRemarkName(cursor.getString(11));
            message.setUserGroupLevel(cursor.getString(12));
            message.setContactHeadPhoto(cursor.getString(13));
            // Rows arrive newest first and each is inserted at index 0, so the list ends oldest
            // first: times 4, 3, 2 become [2, 3, 4].
            historyList.add(0, message);
        }
        cursor.close();
        DLog.e(TAG, "查询群聊数据花费时间:" + (System.currentTimeMillis() - startTime)+"ms,查询到的数据条目数:"+historyList.size());
        return historyList;
    }

    /**
     * Returns at most num rows with msgType '3' older than time, newest first, without the
     * reversal getMessageList does. It reads from getTableName() instead of setting tableName.
     */
    public List<GImage> getChatImageList(long time, int num) {
        List<GImage> images = new ArrayList<>();
        String sql = "SELECT content,time FROM " + getTableName() + " WHERE  time < " + time +
                " AND msgType = '3' GROUP BY id"
                + " ORDER BY time DESC LIMIT 0," + num;

        DLog.e(TAG, sql);
        final Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            GImage image = new GImage();
            String content =  cursor.getString(0);
            // Content of the form width#height#url, such as "640#480#a.png", gives w 640, h 480
            // and that url, and an empty width or height becomes 0. split drops trailing empty
            // parts, so "640#480#" yields two parts and the whole string becomes the url; a
            // non-numeric width or height throws NumberFormatException.
            String [] text = content.split("#");
            if(text.length==3){
                image.setW(Integer.valueOf(TextUtils.isEmpty(text[0])?"0":text[0]));
                image.setH(Integer.valueOf(TextUtils.isEmpty(text[1])?"0":text[1]));
                image.setImageUrl(text[2]);
            }else{
                image.setImageUrl(content);
            }
            image.setTime(cursor.getLong(1));
            images.add(image);

        }
        cursor.close();
        return images;
    }

    @Override
    public boolean setMessageStatus(String id, int sendStatus, boolean isDealed) {
        //数据库中不存在消息表时先创建
        createChatMsgTable();

        // The row is matched on the local id column set by writeMessage, not on msgId.
        final String sql = "UPDATE " + tableName + " SET " +
                "isSended = '" + sendStatus + "',"+
                "isDealed = " + (isDealed ? 1 : 0) +" WHERE "+
                "id = " + sqlValue(id);

        return execSql(sql);
    }

    @Override
    public String getCreateTableSql() {
        // This column order, not the column lists in the INSERT statements, fixes the positions
        // getMessageList reads; time is declared TEXT and is read back with getLong.
        String tableSql = "CREATE TABLE '" + tableName + "' " +
                "('id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "'msgId'  TEXT NOT NULL," +
                "'userId'  TEXT NOT NULL," +
                "'isFromMe'  INTEGER NOT NULL," +
                "'msgType'  INTEGER NOT NULL," +
                "'content'  TEXT NOT NULL," +
                "'isDealed'  INTEGER NOT NULL," +
                "'isSended'  INTEGER NOT NULL," +
                "'time'  TEXT NOT NULL)";

        return tableSql;
    }

}
