/*
 * Keeps a deduplicated list of transfer recipients. Each write replaces the contact's row and
 * stamps it with the current time, and reads return the newest rows first. The UNIQUE constraint
 * on contactId is what makes REPLACE work as an upsert.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.RecentTransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the recentTransfer table: one row per contact money was transferred to, with the time of
 * the latest transfer.
 */
public class RecentTransferDBHelper extends GDBHelper {

    public static final String TABLENAME = "recentTransfer";

    public RecentTransferDBHelper(Context context) {
        super(context);
    }

    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' " +
                "('contactId'  TEXT UNIQUE NOT NULL," +
                "'contactName'  TEXT," +
                "'contactImgUrl'  TEXT," +
                "'time'  INTEGER" +
                ")";
    }

    /**
     * 记录一次转账：同一联系人只保留一行，更新头像、名称并把时间设为现在
     */
    public boolean updateRecentTransfer(String contactId, String contactImgUrl, String contactName) {
        try {
            // REPLACE deletes any row with the same contactId and inserts a new one, so all four
            // columns are overwritten and a null name or URL clears the stored value. Calling it
            // again for a contact moves that contact to the top.
            getWritableDatabase().execSQL("REPLACE INTO " + TABLENAME + " ('contactId','contactName','contactImgUrl','time') VALUES (?,?,?,?)",
                    new Object[]{contactId, contactName, contactImgUrl, System.currentTimeMillis()});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 最近转账的联系人，最新的在前，最多 limit 个
     */
    public List<RecentTransfer> getRecentTransferListWithTransfer(int limit) {
        List<RecentTransfer> list = new ArrayList<>();
        // Columns are listed explicitly so that indexes 0 to 3 below match this order; reordering
        // either side would swap fields. LIMIT is bound as a string.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT contactId,contactName,contactImgUrl,time FROM " + TABLENAME
                + " ORDER BY time DESC LIMIT ?", new String[]{String.valueOf(limit)});
        while (cursor.moveToNext()) {
            RecentTransfer item = new RecentTransfer();
            item.setContactId(cursor.getString(0));
            item.setContactName(cursor.getString(1));
            item.setContactImgUrl(cursor.getString(2));
            item.setTime(cursor.getLong(3));
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
