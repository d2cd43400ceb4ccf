/*
 * Holds one custom gif sticker with an id, a remote url, a local file path and a selection flag.
 * getInstance fills the first three in one call. equals and hashCode define identity, so list
 * lookups treat an uploaded sticker by its id and a non-uploaded one by its url.
 */
package com.zennorix.bean;

import android.text.TextUtils;

/**
 * 自定义表情（gif）
 */
public class GifCustom {
    private String id;
    private String url;
    private String filepath;
    private boolean isSelect;

    public GifCustom() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public static GifCustom getInstance(String id, String url, String filepath) {
        GifCustom gifCustom = new GifCustom();
        gifCustom.setId(id);
        gifCustom.setUrl(url);
        gifCustom.setFilepath(filepath);
        return gifCustom;
    }

    /**
     * 有 id 时以 id 判断是否同一个表情（列表 contains/remove 用），尚未上传（id 为空）的以 url 判断
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GifCustom)) return false;
        GifCustom other = (GifCustom) o;
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(other.id)) {
            // When both ids are non-empty, the urls are ignored. For example, id "a" with url x
            // equals id "a" with url y.
            return id.equals(other.id);
        }
        // When one id is present and the other empty, TextUtils.equals on the ids fails, so the
        // two are unequal.
        return TextUtils.equals(id, other.id) && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        // This mirrors equals: the id hash when an id exists, otherwise the url hash, and 0 when
        // the url is null too.
        return TextUtils.isEmpty(id) ? (url == null ? 0 : url.hashCode()) : id.hashCode();
    }
}
