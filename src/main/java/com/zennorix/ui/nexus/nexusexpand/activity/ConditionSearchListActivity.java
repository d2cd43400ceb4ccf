/*
 * Shows paged search results for the filters passed in by startAction. onRefresh resets to page 1
 * and onLoadMore moves to the next page; both call requestSearchUser, which reads the shared
 * mPage. A successful page 1 replaces the list and its user count, and later pages append to it.
 * The list keeps offering more pages until the returned page count equals mPage. Tapping a result
 * opens that user's profile.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.nexusexpand.adapter.ConditionSearchAdapter;
import com.zennorix.ui.nexus.nexusexpand.bean.SearchConditionList;
import com.zennorix.ui.nexus.nexusexpand.bean.SearchConditionResult;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

/**
 * 条件搜索结果
 */
public class ConditionSearchListActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener, View.OnClickListener, ItemOnClickListener {

    /**
     * The extra keys are private, so startAction is the way to pass filters into this screen.
     */
    private static final String INTENT_SEX = "INTENT_SEX";
    private static final String INTENT_AGE_FROM = "INTENT_AGE_FROM";
    private static final String INTENT_AGE_TO = "INTENT_AGE_TO";
    private static final String INTENT_COUNTRY = "INTENT_COUNTRY";
    private static final String INTENT_CITY = "INTENT_CITY";
    private static final String INTENT_INDUSTRY = "INTENT_INDUSTRY";
    private GRefreshListView grlv_condition;
    private ConditionSearchAdapter mAdapter;
    private String mSex;
    private String mAgeFrom;
    private String mAgeTo;
    private String mCountry;
    private String mCity;
    private String mIndustry;
    /**
     * The current 1-based page. The request callbacks read it when the response arrives to decide
     * between replacing and appending.
     */
    private int mPage;

    /**
     * Any argument may be null; getStringExtra then returns null, and that value is passed to the
     * request unchanged.
     */
    public static void startAction(Context context, String sex, String minAge, String maxage, String country, String city, String industry) {
        Intent intent = new Intent(context, ConditionSearchListActivity.class);
        intent.putExtra(INTENT_SEX, sex);
        intent.putExtra(INTENT_AGE_FROM, minAge);
        intent.putExtra(INTENT_AGE_TO, maxage);
        intent.putExtra(INTENT_COUNTRY, country);
        intent.putExtra(INTENT_CITY, city);
        intent.putExtra(INTENT_INDUSTRY, industry);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditionsearch_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.nexus_expand_condition_search_result);
        mSex = getIntent().getStringExtra(INTENT_SEX);
        mAgeFrom = getIntent().getStringExtra(INTENT_AGE_FROM);
        mAgeTo = getIntent().getStringExtra(INTENT_AGE_TO);
        mCountry = getIntent().getStringExtra(INTENT_COUNTRY);
        mCity = getIntent().getStringExtra(INTENT_CITY);
        mIndustry = getIntent().getStringExtra(INTENT_INDUSTRY);
        grlv_condition = (GRefreshListView) findViewById(R.id.grlv_condition);
        grlv_condition.setOnLoadingListener(this);
        mAdapter = new ConditionSearchAdapter(this);
        mAdapter.setOnItemClickListener(this);
        grlv_condition.setAdapter(mAdapter);
        //       请求
        onRefresh();
    }

    /**
     * mPage is incremented before the request is sent. It is rolled back on error.
     */
    @Override
    public void onLoadMore() {
        mPage++;
        requestSearchUser();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next success clear the adapter before adding.
        mPage = 1;
        requestSearchUser();
    }

    private void requestSearchUser() {
        GRequest.searchUserByCondition(this, "", mSex, mAgeFrom, mAgeTo, mCountry, mCity, mIndustry, mPage, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Both callbacks end the progress and load-more state first, so the list leaves
                // its loading state whether or not the parsing below succeeds.
                grlv_condition.hideProgress(true);
                grlv_condition.onLoadComplete();
                SearchConditionList searchConditionList = JSON.parseObject(result.getData(), SearchConditionList.class);
                // Example: page 1 sets the count header and clears old rows before adding; page 3
                // only appends to what pages 1 and 2 loaded.
                if (mPage == 1) {
                    mAdapter.setUserCount("" + searchConditionList.getUsersCount());
                    mAdapter.clear();
                }
                mAdapter.addAll(searchConditionList.getUsers());
                // Example: pageCount 3 with mPage 3 turns further loading off, while mPage 2 keeps
                // it on.
                grlv_condition.setHasMore(searchConditionList.getPageCount() == mPage ? false : true);
            }

            @Override
            public void onError(String errorCode, String message) {
                grlv_condition.hideProgress(true);
                grlv_condition.onLoadComplete();
                // A failed refresh keeps mPage at 1, and a failed load-more steps back so the next
                // attempt asks for the same page.
                if (mPage > 1) {
                    mPage--;
                }
                ToastUitl.showShort(ConditionSearchListActivity.this, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The listener's position is one higher than the adapter index, so position 1 opens the
        // first user in the adapter.
        SearchConditionResult result = mAdapter.get(position - 1);
        // Only the user id, nickname and head photo are passed on.
        PersonOtherActivity.startAction(this, result.getUserId(), result.getNickName(), result.getHeadPhoto());
    }
}
