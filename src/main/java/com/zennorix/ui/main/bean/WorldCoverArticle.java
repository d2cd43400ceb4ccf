/*
 * Pairs one paragraph's text with its ImgJsonBean; either one stays null until set.
 */
package com.zennorix.ui.main.bean;

import com.zennorix.ui.article.expression.bean.ImgJsonBean;

/**
 * One paragraph of a world article, parsed from the article content JSON: its text and the image
 * shown under it.
 */
public class WorldCoverArticle {
    private String paragraph;
    private ImgJsonBean imgJson;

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
