/*
 * Group search screen. A keyword entered with the keyboard's search action is stored, and paged
 * results from the server fill a refreshable list whose items open group details. onRefresh resets
 * to page 1 and onLoadMore advances one page; both call searchGroup. Results accumulate in one
 * shared bean, and the list updates by clearing or appending that bean's list and then notifying
 * the adapter.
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
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.nexus.group.activity.GroupDetailActivity;
import com.zennorix.ui.nexus.nexusexpand.adapter.SearchGroupResultAdapter;
import com.zennorix.ui.nexus.nexusexpand.bean.SearchGroupListReasultBean;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

/**
 * 查找群页面
 */
public class SearchGroupActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener {

    private GRefreshListView grlv_list;

    private SearchGroupResultAdapter searchGroupResultAdapter;

    /**
     * Searches made before the user enters a keyword send this single space.
     */
    private String keyword = " ";

    /**
     * Page numbers start at 1, and each page asks for 20 results.
     */
    private int pageNo = 1, pageSize = 20;

    private SearchGroupListReasultBean searchGroupListReasultBean = new SearchGroupListReasultBean();

    private EditText ed_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("查找群");
        grlv_list = findViewById(R.id.grlv_list);
        searchGroupResultAdapter = new SearchGroupResultAdapter(getActivity());
        searchGroupResultAdapter.setOnItemClickListener(this);
        // searchGroup changes this same list in place and then calls notifyDataSetChanged.
        searchGroupResultAdapter.setData(searchGroupListReasultBean.getListData());
        grlv_list.setOnLoadingListener(this);
        grlv_list.setAdapter(searchGroupResultAdapter);
        ed_search = findViewById(R.id.ed_search);
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on the search action with non-blank text, and the stored keyword is
                // not trimmed. Returning true consumes the action; any other action falls through
                // to default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) && !TextUtils.isEmpty(ed_search.getText().toString().trim())) {
                    keyword = ed_search.getText().toString();
                    grlv_list.showProgress();
                    AppUtil.hideSoftInput(getActivity());
                    return true;
                }
                return false;
            }
        });
        grlv_list.showProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    private void searchGroup(String keyword) {
        GRequest.searchGroup(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), keyword, pageNo, pageSize, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Page 1 replaces the list and later pages append to it. For example, a refresh
                // clears the list and adds 20 rows, then load-more for page 2 adds the next 20
                // after them.
                if (pageNo == 1) {
                    searchGroupListReasultBean.getListData().clear();
                }
                SearchGroupListReasultBean tempData = JSON.parseObject(result.getData(), SearchGroupListReasultBean.class);
                searchGroupListReasultBean.setTotalCount(tempData.getTotalCount());
                searchGroupListReasultBean.getListData().addAll(tempData.getListData());
                // isNextPage tells the list whether to offer loading another page.
                grlv_list.hideProgress(tempData.isNextPage());
                searchGroupResultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, String errorMsg) {
                ToastUitl.showShort(getActivity(), errorMsg);
                // Only a first-page failure stops the progress indicator here.
                if (pageNo == 1) {
                    grlv_list.hideProgress(true);
                }
            }
        });
    }


    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent.
        pageNo++;
        searchGroup(keyword);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        searchGroup(keyword);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes the shared result list, and the group's crowd id is passed on as a
        // long.
        bundle.putLong("KEY_GROUP_ID", searchGroupListReasultBean.getListData().get(position).getCrowdId());
        gotoActivity(GroupDetailActivity.class, bundle);
    }
}
