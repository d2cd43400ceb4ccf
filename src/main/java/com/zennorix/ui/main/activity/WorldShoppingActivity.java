/*
 * Shows a two-pane mall screen: the left list holds businesses loaded once, and the right list
 * holds their items, ten per page, counted by mRightPageNo. Choosing a business, refreshing and
 * releasing the seek bar each reset the page to 1, while load more increases it. The response
 * callback clears the right adapter when the page is 1 and appends otherwise. The seek bar moves
 * the shown date back by up to 30 days. selectedBean tracks the left selection so that one tapped
 * row is marked at a time.
 */
package com.zennorix.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.adapter.WorldShoppingLeftAdapter;
import com.zennorix.ui.main.adapter.WorldShoppingRightAdapter;
import com.zennorix.ui.main.bean.WorldShoppingLeftDataBean;
import com.zennorix.ui.main.bean.WorldShoppingRightDataBean;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 文章分类：商城
 */
public class WorldShoppingActivity extends GBaseActivity {

    private LinearLayout layoutBottombar;
    private RelativeLayout layoutBack;
    private ImageView imgLeftArrow;
    private TextView tvCategory;
    private RelativeLayout layoutSeekbar;
    private TextView tvDay;
    private TextView tvMonth;
    private SeekBar seekBar;
    private LinearLayout layout2list;
    private GRefreshListView leftlistview;
    private GRefreshListView rightlistview;
    private WorldShoppingLeftAdapter leftAdapter;
    private WorldShoppingRightAdapter rightAdapter;
    /**
     * The page sent by load-more requests, reset to 1 on refresh and seek. Results for page 1
     * replace the right list.
     */
    private int mRightPageNo = 1;
    private WorldShoppingLeftDataBean selectedBean;
    /**
     * Business id of the selected left row. It is empty until a row is tapped, so the first right
     * load is sent with an empty type.
     */
    private String currentType = "";
    /**
     * Thirty days in seconds, 2592000, which is the range of the seek bar.
     */
    private long monthSeconds = 86400 * 30; // 一个月的时间
    /**
     * Year, month and day fields of the shown date. setTextViewDate fills it in bindView before
     * the seek listener can read it.
     */
    private String[] currentDate = new String[]{};
    private long createTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.template_world_two_listview_layout);
        assignViews();
        bindView();
        // The left and right loads start together. onRefresh runs the listener set in bindView, so
        // this call must come after bindView.
        requestLeftShoppingList();
        rightlistview.onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void assignViews() {
        layoutBottombar = (LinearLayout) findViewById(R.id.layout_bottombar);
        layoutBack = (RelativeLayout) findViewById(R.id.layout_back);
        imgLeftArrow = (ImageView) findViewById(R.id.img_left_arrow);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        layoutSeekbar = (RelativeLayout) findViewById(R.id.layout_seekbar);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        layout2list = (LinearLayout) findViewById(R.id.layout_2list);
        leftlistview = (GRefreshListView) findViewById(R.id.leftlistview);
        rightlistview = (GRefreshListView) findViewById(R.id.rightlistview);
        leftlistview.setBackgroud(R.color.transparent);
        rightlistview.setBackgroud(R.color.transparent);
    }

    private void bindView() {
        tvCategory.setText("G.mall");
        setTextViewDate(System.currentTimeMillis() / 1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 25 gives 2592000 × 25 × 0.01 = 648000 s, which is 7.5 days back.
                // Progress 100 would become 0 under % 100, so it is mapped to the full month
                // separately.
                double balance = monthSeconds * (progress % 100) * 0.01;
                if (progress == 100) {
                    setTextViewDate(System.currentTimeMillis() / 1000 - monthSeconds);
                } else {
                    setTextViewDate(System.currentTimeMillis() / 1000 - (long) balance);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Parses the shown year-month-day text back into createTime with DateUtil.
                createTime = DateUtil.getDatelongMills(DateUtil.dateFormatYMD, currentDate[0] + "-" + currentDate[1] + "-" + currentDate[2]);
                // Reloads page 1 for the current business id once the thumb is released.
                mRightPageNo = 1;
                requestRightList(currentType, mRightPageNo + "");
            }
        });

        leftAdapter = new WorldShoppingLeftAdapter(this);
        leftlistview.setAdapter(leftAdapter);
        // Pull-to-refresh is off for the left list, which requestLeftShoppingList fills once.
        leftlistview.setEnableRefresh(false);

        rightAdapter = new WorldShoppingRightAdapter(this);
        rightlistview.setAdapter(rightAdapter);
        rightlistview.setOnLoadingListener(new GRefreshListView.OnLoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh and load more both go through requestRightList, whose callback reads
                // mRightPageNo again to choose between replacing and appending.
                mRightPageNo = 1;
                requestRightList(currentType, mRightPageNo + "");
            }

            @Override
            public void onLoadMore() {
                mRightPageNo++;
                requestRightList(currentType, mRightPageNo + "");
            }
        });


        layoutBottombar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        leftAdapter.setOnItemClickListener(new ItemOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selects the tapped row and clears the previous one unless it is the same bean.
                // Tapping the selected row again therefore keeps it selected and still reloads
                // page 1 of that business.
                WorldShoppingLeftDataBean bean = leftAdapter.getData().get(position);
                bean.setIsSelected(true);
                if (selectedBean != null) {
                    if (selectedBean != bean) {
                        selectedBean.setIsSelected(false);
                    }
                }
                selectedBean = bean;
                currentType = bean.getBusinessId();
                leftAdapter.notifyDataSetChanged();
                mRightPageNo = 1;
                requestRightList(currentType, "1");
            }
        });
    }


    /**
     * Splits the DateUtil.dateFormatYMD text on '-' and expects year, month and day at indexes 0
     * to 2. A month such as "07" is shown as 7月.
     */
    private void setTextViewDate(long seconds) {
        currentDate = DateUtil.getStringByFormat(seconds * 1000, DateUtil.dateFormatYMD).split("-");
        tvDay.setText(currentDate[2]);
        String temp = currentDate[1];
        if (currentDate[1].startsWith("0")) {
            temp = currentDate[1].substring(1);
        }
        tvMonth.setText(temp + "月");
    }

    /**
     * Appends the businesses to the left adapter. Both callbacks dismiss the loading dialog, and
     * an error also shows the message.
     */
    private void requestLeftShoppingList() {
        GRequest.getLeftShoppingList(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                WorldShoppingActivity.this.dismissLoadingDialog();
                List<WorldShoppingLeftDataBean> beanList = JSON.parseArray(result.getData(), WorldShoppingLeftDataBean.class);
                leftAdapter.addAll(beanList);
            }

            @Override
            public void onError(String errorCode, String message) {
                WorldShoppingActivity.this.dismissLoadingDialog();
                ToastUitl.showShort(WorldShoppingActivity.this, message);
            }
        });
    }

    /**
     * Asks for ten rows of the given business and page; the response body is a single object whose
     * rows list is read.
     */
    private void requestRightList(String type, String pageNo) {
        GRequest.getRightShoppingList(this, type, pageNo, "10", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                rightlistview.hideProgress(true);
                WorldShoppingRightDataBean dataBean = JSON.parseObject(result.getData(), WorldShoppingRightDataBean.class);
                // Checks the field rather than pageNo, at response time: page 1 replaces the list
                // and later pages append. An empty rows list turns off load more.
                if (mRightPageNo == 1) {
                    rightAdapter.clear();
                }
                rightAdapter.addAll(dataBean.getRows());
                rightlistview.setHasMore(!dataBean.getRows().isEmpty());
            }

            @Override
            public void onError(String errorCode, String message) {
                // A failure only hides the progress, and the list keeps its rows.
                rightlistview.hideProgress(true);
            }
        });
    }
}
