/*
 * Data holder for a news item, plus getFirstImage, which picks a cover picture out of imgList
 * whatever its format. The JSON form is parsed with fastjson and the other form by plain string
 * splitting. Every path that finds nothing returns "" and never null, so callers need no null
 * check.
 */
package com.zennorix.ui.world.news.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * One news item of the news list, as sent by the server and cached in the news table.
 * newsId is our id, ttNewsId the source's; createTime/ttCreateTime are the matching timestamps
 * (ttCreateTime is the paging cursor). imgList holds the item's pictures.
 */
public class News {
    private long newsId;
    private long ttNewsId;
    //标题
    private String title;
    //来源
    private String source;
    //发布时间（显示用）
    private String time;
    //文章地址
    private String articleUrl;
    //图片列表
    private String imgList;
    private long createTime;
    private long ttCreateTime;
    //删除标记
    private String deleted;

    public News() {
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public long getTtNewsId() {
        return ttNewsId;
    }

    public void setTtNewsId(long ttNewsId) {
        this.ttNewsId = ttNewsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTtCreateTime() {
        return ttCreateTime;
    }

    public void setTtCreateTime(long ttCreateTime) {
        this.ttCreateTime = ttCreateTime;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * The first picture of imgList, or "" when there is none. imgList may be a JSON array (of
     * addresses, or of objects with a url field) or a comma-separated list of addresses.
     */
    public String getFirstImage() {
        if (TextUtils.isEmpty(imgList)) {
            return "";
        }
        // Trimming first keeps leading whitespace from hiding the "[" that marks the JSON form.
        String list = imgList.trim();
        if (list.startsWith("[")) {
            try {
                JSONArray array = JSON.parseArray(list);
                // parseArray can give null, and "[]" gives an empty array; both mean there is no
                // picture.
                if (array == null || array.isEmpty()) {
                    return "";
                }
                Object first = array.get(0);
                // An object element gives its url field, and a missing url gives "" rather than
                // null.
                if (first instanceof JSONObject) {
                    String url = ((JSONObject) first).getString("url");
                    return url == null ? "" : url;
                }
                // Other elements are returned through toString, e.g. ["a.jpg","b.jpg"] gives
                // a.jpg.
                return first == null ? "" : first.toString();
            } catch (Exception e) {
                return "";
            }
        }
        // Comma form: "a.jpg, b.jpg" gives "a.jpg", a single address with no comma is returned
        // whole, and ", b.jpg" gives "".
        int comma = list.indexOf(',');
        return comma < 0 ? list : list.substring(0, comma).trim();
    }
}
