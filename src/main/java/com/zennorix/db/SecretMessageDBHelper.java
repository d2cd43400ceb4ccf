/*
 * Stores secret-room pushes, one row per insert call. Each row holds an auto-increment id, the
 * push's business code, message, receiver and sender ids, ext, a read flag and the local time the
 * row was stored.
 */
package com.zennorix.db;

import android.content.Context;

import com.zennorix.base.GDBHelper;
import com.zennorix.ui.secrectroom.bean.SecretMessagePush;

/**
 * Holds the SecretMessage table (database version 32): secret-room pushes (moods, comments,
 * praises) as received, with a read flag.
 */
public class SecretMessageDBHelper extends GDBHelper {

    public static final String TABLENAME = "SecretMessage";

    public SecretMessageDBHelper(Context context) {
        super(context);
    }

    public static String getCreateTableSql() {
        // The default of 0 for isRead applies only when the column is left out; insert always
        // supplies a value from getReadStatus.
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' " +
                "('id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "'code'  INTEGER," +
                "'message'  TEXT," +
                "'toUserId'  TEXT," +
                "'fromUserId'  TEXT," +
                "'ext'  TEXT," +
                "'isRead'  INTEGER DEFAULT 0," +
                "'time'  INTEGER" +
                ")";
    }

    /**
     * 保存一条推送
     */
    public boolean insert(SecretMessagePush push) {
        if (push == null) {
            return false;
        }
        try {
            // time is System.currentTimeMillis() at the moment of storing, not a time carried by
            // the push. Any SQL error is caught, logged and reported as false.
            getWritableDatabase().execSQL("INSERT INTO " + TABLENAME + " ('code','message','toUserId','fromUserId','ext','isRead','time') VALUES (?,?,?,?,?,?,?)",
                    new Object[]{push.getBusinessCode(), push.getMessage(), push.getToUserId(), push.getFromUserId(),
                            push.getExt(), push.getReadStatus(), System.currentTimeMillis()});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
