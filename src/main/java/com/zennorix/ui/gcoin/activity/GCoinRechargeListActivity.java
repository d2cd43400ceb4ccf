/*
 * Screen that lists G-coin recharge packages and pays for the one the user taps. Both the first
 * onCreate and later pull-to-refresh gestures call onRefresh, which fetches the package list,
 * parses it into GCoinRecharge items and swaps them into the adapter. A tap sends the chosen
 * item's price to the recharge request, the returned order is handed to Alipay, and a successful
 * payment posts an event on the default EventBus and closes the screen.
 */
package com.zennorix.ui.gcoin.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.Order;
import com.zennorix.ui.alipay.AliPayCallBack;
import com.zennorix.ui.alipay.Alipay;
import com.zennorix.ui.gcoin.bean.GCoinRecharge;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GCoinRechargeListActivity extends GBaseActivity implements AdapterView.OnItemClickListener , SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.swipe)
    SwipeRefreshLayout swipe;
    private QuickAdapter<GCoinRecharge> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcoin_recharge_list);

        // Binding must come before the adapter and listener setup below, since listView and swipe
        // stay null until it runs.
        ButterKnife.bind(this);
        setTopTitle(R.string.gcoin_recharge);
        setTopBackToFinish();


        mAdapter = new QuickAdapter<GCoinRecharge>(this,R.layout.list_item_gcoin_recharge) {
            @Override
            protected void convert(BaseAdapterHelper helper, GCoinRecharge item) {
                // Each row shows the coin count and the price, each formatted into its own string
                // resource.
                helper.setText(R.id.tv_count,getString(R.string.gcoin_recharge_count,item.getGcoinNum()))
                        .setText(R.id.tv_buy,getString(R.string.gcoin_recharge_buy,item.getMoney()));

            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        swipe.setOnRefreshListener(this);

        // Loads the list once on open; swipe gestures reach the same method later.
        onRefresh();

    }
    private void requestGcoinRechargeList() {
        GRequest.gcoinRechargeList(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The spinner is stopped on both success and error, so it never stays on after a
                // reply.
                swipe.setRefreshing(false);
                List<GCoinRecharge> gcoins = JSON.parseArray(result.getData(), GCoinRecharge.class);
                // Drops a leading entry whose fields are both null, but only when at least one
                // more entry follows; for example [{}, {coins 10, money 1}] becomes one row, while
                // a lone [{}] is kept.
                if(gcoins.size()>1&&gcoins.get(0).isContentEmpty()){
                    gcoins.remove(0);
                }
                // replaceAll swaps the whole list, so a refresh does not append to the rows
                // already shown.
                mAdapter.replaceAll(gcoins);
            }

            @Override
            public void onError(String errorCode, String message) {
                swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into the adapter, which built the rows in the same order.
        GCoinRecharge gcoin = mAdapter.getItem(position);
        requestRecharge(gcoin.getMoney());
    }


    @Override
    public void onRefresh() {
        requestGcoinRechargeList();
    }


    private void requestRecharge(final String price) {
        showLoadingDialog("正在请求..", false);
        // The item's money string is sent as the price and is reused below for the payment call.
        GRequest.rechargeGcoin(this, price, "3", new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                Order order = JSON.parseObject(result.getData(), Order.class);
                alipay(order.getAccountGlideId(), order.getOrderTitle(), order.getOrderBody(), price, order.getLocalIp());
                // The dialog is dismissed on both paths, after payment has started or after the
                // error toast.
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(),message);
                dismissLoadingDialog();
            }
        });
    }


    private void alipay(String outTradeNo, String subject, String body, String price, String money) {
        new Alipay(this, outTradeNo, subject, body, price, money, new AliPayCallBack() {
            @Override
            public void onPaySuccess() {
                ToastUitl.showShort(getActivity(),"支付成功");
                // Subscribers to String events on the default bus receive this constant as the
                // signal that a recharge was paid.
                EventBus.getDefault().post("ACTION_RECHARGE_GCOIN");
                finish();
            }

            @Override
            public void onPayFail(String status, String alipay) {

            }
        }).pay();
    }
}
