/*
 * Shows a paged list of other people's cards that can be filtered by industry. Pull-to-refresh
 * sets mPage to 1 and load-more advances it. Both paths go through requestCardCaseListOther, which
 * replaces the list on page 1 and appends on later pages. If a request fails, mPage steps back, so
 * the next load-more asks for the same page again. Choosing an industry in CardChooseIndustry sets
 * mIndustry and refreshes, and an EventBus delete action also refreshes the list.
 */
package com.zennorix.ui.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardDetailMode;
import com.zennorix.ui.card.bean.CardList;
import com.zennorix.ui.card.widget.CardIndustryPopupWindow;
import com.zennorix.ui.card.widget.CardView;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CardCaseListOtherActivity extends GBaseActivity {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.loadMore)
    LoadMoreListViewContainer loadMore;
    @Bind(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @Bind(R.id.tv_industry)
    TextView tvIndustry;
    @Bind(R.id.bar_title)
    RelativeLayout barTitle;

    private QuickAdapter<Card> mAdapter;
    private CardIndustryPopupWindow mCardIndustryPopupWindow;
    /**
     * This is the 1-based page number shared by refresh, load-more and the request callbacks. It
     * is changed before the request is sent and rolled back if the request fails.
     */
    private int mPage = 1;
    /**
     * The value stays null until an industry is picked, and the catch-all industry label is turned
     * into an empty string before it is stored here.
     */
    private String mIndustry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_case_list_other);
        ButterKnife.bind(this);
        setTopBackToFinish();
        setTopTitle("");
        mAdapter = new QuickAdapter<Card>(this, R.layout.list_item_card_other) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Card item) {
                CardView cardView = helper.getView(R.id.cardView);
                cardView.setData(item);
                // Each row captures its own item, so tapping a card opens the detail screen for
                // that card in OTHER mode.
                helper.setOnClickListener(R.id.cardView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardCaseDetailActivity.startAction(CardCaseListOtherActivity.this, item, CardDetailMode.OTHER);
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list itself is scrolled to the top, and it
                // checks listView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        loadMore.useDefaultHeader();
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // For example, with page 2 loaded this sets mPage to 3 and requests it, and if
                // that request fails the error callback sets mPage back to 2.
                mPage++;
                requestCardCaseListOther();
            }
        });
        // The first load starts by triggering pull-to-refresh 150 ms after onCreate, so it follows
        // the same onRefreshBegin path as a manual pull and shows the refresh header.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 150);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onRefresh() {
        // Resetting to page 1 makes the success callback replace the list instead of appending to
        // it.
        mPage = 1;
        requestCardCaseListOther();
    }

    private void requestCardCaseListOther() {
        GRequest.cardCaseListOther(this, mIndustry, mPage, "50", new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                // refreshComplete is called for every response, including load-more responses when
                // no pull-to-refresh is running.
                ptrFrameLayout.refreshComplete();
                CardList cardList = JSON.parseObject(result.getData(), CardList.class);
                // mPage is read when the response arrives, not when the request is sent, so it
                // decides between replacing the list and appending to it.
                if (mPage == 1) {
                    mAdapter.replaceAll(cardList.getCards());
                } else {
                    mAdapter.addAll(cardList.getCards());
                }
                // Lets the footer load the next page; an empty page means there is no more.
                loadMore.loadMoreFinish(false, !cardList.isEmpty());
            }

            @Override
            public void onError(String errorCode, String message) {
                ptrFrameLayout.refreshComplete();
                // Page 1 is never rolled back below 1, and any later page steps back by one so the
                // next load-more retries it.
                if (mPage > 1) {
                    mPage--;
                }
                // After an error the footer stays ready to load more, so the user can retry.
                loadMore.loadMoreFinish(false, true);
            }
        });
    }

    @OnClick(R.id.tv_industry)
    public void industry() {
        CardChooseIndustry.startActionForResult(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data, the filter and the list stay as they were.
        if(data != null) {
            switch (requestCode) {
                case CardChooseIndustry.REQUEST_CODE:
                    String strIndustry = data.getStringExtra("INDUSTRY");
                    // The label shows the chosen text as it is, but the catch-all label is sent to
                    // the server as an empty string.
                    tvIndustry.setText(strIndustry);
                    if (strIndustry.equals("全部行业")) {
                        strIndustry = "";
                    }
                    mIndustry = strIndustry;
                    // The new filter takes effect from page 1, and the old results are replaced.
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onEventMainThread(String action) {
        // The base class handles the action first, and then this screen refreshes only on the
        // delete-other action.
        super.onEventMainThread(action);
        switch (action) {
            case "ACTION_CARD_CASE_DELETE_OTHER":
                onRefresh();
                break;
        }
    }
}
