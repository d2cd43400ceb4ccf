/*
 * Plain bean for one published paragraph, holding its sub title, its text and an ImgJsonBean
 * illustration. The public no-argument constructor and the getter/setter pairs are what a
 * bean-style JSON mapper needs to write and read it.
 */
package com.zennorix.ui.article.expression.bean;

/**
 * One paragraph as it is published: sub title, text and the uploaded illustration. A list of
 * these is serialized with fastjson into the article content.
 */
public class ContentData {
    //小标题
    private String subTitle;
    //段落内容
    private String paragraph;
    //插图
    private ImgJsonBean imgJson;

    public ContentData() {
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public ImgJsonBean getImgJson() {
        return imgJson;
    }

    public void setImgJson(ImgJsonBean imgJson) {
        this.imgJson = imgJson;
    }
}
