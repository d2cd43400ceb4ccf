/*
 * Shows a paged list of the user's red envelopes, either sent or received, chosen by the int
 * passed to startAction. onCreate reads that type, sets the title, wires the pull-to-refresh list
 * to this activity and calls onRefresh. onRefresh resets mPage to 1 and onLoadMore increments it,
 * and both send the request matching the type. Both request callbacks share mPage: page 1 replaces
 * the rows and header totals, later pages append, and a failed load-more steps mPage back so the
 * same page is asked for again.
 */
package com.zennorix.ui.redenvelope;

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
import com.zennorix.ui.redenvelope.adapter.RedEnvelopeMineAdapter;
import com.zennorix.ui.redenvelope.bean.RedEnvelopeMine;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

/**
 * 我的红包列表
 */
public class RedEnvelopeMineListActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener {

    /**
     * Values other than TYPE_SEND and TYPE_RECEIVER still open the screen, but neither onRefresh
     * nor onLoadMore then issues a request.
     */
    public static void startAction(Context context, int type) {
        Intent starter = new Intent(context, RedEnvelopeMineListActivity.class);
        starter.putExtra(KEY_TYPE, type);
        context.startActivity(starter);
    }

    private static final String KEY_TYPE = "KEY_TYPE";

    public static final int TYPE_SEND = 0;
    public static final int TYPE_RECEIVER = 1;

    private GRefreshListView grlv_order;

    private RedEnvelopeMineAdapter mAdapter;

    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelope_mine);
        // A missing extra falls back to the sent list.
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_SEND);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(mType == TYPE_SEND ? R.string.red_envelope_send : R.string.red_envelope_receiver);
        grlv_order = (GRefreshListView) findViewById(R.id.grlv_order);
        grlv_order.setOnLoadingListener(this);
        // The adapter also gets the type.
        mAdapter = new RedEnvelopeMineAdapter(this, mType);
        grlv_order.setAdapter(mAdapter);
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void requestMineOrderReceiver() {
        // The type goes to the request as a string, so TYPE_RECEIVER is sent as "1".
        GRequest.redEnvelopeMineOrderReceiver(this, mType + "", mPage, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult response) {
                grlv_order.hideProgress(true);
                grlv_order.onLoadComplete();
                RedEnvelopeMine redEnvelopeMine = JSON.parseObject(response.getData(), RedEnvelopeMine.class);
                // Only the first page clears the old rows and sets the header totals; later pages
                // keep both and append their rows.
                if (mPage == 1){
                    mAdapter.clear();
                    mAdapter.setHeaderData(redEnvelopeMine.getCountMoney(), redEnvelopeMine.getCountNum());
                }
                // The server's next-page flag decides whether the list offers another load-more.
                grlv_order.setHasMore(redEnvelopeMine.isNextPage());
                mAdapter.addAll(redEnvelopeMine.getListData());
            }

            @Override
            public void onError(String error_code, String msg) {
                grlv_order.hideProgress(true);
                grlv_order.onLoadComplete();
                // Undoes the increment from onLoadMore so the next attempt asks for the same page;
                // a failed page 1 stays at 1 because refresh never incremented it.
                if (mPage > 1) {
                    mPage--;
                }
                ToastUitl.showShort(RedEnvelopeMineListActivity.this, msg);
            }
        });
    }

    private void requestMineOrderSend() {
        GRequest.redEnvelopeMineOrderSend(this, mPage, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult response) {
                grlv_order.hideProgress(true);
                grlv_order.onLoadComplete();
                RedEnvelopeMine redEnvelopeMine = JSON.parseObject(response.getData(), RedEnvelopeMine.class);
                if (mPage == 1){
                    mAdapter.clear();
                    mAdapter.setHeaderData(redEnvelopeMine.getCountMoney(), redEnvelopeMine.getCountNum());
                }
                grlv_order.setHasMore(redEnvelopeMine.isNextPage());
                mAdapter.addAll(redEnvelopeMine.getListData());
            }

            @Override
            public void onError(String error_code, String msg) {
                grlv_order.hideProgress(true);
                grlv_order.onLoadComplete();
                if (mPage > 1) {
                    mPage--;
                }
                ToastUitl.showShort(RedEnvelopeMineListActivity.this, msg);
            }
        });
    }

    /**
     * Current 1-based page, read by both request callbacks to tell a first load from a load-more.
     */
    private int mPage;

    @Override
    public void onLoadMore() {
        // Incremented before the request so the callbacks see the page being loaded, for example 2
        // after the first page has shown.
        mPage++;
        if (mType == TYPE_SEND) {
            requestMineOrderSend();
        } else if (mType == TYPE_RECEIVER) {
            requestMineOrderReceiver();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        if (mType == TYPE_SEND) {
            requestMineOrderSend();
        } else if (mType == TYPE_RECEIVER) {
            requestMineOrderReceiver();
        }
    }
}
