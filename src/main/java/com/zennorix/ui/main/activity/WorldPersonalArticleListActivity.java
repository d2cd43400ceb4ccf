/*
 * Shows one user's articles page by page. The first request uses the id and time from the
 * launching intent's bundle, with orientation -1. Later refreshes and load-mores first move the
 * adapter's paging state and then request with its id, time and orientation. Each success feeds
 * the rows to the adapter and the list widget, and sets the header image from the first row's head
 * photo. A local receiver for "ACTION_COLLECT_ADD" marks matching articles as collected while the
 * screen is alive.
 */
package com.zennorix.ui.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.adapter.WorldPersonalArticleAdapter;
import com.zennorix.ui.main.bean.WorldPersonalArticleDatabean;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import java.util.List;

public class WorldPersonalArticleListActivity extends GBaseActivity {

    /**
     * Both are read from the intent bundle in bindView and reused by every later request.
     */
    private String userId;
    private String roleType;

    private SimpleDraweeView imgPersonal;
    private GRefreshListView listview;
    private RelativeLayout rl_back;

    private WorldPersonalArticleAdapter articleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_personal_article_list);
        // Registered here and unregistered in onDestroy. The receiver reaches rows through
        // articleAdapter.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_COLLECT_ADD"});
        // assignViews must run before bindView, because bindView's request callback uses the
        // adapter and list created there.
        assignViews();
        bindView();
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    private void assignViews() {
        imgPersonal = (SimpleDraweeView) findViewById(R.id.img_personal);
        listview = (GRefreshListView) findViewById(R.id.listview);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        articleAdapter = new WorldPersonalArticleAdapter(this);

        listview.setAdapter(articleAdapter);
        listview.setBackgroud(R.color.transparent);
        listview.setOnLoadingListener(new GRefreshListView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                // Paging advances first, so the getters below return the next page's anchor.
                articleAdapter.loadMorePaging();
                requestRightList(roleType, userId, articleAdapter.getPagingId(),
                        articleAdapter.getPagingTime(), articleAdapter.getPagingOrientation());
            }

            @Override
            public void onRefresh() {
                // A single adapter call picks between first-load and refresh paging.
                articleAdapter.homeOrRefreshPaging();
                requestRightList(roleType, userId, articleAdapter.getPagingId(),
                        articleAdapter.getPagingTime(), articleAdapter.getPagingOrientation());
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindView() {
        // The bundle under "bundle" must carry "roleType", "userId", "id" and "time"; the first
        // page is anchored on "id" and "time" rather than on adapter paging.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        roleType = bundle.getString("roleType");
        userId = bundle.getString("userId");
        requestRightList(roleType, userId, bundle.getString("id")
                , bundle.getLong("time"), -1);

    }

    private void requestRightList(String roleType, String userId, String id
            , long time, int orientation) {
        // Pages hold 10 rows.
        GRequest.getPersonalArticleList(this, id, time, orientation, "10", roleType, userId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                List<WorldPersonalArticleDatabean> bean = JSON.parseArray(result.getData(), WorldPersonalArticleDatabean.class);
                articleAdapter.updatePagingData(bean);
                // The widget receives the parsed list as is, including when it is null or empty.
                listview.updateStatus(bean);
                // The header image only changes when the page has rows, using the first row's head
                // photo.
                if (bean != null && !bean.isEmpty()) {
                    imgPersonal.setImageURI(Uri.parse(bean.get(0).getHeadPhoto()));
                }
            }

            @Override
            public void onError(String errorCode, String message) {
              // On failure the progress indicator is hidden and the list is left as it was.
              listview.hideProgress(true);
            }
        });
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String infoId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
            switch (intent.getAction()) {
                case "ACTION_COLLECT_ADD":
                    addCollect(infoId);
                    break;
                default:
            }
        }
    };

    private void addCollect(String infoId) {
        if (articleAdapter.getData() == null || TextUtils.isEmpty(infoId)) {
            return;
        }
        int count = articleAdapter.getData().size();
        for (int i = 0; i < count; i++) {
            // Each row wraps an ArticleDetailData; the id match and the collect mark apply to that
            // inner object.
            ArticleDetailData articleDetailData = articleAdapter.getData().get(i).getDetailData();
            if (articleDetailData.getArticleInfoId().equals(infoId)) {
                articleDetailData.setCollect();
                // Stops at the first match. The adapter has no header, so the position is the data index.
                articleAdapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
