/*
 * Stores articles in a local SQLite table, one row per article keyed by a unique articleInfoId,
 * and reads them back page by page. Writes build a REPLACE INTO statement from every field of an
 * ArticleDetailData, with text escaped for single quotes, extJson kept as JSON text and title and
 * content Base64-encoded. An article's comment, praise and pity lists go through the
 * CommentDBHelper and PraiseDBHelper made in the constructor. Reads filter by roleType and map
 * each cursor row back by column name, so the create, insert and read column lists must stay in
 * step.
 */
package com.zennorix.db;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zennorix.base.GDBHelper;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.secret.Base64Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：文章数据库帮助类
 */
public class ArticleDBHelper extends GDBHelper {

    /**
     * Table name used by every statement in this class and by getCreateTableSql.
     */
    public static final String TABLENAME = "article";
    /**
     * Both sub-helpers are built with the same Context as this helper and are used only for an
     * article's child lists.
     */
    private CommentDBHelper mCommentDBHelper;
    private PraiseDBHelper mPraiseDBHelper;

    public ArticleDBHelper(Context context) {
        super(context);
        mCommentDBHelper = new CommentDBHelper(context);
        mPraiseDBHelper = new PraiseDBHelper(context);
    }

    /**
     * Collects, for each article in order, its REPLACE statement followed by the statements for
     * its comments, praises and pities, then passes the whole list to tranExecSQL in one call and
     * returns that call's result. A null list returns false without touching the database; an
     * empty list still reaches tranExecSQL with no statements.
     */
    public boolean updateArticleList(List<ArticleDetailData> data) {
        if (data == null) {
            return false;
        }
        List<String> sqlList = new ArrayList<>();
        for (ArticleDetailData articleDetailData : data) {
            String sql = updateArticleSql(articleDetailData);
            sqlList.add(sql);
            sqlList.addAll(mCommentDBHelper.getCommentListSql(articleDetailData.getCommentList()));

            sqlList.addAll(mPraiseDBHelper.getPraiseListSql(articleDetailData.getPraiseList()));
            sqlList.addAll(mPraiseDBHelper.getPityListSql(articleDetailData.getPityList()));
        }
        return tranExecSQL(sqlList);

    }

    /**
     * Unlike updateArticleList, the comment, praise and pity lists are written by separate helper
     * calls whose results are ignored, before the article row itself; the returned boolean
     * reflects only execSql of the article statement. data must not be null, since its getters are
     * called at once.
     */
    public boolean updateArticle(ArticleDetailData data) {
        String sql = updateArticleSql(data);
        mCommentDBHelper.updateCommentList(data.getCommentList());
        mPraiseDBHelper.updatePraiseList(data.getPraiseList());
        mPraiseDBHelper.updatePityList(data.getPityList());
        return execSql(sql);
    }

