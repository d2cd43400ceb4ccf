/*
 * Searches cards by keyword and shows the results in a paged list. IosEditText reports a search to
 * onSearch, which stores the keyword and starts pull-to-refresh. onRefreshBegin then sets mPage to
 * 1 and calls requestCardSearch. Load-more advances mPage and calls the same request, which
 * replaces the list on page 1 and appends on later pages. On failure the page is rolled back and
 * the server's message is shown as a toast. The list stays empty until the first search, because
 * nothing triggers a refresh on create.
 */
package com.zennorix.ui.card.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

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
import com.zennorix.ui.card.widget.CardView;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;
import com.zennorix.widget.ios.IosEditText;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CardCaseSearchListActivity extends GBaseActivity implements IosEditText.OnSearchClickListener {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.loadMore)
    LoadMoreListViewContainer loadMore;
    @Bind(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    @Bind(R.id.ios_edit_text)
    IosEditText iosEditText;

    private QuickAdapter<Card> mAdapter;
    /**
     * This is the 1-based page number shared by refresh, load-more and the request callbacks. It
     * is rolled back by one when a later page fails.
     */
    private int mPage = 1;
    /**
     * The value stays null until the first search and is replaced by each new search.
     */
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_search_list);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick(R.id.tv_cancel)
    public void cancel(){
        finish();
    }

    private void initView() {
        iosEditText.setOnSearchClickListener(this);

        mAdapter = new QuickAdapter<Card>(this, R.layout.list_item_card_other) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Card item) {
                CardView cardView = helper.getView(R.id.cardView);
                cardView.setData(item);
                helper.setOnClickListener(R.id.cardView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CardCaseDetailActivity.startAction(CardCaseSearchListActivity.this, item, CardDetailMode.OTHER);
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
        // Only onRefreshBegin is overridden, so whether the list can be pulled down is left to
        // PtrDefaultHandler's own check.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPage = 1;
                requestCardSearch();
            }

        });
        loadMore.useDefaultHeader();
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mPage++;
                requestCardSearch();
            }
        });

    }

    @Override
    public void onSearch(String content) {
        // The keyword is stored before the refresh starts, so the request sent from onRefreshBegin
        // uses it. For example, a new search made after page 3 goes back to page 1 and replaces
        // the list.
        mKeyword = content;
        ptrFrameLayout.autoRefresh();
    }

    @Override
    public void onTextChanged(String content) {
    }

    private void requestCardSearch() {
        // This sends the keyword, six empty filter strings, the current page and a page size of
        // 50.
        GRequest.cardCaseSearch(this, mKeyword, "", "", "", "", "", "", mPage, 50, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ptrFrameLayout.refreshComplete();
                CardList cardList = JSON.parseObject(result.getData(), CardList.class);
                // mPage is read when the response arrives, so it decides between replacing the
                // list and appending to it.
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
                // The footer is left ready to load more, so the user can retry after an error.
                loadMore.loadMoreFinish(false, true);
                // The error message from the callback is shown to the user as a short toast.
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }
}
