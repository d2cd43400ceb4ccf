/*
 * Shows a refreshable list of coupon entries and opens fragments over it for creating or sending
 * coupons. initView connects a WelfareCouponsCreateAdapter to createBlockList and registers this
 * activity for paging, item clicks and the create button. onRefresh and onLoadMore each wait on a
 * worker thread, then fill the list through initData on the UI thread. The create button and item
 * clicks put fragments into the fr_create_coupons container and push them on the back stack.
 * onBackPressed lets a registered BackHandledFragment handle back first, then pops that stack, and
 * only finishes when the stack is empty.
 */
package com.zennorix.ui.managercenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.R;
import com.zennorix.base.BackHandledFragment;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.WelfareCouponsBlock;
import com.zennorix.interfaces.GBackHandInterface;
import com.zennorix.ui.managercenter.adapter.WelfareCouponsCreateAdapter;
import com.zennorix.ui.managercenter.fragment.SendCouponsFragment;
import com.zennorix.ui.managercenter.fragment.WelfareCreateCouponsFragment;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述：我的卡劵
 */
public class WelfareCouponsActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener,
        View.OnClickListener, GBackHandInterface, ItemOnClickListener {
    private GRefreshListView grlv_list;
    private WelfareCouponsCreateAdapter createAdapter;
    /**
     * The same list instance is passed to the adapter in initView; refresh and load-more change
     * this list and then call notifyDataSetChanged instead of supplying a new list.
     */
    private List<WelfareCouponsBlock> createBlockList = new ArrayList<>();
    /**
     * Counts load-more calls that have finished; onLoadMore turns paging off when it reaches 3,
     * and onRefresh leaves it unchanged.
     */
    private int loadCount = 0;
    private TextView headText;
    private ImageView leftArrow;
    /**
     * Set through setSelectedFragment and null until a fragment registers; while null,
     * onBackPressed goes straight to back-stack handling.
     */
    private BackHandledFragment mBackHandedFragment;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_coupons);
        initView();
    }


    private boolean hadIntercept;

    private void initView() {
        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
        findViewById(R.id.tv_bt_create).setOnClickListener(this);

        createAdapter = new WelfareCouponsCreateAdapter(getActivity());
        createAdapter.setOnItemClickListener(this);
        grlv_list.setOnLoadingListener(this);
        createAdapter.setData(createBlockList);
        grlv_list.setAdapter(createAdapter);
        grlv_list.showProgress();
    }

    /**
     * Appends ten entries without clearing, so onRefresh clears first while onLoadMore adds to
     * what is shown; for example, a refresh followed by two load-mores leaves 30 entries. It
     * changes adapter data, so it must run on the UI thread.
     */
    private void initData() {
        // one sample block, added ten times
        WelfareCouponsBlock createCouponsBlock = new WelfareCouponsBlock();
        for (int i = 0; i < 10; i++) {
            createCouponsBlock.setContent("满100可使用");
            createCouponsBlock.setTittle("张三");
            createCouponsBlock.setTime("2015.6.3-2015.6.30");
            createCouponsBlock.setPrice("545");
            createCouponsBlock.setNumber("5张");
            createBlockList.add(createCouponsBlock);
        }
        createAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // A plain thread waits three seconds so the sleep does not block the UI thread; the list
        // and views are changed only inside runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initData();
                            grlv_list.hideProgress(true);
                            // Example: the first two calls leave paging on; the third appends its
                            // ten entries and then calls setHasMore(false).
                            loadCount++;
                            if (loadCount == 3) {
                                grlv_list.setHasMore(false);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    @Override
    public void onRefresh() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Clearing before initData makes a refresh replace the list with a
                            // fresh batch of ten instead of appending to it.
                            createBlockList.clear();
                            initData();
                            grlv_list.hideProgress(true);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bt_create:
                // Replaces whatever is in fr_create_coupons with a new create fragment and records
                // it on the back stack, so back pops it and the list shows again; the create
                // button is then hidden.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                WelfareCreateCouponsFragment crCouponsFragment = new WelfareCreateCouponsFragment();
                fragmentTransaction.replace(R.id.fr_create_coupons, crCouponsFragment);
                fragmentTransaction.addToBackStack("crCouponsFragment");
                fragmentTransaction.commit();
                fragmentTransaction.show(crCouponsFragment);
                v.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {

        // Order of back handling: the registered fragment gets the first chance and consumes the
        // event by returning true. Otherwise a back-stack entry is popped if one exists, and the
        // default behavior runs only when the stack is empty.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        // Shows the clicked position in a toast, then puts a new SendCouponsFragment into the same
        // container as the create fragment and pushes it on the back stack, so back returns to the
        // previous content.
        Toast.makeText(getActivity(), "SenCouponsItemClick" + position, Toast.LENGTH_SHORT).show();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SendCouponsFragment sendCouponsFragment = new SendCouponsFragment();
        fragmentTransaction.replace(R.id.fr_create_coupons, sendCouponsFragment);
        fragmentTransaction.addToBackStack("sendCouponsFragment");
        fragmentTransaction.commit();
        fragmentTransaction.show(sendCouponsFragment);
    }
}