    // 转义单引号，避免拼接的 SQL 语句被破坏
    private static String escapeSql(Object value) {
        // String.valueOf turns null into the text null, so a missing value is stored as that word
        // rather than SQL NULL; for example it's becomes it''s.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * REPLACE INTO relies on the UNIQUE articleInfoId column: a row with the same id is removed
     * and the new one inserted, so repeated writes of one article leave a single row. Values
     * follow the same order as the column names, so a new field means editing both lists here,
     * getCreateTableSql and fillArticleList together.
     */
    @NonNull
    private String updateArticleSql(ArticleDetailData data) {
        // Numeric fields are joined without escaping; extJson is serialized by fastjson before
        // escaping; title and content are Base64-encoded from their default-charset bytes, so
        // quotes in them never reach the SQL text, and a null title or content throws.
        String sql =
                " REPLACE INTO " + TABLENAME + " ( articleInfoId , infoType , modelType" + " , mobileType , " +
                        "atUsersJson " + ", backgroundColor , roleType , coverImgUrl , createTime , duration , ext ," +
                        " extJson , htmlUrl , iconographUrl , imgsJson , lng , lat " + ", " +
                        "likeFlag , pityFlag , praiseFlag , likeNum , pityNum , praiseNum" + ", " +
                        "forwardNum , browseNum , commentNum , voiceUrl , videoUrl , forwardUrl , title , content" + " ,"
                        + " toWho , userId , headPhoto , nickName , address , profession , sex )" + " VALUES " + "('"
                        + escapeSql(data.getArticleInfoId()) + "' , '" + escapeSql(data.getInfoType()) + "' , '"
                        + escapeSql(data.getModelType()) + "' " + ", '" + escapeSql(data.getMobileType()) + "' , '"
                        + escapeSql(data.getAtUsersJson()) + "' , '" + escapeSql(data.getBackgroundColor()) + "' , '"
                        + escapeSql(data.getRoleType()) + "' , '" + escapeSql(data.getCoverImgUrl()) + "' ," + " '"
                        + data.getCreateTime() + "' , '" + data.getDuration() + "' , '" + escapeSql(data.getExt())
                        + "' , " + "'" + escapeSql(JSON.toJSON(data.getExtJson())) + "' , '"
                        + escapeSql(data.getHtmlUrl()) + "' , '" + escapeSql(data.getIconographUrl()) + "' , '"
                        + escapeSql(data.getImgsJson()) + "' , " + "'" + escapeSql(data.getLng()) + "' , '"
                        + escapeSql(data.getLat()) + "'" + ", '" + data.getLikeFlag() + "' , '" + data.getPityFlag()
                        + "' , '" + data.getPraiseFlag() + "' , '" + data.getLikeNum() + "' , '" + data.getPityNum()
                        + "' , '" + data.getPraiseNum() + "'" + ", '" + data.getForwardNum() + "' , '"
                        + data.getBrowseNum() + "' , '" + data.getCommentNum() + "' , '"
                        + escapeSql(data.getVoiceUrl()) + "' , '" + escapeSql(data.getVideoUrl()) + "' , '"
                        + escapeSql(data.getForwardUrl()) + "' , '" + Base64Util.encode(data.getTitle().getBytes())
                        + "' , '" + Base64Util.encode(data.getContent().getBytes()) + "' , " + "'"
                        + escapeSql(data.getToWho()) + "' , '" + escapeSql(data.getUserId()) + "' , '"
                        + escapeSql(data.getHeadPhoto()) + "' , '" + escapeSql(data.getNickName()) + "' , " + "'"
                        + escapeSql(data.getAddress()) + "' , '" + escapeSql(data.getProfession()) + "' , '"
                        + data.getSex() + "')";
        return sql;
    }

    /**
     * pagerNo counts from 1: pagerNo 3 with pageSize 10 yields limit 10 offset 20, that is rows 21
     * to 30 of that roleType, newest createTime first.
     */
    public List<ArticleDetailData> getArticle(String roleType, int pagerNo, int pageSize) {
        String selection = "SELECT * FROM " + TABLENAME + " WHERE " + "roleType" + " = " + "'" + escapeSql(roleType)
                + "'" + " " + "ORDER BY " + "createTime" + " DESC " + " limit " + pageSize + " offset "
                + (pagerNo - 1) * pageSize;
        return fillArticleList(selection);
    }

    /**
     * Runs the query on the readable database and builds one ArticleDetailData per row, finding
     * columns by name so their order in the table does not matter; no rows gives an empty list.
     * The cursor is closed after the loop.
     */
    private List<ArticleDetailData> fillArticleList(String selection) {
        List<ArticleDetailData> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(selection, null);
        while (cursor.moveToNext()) {
            ArticleDetailData articleDetailData = new ArticleDetailData();
            articleDetailData.setArticleInfoId(cursor.getString(cursor.getColumnIndex("articleInfoId")));
            articleDetailData.setInfoType(cursor.getString(cursor.getColumnIndex("infoType")));
            articleDetailData.setModelType(cursor.getString(cursor.getColumnIndex("modelType")));
            articleDetailData.setMobileType(cursor.getString(cursor.getColumnIndex("mobileType")));
            articleDetailData.setAtUsersJson(cursor.getString(cursor.getColumnIndex("atUsersJson")));
            articleDetailData.setBackgroundColor(cursor.getString(cursor.getColumnIndex("backgroundColor")));
            articleDetailData.setRoleType(cursor.getString(cursor.getColumnIndex("roleType")));
            articleDetailData.setCoverImgUrl(cursor.getString(cursor.getColumnIndex("coverImgUrl")));
            articleDetailData.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            articleDetailData.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            articleDetailData.setExt(cursor.getString(cursor.getColumnIndex("ext")));
            // extJson was stored as fastjson text, so it is parsed back into an ExtJson object.
            articleDetailData.setExtJson(JSON.parseObject(cursor.getString(cursor.getColumnIndex("extJson")),
                    ArticleDetailData.ExtJson.class));
            articleDetailData.setHtmlUrl(cursor.getString(cursor.getColumnIndex("htmlUrl")));
            articleDetailData.setIconographUrl(cursor.getString(cursor.getColumnIndex("iconographUrl")));
            articleDetailData.setImgsJson(cursor.getString(cursor.getColumnIndex("imgsJson")));
            articleDetailData.setLng(cursor.getString(cursor.getColumnIndex("lng")));
            articleDetailData.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            articleDetailData.setLikeFlag(cursor.getInt(cursor.getColumnIndex("likeFlag")));
            articleDetailData.setPityFlag(cursor.getInt(cursor.getColumnIndex("pityFlag")));
            articleDetailData.setPraiseFlag(cursor.getInt(cursor.getColumnIndex("praiseFlag")));
            articleDetailData.setLikeNum(cursor.getInt(cursor.getColumnIndex("likeNum")));
            articleDetailData.setPityNum(cursor.getInt(cursor.getColumnIndex("pityNum")));
            articleDetailData.setPraiseNum(cursor.getInt(cursor.getColumnIndex("praiseNum")));
            articleDetailData.setForwardNum(cursor.getInt(cursor.getColumnIndex("forwardNum")));
            articleDetailData.setBrowseNum(cursor.getInt(cursor.getColumnIndex("browseNum")));
            articleDetailData.setCommentNum(cursor.getInt(cursor.getColumnIndex("commentNum")));
            articleDetailData.setVoiceUrl(cursor.getString(cursor.getColumnIndex("voiceUrl")));
            articleDetailData.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
            articleDetailData.setForwardUrl(cursor.getString(cursor.getColumnIndex("forwardUrl")));
            // title and content were stored Base64-encoded by updateArticleSql and go through
            // Base64Util.decode here.
            articleDetailData.setTitle(String.valueOf(Base64Util.decode(cursor.getString(cursor.getColumnIndex("title")))));
            articleDetailData.setContent(String.valueOf(Base64Util.decode(cursor.getString(cursor.getColumnIndex("content")))));
            articleDetailData.setToWho(cursor.getString(cursor.getColumnIndex("toWho")));
            articleDetailData.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            articleDetailData.setHeadPhoto(cursor.getString(cursor.getColumnIndex("headPhoto")));
            articleDetailData.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
            articleDetailData.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            articleDetailData.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
            articleDetailData.setSex(cursor.getInt(cursor.getColumnIndex("sex")));

            result.add(articleDetailData);
        }
        cursor.close();
        return result;
    }

    /**
     * Static, so the table can be created without an instance; IF NOT EXISTS makes running it
     * again harmless, and the UNIQUE articleInfoId is what lets REPLACE INTO overwrite an existing
     * article.
     */
    public static String getCreateTableSql() {
        return "CREATE TABLE IF NOT EXISTS '" + TABLENAME + "' (" + "articleInfoId TEXT UNIQUE," +
                "infoType TEXT," + "modelType TEXT," + "mobileType TEXT," + "atUsersJson TEXT," + "backgroundColor " +
                "TEXT," + "roleType TEXT," + "coverImgUrl TEXT," + "createTime BIGINT," + "duration INT," + "ext " +
                "TEXT," + "extJson TEXT," + "htmlUrl TEXT," + "iconographUrl TEXT," + "imgsJson TEXT," + "lng TEXT," +
                "lat TEXT," + "likeFlag INT," + "pityFlag INT," + "praiseFlag INT," + "likeNum INT," + "pityNum INT"
                + "," + "praiseNum INT," + "forwardNum INT," + "browseNum INT," + "commentNum INT," + "voiceUrl TEXT" +
                "," + "videoUrl TEXT," + "forwardUrl TEXT," + "title TEXT," + "content TEXT," + "toWho TEXT," +
                "userId TEXT," + "headPhoto TEXT," + "nickName TEXT," + "address TEXT," + "profession TEXT," + "sex " +
                "TEXT" + ")";
    }

}
