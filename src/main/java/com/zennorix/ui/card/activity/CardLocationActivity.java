/*
 * Lets the user pick a location for a card on a map. On opening, one location fix centres the map
 * on the user, shows the address and is kept as the fallback location. Tapping the map places a
 * single marker and reverse-geocodes it into the current location, and tapping the marker text
 * clears it back to the fallback. Save posts the chosen CardLocation on EventBus and closes,
 * preferring the tapped point, then the own fix, and otherwise an empty CardLocation.
 */
package com.zennorix.ui.card.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.card.bean.CardLocation;
import com.zennorix.utils.LocationUtil;

import de.greenrobot.event.EventBus;

/**
 * 名片定位页
 */
public class CardLocationActivity extends GBaseActivity {



    @Bind(R.id.mapView)
    MapView mapView;
    @Bind(R.id.tv_marker)
    TextView tvMarker;
    @Bind(R.id.tv_location)
    TextView tvLocation;

    private BaiduMap mBaiduMap;
    private GeoCoder mGeoCoder;

    private LocationClient mLocationClient;

    /**
     * Loaded when the activity is constructed and reused for every marker.
     */
    private BitmapDescriptor mPointBitmap = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_card_location_point);

    /**
     * Last tapped map point; null while no marker is placed.
     */
    private LatLng mCurrentPoint;
    /**
     * Built from the device fix; used when no point is tapped and restored to the address line by
     * clearLocationPoint.
     */
    private CardLocation mSelfCardLocation;
    /**
     * Set only by a successful reverse geocode of the tapped point.
     */
    private CardLocation mCurrentCardLocation;

    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Skips a null fix and any fix that arrives while the map view is not bound.
            if (bdLocation != null && mapView != null) {
                mSelfCardLocation = new CardLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getAddrStr());

                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(100).latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();
                // Feeds the my-location layer enabled in initMap, then animates the camera to the
                // same point; newLatLng moves the centre and keeps the zoom.
                mBaiduMap.setMyLocationData(locData);
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                mBaiduMap.animateMapStatus(u);

                tvLocation.setText(bdLocation.getAddrStr());

                // Stopped after the first handled fix.
                mLocationClient.stop();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_location);
        ButterKnife.bind(this);
        setTopBackToFinish();
        setTopRightText(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardLocation cardLocation = new CardLocation();
                // For example, with a tapped and geocoded point the tapped location is posted even
                // if a device fix exists; with neither, an empty CardLocation is sent.
                if (mCurrentCardLocation != null) {
                    cardLocation = mCurrentCardLocation;
                } else if (mSelfCardLocation != null) {
                    cardLocation = mSelfCardLocation;
                }
                EventBus.getDefault().post(cardLocation);

                finish();
            }
        });

        initMap();
    }

    @Override
    protected void onResume() {
        // MapView has to follow the activity lifecycle, so resume, pause and destroy are forwarded
        // to it.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the client stopped before the map and the geocoder are
        // released.
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.stop();
        mapView.onDestroy();
        mGeoCoder.destroy();
        super.onDestroy();
    }

    @OnClick(R.id.tv_marker)
    public void location() {
        clearLocationPoint();
    }

    private void initMap() {
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On failure the address line shows an error text and mCurrentCardLocation keeps
                // its previous value.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    tvLocation.setText(R.string.card_location_geo_error);
                } else {
                    tvLocation.setText(result.getAddress());
                    mCurrentCardLocation = new CardLocation(result.getLocation().latitude, result.getLocation().longitude, result.getAddress());
                }
            }
        });

        // The listener is registered before start() so it is in place for the fix.
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.setLocOption(LocationUtil.createLocationOption());
        mLocationClient.start();

        mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // The map starts at zoom 15 before any fix; the fix later moves only the centre.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15.0f).build()));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mCurrentPoint = latLng;
                tvMarker.setText(R.string.card_location_unmark);

                // The marker is redrawn first, then the address is requested; tvLocation updates
                // when the geocoder calls back.
                resetPoint();
                requestGeoCoderResult();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    private void resetPoint() {
        // Removes earlier overlays so at most one marker is shown at a time.
        mBaiduMap.clear();
        if (mCurrentPoint != null) {
            final OverlayOptions point = new MarkerOptions()
                    .position(mCurrentPoint)
                    .icon(mPointBitmap)
                    .draggable(false);
            mBaiduMap.addOverlay(point);
        }
    }

    private void clearLocationPoint() {
        // Resets the marker, the tapped point and the geocoded location, so save falls back to the
        // device fix.
        mBaiduMap.clear();
        mCurrentPoint = null;
        mCurrentCardLocation = null;
        tvMarker.setText(R.string.card_location_mark);

        if (mSelfCardLocation != null) {
            tvLocation.setText(mSelfCardLocation.getLocation());
        }
    }

    /**
     * 获取反地理编码结果
     */
    private void requestGeoCoderResult() {
        // The result comes back asynchronously in onGetReverseGeoCodeResult, set up in initMap.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(mCurrentPoint));
    }

}
