/*
 * Shows a draggable overlay holding a grid of photo-bag images and stores its position as
 * fractions of the screen size. setData fills the grid and restores a saved position. Touch
 * handling moves the view while dragging is enabled and fixes it in place on release. getLocation
 * and toLocation turn the current left/top back into a Location with flag "album". The changed
 * flag records whether a position was set since the last setData, so getLocation returns null for
 * an untouched widget. Tapping an image opens the photo-bag comment screen at that index.
 */
package com.zennorix.ui.luck.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.luck.activity.LuckPhotoBagCommentActivity;
import com.zennorix.ui.luck.bean.Location;
import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.ui.luck.bean.locationXY;
import com.zennorix.ui.world.widget.MultiFaceImageView;
import com.zennorix.utils.DLog;
import com.zennorix.utils.UiUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DragPhotoBag extends LinearLayout implements MultiFaceImageView.OnMultiImageClickListener, MultiFaceImageView.OnMultiImageLongClickListener {

    /**
     * These are static, so every instance shares the last measured size; each measure in init or
     * setLayout overwrites it.
     */
    private static int widgetWidth;
    private static int widgetHeight;
    private int padding = 20;
    private View view;
    private int screenWidth;
    private int screenHeight;
    /**
     * Gap in pixels kept clear at the bottom when setLayout caps the top position, converted from
     * 100 dp.
     */
    private int marginBottom;

    private int lastX;
    private int lastY;
    private MultiFaceImageView sil_image_content;
    private String coverPhoto;
    private List<GImage> mNineImageList;
    private LuckInfo luckInfo;
    private Activity mActivity;

    private boolean arrowScroll = false;//为true时允许拖动
    private boolean changed = false;//是否被动过

    /**
     * Passing true turns dragging on; with false, touches go to the normal LinearLayout handling.
     */
    public void setNoScroll(boolean onoff) {
        this.arrowScroll = onoff;
    }

    public DragPhotoBag(Context context) {
        super(context);
        init();
    }

    public DragPhotoBag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragPhotoBag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragPhotoBag(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Inflated without a parent and added as the only child at the end of init.
        view = inflate(getContext(), R.layout.activity_luck_photo_bag, null);
        sil_image_content = (MultiFaceImageView) view.findViewById(R.id.sil_image_content);
        sil_image_content.setOnMultiImageClickListener(this);
        sil_image_content.setOnMultiImageLongClickListener(this);

        screenWidth = UiUtil.getDisplayWidth(getContext());
        screenHeight = UiUtil.getDisplayHeight(getContext());
        marginBottom = UiUtil.dip2px(getContext(), 100);
        // A measure spec of 0 is UNSPECIFIED, so the child reports its natural size before any
        // layout pass.
        view.measure(0,0);
        widgetWidth = view.getMeasuredWidth();
        widgetHeight = view.getMeasuredHeight();
        addView(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res=true;
        int action = event.getAction();
        // Returning true for the whole gesture, ACTION_DOWN included, keeps MOVE and UP events
        // coming to this view.
        if(this.arrowScroll==true) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw coordinates are screen-based, so the delta stays correct even though the
                    // view moves between events.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    int left = getLeft() + dx;
                    int top = getTop() + dy;
                    int right = getRight() + dx;
                    int bottom = getBottom() + dy;

                    // Each edge is clamped to the screen while the size is kept. For example, with
                    // width 300 on a 1080-pixel screen, a left of 900 gives right 1200, which is
                    // cut to 1080, so left becomes 780.
                    if (left < 0) {
                        left = 0;
                        right = left + getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + getHeight();
                    }

                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - getHeight();
                    }

                    // layout() moves the view at once but leaves its LayoutParams unchanged, so a
                    // later layout pass could put it back. ACTION_UP therefore stores the final
                    // spot through setLayout.
                    this.layout(left, top, right, bottom);

                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_UP:
                    // setLayout's bottom cap also subtracts marginBottom, so a drop near the
                    // bottom edge is pulled up on release.
                    setLayout(getLeft(), getTop());
                    break;
            }
        }
        else
        {
            res=super.onTouchEvent(event);
        }
        return res;
    }

    public void setData(Activity activity, String coverPhoto,LuckInfo luckInfo, List<GImage> images, Location location) {
        this.coverPhoto = coverPhoto;
        this.luckInfo = luckInfo;
        this.mActivity = activity;
        this.mNineImageList = images;
        // A null or empty image list hides the widget, and the location is ignored.
        if (images != null && images.size() > 0) {

            setVisibility(View.VISIBLE);
            sil_image_content.setImageList(images);
            if (location != null) {
                String strLocation = location.getLocation();
                JSONObject json;
                try {
                    json = new JSONObject(strLocation);

                    double x = json.getDouble("x");
                    double y = json.getDouble("y");
                    // x and y both 0 mean no saved position, so the default placement stays.
                    // Otherwise the fractions scale to pixels, e.g. x 0.5 on a 1080-pixel width
                    // gives 540. A missing or malformed x or y is logged and leaves the position
                    // as it is.
                    if (x != 0 || y != 0) {
                        int xlocation = (int) (screenWidth * x);
                        int ylocation = (int) (screenHeight * y);
                        setLayout(xlocation, ylocation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            setVisibility(View.GONE);
        }
        // Reset after any restore, because setLayout sets changed; a loaded position does not
        // count as a change.
        changed = false;
    }

    /**
     * Places the widget by its left and top margins in a RelativeLayout parent, capping only the
     * upper bounds. With screen 1080×1920, widget 300×200 and marginBottom 300, x is capped at 780
     * and y at 1920 − 300 − 200 = 1420. The new params copy size and margins but no RelativeLayout
     * rules.
     */
    public void setLayout(int xlocation, int ylocation) {

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(getLayoutParams());

        view.measure(0,0);
        widgetWidth = view.getMeasuredWidth();
        widgetHeight = view.getMeasuredHeight();


        DLog.d("widgetWidth",widgetWidth + "");
        DLog.d("widgetHeight",widgetHeight + "");
        DLog.d("measureXlocation",screenWidth-widgetWidth + "");
        DLog.d("measureYlocation",screenHeight-widgetHeight + "");

        xlocation = xlocation > screenWidth-widgetWidth ? screenWidth-widgetWidth : xlocation;
        ylocation = ylocation > screenHeight-marginBottom - widgetHeight? screenHeight-marginBottom - widgetHeight : ylocation;

        margin.setMargins(xlocation, ylocation, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        setLayoutParams(layoutParams);
        changed = true;
    }

    private static String toXYjson(double xrate, double yrate) {
        locationXY locationxy = new locationXY();

        locationxy.setX(xrate);
        locationxy.setY(yrate);
        return JSON.toJSONString(locationxy);
    }

    /**
     * Returns a Location only when changed is set. Width is a double, so the ratio is fractional:
     * left 540 on a 1080 screen gives 0.5. The value stays empty for the "album" flag.
     */
    public Location getLocation() {
        if (changed) {
            Location locationbean = new Location();
            int x = getLeft();
            int y = getTop();
            DLog.d("album", "x:" + x + "y:" + y);
            double Width = screenWidth;
            double Height = screenHeight;
            double xrate = x / Width;
            double yrate = y / Height;
            locationbean.setLocation(toXYjson(xrate, yrate));
            locationbean.setFlag("album");
            locationbean.setValue("");
            return locationbean;
        }
        return null;
    }

    /**
     * Gives the same Location as getLocation but ignores the changed flag.
     */
    public Location toLocation() {
        Location locationbean = new Location();
        int x = getLeft();
        int y = getTop();
        DLog.d("album", "x:" + x + "y:" + y);
        double Width = screenWidth;
        double Height = screenHeight;
        double xrate = x / Width;
        double yrate = y / Height;
        locationbean.setLocation(toXYjson(xrate, yrate));
        locationbean.setFlag("album");
        locationbean.setValue("");
        return locationbean;
    }

    @Override
    public void onClickSudokuImage(View view, int index) {
        // Does nothing until setData has supplied an activity; the album list comes from the
        // LuckInfo passed there.
        if(mActivity!=null){
            LuckPhotoBagCommentActivity.startAction(mActivity, coverPhoto, index, luckInfo.getAlbums());
        }
    }

    @Override
    public void onLongClick(View view, int index) {

    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
