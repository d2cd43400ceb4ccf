/*
 * Holds two mutable string lists, imageCoverViews and imageInputViews, each starting empty.
 * toString prints both lists.
 */
package com.zennorix.ui.article.expression.bean;

import java.util.ArrayList;

public class SaveImageBean {
    public ArrayList<String> imageCoverViews = new ArrayList<>();
    public ArrayList<String> imageInputViews = new ArrayList<>();

    @Override
    public String toString() {
        return "SaveImageBean{" +
                "imageCoverViews=" + imageCoverViews +
                ", imageInputViews=" + imageInputViews +
                '}';
    }
}
