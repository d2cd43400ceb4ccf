/*
 * Shows a store's products or activities by page number. storeId, topId and type come from the
 * launching intent's bundle, and each request sends them with the current page and a page size of
 * 10. mRightPageNo is the shared page counter: load-more raises it before requesting, refresh sets
 * it back to 1, and a failed request can step it back. When type is "product" the response is
 * parsed directly as product data; otherwise it is parsed as activity data and its product part is
 * used. Tapping a row opens its html5 link in a web view.
 */
package com.zennorix.ui.main.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.adapter.WorldPersonalProductAdapter;
import com.zennorix.ui.main.bean.WorldPersonalActivityDataBean;
import com.zennorix.ui.main.bean.WorldPersonalProductDataBean;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class WorldPersonalProductListAcitvity extends GBaseActivity {
    private String storeId;
    private String topId;
    private String type;

    /**
     * Starts at 1. A successful response while the counter is 1 clears the adapter before adding
     * rows.
     */
    private int mRightPageNo = 1;

    private SimpleDraweeView imgPersonal;
    private GRefreshListView listview;
    private View rl_back;

    private WorldPersonalProductAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the article list layout, so the view ids below are the same as in that screen.
        setContentView(R.layout.activity_world_personal_article_list);

        assignViews();
        bindView();
    }

    private void assignViews() {
        imgPersonal = (SimpleDraweeView) findViewById(R.id.img_personal);
        listview = (GRefreshListView) findViewById(R.id.listview);
        rl_back=findView(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void bindView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        storeId = bundle.getString("storeId");
        topId = bundle.getString("topId");
        type = bundle.getString("type");

        // The adapter is created here, before the listeners and the first request that use it.
        productAdapter = new WorldPersonalProductAdapter(this);
        listview.setBackgroud(R.color.transparent);
        listview.setAdapter(productAdapter);
        listview.setOnLoadingListener(new GRefreshListView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                mRightPageNo++;
                requestRightList(mRightPageNo + "", storeId, topId, type);
            }

            @Override
            public void onRefresh() {
                mRightPageNo = 1;
                requestRightList(mRightPageNo + "", storeId, topId, type);
            }
        });
        productAdapter.setOnItemClickListener(new ItemOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is used directly as the data index, and the row's name
                // becomes the web view's title.
                WorldPersonalProductDataBean.RowsEntity entity= productAdapter.getData().get(position);
                WebViewActivity.startAction(getActivity(), entity.getName(), entity.getHtml5());
            }
        });
        // The first request asks for page "1".
        requestRightList(mRightPageNo + "", storeId, topId, type);
    }

    private void requestRightList(String page, String storeId, String topId, String type) {
        GRequest.getPersonalProductList(this, page, "10", storeId, topId, type, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                listview.hideProgress(true);
                WorldPersonalProductDataBean dataBean;
                // Any value other than "product" takes the activity branch.
                if (type.equals("product")) {
                    dataBean = JSON.parseObject(result.getData(), WorldPersonalProductDataBean.class);
                } else {
                    WorldPersonalActivityDataBean activityData = JSON.parseObject(result.getData(), WorldPersonalActivityDataBean.class);
                    dataBean = activityData.getProductDate();
                }
                // The check reads the current counter, not the page this response was requested
                // for.
                if (mRightPageNo == 1) {
                    productAdapter.clear();
                }

                productAdapter.addAll(dataBean.getRows());
                // An empty page turns off load-more; otherwise more pages are allowed.
                listview.setHasMore(dataBean.getRows().isEmpty() ? false : true);
                if (!dataBean.getRows().isEmpty()) {
                    imgPersonal.setImageURI(Uri.parse(dataBean.getRows().get(0).getLogo()));
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                listview.hideProgress(true);
                // The counter only steps back when this request's page is still the current one.
                // For example, if load-more to page 3 fails, the counter drops to 2; if a refresh
                // has already reset it to 1, "3" differs from "1" and nothing changes.
                if (mRightPageNo > 1 && page.equals(mRightPageNo + "")) {
                    mRightPageNo--;
                }
            }
        });
    }
}
