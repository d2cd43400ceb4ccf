/*
 * Shows a draggable label holding a score and stores its position as fractions of the screen size.
 * setScroeText sets the text and restores a saved position from a Location. Touch handling moves
 * the label while dragging is enabled and fixes it with margins on release. getLocation and
 * toLocation build a Location with flag "mark" whose value is the score. changed marks a position
 * set since the last setScroeText, and getLocation returns null until then.
 */
package com.zennorix.ui.luck.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.ui.luck.bean.Location;
import com.zennorix.ui.luck.bean.locationXY;
import com.zennorix.utils.DLog;
import com.zennorix.utils.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DragScore extends LinearLayout {

    /**
     * Static, so all instances share the size from the latest measure.
     */
    private static int widgetWidth;
    private static int widgetHeight;
    private View view;
    private int screenWidth;
    private int screenHeight;
    private int marginBottom;

    private int lastX;
    private int lastY;

    private TextView tvScore;

    private boolean arrowScroll = false;//为true时允许拖动
    private boolean changed = false;//是否被动过

    /**
     * true enables dragging in onTouchEvent; false passes touches to LinearLayout.
     */
    public void setNoScroll(boolean onoff) {
        this.arrowScroll = onoff;
    }

    public DragScore(Context context) {
        super(context);
        init();
    }

    public DragScore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragScore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragScore(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        view = inflate(getContext(), R.layout.activity_luck_face_scroe, null);
        tvScore = (TextView) view.findViewById(R.id.tv_score);

        screenWidth = UiUtil.getDisplayWidth(getContext());
        screenHeight = UiUtil.getDisplayHeight(getContext());
        marginBottom = UiUtil.dip2px(getContext(), 100);
        // Measuring with spec 0 (UNSPECIFIED) gives the label's natural size before it is laid
        // out.
        view.measure(0, 0);
        widgetWidth = view.getMeasuredWidth();
        widgetHeight = view.getMeasuredHeight();
        addView(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = true;
        int action = event.getAction();
        // Consuming every event of the gesture is what delivers MOVE and UP after DOWN.
        if (this.arrowScroll == true) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    int left = getLeft() + dx;
                    int top = getTop() + dy;
                    int right = getRight() + dx;
                    int bottom = getBottom() + dy;

                    // Top and left are clamped the same way. For example, top −20 with height 150
                    // becomes top 0 and bottom 150.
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

                    // This position is only temporary until ACTION_UP turns it into layout
                    // margins.
                    this.layout(left, top, right, bottom);

                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_UP:
                    setLayout(getLeft(), getTop());
                    break;
            }
        } else {
            res = super.onTouchEvent(event);
        }
        return res;
    }

    public void setScroeText(Location location) {

        // TextUtils.isEmpty treats null as empty, so a Location without a value hides the label.
        if (location != null && !TextUtils.isEmpty(location.getValue())) {
            setVisibility(VISIBLE);
            tvScore.setText(location.getValue());
            String strLocation = location.getLocation();
            JSONObject json;
            try {
                json = new JSONObject(strLocation);

                double x = json.getDouble("x");
                double y = json.getDouble("y");
                // A stored (0, 0) keeps the default placement; y 0.25 on a 1920-pixel height gives
                // 480.
                if (x != 0 || y != 0) {
                    int xlocation = (int) (screenWidth * x);
                    int ylocation = (int) (screenHeight * y);
                    setLayout(xlocation, ylocation);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            setVisibility(GONE);
        }
        // Restoring a saved position is not a user change, so the flag set by setLayout is
        // cleared.
        changed = false;
    }

    /**
     * Caps x at screenWidth − widgetWidth and y at screenHeight − marginBottom − widgetHeight
     * after re-measuring. With 1080×1920, a 200×100 label and a 300 margin, the caps are 880 and
     * 1520. Smaller or negative values pass through unchanged.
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

    public String getScroeText(){
        return tvScore.getText().toString();
    }

    /**
     * Reports the position only after a change. The value is the label's current text, and the
     * ratios are fractional because Width and Height are doubles.
     */
    public Location getLocation() {
        if (changed) {
            Location locationbean = new Location();
            int x = getLeft();
            int y = getTop();
            DLog.d("VOICE", "x:" + x + "y:" + y);
            double Width = screenWidth;
            double Height = screenHeight;
            double xrate = x / Width;
            double yrate = y / Height;
            locationbean.setLocation(toXYjson(xrate, yrate));
            locationbean.setFlag("mark");
            locationbean.setValue(tvScore.getText().toString());
            return locationbean;
        }
        return null;
    }

    /**
     * Always builds a Location at the current position. A non-null score, such as "85", becomes
     * the value; null falls back to the label's text.
     */
    public Location toLocation(String score) {
        Location locationbean = new Location();
        int x = getLeft();
        int y = getTop();
        DLog.d("VOICE", "x:" + x + "y:" + y);
        double Width = screenWidth;
        double Height = screenHeight;
        double xrate = x / Width;
        double yrate = y / Height;
        locationbean.setLocation(toXYjson(xrate, yrate));
        locationbean.setFlag("mark");
        if(score==null){
            locationbean.setValue(tvScore.getText().toString());
        }else {
            locationbean.setValue(score);
        }
        return locationbean;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
