package com.zennorix.ui.article.widget;

/**
 * 视频
 */
public class ArticleItemVideo {

}
