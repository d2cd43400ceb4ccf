/*
 * Shows a two-pane supplier browser: category entries on the left and nearby suppliers on the
 * right, filtered by a distance slider and the chosen category. onCreate registers for EventBus,
 * binds views and listeners, then starts a one-shot location fix. When the fix arrives, the
 * listener stores and caches the coordinates and refreshes both lists, so no list request is made
 * before mLat and mLon are set. Each list keeps its own page counter: refresh resets it to 1,
 * load-more increments it, and a failed request rolls it back. A WorldLeftCategoryEvent selects a
 * category and reloads the right list from page 1.
 */
package com.zennorix.ui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zennorix.R;
import com.zennorix.app.ErrorLog;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.adapter.WorldStrollLeftAdapter;
import com.zennorix.ui.main.adapter.WorldStrollRightAdapter;
import com.zennorix.ui.main.bean.WorldStrollLeftDataBean;
import com.zennorix.ui.main.bean.WorldStrollRightDataBean;
import com.zennorix.ui.main.event.WorldLeftCategoryEvent;
import com.zennorix.ui.nexus.nexusexpand.activity.SearchNearbyActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.LocationUtil;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 世界-闲逛,供应商列表
 */
public class WorldStrollActivity extends GBaseActivity {

    private RelativeLayout layoutBack, layoutSeekbar;
    private ImageView imgLeftArrow;
    private TextView tvCategory, tvDay/*天*/, tvMonth/*月*/;
    private SeekBar seekBar;
    private LinearLayout layout2list;
    private GRefreshListView leftlistview, rightlistview;

    private WorldStrollLeftAdapter leftAdapter;
    private WorldStrollRightAdapter rightAdapter;

    private LinearLayout layoutBottombar;
    private LocationClient mLocationClient;
    /**
     * Longitude and latitude as strings; null until the first location fix or the cache read in
     * requestByLocation fills them.
     */
    private String mLon;
    private String mLat;
    /**
     * Current 1-based page of each list; the success handlers clear the adapter only when their
     * counter is 1, so page 1 replaces the list and later pages append.
     */
    private int mLeftPageNo = 1, mRightPageNo = 1;
    /**
     * Category filter sent with every right-list request; stays empty until a
     * WorldLeftCategoryEvent matches a left-list entry.
     */
    private String mSuppliersCategoryId = "";

