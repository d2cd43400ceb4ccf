/*
 * Shows users near the device's current position in a paged list. onCreate starts a Baidu
 * LocationClient. The first fix stores mLat and mLon, stops the client, dismisses the dialog and
 * calls onRefresh. onRefresh resets mPage to 1 and requests page 1 with the fixed radius and the
 * current gender filter. onLoadMore advances mPage, and the success callback clears the adapter
 * only on page 1 before appending results with the current user removed. The top-right menu either
 * changes mDisplayMode and refreshes, or asks the server to clear the user's location and closes
 * the screen on success.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.nexusexpand.adapter.NearbySearchAdapter;
import com.zennorix.ui.nexus.nexusexpand.bean.SearchNearbyList;
import com.zennorix.ui.nexus.nexusexpand.bean.SearchNearbyResult;
import com.zennorix.utils.DLog;
import com.zennorix.utils.LocationUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchNearbyActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener, ItemOnClickListener, View.OnClickListener {

    /**
     * Search radius sent as a string with every nearby request; it is the same for all pages and
     * filters.
     */
    private final static String mRadius = "5000";
    /**
     * Gender filter codes sent as the display mode; DISPLAY_ALL is the starting value of
     * mDisplayMode.
     */
    private static final String DISPLAY_MAN = "1";
    private static final String DISPLAY_WOMEN = "2";
    private static final String DISPLAY_ALL = "3";
    /**
     * Page currently requested. It starts at 0 and is set to 1 by onRefresh before the first
     * request. After that it grows through onLoadMore and is rolled back on a failed later page.
     */
    private int mPage;
    private LocationClient mLocationClient;
    private String mDisplayMode = DISPLAY_ALL;
    private GRefreshListView grlv_nearby;
    private NearbySearchAdapter mAdapter;
    private ImageView iv_empty;
    /**
     * Both stay 0 until the first location fix arrives; onRestart treats 0,0 as no fix yet.
     */
    private double mLon = 0;
    private double mLat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_around);
        initView();
        // The client is created here because onStop and onRestart call it unconditionally. The
        // listener is registered before start so it is in place for the first fix.
        mLocationClient = new LocationClient(this);
        mLocationClient.setLocOption(LocationUtil.createLocationOption());
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();
        DLog.v(SearchNearbyActivity.class.getName(), "开始定位");
        // The dialog is dismissed only in the location listener, so it stays up until a fix
        // arrives.
        showLoadingDialog("正在定位...", false);
        ErrorLog.appentLog(SearchNearbyActivity.class.getSimpleName(), "开始定位");
    }

    @Override
    protected void onStop() {
        // Stops locating while the screen is not visible; onRestart starts it again only when no
        // fix has been stored.
        mLocationClient.stop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resume locating if the screen left before the first fix arrived.
        if (mLon == 0 && mLat == 0) {
            mLocationClient.start();
        }
    }

    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping right after this callback means a single fix drives the list; later
            // refreshes and filter changes reuse these stored coordinates.
            mLon = bdLocation.getLongitude();
            mLat = bdLocation.getLatitude();
            DLog.v(SearchNearbyActivity.class.getName(), String.format("经度:%f, 纬度:%f", mLon, mLat));
            mLocationClient.stop();
            DLog.v(SearchNearbyActivity.class.getName(), "停止定位");
            ErrorLog.appentLog(SearchNearbyActivity.class.getSimpleName(), "停止定位," + String.format("经度:%f, 纬度:%f", mLon, mLat));
            dismissLoadingDialog();
            // Loading starts here rather than in onCreate because the request needs the
            // coordinates just stored.
            onRefresh();
        }
    };

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("附近的人");
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        grlv_nearby = ((GRefreshListView) findViewById(R.id.grlv_around));
        mAdapter = new NearbySearchAdapter(this);
        mAdapter.setOnItemClickListener(this);
        grlv_nearby.setOnLoadingListener(this);
        grlv_nearby.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onError in requestUserByNearby rolls it back if that
        // page fails.
        mPage++;
        requestUserByNearby();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success callback clear the adapter before adding, so a refresh
        // or filter change replaces the list instead of appending to it.
        mPage = 1;
        requestUserByNearby();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's own list, which holds only the results left after
        // filterSelf.
        SearchNearbyResult result = mAdapter.get(position);
        PersonOtherActivity.startAction(this, result.getUserId(), result.getNickName(), result.getHeadPhoto());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // Item order matters: onClickItem maps position 0 to DISPLAY_WOMEN, 1 to
                // DISPLAY_MAN, 2 to DISPLAY_ALL and 3 to clearing the location.
                String[] sexStr = {"只看女生", "只看男生", "查看全部", "清除位置信息并退出"};
                SingleChoseDialog.create(getActivity(), sexStr, Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        switch (position) {
                            case 0:
                                mDisplayMode = DISPLAY_WOMEN;
                                onRefresh();
                                break;
                            case 1:
                                mDisplayMode = DISPLAY_MAN;
                                onRefresh();
                                break;
                            case 2:
                                mDisplayMode = DISPLAY_ALL;
                                onRefresh();
                                break;
                            case 3:
                                requestClearLocationInfo();
                                break;
                        }
                    }
                }).show();
                break;
        }
    }

    private void requestUserByNearby() {
        ErrorLog.appentLog(SearchNearbyActivity.class.getSimpleName(), "请求接口");
        // Each request carries the stored coordinates, the radius, the current filter and mPage,
        // so a filter chosen in the menu applies to every later page too.
        GRequest.searchUserByNearby(this, mLat, mLon, mRadius, mDisplayMode, mPage, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ErrorLog.appentLog(SearchNearbyActivity.class.getSimpleName(), "请求成功");
                ErrorLog.appentLog(SearchNearbyActivity.class.getSimpleName(), result.getData());
                // The list's progress and loading state are reset before parsing, so the list
                // leaves its loading state whether or not any users came back.
                grlv_nearby.hideProgress(true);
                grlv_nearby.onLoadComplete();
                SearchNearbyList searchNearbyList = JSON.parseObject(result.getData(), SearchNearbyList.class);
                // Emptiness is judged on the page as the server returned it, before filterSelf
                // removes the current user.
                switchEmpty(searchNearbyList.getNearUsers() == null || searchNearbyList.getNearUsers().isEmpty());
                if (mPage == 1) {
                    mAdapter.clear();
                }
                mAdapter.addAll(filterSelf(searchNearbyList.getNearUsers()));
                // Load-more stays on until mPage equals pageCount. For example, with pageCount 3,
                // page 2 keeps it on and page 3 turns it off.
                grlv_nearby.setHasMore(searchNearbyList.getPageCount() == mPage ? false : true);
                // filterSelf edits the same list in place, so this second call checks what
                // actually remained to be added.
                if (filterSelf(searchNearbyList.getNearUsers()).isEmpty()) {
                    ToastUitl.showShort(SearchNearbyActivity.this, "暂无数据");
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                ErrorLog.appentLog(SearchNearbyActivity.class.getSimpleName(), "请求失败," + message);
                // Only a later page rolls back. A failed page 3 leaves mPage at 2, so the next
                // load-more asks for 3 again; page 1 stays 1.
                if (mPage > 1) {
                    mPage--;
                }
                grlv_nearby.hideProgress(true);
                grlv_nearby.onLoadComplete();
                ToastUitl.showShort(SearchNearbyActivity.this, message);
            }
        });
    }

    /**
     * Removes in place every entry whose user id UserInfoUtil.isSelf accepts, then returns that
     * same list. A null list becomes a new empty list so callers can add or test it directly.
     */
    private List<SearchNearbyResult> filterSelf(List<SearchNearbyResult> nearbyResults) {
        if (nearbyResults == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < nearbyResults.size(); i++) {
            if (UserInfoUtil.isSelf(nearbyResults.get(i).getUserId())) {
                nearbyResults.remove(nearbyResults.get(i));
            }
        }
        return nearbyResults;
    }

    private void requestClearLocationInfo() {
        showLoadingDialog("正在清除位置信息...", false);
        // On success the screen closes without dismissing the dialog; only the error path
        // dismisses it and keeps the screen open.
        GRequest.clearLocationInfo(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(SearchNearbyActivity.this, message);
            }
        });
    }

    /**
     * Swaps the list and the empty image so that exactly one of them is visible.
     */
    private void switchEmpty(boolean isEmpty) {
        if (isEmpty) {
            grlv_nearby.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
        } else {
            grlv_nearby.setVisibility(View.VISIBLE);
            iv_empty.setVisibility(View.GONE);
        }
    }
}
