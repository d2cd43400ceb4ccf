package com.zennorix.ui.article.widget;

/**
 * 语音
 */
public class ArticleItemVoice {

}