    /**
     * One-shot location handler: it stops the client after the first fix, so later fixes do not
     * reload the lists again.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mLon = bdLocation.getLongitude() + "";
            mLat = bdLocation.getLatitude() + "";
            //缓存经緯度
            SPUtil.saveString(WorldStrollActivity.this, "LOCATION_LAT", mLat + "");
            SPUtil.saveString(WorldStrollActivity.this, "LOCATION_LON", mLon + "");
            DLog.v(SearchNearbyActivity.class.getName(), String.format("经度:%s, 纬度:%s", mLon, mLat));
            mLocationClient.stop();
            DLog.v(SearchNearbyActivity.class.getName(), "停止定位");
            ErrorLog.appentLog(SearchNearbyActivity.class.getSimpleName(), "停止定位," + String.format("经度:%s, 纬度:%s", mLon, mLat));
            // Closes the "正在定位..." dialog opened in startLocation.
            dismissLoadingDialog();

            //进行网络请求
            leftlistview.onRefresh();
            rightlistview.onRefresh();
        }
    };
    /**
     * Search radius in metres, kept in step with the seek bar: the default 5000 matches its
     * initial progress of 5 (km).
     */
    private String mToDistance = "5000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.template_world_two_listview_layout);
        // Views must be found before bindView attaches listeners, and listeners must exist before
        // startLocation, whose callback calls onRefresh on both lists.
        assignViews();
        bindView();
        startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The client is created only in startLocation; the listener is removed and the client
        // stopped so no fix reaches the activity after it is destroyed.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void requestByLocation() {
        // Reuses cached coordinates when both are present; otherwise a fresh fix is requested and
        // its listener reloads the lists.
        if (!TextUtils.isEmpty(SPUtil.getString(WorldStrollActivity.this, "LOCATION_LAT"))
                && !TextUtils.isEmpty(SPUtil.getString(WorldStrollActivity.this, "LOCATION_LON"))) {
            mLon = SPUtil.getString(WorldStrollActivity.this, "LOCATION_LON");
            mLat = SPUtil.getString(WorldStrollActivity.this, "LOCATION_LAT");
            leftlistview.onRefresh();
            rightlistview.onRefresh();
        } else {
            //定位
            startLocation();
        }
        leftlistview.onRefresh();
        rightlistview.onRefresh();
    }

    /**
     * 定位
     */
    private void startLocation() {
        // A new client is built on each call, each with this activity's single listener
        // registered.
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(LocationUtil.createLocationOption());
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();
        DLog.v(SearchNearbyActivity.class.getName(), "开始定位");
        showLoadingDialog("正在定位...", false);
        ErrorLog.appentLog(SearchNearbyActivity.class.getSimpleName(), "开始定位");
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
        // Range 0 to 50 km; progress 5 gives the 5 km default shown in tvDay and held in
        // mToDistance.
        seekBar.setMax(50);
        seekBar.setProgress(5);
        layout2list = (LinearLayout) findViewById(R.id.layout_2list);
        leftlistview = (GRefreshListView) findViewById(R.id.leftlistview);
        rightlistview = (GRefreshListView) findViewById(R.id.rightlistview);

        leftlistview.setBackgroud(R.color.transparent);
        rightlistview.setBackgroud(R.color.transparent);
    }

    private void bindView() {
        tvCategory.setText("附近");
        tvDay.setText("5");
        tvMonth.setText("KM");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvDay.setText(progress + "");
                // Converts kilometres to metres, e.g. progress 12 gives "12000".
                mToDistance = 1000 * progress + "";
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only releasing the thumb triggers a request; dragging just updates the label and
                // mToDistance. The page counter is reset so the success handler clears the old
                // results.
                requestRightList("1", mToDistance, mSuppliersCategoryId);
                mRightPageNo = 1;
            }
        });

        leftAdapter = new WorldStrollLeftAdapter(this);
        leftlistview.setAdapter(leftAdapter);
        leftlistview.setOnLoadingListener(new GRefreshListView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before requesting it; onError undoes this if the request
                // fails.
                mLeftPageNo++;
                requestLeftList(mLeftPageNo + "");
            }

            @Override
            public void onRefresh() {
                mLeftPageNo = 1;
                requestLeftList(mLeftPageNo + "");
            }
        });

        rightAdapter = new WorldStrollRightAdapter(this);
        rightlistview.setAdapter(rightAdapter);
        rightlistview.setOnLoadingListener(new GRefreshListView.OnLoadingListener() {
            @Override
            public void onLoadMore() {
                mRightPageNo++;
                requestRightList(mRightPageNo + "", mToDistance, mSuppliersCategoryId);
            }

            @Override
            public void onRefresh() {
                mRightPageNo = 1;
                requestRightList(mRightPageNo + "", mToDistance, mSuppliersCategoryId);
            }
        });
        layoutBottombar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onEventMainThread(WorldLeftCategoryEvent event) {
        String tagId = event.getTagId();
        // Marks exactly the entries whose id equals the event's tag as selected and clears all
        // others; if nothing matches, the previous filter id is kept.
        for (WorldStrollLeftDataBean bean : leftAdapter.getData()) {
            if (tagId.equals(bean.getSuppliersCategoryId())) {
                bean.setIsSelected(true);
                mSuppliersCategoryId = bean.getSuppliersCategoryId();
            } else
                bean.setIsSelected(false);
        }
        leftAdapter.notifyDataSetChanged();
        // Restarts the right list at page 1 with the new category and the current radius.
        requestRightList("1", mToDistance, mSuppliersCategoryId);
        mRightPageNo = 1;
    }

    private void requestLeftList(String pageNo) {
        // Left list: type "0", 20 entries per page, at the current coordinates.
        GRequest.getLeftStrollList(this, "0", mLat, mLon, pageNo, "20", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                leftlistview.hideProgress(true);
                List<WorldStrollLeftDataBean> beanList = JSON.parseArray(result.getData(), WorldStrollLeftDataBean.class);
                if (mLeftPageNo == 1)
                    leftAdapter.clear();
                leftAdapter.addAll(beanList);
                // An empty page turns off load-more, so scrolling stops requesting further pages.
                leftlistview.setHasMore(!beanList.isEmpty());
            }

            @Override
            public void onError(String errorCode, String message) {
                leftlistview.hideProgress(true);
                // Rolls back the increment from onLoadMore, e.g. a failed page 3 resets the
                // counter to 2 so the next load-more asks for page 3 again; page 1 is never
                // decremented.
                if (mLeftPageNo > 1)
                    mLeftPageNo--;
                ToastUitl.showShort(WorldStrollActivity.this, message);
            }
        });
    }

    private void requestRightList(String pageNo, String toDistance, String suppliersCategoryId) {
        // Right list: type "1", 10 entries per page, filtered by radius and category.
        GRequest.getRightStrollList(this, "1", mLat, mLon, pageNo, "10", toDistance, suppliersCategoryId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                rightlistview.hideProgress(true);
                // The reply is an object wrapping the rows in listData, unlike the left list,
                // which is parsed as a bare array.
                WorldStrollRightDataBean rightDataBean = JSON.parseObject(result.getData(), WorldStrollRightDataBean.class);
                if (mRightPageNo == 1)
                    rightAdapter.clear();
                rightAdapter.addAll(rightDataBean.getListData());
                rightlistview.setHasMore(!rightDataBean.getListData().isEmpty());
            }

            @Override
            public void onError(String errorCode, String message) {
                rightlistview.hideProgress(true);
                if (mRightPageNo > 1)
                    mRightPageNo--;
                ToastUitl.showShort(WorldStrollActivity.this, message);
            }
        });
    }
}
