/*
 * Screen opened to view one collected comment; onCreate sets its layout, then uses the base
 * activity's title-bar helpers so back closes the page and the title reads 评论详情.
 */
package com.zennorix.ui.collect.activity;

import android.os.Bundle;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

/**
 * Detail page of a collected comment. Both callers start it without extras, so it shows only its
 * layout with a title bar whose back button closes it.
 */
public class CollectDetailCommentActivity extends GBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_detail_comment);
        setTopBackToFinish();
        setTopTitle("评论详情");
    }
}
