/*
 * Holds an article link with its favourite id and source user name. It is not Parcelable and is
 * filled through the static factory or the setters.
 */
package com.zennorix.ui.secrectroom.bean;

public class WebUrl {
    /**
     * 文章链接
     */
    private String url;
    /**
     * 收藏id
     */
    private String favId;
    /**
     * 来源
     */
    private String fromUsername;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFavId(String favId) {
        this.favId = favId;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public String getUrl() {
        return url;
    }

    public String getFavId() {
        return favId;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    /**
     * 用于生成WebUrl对象
     */
    public static WebUrl getInstante(String url, String favId, String fromUserName) {
        // The arguments are stored exactly as given, nulls included, with no validation or
        // trimming.
        WebUrl webUrl = new WebUrl();
        webUrl.setUrl(url);
        webUrl.setFavId(favId);
        webUrl.setFromUsername(fromUserName);
        return webUrl;
    }

}
