/*
 * Shows the signed-in user's articles as swipeable pages, with the browse, like and forward counts
 * of the visible page shown below them. onCreate wires the title bar and the pager, then sends one
 * list request. Its success callback fills the adapter and calls onPageSelected(0) itself, so the
 * counts are set for the first page. The paging module is only read, never advanced, so only the
 * first batch is ever requested.
 */
package com.zennorix.ui.article.wemedia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.article.expression.activity.ExpressionActivity;
import com.zennorix.ui.article.wemedia.adapter.WeMediaViewPagerAdapter;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;

import java.util.List;

public class WeMediaActivity extends GBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private WeMediaViewPagerAdapter mViewPagerAdapter;

    /**
     * Paging cursor for the request; only its getters are called here, so every request sends its
     * initial id, time and orientation.
     */
    private PagingModule mPagingModule = new PagingModule();

    private ViewPager viewPager;
    private TextView tv_articleBrowseNum;
    private TextView tv_articleLikeNum;
    private TextView tv_articleForwardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wemedia);
        // titleBar
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.text13);
        // The right-hand title button opens ExpressionActivity through onClick.
        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setText(R.string.text29);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setOnClickListener(this);
        // content
        tv_articleBrowseNum = (TextView) findViewById(R.id.tv_article_browse_num);
        tv_articleLikeNum = (TextView) findViewById(R.id.tv_article_like_num);
        tv_articleForwardNum = (TextView) findViewById(R.id.tv_article_forward_num);
        viewPager = (ViewPager) findViewById(R.id.vp_article);
        mViewPagerAdapter = new WeMediaViewPagerAdapter(this);
        viewPager.setAdapter(mViewPagerAdapter);
        // Each page change refreshes the three count views through onPageSelected.
        viewPager.setOnPageChangeListener(this);
        // data
        requestArticleList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                startActivity(new Intent(this,ExpressionActivity.class));
                break;
        }
    }

    private void requestArticleList() {
        // Requests the list for the signed-in user's id, taken from the login cache, passing "02"
        // as a fixed argument and the paging cursor's three values.
        GRequest.articlePersonalList(this, "02", GCache.getUserLoginInfo().getUserInfo().getUserId(),mPagingModule.getId(),mPagingModule.getTime(),mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                // Appends the parsed articles to the pages already in the adapter.
                mViewPagerAdapter.addAll(articleDetailDatas);
                // onPageSelected reads get(0), so it is only called when at least one page exists.
                if (!mViewPagerAdapter.isEmpty()){
                    // ViewPager does not report the initial page through onPageSelected, so the
                    // counts for page 0 are filled in here.
                    onPageSelected(0);
                }
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position comes straight from the pager, so it indexes the same list that backs the
        // pages.
        ArticleDetailData articleDetailData = mViewPagerAdapter.get(position);
        // Each count is formatted into its own string resource, for example a browse count of 12
        // fills the browse format's argument with 12.
        tv_articleBrowseNum.setText(getString(R.string.wemedia_format_article_browse_number,articleDetailData.getBrowseNum()));
        tv_articleLikeNum.setText(getString(R.string.wemedia_format_article_like_number,articleDetailData.getLikeNum()));
        tv_articleForwardNum.setText(getString(R.string.wemedia_format_article_forward_number,articleDetailData.getForwardNum()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
