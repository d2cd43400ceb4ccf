/*
 * Shows a shop's position on a Baidu map that is created in code and added to a FrameLayout
 * container. initView reads the Shop stored under "KEY_DATA" in the arguments. When both the
 * latitude and longitude strings are non-empty, it centres the map on them at zoom 17 and adds a
 * marker whose icon is built from a layout showing the shop logo; otherwise it shows a map with
 * default options. onPause, onResume and onDestroy forward to the MapView, so initView must have
 * created it before those callbacks run.
 */
package com.zennorix.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.bean.Shop;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;

public class ShopMapFragment extends BaseFragment <GBaseActivity>{
    private static final String TAG = ShopMapFragment.class.getSimpleName();

    private MapView mapView;
    private FrameLayout frameLayout;
    private BaiduMap baiduMap;
    private Shop shop;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_map;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        frameLayout = (FrameLayout) contentView.findViewById(R.id.fl_map_container);
        // The arguments must hold a Shop under "KEY_DATA", normally set by setShop before the
        // fragment is shown.
        shop = getArguments().getParcelable("KEY_DATA");
        String lat = shop.getLatitude();
        String lon = shop.getLongitude();
        DLog.e(TAG, lat);
        DLog.e(TAG, lon);
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            // Double.parseDouble throws NumberFormatException if either string is not numeric.
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            // Because the MapView is built in code, its starting centre and zoom are passed
            // through BaiduMapOptions rather than set later.
            mapView = new MapView(getActivity(), new BaiduMapOptions()
                    .mapStatus(new MapStatus.Builder()
                            .target(latLng)
                            .zoom(17)
                            .build()));
            baiduMap = mapView.getMap();
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            BitmapDescriptor bitmap = bitmapFromView();
            OverlayOptions option = new MarkerOptions()
                    .position(latLng)
                    .zIndex(17)
                    .icon(bitmap);
            baiduMap.addOverlay(option);
        }else{
            mapView = new MapView(getActivity(), new BaiduMapOptions());
        }
        frameLayout.addView(mapView);
    }

    public void setShop(Shop shop) {
        this.shop = shop;
        // Kept in the arguments too, so a fragment the system recreates still has its shop.
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", shop);
        setArguments(bundle);
    }

    //设置自定义坐标图标
    private BitmapDescriptor bitmapFromView() {
        // Inflates the marker layout, points its avatar at the shop logo through
        // FrescoUtil.uriHttp, and converts the view to a BitmapDescriptor for the marker icon.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_map_marker, null);
        SimpleDraweeView sdv = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        sdv.setImageURI(FrescoUtil.uriHttp(shop.getLogo()));
        return BitmapDescriptorFactory.fromView(view);
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause and destroyed before its own destroy,
        // and it is resumed first as well.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
