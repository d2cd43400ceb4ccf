/*
 * Base for chat storage where each conversation has its own table, named chat_ plus userId and
 * role for a contact, or groupchat_ plus groupId for a group. Subclasses supply the table DDL and
 * message writing; createChatMsgTable creates the current table only when checkTableIfExists
 * reports it missing.
 */
package com.zennorix.db;

import android.content.Context;

import com.zennorix.base.GDBHelper;
import com.zennorix.ui.nexus.chat.bean.Message;

/**
 * 类名：聊天数据库操作
 */
public abstract class ChatDBHelper extends GDBHelper {

    /**
     * Empty when built with the context-only constructor, so table-based calls see an empty name
     * until setTableName runs.
     */
    protected String tableName = "";

    public ChatDBHelper(Context context) {
        super(context);
    }

    public ChatDBHelper(Context context, String contactId, String role) {
        super(context);
        this.tableName = generateTableName(contactId, role);
    }

    public ChatDBHelper(Context context, String groupId) {
        super(context);
        this.tableName = generateTableName(groupId);
    }

    /**
     * Example: userId 42 and role 1 give chat_42_1.
     */
    public static String generateTableName(String userId, String role) {
        return "chat_" + userId + "_" + role;
    }

    public static String generateTableName(String groupId) {
        return "groupchat_" + groupId;
    }

    protected boolean createChatMsgTable() {
        boolean result = true;
        boolean isTableExists = checkTableIfExists(tableName);
        if (!isTableExists) {
            result = execSql(getCreateTableSql());
        }
        return result;
    }

    /**
     * Also replaces this helper's current table name, so later calls act on that table too.
     */
    public boolean clearAllData(String tableName) {
        setTableName(tableName);
        String deleteSql = "DELETE FROM " + quoteIdentifier(tableName);
        return execSql(deleteSql);
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any inside it, so a"b becomes "a""b".
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    public abstract Message writeMessage(Message message);

    public abstract Message writeMessage(Message message, String tableName);

    public abstract boolean writeTipMessage(String msgContent);

    public abstract boolean writeTipMessage(String msgContent, String tableName);

    public abstract boolean setMessageStatus(String msgId, int sendStatus, boolean isSuccessful);

    public abstract String getCreateTableSql();

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
