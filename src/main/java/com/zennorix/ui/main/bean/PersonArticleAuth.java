/*
 * Pairs a visibility value with an article summary and derives display values from it: day and
 * month strings from the creation time, the first image URL from a JSON image list, and emptiness
 * checks. The text accessors return "" when info is null.
 */
package com.zennorix.ui.main.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennorix.bean.GImage;
import com.zennorix.utils.DateUtil;

import java.util.List;

public class PersonArticleAuth {

    /**
     * 2 makes isFriendVisible true and 3 makes isSecrecy true; any other value makes both false.
     */
    public static final int AUTH_FRIEND = 2;
    public static final int AUTH_SELF = 3;

    private int authValue;
    private ArticleAuthInfo info;

    public boolean isFriendVisible(){
        return authValue == AUTH_FRIEND;
    }

    public String getTimeDay() {
        // Unboxes createTime, so it expects that time to be set whenever info is; isEmpty reports
        // true for a null time and can be checked first.
        return info == null?"":DateUtil.getStringByFormat(info.getCreateTime().longValue(), DateUtil.dateFormatD);
    }

    public String getTimeMonth() {
        return info == null?"":DateUtil.getStringByFormat(info.getCreateTime().longValue(), DateUtil.dateFormatM);
    }

    public String getContent() {
        return info == null?"":info.getContent();
    }

    public String getImageUrl() {
        if(info != null && !TextUtils.isEmpty(info.getImgsJson())){
            // Parses the whole JSON array with fastjson on every call and keeps only the first
            // entry's URL; "[]" yields "".
            List<GImage> list = JSON.parseArray(info.getImgsJson(), GImage.class);
            if(list != null && !list.isEmpty()){
                return list.get(0).getImageUrl();
            }else {
                return "";
            }
        }else {
            return "";
        }
    }

    public boolean isImageEmpty(){
        // Looks only at whether the JSON string is empty, so "[]" counts as having images even
        // though getImageUrl returns "" for it.
        return info == null || TextUtils.isEmpty(info.getImgsJson());
    }

    public boolean isEmpty() {
        // True for no info, no creation time, or neither content text nor image JSON.
        return info == null || info.getCreateTime() == null || (TextUtils.isEmpty(info.getContent()) && isImageEmpty());
    }

    public boolean isSecrecy() {
        return authValue == AUTH_SELF;
    }

    public int getAuthValue() {
        return authValue;
    }

    public void setAuthValue(int authValue) {
        this.authValue = authValue;
    }

    public ArticleAuthInfo getInfo() {
        return info;
    }

    public void setInfo(ArticleAuthInfo info) {
        this.info = info;
    }

    public static class ArticleAuthInfo {
        private String content;
        private Long createTime;
        private String imgsJson;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public String getImgsJson() {
            return imgsJson;
        }

        public void setImgsJson(String imgsJson) {
            this.imgsJson = imgsJson;
        }
    }
}
