/*
 * Shows one text block, a signature or a topic chosen by a flag string, over a screen-sized
 * RelativeLayout, and lets the user drag it once dragging is switched on through setNoScroll.
 * setDragText fills the text and places the view from a stored Location whose position is a JSON
 * pair of screen fractions. getLocation and toLocation turn the current left and top back into
 * such fractions. During a drag the view moves with layout(); on release setLayout commits the
 * spot as RelativeLayout margins and raises the changed flag. setDragText clears that flag at its
 * end, so only moves made after loading count as changes.
 */
package com.zennorix.ui.luck.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.ui.luck.bean.Location;
import com.zennorix.ui.luck.bean.locationXY;
import com.zennorix.utils.DLog;
import com.zennorix.utils.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:签名和话题拖拽显示控件
 */
public class DragText extends TextView {

    /**
     * Static, so every DragText shares these sizes; setLayout remeasures and overwrites them
     * before clamping.
     */
    private static int widgetWidth;
    private static int widgetHeight;
    /**
     * Raw value of the last Location given to setDragText, without the label prefix; getLocation
     * and toLocation write it back.
     */
    private String stContent="";
    /**
     * Raw screen coordinates of the previous touch, the base for each move delta.
     */
    private int lastX, lastY;
    private int screenWidth;
    private int screenHeight;
    private int marginBottom;
    private boolean arrowScroll=false;
    /**
     * True after setLayout places the view; setDragText resets it, and getLocation returns null
     * while it is false.
     */
    private boolean changed=false;
    public DragText(Context context) {
        super(context);
        init();
    }

    public DragText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragText(Context context, AttributeSet attrs, int defStyleAttr,
                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    private void init() {
        screenWidth = UiUtil.getDisplayWidth(getContext());
        screenHeight = UiUtil.getDisplayHeight(getContext());
        marginBottom= UiUtil.dip2px(getContext(),100);
        // measure(0, 0) passes UNSPECIFIED specs of size zero, so the view reports its natural
        // size with no parent limit.
        this.measure(0, 0);
        widgetWidth = this.getMeasuredWidth();
        widgetHeight = this.getMeasuredHeight();
        setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN,false));
        setTextColor(getContext().getResources().getColor(R.color.white));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // With dragging off, events go to TextView's own handling; with it on, every event is
        // consumed by returning true.
        if(arrowScroll) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // layout() during MOVE only shifts the view until the next layout pass;
                    // turning the final left and top into margins here keeps the position.
                    setLayout(this.getLeft(), this.getTop());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw coordinates are used because view-relative ones shift as the view itself
                    // moves.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int left = this.getLeft() + dx;
                    int top = this.getTop() + dy;
                    int right = this.getRight() + dx;
                    int bottom = this.getBottom() + dy;
                    // Each edge is clamped while the size is kept; e.g. with screenWidth 1080 and
                    // width 200, a left of 950 gives right 1150, so right becomes 1080 and left
                    // 880.
                    if (left < 0) {
                        left = 0;
                        right = left + this.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - this.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + this.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - this.getHeight();
                    }
                    this.layout(left, top, right, bottom);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);

    }

    public void setDragText(Location location,String flag){


        // A null location or empty value hides the view and leaves text and position as they were.
        if(location==null||TextUtils.isEmpty(location.getValue())){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            // flag must not be null, since a switch on a null String throws NullPointerException;
            // any other flag leaves the text unchanged but still stores the value.
            switch (flag){
                case "ACTION_LUCK_SIGN":
                    this.setText("个性签名:\n" + location.getValue());
                    break;
                case "ACTION_LUCK_TOPIC":
                    this.setText("喜欢话题:\n" + location.getValue());
                    break;
            }
            stContent=location.getValue();
            String strLocation=location.getLocation();
            try {
                JSONObject jobj=new JSONObject(strLocation);
                double x=jobj.getDouble("x");
                double y=jobj.getDouble("y");
                // A pair of zeros counts as no stored position; otherwise fractions scale by
                // screen size, e.g. x 0.25 on a 1080-pixel screen gives a left margin of 270.
                if (x!=0||y!=0){
                    setLayout((int)(screenWidth*x),(int)(screenHeight*y));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cleared after setLayout has set it, so restoring a saved spot is not reported as a user
        // change.
        changed=false;
    }

    /**
     * Only upper bounds apply: x is capped at screenWidth − widgetWidth and y at screenHeight −
     * marginBottom − widgetHeight; e.g. height 1920, marginBottom 300 and widget height 150 turn
     * any y above 1470 into 1470.
     */
    public void setLayout(int x,int y){
        // Copies the current params so width and height survive; the new RelativeLayout params
        // carry no layout rules.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(this.getLayoutParams());
        this.measure(0, 0);
        widgetWidth=this.getMeasuredWidth();
        widgetHeight=this.getMeasuredHeight();
        DLog.d("widgetWidth",""+widgetWidth);
        DLog.d("widgetHeight",""+widgetHeight);
        DLog.d("measureXlocation",""+(screenWidth-widgetWidth));
        DLog.d("measureYlocation",""+(screenHeight-widgetHeight));
        margin.setMargins(x > (screenWidth - widgetWidth) ? (screenWidth - widgetWidth) : x, y > (screenHeight - marginBottom - widgetHeight) ? (screenHeight - marginBottom - widgetHeight) : y, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        this.setLayoutParams(layoutParams);
        changed=true;
    }

    /**根据控件拖动位置设置坐标信息
     */
   public Location getLocation(String flag){
       Location location=null;
       if (changed){
           location=new Location();
           int x=this.getLeft();
           int y=this.getTop();
           DLog.d("VOICE","x:"+x+"y:"+y);
           double Width = screenWidth;
           double Height = screenHeight;
           // Left and top become screen fractions, the form setDragText reads; e.g. left 540 on a
           // 1080-pixel screen gives 0.5.
           double xrate=x/Width;
           double yrate=y/Height;
           location.setLocation(toXYjson(xrate,yrate));
           location.setFlag(flag);
           location.setValue(stContent);
       }
        return location;
    }

    /**
     * Builds a Location whatever the changed flag is; a null content falls back to the stored
     * value.
     */
    public Location toLocation(String content,String flag){
        Location location=new Location();
        int x=this.getLeft();
        int y=this.getTop();
        DLog.d("VOICE", "x:" + x + "y:" + y);
        double Width= screenWidth;
        double Height= screenHeight;
        double xrate = x / Width;
        double yrate = y / Height;
        location.setLocation(toXYjson(xrate, yrate));
        location.setFlag(flag);
        if(content==null)
            location.setValue(stContent);
        else
            location.setValue(content);
        return location;
    }
    private static String toXYjson(double xrate,double yrate){
        locationXY locationXY=new locationXY();
        locationXY.setX(xrate);
        locationXY.setY(yrate);
        return com.alibaba.fastjson.JSON.toJSONString(locationXY);
    }

    public String getDragText(){
       return this.getText().toString();
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Passing true enables dragging in onTouchEvent.
     */
    public void setNoScroll(boolean bool) {
        this.arrowScroll = bool;
    }
}
