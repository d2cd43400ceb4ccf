/*
 * Keeps the current user's saved stickers in gif_custom and tags every row with the user id from
 * UserInfoUtil. resetGifList replaces that user's whole set by queueing a delete, followed by one
 * insert per item, for tranExecSQL. Reads return only that user's rows.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.zennorix.base.GDBHelper;
import com.zennorix.bean.GifCustom;
import com.zennorix.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class GifCustomDBHelper extends GDBHelper {
    public static final String TABLENAME = "gif_custom";
    public GifCustomDBHelper(Context context) {
        super(context);
    }

    /**
     * 更新收藏的表情接口
     * @param gifCustomBeans
     * @return
     */
    public boolean resetGifList(List<GifCustom> gifCustomBeans){
        // A null list returns false before the delete is queued, so existing rows stay, while an
        // empty list clears the user's stickers.
        if (gifCustomBeans == null) return false;
        List<String>sqls = new ArrayList<>();
        String clearSql = "DELETE FROM gif_custom where userId="+"'"+ UserInfoUtil.getUserId()+"'";
        sqls.add(clearSql);
        for (GifCustom data :
                gifCustomBeans) {
            sqls.add(updateGifCustomSql(data));
        }
        return tranExecSQL(sqls);
    }

    @NonNull
    public String updateGifCustomSql(GifCustom bean) {
        // escape uses String.valueOf, so a null field is stored as the text null. id is UNIQUE
        // across the whole table, including other users' rows, so inserting an id already present
        // fails.
        return " INSERT INTO gif_custom ( " +
                "id" + " , " + "url" + " , " + "filePath" + " , " + "userId" + " ) VALUES (" +
                "'"+escape(bean.getId())+"'" + " , " + "'"+escape(bean.getUrl())+"'" + " , " + "'"+escape(bean.getFilepath())+"'" + " , " + "'"+ escape(UserInfoUtil.getUserId())+"'" +
                ")";
    }

    // doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Changes filePath for the row with this id whichever user owns it. It runs directly on the
     * writable database and reports nothing back.
     */
    public void updateGifCustom(String id, String filePath) {
        String sql="UPDATE gif_custom SET filePath='"+escape(filePath)+"'"+" where id="+"'"+escape(id)+"'";
        getWritableDatabase().execSQL(sql);
    }

    public List<GifCustom> getGifCustomList() {
        // id is TEXT, so the ordering is by string and 10 sorts before 9.
        String sql = "SELECT * FROM gif_custom WHERE userId='"+ UserInfoUtil.getUserId()+"' ORDER BY id";
        return fillGifList(sql);
    }
    private List<GifCustom> fillGifList(String sql) {
        List<GifCustom> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            GifCustom bean = new GifCustom();

                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    bean.setFilepath(cursor.getString(cursor.getColumnIndex("filePath")));

            list.add(bean);
        }

        cursor.close();



        return list;
    }
    public static String getCreateTableSql() {
        String sql = "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' (" +
                    "id TEXT UNIQUE" +
                    "," +
                    "url TEXT" +
                    "," +
                    "filePath TEXT" +
                     "," +
                    "userId TEXT" +
                ")";
            return sql;
        }
}
