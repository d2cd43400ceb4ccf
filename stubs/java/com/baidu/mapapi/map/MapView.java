// Stand-in for the Baidu map SDK (not served by any registry): the map view. There are no map tiles here: it draws a
// plain grid in Web-Mercator projection around the map status centre, the markers and the own-location dot,
// pans when dragged, and reports a tap as a map click at the tapped point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestureDetector;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        init();
        if (options != null && options.mapStatus != null) {
            map.apply(options.mapStatus.target, options.mapStatus.zoom);
        }
    }

    private void init() {
        setWillNotDraw(false);
        setClickable(true);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (map.onMapClickListener != null) {
                    map.onMapClickListener.onMapClick(fromScreen(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                map.apply(fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy), Float.NaN);
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        invalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        map.markers.clear();
    }

    // ---- projection: world size in px at the current zoom, 256 dp per tile ----
    private double worldSize() {
        return 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom);
    }

    private static double mercX(double lon) {
        return (lon + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    float[] toScreen(LatLng p) {
        double ws = worldSize();
        float x = (float) ((mercX(p.longitude) - mercX(map.target.longitude)) * ws + getWidth() / 2.0);
        float y = (float) ((mercY(p.latitude) - mercY(map.target.latitude)) * ws + getHeight() / 2.0);
        return new float[]{x, y};
    }

    LatLng fromScreen(float x, float y) {
        double ws = worldSize();
        double mx = mercX(map.target.longitude) + (x - getWidth() / 2.0) / ws;
        double my = mercY(map.target.latitude) + (y - getHeight() / 2.0) / ws;
        double lon = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lon);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) {
            return;
        }
        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        // grid every 64 dp
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xDD, 0xD8, 0xCF));
        float step = 64 * getResources().getDisplayMetrics().density;
        for (float x = (w / 2f) % step; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = (h / 2f) % step; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }
        List<MarkerOptions> sorted = new ArrayList<>(map.markers);
        Collections.sort(sorted, new Comparator<MarkerOptions>() {
            @Override
            public int compare(MarkerOptions a, MarkerOptions b) {
                return a.zIndex - b.zIndex;
            }
        });
        for (MarkerOptions m : sorted) {
            float[] p = toScreen(m.position);
            Bitmap icon = m.icon == null ? null : m.icon.load(getContext());
            if (icon != null) {
                // anchored at the bottom centre of the icon
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1], 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            float[] p = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
            float density = getResources().getDisplayMetrics().density;
            Bitmap custom = map.myLocationConfiguration == null || map.myLocationConfiguration.customMarker == null
                    ? null : map.myLocationConfiguration.customMarker.load(getContext());
            if (custom != null) {
                canvas.drawBitmap(custom, p[0] - custom.getWidth() / 2f, p[1] - custom.getHeight() / 2f, null);
            } else {
                double metresPerPx = 40075016.686 * Math.cos(Math.toRadians(map.myLocationData.latitude)) / worldSize();
                float r = (float) (map.myLocationData.accuracy / metresPerPx);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(0x40, 0x1E, 0x90, 0xFF));
                canvas.drawCircle(p[0], p[1], r, paint);
                paint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
                canvas.drawCircle(p[0], p[1], 6 * density, paint);
            }
        }
    }
}
