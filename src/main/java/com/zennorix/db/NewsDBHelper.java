/*
 * Caches news items in the news table keyed by the unique newsId and serves them in pages, newest
 * createTime first. Writes use REPLACE so saving an item already stored overwrites it; reads map
 * each column by name, so they do not depend on column order.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.zennorix.base.GDBHelper;
import com.zennorix.ui.world.news.bean.News;

import java.util.ArrayList;
import java.util.List;

public class NewsDBHelper extends GDBHelper {

    public static final String TABLENAME = "news";

    public NewsDBHelper(Context context) {
        super(context);
    }

    // 转义单引号，防止拼接的SQL被破坏
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public boolean updateNewsList(List<News> newses) {
        // A null list returns false without touching the database; an empty list is still passed
        // on as an empty batch.
        if (newses == null) {
            return false;
        }
        List<String> sqls = new ArrayList<>();
        for (News news : newses) {
            sqls.add(updateNewsSql(news));
        }
        // All statements are run together through tranExecSQL, and its result is returned.
        return tranExecSQL(sqls);
    }

    public boolean updateNews(News news) {
        String sql = updateNewsSql(news);
        return execSql(sql);
    }

    @NonNull
    private String updateNewsSql(News news) {
        // newsId, ttNewsId, createTime and ttCreateTime are numeric getters and are not escaped;
        // every text field goes through escapeSql. newsId is UNIQUE, so an item with a stored
        // newsId replaces that row.
        return " REPLACE INTO " + TABLENAME + " ( newsId , ttNewsId , title , source , time , articleUrl , imgList , " +
                "createTime , ttCreateTime , deleted ) " +
                "VALUES ('" + news.getNewsId() + "' , '" + news.getTtNewsId() + "' , '" + escapeSql(news.getTitle()) + "' , '" +
                escapeSql(news.getSource()) + "' , '" + escapeSql(news.getTime()) + "' , '" + escapeSql(news.getArticleUrl()) + "' , '" +
                escapeSql(news.getImgList()) + "' , '" + news.getCreateTime() + "' , '" + news.getTtCreateTime() + "' , '" +
                escapeSql(news.getDeleted()) + "')";
    }

    /**
     * 获取新闻
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    public List<News> getNews(int pageNo, int pageSize) {
        // pageNo counts from 1: pageNo=3, pageSize=10 gives offset (3-1)*10 = 20, so rows 21 to
        // 30; pageNo=1 gives offset 0.
        String sql = "SELECT * FROM " + TABLENAME + " ORDER BY createTime DESC " +
                " limit " + pageSize + " offset " + (pageNo - 1) * pageSize;
        return fillNewsList(sql);
    }

    private List<News> fillNewsList(String sql) {
        List<News> list = new ArrayList<>();
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            News news = new News();
            // getColumnIndex looks each column up by name, so adding or reordering columns in the
            // schema does not shift these reads.
            news.setNewsId(cursor.getLong(cursor.getColumnIndex("newsId")));
            news.setTtNewsId(cursor.getLong(cursor.getColumnIndex("ttNewsId")));
            news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            news.setSource(cursor.getString(cursor.getColumnIndex("source")));
            news.setTime(cursor.getString(cursor.getColumnIndex("time")));
            news.setArticleUrl(cursor.getString(cursor.getColumnIndex("articleUrl")));
            news.setImgList(cursor.getString(cursor.getColumnIndex("imgList")));
            news.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            news.setTtCreateTime(cursor.getLong(cursor.getColumnIndex("ttCreateTime")));
            news.setDeleted(cursor.getString(cursor.getColumnIndex("deleted")));

            list.add(news);
        }
        cursor.close();
        return list;
    }

    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' (newsId BIGINT UNIQUE,ttNewsId BIGINT,title TEXT," +
                "source TEXT,time TEXT,articleUrl TEXT,imgList TEXT,createTime BIGINT,ttCreateTime BIGINT,deleted TEXT)";
    }
}
