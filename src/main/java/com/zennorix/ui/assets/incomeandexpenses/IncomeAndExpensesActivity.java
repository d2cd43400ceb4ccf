/*
 * Shows the user's income and expense orders in a paged, pull-to-refresh list, filtered by status
 * through the radio group or by order type through a drop-down grid. A filter change stores the
 * filter in mType and mStatus and calls onRefresh, which resets to page 1; onLoadMore advances the
 * page instead. Both paths go through requestOrderList, which tags each request with a sequence
 * number so that only the newest response updates the list. Tapping an order opens its detail
 * screen with fields copied from that order.
 */
package com.zennorix.ui.assets.incomeandexpenses;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.Order;
import com.zennorix.bean.OrderList;
import com.zennorix.ui.gcoin.activity.GCoinOrderDetailActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class IncomeAndExpensesActivity extends GBaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener {

    private OrderAdapter mAdapter;
    /**
     * Page number sent with the next request; onRefresh sets it to 1 and onLoadMore increases it.
     */
    private int mPage;
    /**
     * Grows with each request; a callback whose captured number no longer matches belongs to a
     * superseded request and is ignored.
     */
    private int mRequestSeq;
    /**
     * mType and mStatus use an empty string to mean no filter on that field.
     */
    private String mType = "";
    private String mStatus = "";
    private IncomeAndExpensesPopupWindow mIncomePopup;

    private RadioGroup radioGroup;
    private RadioButton rb_all;
    private RadioButton rb_running;
    private RadioButton rb_type;

    private GRefreshListView grlv_order;

    private IncomeAndExpensesPopupWindow.OrderTypeListener mOrderTypeListener = new IncomeAndExpensesPopupWindow.OrderTypeListener() {

        @Override
        public void onOrderItemClick(int position, String orderTypeId, String orderTypeName) {
            // Choosing a type clears the status filter, so this path never leaves both filters
            // set; the first grid item, for example, sends "01".
            mType = orderTypeId;
            mStatus = "";
            rb_type.setText(orderTypeName);
            onRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_and_expense_layout);

        initView();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收支明细");

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.rg_layout);
        rb_all = (RadioButton) findViewById(R.id.rb_button1);
        rb_running = (RadioButton) findViewById(R.id.rb_button2);
        rb_type = (RadioButton) findViewById(R.id.rb_button3);

        radioGroup.setOnCheckedChangeListener(this);
        // The type button opens the popup through onClick rather than onCheckedChanged, so tapping
        // it again while it is already checked still shows the popup.
        rb_type.setOnClickListener(this);

        mAdapter = new OrderAdapter(this);
        mAdapter.setOnItemClickListener(this);

        grlv_order = (GRefreshListView) findViewById(R.id.grlv_order);

        grlv_order.setOnLoadingListener(this);
        grlv_order.setAdapter(mAdapter);
        grlv_order.showProgress();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the first two buttons are handled here; rb_button3 goes through onClick.
        switch (checkedId) {
            case R.id.rb_button1://全部
                mStatus = "";
                mType = "";
                rb_type.setText("分类");
                if (mIncomePopup != null) {
                    // Clears the popup's highlighted type, since the type filter has just been
                    // dropped.
                    mIncomePopup.resetPosition();
                }
                onRefresh();
                break;
            case R.id.rb_button2://进行中
                mStatus = "01";
                mType = "";
                rb_type.setText("分类");
                if (mIncomePopup != null) {
                    mIncomePopup.resetPosition();
                }
                onRefresh();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_button3) {
            // The popup is built on first use and then reused, so it keeps its highlighted
            // position between openings.
            if (mIncomePopup == null) {
                mIncomePopup = new IncomeAndExpensesPopupWindow(this, mOrderTypeListener);
            }
            mIncomePopup.showPopupWindow(rb_type);
        }
    }

    @Override
    public void onLoadMore() {
        mPage++;
        requestOrderList();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        requestOrderList();
    }

    private void requestOrderList() {
        // Example: a status tap starts request 5, then a type choice starts request 6; if request
        // 5 answers after that, seq 5 differs from mRequestSeq 6, and the answer is dropped.
        final int seq = ++mRequestSeq;
        GRequest.orderList(getActivity(),"08", mType, mStatus, mPage, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                if (seq != mRequestSeq) {
                    return;
                }
                grlv_order.hideProgress(true);
                // Month labels are enabled only for the unfiltered list, when both type and status
                // are empty.
                mAdapter.setHasMonth(TextUtils.isEmpty(mType) && TextUtils.isEmpty(mStatus));
                OrderList orderList = JSON.parseObject(result.getData(), OrderList.class);

                // Page 1 replaces the list contents; later pages are appended to them.
                if (mPage == 1) {
                    mAdapter.clear();
                }
                mAdapter.addAll(orderList.getListData());
                // Passes the server's next-page flag on to the list view.
                grlv_order.setHasMore(orderList.isNextPage());
            }

            @Override
            public void onError(String errorCode, String message) {
                if (seq != mRequestSeq) {
                    return;
                }
                ToastUitl.showShort(IncomeAndExpensesActivity.this, message);
                grlv_order.hideProgress(true);
                if (mPage == 1) {
                    mAdapter.clear();
                }
                grlv_order.setHasMore(false);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's data, the same index that OrderAdapter passes from its
        // row click listener.
        Order order = mAdapter.get(position);
        GCoinOrderDetailActivity.startAction(this, order.getUserId(), order.getUserName(), order.getUpdateTime(), order.getMoney(), order.getFundTypeTag());
    }
}
