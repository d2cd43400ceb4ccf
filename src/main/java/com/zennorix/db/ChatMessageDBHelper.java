/*
 * Stores and reads chat messages in a per-conversation SQLite table whose name is held in the
 * inherited tableName field, building every statement as a string with values passed through
 * escape. The overloads that take a table name assign that field first, so later calls on the same
 * helper keep using that table until another overload changes it. writeMessage inserts a row and
 * reads back its generated id, and getMessageList pages backwards in time and returns the messages
 * oldest first. The secret-message methods read, rewrite and store the Base64 JSON content of type
 * 14 rows.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.bean.GImage;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.secret.Base64Util;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.SecretMessage;
import com.zennorix.utils.DLog;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDBHelper extends ChatDBHelper {



    public ChatMessageDBHelper(Context context, String contactId, String role) {
        super(context,contactId, role);

    }


    public ChatMessageDBHelper(Context context) {
        super(context);
    }

    /**
     * Assigns the shared field rather than passing the name along, so the table stays selected for
     * later calls on this helper.
     */
    @Override
    public Message writeMessage(Message message,String tableName)
    {
        this.tableName = tableName;
        return writeMessage(message);
    }
    /**
     * Inserts the message, then sets its id to the newest id in the table and returns the same
     * object. For the AUTOINCREMENT key that id is the row just written, provided no other insert
     * ran in between.
     */
    @Override
    public Message  writeMessage(Message message) {


        createChatMsgTable();

        // The stored text comes from Message.getContent, and getMessageList hands it back through
        // Message.setContent.
        String content=Message.getContent(message);
        // Text columns are quoted after escape, while type, send status and the dealt flag (1 or
        // 0) go in as bare numbers. A null string field becomes the text null because escape uses
        // String.valueOf.
        String sql = "INSERT INTO " + tableName + " ("
                +"msgId,"
                +"senderId,"
                +"receiverId,"
                +"msgType,"
                +"msgSended,"
                +"isDealed,"
                +"time,"
                +"msgContent"
                +")"
                +"VALUES"
                + "("
                + "'" + escape(message.getMsgId()) + "',"
                + "'" + escape(message.getSenderId()) + "',"
                + "'" + escape(message.getReceiverId()) + "',"
                + message.getType() + ","
                + message.getSendStatus() + ","
                + ((message.isDealed()) ? 1 : 0) + ","
                + "'"+escape(message.getTime())+"',"
                + "'" + escape(content)+ "'"
                + ");";
        execSql(sql);

        String selectLastChat ="SELECT id FROM " + tableName + " ORDER BY id DESC LIMIT 0,1 ";

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectLastChat, null);
        // LIMIT 0,1 yields at most one row, so the loop sets the id once, or not at all when the
        // table is empty.
        while (cursor.moveToNext()) {
            message.setId(cursor.getString(0));
        }
        cursor.close();
        return message;

    }

    // doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escape(Object value) {
        // For example, it's becomes it''s.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds the role 01 query, which pairs each message row with the matching user row. Columns 0
     * to 8 are the message, and 9 and 10 are that user's name and head image; rows are older than
     * time, newest first, at most count.
     */
    private String getPrivateLifeMessageList(long time,int count, String contactId) {
        String sql = "SELECT a.*, b.name, b.headImgUrl FROM " + tableName +
                " AS a, user AS b" + " WHERE b.userId = " + contactId+ " AND b.role = '" +
                "01"+ "'" + " AND time < " + time +
                " ORDER BY time DESC LIMIT 0," + count;
        return sql;
    }

    /**
     * Returns up to limit image messages (type 3) older than createTime, newest first. Content
     * 640#480#a.jpg gives w=640, h=480 and url a.jpg, and an empty width or height counts as 0.
     * Any other number of parts keeps the whole content as the url.
     */
    public List<GImage> getChatImageList(long createTime,int limit){
        List<GImage>images = new ArrayList<>();
      String sql  = "SELECT msgContent,time FROM "+getTableName() +
              " WHERE  time < " + createTime +
              " AND msgType = '3'" +
              " GROUP BY id ORDER BY time DESC LIMIT 0," + limit;
        DLog.e(TAG,sql);
        Cursor cursor = getReadableDatabase().rawQuery(sql,null);
        while (cursor.moveToNext()){
            GImage image = new GImage();
            String data = cursor.getString(0);
            String[] dataArr = data.split("#");
            if (dataArr.length == 3){
                image.setW(Integer.valueOf(TextUtils.isEmpty(dataArr[0])?"0":dataArr[0]));
                image.setH(Integer.valueOf(TextUtils.isEmpty(dataArr[1])?"0":dataArr[1]));
                image.setImageUrl(dataArr[2]);
            }else{
                image.setImageUrl(data);
            }
            image.setTime(cursor.getLong(1));
            images.add(image);
        }
        cursor.close();
        return images;
    }


    /**
     * Has the same shape as the role 01 query, but takes the name and head image from the
     * recentChat row whose contactId and role match.
     */
    private String getOtherRoleMessageList(long time,int count, String contactId , String role) {
        String sql = "SELECT a.*, b.name, b.headImageUrl FROM " + tableName +
                " AS a, recentChat AS b" + " WHERE b.contactId = " + contactId + " AND b.role = '" +
                role + "'" + " AND a.time < " + time +
                " ORDER BY a.time DESC LIMIT 0," + count;

        return sql;
    }





    public List<Message> getMessageList(String tableName,String role,long time,int count,String contactId, boolean isTemp ) {
        this.tableName = tableName;
      return   getMessageList( role, time, count,contactId,isTemp );
    }


    /**
     * Returns up to count messages older than time, oldest first, so passing the time of the
     * oldest message already shown fetches the previous page. contactId must parse as a long, and
     * role must be non-null unless isTemp is set.
     */
    public List<Message> getMessageList(String role,long time,int count,String contactId, boolean isTemp ) {

        createChatMsgTable();




        List<Message> messageList = new ArrayList<>();
        String sql;
        // Temporary chats read only the message columns, and the name and photo come from the
        // NexusCache recent chat entry instead of a join.
        if (isTemp){
            sql = "SELECT msg.* FROM " + tableName + " AS msg WHERE msg.time < " + time
                    + " ORDER BY msg.time DESC LIMIT 0," + count;
        } else {
            if (role.equals("01")) {  //私密生活表
                sql = getPrivateLifeMessageList(time, count,contactId);
            } else {                                   //公共表
                sql = getOtherRoleMessageList(time, count, contactId, role);
            }
        }
        DLog.d(TAG,sql);
        long start = System.currentTimeMillis();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Message message ;
            // Indices follow the column order in getCreateTableSql: id 0, msgId 1, senderId 2,
            // receiverId 3, msgType 4, msgSended 5, isDealed 6, time 7, msgContent 8.
            int msgType = cursor.getInt(4) ;

            message= Message.create(msgType);
            message.setId(cursor.getString(0));
            message.setMsgId(cursor.getString(1));
            message.setSenderId(cursor.getLong(2));

            // The comparison unboxes to numbers, so a message counts as received only when its
            // sender is the contact.
            if (message.getSenderId() == Long.valueOf(contactId)){
                message.setIsFromMe(false);
            }else{
                message.setIsFromMe(true);
            }


            message.setReceiverId(cursor.getLong(3));
            message.setType(cursor.getInt(4));
            message.setSendStatus(cursor.getInt(5));
            message.setIsDealed(cursor.getInt(6) == 1);


            message.setTime(cursor.getLong(7));


            Message.setContent(message,cursor.getString(8));
            message.setIsTemp(isTemp);
            if (isTemp){
                RecentChatData recentChatData = NexusCache.getInstance().getTargetRecentChat(role,contactId);
                message.setNickName(recentChatData.getName());
                message.setContactHeadPhoto(recentChatData.getHeadImageUrl());
            }else{
                message.setNickName(cursor.getString(9));
                message.setContactHeadPhoto(cursor.getString(10));
            }
            // The query returns newest first, so inserting at the front reverses the order: times
            // 30, 20, 10 end up as 10, 20, 30.
            messageList.add(0, message); //倒序处理
        }

        cursor.close();
        long end = System.currentTimeMillis();
        DLog.e(TAG,"查询群聊数据花费时间:"+(end-start)+"ms,"+"查询到的数据条目数:"+messageList.size());
        return messageList;
    }


    /**
     * Decodes the stored Base64 content of the type 14 message, parses it as SecretData JSON and
     * sets the business code, then encodes it and writes it back. Does nothing when no such
     * message exists.
     */
    public void updateSecretMessageContent(String msgId, int businessCode) {
        SecretMessage secretMessage = querySecretMessage(msgId);
        if (secretMessage == null) {
            return;
        }

        SecretMessage.SecretData secretData = JSON.parseObject(Base64Util.decode(secretMessage.getContent()), SecretMessage.SecretData.class);
        secretData.setBusinessCode(businessCode);

        updateSecretMessage(msgId, Base64Util.encode(JSON.toJSONString(secretData).getBytes()));
    }

    /**
     * Returns only the first type 14 row with this msgId, or null when none matches, and leaves
     * the content encoded.
     */
    public SecretMessage querySecretMessage(String msgId) {
        String sql = "select * from " + tableName + " where msgId='" + escape(msgId) + "' and msgType='14'";

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        SecretMessage secretMessage = null;
        if (cursor.moveToNext()) {
            secretMessage = new SecretMessage();
            secretMessage.setId(cursor.getString(0));
            secretMessage.setMsgId(cursor.getString(1));
            secretMessage.setSenderId(cursor.getLong(2));
            secretMessage.setReceiverId(cursor.getLong(3));
            secretMessage.setType(cursor.getInt(4));
            secretMessage.setSendStatus(cursor.getInt(5));
            secretMessage.setIsDealed(cursor.getInt(6) == 1);
            secretMessage.setTime(cursor.getLong(7));
            secretMessage.setContent(cursor.getString(8));
        }

        cursor.close();

        return secretMessage;
    }

    /**
     * Overwrites the content of every type 14 row with this msgId.
     */
    public void updateSecretMessage(String msgId,String content) {
        String sql = "update " + tableName + " set msgContent='" + escape(content) + "' where msgId='" + escape(msgId) + "' and msgType='14'";
        execSql(sql);
    }


    /**
     * 更新消息状态 发送中...-送达-未送达
     * @param id
     * @param sendStatus
     * @param isDealed
     * @return
     */
    @Override
    public boolean setMessageStatus(String id,int sendStatus,boolean isDealed) {
        // Matches on the local row id, not msgId, so callers need the id that writeMessage filled
        // in. The result is whatever execSql reports.
        createChatMsgTable();

        String sql = "UPDATE " + tableName
                + " SET msgSended = '" + sendStatus + "',"
                + "isDealed = '" + ((isDealed) ? 1 : 0) + "'"
                + " WHERE id = '" + escape(id) + "'";

        return execSql(sql);
    }

    /**
     * Column order here fixes the cursor indices read in getMessageList and querySecretMessage,
     * and adding or moving a column shifts them.
     */
    @Override
    public String getCreateTableSql() {
        String sql = "CREATE TABLE IF NOT EXISTS '" + tableName + "' ("
                +"'id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                +"'msgId'  TEXT,"
                +"'senderId'  TEXT,"
                +"'receiverId'  TEXT,"
                +"'msgType'  INTEGER,"
                +"'msgSended'  INTEGER,"
                +"'isDealed'  INTEGER,"
                +"'time'  TEXT,"
                +"'msgContent'  TEXT"
                +")";


        return sql;

    }


    @Override
    public boolean writeTipMessage(String tip) {
        return false;
    }

    @Override
    public boolean writeTipMessage(String tip, String tableName) {
        return false;
    }


    private boolean createIndex() {
        createChatMsgTable();
        String sql = "CREATE UNIQUE INDEX '" + tableName+"_index" + "' ON " + tableName + " ("
                + "'id' ASC, 'msgId' ASC, 'senderId' ASC"
                + ")";
        return execSql(sql);
    }


}
