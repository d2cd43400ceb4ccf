/*
 * Searches contacts by a keyword passed in the intent, shows paged results and opens a person's
 * page when a row is tapped. Requests are sent only from onRefresh and onLoadMore. These set
 * pageNo to 1 or advance it, then call searchContact with the current keyword. resultList's list
 * is handed to the adapter through setData, so the success callback edits it in place and then
 * notifies the adapter. Submitting a new keyword from the search box stores it and shows the
 * list's progress; the editor listener sends no request itself.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.UserInfoData;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.nexusexpand.adapter.SearchNikeAdapter;
import com.zennorix.ui.nexus.nexusexpand.bean.SearchContactList;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

/**
 * 查找结果
 */
public class SearchResultActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener {

    private GRefreshListView grlv_list;
    private EditText ed_search;
    private SearchNikeAdapter searchNikeAdapter;

    /**
     * Current search text. It is replaced when a non-empty search is submitted and used by every
     * later refresh or load-more.
     */
    private String keyword = "";
    /**
     * Page to request: 1 replaces the results, higher values append. pageSize stays 20 for every
     * request.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Its list is shared with the adapter through setData, and onItemClick reads the same list, so
     * tapped positions match the rows shown.
     */
    private SearchContactList resultList = new SearchContactList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        getIntentData();
        initView();
        // No request is issued here; searching happens only when the list calls onRefresh or
        // onLoadMore.
        grlv_list.showProgress();
    }

    private void getIntentData() {
        // Reads the keyword the caller stored under KEY_SEARCH_KEYWORD; the intent must carry
        // extras.
        keyword = getIntent().getExtras().getString("KEY_SEARCH_KEYWORD");
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("查找结果");
        findViewById(R.id.iv_back).setOnClickListener(this);
        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
        searchNikeAdapter = new SearchNikeAdapter(getActivity());
        searchNikeAdapter.setOnItemClickListener(this);
        grlv_list.setOnLoadingListener(this);
        // The adapter must get resultList's list before any results arrive, because searchContact
        // only fills that list and calls notifyDataSetChanged.
        searchNikeAdapter.setData(resultList.getListData());
        grlv_list.setAdapter(searchNikeAdapter);

        ed_search = (EditText) findViewById(R.id.ed_search);
        ed_search.setText(keyword);
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isContinue = false;
                // Only the search action with non-empty text is consumed. Other actions or blank
                // text return false and keep the old keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(ed_search.getText().toString())) {
                    keyword = ed_search.getText().toString();
                    grlv_list.showProgress();
                    AppUtil.hideSoftInput(getActivity());
                    isContinue = true;
                }
                return isContinue;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    public void onLoadMore() {
        pageNo++;
        searchContact(keyword);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        searchContact(keyword);
    }

    @Override
    public void onItemClick(View view, int position) {
        UserInfoData userInfoData = resultList.getListData().get(position);
        PersonOtherActivity.startAction(this, userInfoData.getUserId(), userInfoData.getDiaplayName(), userInfoData.getHeadPhoto());
    }

    private void searchContact(String keyword) {
        GRequest.searchContact(getActivity(), keyword, pageNo, pageSize, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Clearing happens only on page 1. A refresh replaces earlier results, while
                // pageNo 2 appends the second page's rows after the first page's.
                if (pageNo == 1) {
                    resultList.getListData().clear();
                }
                SearchContactList searchContactList = JSON.parseObject(result.getData(), SearchContactList.class);
                resultList.setNextPage(searchContactList.isNextPage());
                resultList.getListData().addAll(searchContactList.getListData());
                // The server's next-page flag is stored in resultList and passed to the list,
                // which decides whether another page can be loaded.
                grlv_list.hideProgress(resultList.isNextPage());
                searchNikeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                // A failed later page rolls back its page number so the next load-more asks for it again.
                if (pageNo > 1) {
                    pageNo--;
                }
                grlv_list.hideProgress(true);
            }
        });
    }
}
