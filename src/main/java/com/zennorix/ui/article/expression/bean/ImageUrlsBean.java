/*
 * Holds a mutable list of image URL strings that starts empty.
 */
package com.zennorix.ui.article.expression.bean;

import java.util.ArrayList;

public class ImageUrlsBean {
    public ArrayList<String> imageUrls = new ArrayList<>();
}
