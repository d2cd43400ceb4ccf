/*
 * Plain holder of four values, w, id, h and url, each with a getter and setter and no validation.
 * The int and long fields default to 0 and url to null until set.
 */
package com.zennorix.ui.article.expression.bean;

public class ImgJsonBean {
    private int w;
    private long id;
    private int h;
    private String url;
    public void setW(int w) {
        this.w = w;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setH(int h) {
        this.h = h;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getW() {
        return w;
    }

    public long getId() {
        return id;
    }

    public int getH() {
        return h;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Prints all four fields, with url in single quotes, which shows as 'null' when unset.
        return "ImgJsonBean{" +
                "w=" + w +
                ", id=" + id +
                ", h=" + h +
                ", url='" + url + '\'' +
                '}';
    }

}
