/*
 * Shows a two-pane browser: business types on the left, and on the right a paged list of entries
 * of the selected type. The left list is fetched once at start with load-more turned off; tapping
 * an entry makes its business name the current type and reloads the right list from page 1. The
 * right list pages through the GRefreshListView refresh and load-more callbacks, and its success
 * handler clears the adapter only when the page counter is 1. A seek bar picks a date up to one
 * month back, shown as day and month, and releasing it reloads the right list.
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
import com.zennorix.ui.main.adapter.WorldShoppingRightAdapter;
import com.zennorix.ui.main.adapter.WorldWearLeftAdapter;
import com.zennorix.ui.main.bean.WorldShoppingRightDataBean;
import com.zennorix.ui.main.bean.WorldWearBean;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WorldWearActivity extends GBaseActivity {

    private RelativeLayout layoutBack, layoutSeekbar;
    private ImageView imgLeftArrow;
    private TextView tvCategory, tvDay/*天*/, tvMonth/*月*/;
    private SeekBar seekBar;
    private LinearLayout layout2list;
    private GRefreshListView leftlistview, rightlistview;

    private WorldWearLeftAdapter leftAdapter;
    private WorldShoppingRightAdapter rightAdapter;

    private LinearLayout layoutBottombar;

    /**
     * Business type sent with each right-list request; "时尚" is used until a left entry is tapped.
     */
    private String currentType = "时尚";//当前查询的列表的类型
    /**
     * Last tapped left entry, kept so it can be deselected when another entry is tapped.
     */
    private WorldWearBean selectedBean;
    /**
     * Set from the date picked with the seek bar when the thumb is released.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * One month as 30 days of 86400 seconds.
     */
    private long monthSeconds = 2592000;

    /**
     * Date parts from setTextViewDate as [year, month, day]; bindView fills it before any seek bar
     * event can read it.
     */
    private String[] currentDate = {};
    private int mRightPageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.template_world_two_listview_layout);
        assignViews();
        bindView();
        // The left list loads once here, while onRefresh requests page 1 of the right list for the
        // default type.
        requestLeftList();
        rightlistview.onRefresh();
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
        tvCategory.setText("淘货");

        setTextViewDate(System.currentTimeMillis() / 1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 进度按比例换算为距今的秒数,最多一个月
                double balance = monthSeconds * (progress % 100) * 0.01;
                // Since 100 % 100 is 0, the modulo alone would map the end of the bar to today, so
                // this branch sets it to a full month back.
                if (progress == 100) {
                    setTextViewDate(System.currentTimeMillis() / 1000 - monthSeconds);
                } else
                    setTextViewDate(System.currentTimeMillis() / 1000 - (long) (balance));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rebuilds the picked date from the displayed parts and parses it back to a
                // timestamp.
                createTime = DateUtil.getDatelongMills(DateUtil.dateFormatYMD, currentDate[0] + "-" + currentDate[1] + "-" + currentDate[2]);
                mRightPageNo = 1;
                requestRightList(currentType, mRightPageNo + "");
            }
        });

        leftAdapter = new WorldWearLeftAdapter(this);
        leftlistview.setAdapter(leftAdapter);
        leftlistview.setBackgroud(R.color.transparent);
        // Dismissed in both callbacks of requestLeftList.
        showLoadingDialog("加载中", false);
        leftlistview.setEnableScroll(false);//不加载更多

        layoutBottombar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //右侧的列表
        rightAdapter = new WorldShoppingRightAdapter(this);
        rightlistview.setAdapter(rightAdapter);
        rightlistview.setOnLoadingListener(new GRefreshListView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                mRightPageNo++;
                requestRightList(currentType, mRightPageNo + "");
            }

            @Override
            public void onRefresh() {
                mRightPageNo = 1;
                requestRightList(currentType, mRightPageNo + "");
            }
        });

        leftAdapter.setOnItemClickListener(new ItemOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WorldWearBean bean = leftAdapter.getData().get(position);
                // Selects the tapped entry and deselects the previous one, so at most one entry is
                // marked; tapping the same entry again leaves it selected.
                bean.setIsSelected(true);
                if (selectedBean != null) {
                    if (selectedBean != bean) {
                        selectedBean.setIsSelected(false);
                    }
                }
                selectedBean = bean;
                currentType = bean.getBusinessName();
                leftAdapter.notifyDataSetChanged();
                mRightPageNo = 1;
                // Resets the page counter first so the success handler replaces the list.
                requestRightList(currentType, "" + 1);
            }
        });
    }

    private void setTextViewDate(long seconds) {
        // Splits the formatted date on "-", relying on the year-month-day order the code reads by
        // index.
        currentDate = DateUtil.getStringByFormat(seconds * 1000, DateUtil.dateFormatYMD).split("-");
        tvDay.setText(currentDate[2]);//日
        String centerText = currentDate[1];
        // Drops a leading zero so that, e.g., month "03" is shown as "3月".
        if (currentDate[1].startsWith("0"))
            centerText = currentDate[1].substring(1);
        tvMonth.setText(centerText + "月");//月
    }

    /**
     * 查询左侧信息
     */
    private void requestLeftList() {
        GRequest.getLeftWearList(this, new GBaseRequest.OnRequestListener() {


            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                List<WorldWearBean> beanList = JSON.parseArray(result.getData(), WorldWearBean.class);
                // Appends without clearing, since the left list is loaded only once.
                leftAdapter.addAll(beanList);
            }

            @Override
            public void onError(String code, String msg) {
                dismissLoadingDialog();
                ToastUitl.showShort(WorldWearActivity.this, msg);
            }
        });
    }

    /**
     * 请求右侧信息
     */
    private void requestRightList(String busiType, String page) {
        GRequest.getRightWearList(this, busiType, page, "10", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                rightlistview.hideProgress(true);
                WorldShoppingRightDataBean dataBean = JSON.parseObject(result.getData(), WorldShoppingRightDataBean.class);
                if (mRightPageNo == 1)
                    rightAdapter.clear();
                // The reply is an object wrapping the rows; an empty page turns off load-more.
                rightAdapter.addAll(dataBean.getRows());
                rightlistview.setHasMore(!dataBean.getRows().isEmpty());
            }

            @Override
            public void onError(String errorCode, String message) {
                rightlistview.hideProgress(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
