/*
 * Shows a list of RedPackageDetailBlock rows inside a GRefreshListView and fills it with fixed
 * sample values. The activity and its adapter share the same redDetailBlockList, so every change
 * to that list is followed by notifyDataSetChanged. Refresh and load-more each start a new thread
 * that sleeps three seconds and then switches to the UI thread to change the list and hide the
 * progress indicator. After the third completed load-more, the list is told there are no further
 * pages.
 */
package com.zennorix.ui.managercenter.weldfaredetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.bean.RedPackageDetailBlock;
import com.zennorix.ui.managercenter.adapter.RedPackageDetailAdapter;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RedPaDetailActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener,View.OnClickListener {
    private TextView headText;
    private GRefreshListView grlv_list;
    private ImageView leftArrow;
    private RedPackageDetailAdapter redDetailAdapter;
    /**
     * Counts completed load-more rounds; when it reaches 3, onLoadMore turns paging off.
     */
    private int loadCount = 0;
    /**
     * This same list instance is handed to the adapter in initView, so appending to it and calling
     * notifyDataSetChanged updates the rows without setting data again.
     */
    private List<RedPackageDetailBlock> redDetailBlockList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pa_detail);
        initView();
    }

    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText("红包详情");
        headText.setTextColor(Color.BLACK);
        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
        redDetailAdapter=new RedPackageDetailAdapter(this);
        redDetailAdapter.setData(redDetailBlockList);
        grlv_list.setAdapter(redDetailAdapter);
        // The indicator stays up until onRefresh or onLoadMore finishes and calls
        // hideProgress(true).
        grlv_list.showProgress();
        grlv_list.setOnLoadingListener(this);
        leftArrow.setOnClickListener(this);
    }


    /**
     * Appends ten entries, all holding the same fixed values, then notifies the adapter. It runs
     * on the UI thread because both callers post it through runOnUiThread.
     */
    private void initData() {
        RedPackageDetailBlock redDetailBlock=new RedPackageDetailBlock();
        for (int i = 0; i < 10; i++) {
            redDetailBlock.setName("代用名");
            redDetailBlock.setContent("恭喜发财");
            redDetailBlock.setTime("上午：10：00");
            redDetailBlock.setJia("手气最佳");
            redDetailBlock.setPrice("100.00元");
            new GImage("").setImageUrl("http://v1.qzone.cc/avatar/201308/22/10/36/521579394f4bb419.jpg!200x200.jpg");
            redDetailBlockList.add(redDetailBlock);
        }
        redDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    public void onLoadMore() {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(3000);
                    // The three-second sleep runs off the UI thread; the list, adapter and view
                    // are only touched inside this posted Runnable.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            initData();
                            grlv_list.hideProgress(true);
                            // The count goes 1, 2, 3 on successive completions, and only at 3 is
                            // setHasMore(false) called.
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
                            // Clearing first makes a refresh replace the rows instead of
                            // appending, leaving exactly the ten entries initData adds.
                            redDetailBlockList.clear();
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
}
