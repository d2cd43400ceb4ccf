/*
 * Lists rewards the user received or sent, in a pull-to-refresh list that loads page by page. The
 * radio group sets mFundType to "1" for received or "0" for sent and reloads from page 1.
 * onRefresh and onLoadMore set mPage, then call requestAwardList, which sends the type and page to
 * the server. Each request carries a sequence number so only the newest reply touches the list; a
 * page-1 reply replaces the rows and header totals, and later pages append. The right title button
 * opens the reward phrase settings screen.
 */
package com.zennorix.ui.assets.award.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.assets.award.adapter.AwardAdapter;
import com.zennorix.ui.assets.award.bean.AwardList;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

public class AwardListActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener {
    private GRefreshListView grlv_award;
    private AwardAdapter mAdapter;
    /**
     * Page sent with each request; onLoadMore increments it before sending, and onError steps it
     * back so the same page is requested again next time.
     */
    private int mPage;
    private RadioGroup radioGroup;
    private RadioButton rb_receiver;
    private RadioButton rb_send;
    private String mFundType;
    /**
     * Bumped for every request; a reply whose captured number no longer matches is dropped, so a
     * slow answer for an old tab or page cannot overwrite newer results.
     */
    private int mRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.award);
        TextView tv_rightTitle = (TextView) findViewById(R.id.tv_right_title);
        tv_rightTitle.setVisibility(View.VISIBLE);
        tv_rightTitle.setText(R.string.settings);
        tv_rightTitle.setOnClickListener(this);
        grlv_award = (GRefreshListView) findViewById(R.id.grlv_award);
        grlv_award.setOnLoadingListener(this);
        mAdapter = new AwardAdapter(this);
        grlv_award.setAdapter(mAdapter);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rb_receiver = (RadioButton) findViewById(R.id.rb_receiver);
        rb_send = (RadioButton) findViewById(R.id.rb_send);
        // Received rewards is the starting tab; it must be set before the first onRefresh below,
        // because the request reads it.
        mFundType = "1";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_receiver) {// 收到的打赏
                    mFundType = "1";
                } else if (checkedId == R.id.rb_send) {// 发起的打赏
                    mFundType = "0";
                }
                // Every tab change reloads from page 1.
                onRefresh();
            }
        });
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;
            case R.id.tv_right_title:// 设置
                startActivity(new Intent(this, AwardSentenceActivity.class));
                break;
        }
    }

    private void requestAwardList() {
        // Example: a refresh sends seq 1 and a tab switch then sends seq 2; when the reply for 1
        // arrives, 1 != 2, so it returns without changing the list.
        final int seq = ++mRequestSeq;
        GRequest.awardList(this, mFundType, mPage, new GBaseRequest.OnRequestListener() {

            @Override
            public void onError(String errorCode, String message) {
                if (seq != mRequestSeq) {
                    return;
                }
                grlv_award.hideProgress(true);
                grlv_award.onLoadComplete();
                // Only load-more pages are rolled back; page 1 stays 1, so a refresh after an
                // error still starts at the first page.
                if (mPage > 1) {
                    mPage--;
                }
                ToastUitl.showShort(AwardListActivity.this, message);
            }

            @Override
            public void onSuccess(GResult result) {
                if (seq != mRequestSeq) {
                    return;
                }
                grlv_award.hideProgress(true);
                grlv_award.onLoadComplete();
                AwardList awardList = JSON.parseObject(result.getData(), AwardList.class);
                // The adapter copies this type onto each row it binds, so rows show the tab that
                // was requested.
                mAdapter.setFundType(mFundType);
                // A first-page reply clears the rows and resets the header totals; later pages
                // keep both and only append.
                if (mPage == 1) {
                    mAdapter.clear();
                    mAdapter.setHeadParameter(awardList.getCountAwardPeople(), awardList.getCountAward());
                }
                mAdapter.addAll(awardList.getAwardList());
                // Tells the list whether scrolling to the end should trigger onLoadMore again.
                grlv_award.setHasMore(awardList.isNextPage());
            }

        });
    }

    @Override
    public void onLoadMore() {
        mPage++;
        requestAwardList();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        requestAwardList();
    }
}
