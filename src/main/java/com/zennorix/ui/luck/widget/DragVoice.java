/*
 * Shows a voice clip control, inflated from a layout, that plays its clip on tap and can be
 * dragged over a screen-sized RelativeLayout when dragging is on. setVoiceUrl reads a Location
 * whose value packs a clip address and a duration label joined by ",,", and whose position is a
 * JSON pair of screen fractions used to place the view through setLayout. Dragging moves the view
 * with layout() during the gesture, then setLayout commits the final spot as margins and raises
 * the changed flag. getLocation and toLocation rebuild the packed value and the fractions under
 * flag "voice". playVoice toggles playback through Player while swapping a static icon for an
 * animated one.
 */
package com.zennorix.ui.luck.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.luck.bean.Location;
import com.zennorix.ui.luck.bean.locationXY;
import com.zennorix.ui.nexus.chat.util.Player;
import com.zennorix.utils.DLog;
import com.zennorix.utils.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:声音拖拽显示控件
 */
public class DragVoice extends LinearLayout implements View.OnClickListener {
    /**
     * Static and measured once in init from the inflated content; setLayout clamps with these
     * without remeasuring.
     */
    private static int widgetWidth;
    private static int widgetHeight;
    private int lastX, lastY;
    private View view;
    private int screenWidth;
    private int screenHeight;
    private int marginBottom;
    private ImageView iv_voice_anim,iv_voice;
    private TextView tv_voice_duration;
    /**
     * Clip address and label split from the Location value; getLocation and toLocation join them
     * again with ",,".
     */
    private String voiceUrl="";
    /**
     * Flipped by playVoice and cleared by the playback completion callback.
     */
    private boolean isPlaying=false;
    private RelativeLayout rl_play;
    private boolean arrowScroll=false;
    private String duration;
    private LinearLayout ll_voice;
    /**
     * True after setLayout places the view; setVoiceUrl resets it, and getLocation returns null
     * while it is false.
     */
    private boolean changed=false;
    public DragVoice(Context context) {
        super(context);
        init();
    }

    public DragVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragVoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DragVoice(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    private void init() {
        // Inflated with no root, then attached by addView at the end of init as this layout's
        // child.
        view=inflate(getContext(), R.layout.activity_luck_voice,null);
        ll_voice=(LinearLayout)view.findViewById(R.id.ll_voice);
        rl_play=(RelativeLayout)view.findViewById(R.id.rl_play);
        // Only rl_play is given this listener, so its taps are the only clicks onClick sees.
        rl_play.setOnClickListener(this);
        iv_voice_anim=(ImageView)view.findViewById(R.id.iv_voice_anim);
        iv_voice=(ImageView)view.findViewById(R.id.iv_voice);
        tv_voice_duration=(TextView)view.findViewById(R.id.tv_voice_duration);
        screenWidth = UiUtil.getDisplayWidth(getContext());
        screenHeight = UiUtil.getDisplayHeight(getContext());
        marginBottom= UiUtil.dip2px(getContext(),100);
        // measure(0, 0) uses UNSPECIFIED specs, giving the content's natural size.
        view.measure(0,0);
        widgetWidth=view.getMeasuredWidth();
        widgetHeight=view.getMeasuredHeight();
        this.addView(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // With dragging off, events go to LinearLayout's handling; with it on, every event is
        // consumed.
        if(arrowScroll) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // layout() during MOVE lasts only until the next layout pass; committing left
                    // and top as margins here keeps the position.
                    setLayout(this.getLeft(), this.getTop());
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int left = this.getLeft() + dx;
                    int top = this.getTop() + dy;
                    int right = this.getRight() + dx;
                    int bottom = this.getBottom() + dy;
                    // Each edge is clamped while the size is kept; e.g. a top of −30 becomes 0 and
                    // bottom becomes the height.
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


    public void setVoiceUrl(Location location){
        if(location==null||TextUtils.isEmpty(location.getValue())){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            // Splits on the first ",,"; e.g. a value a,,9 gives address a and label 9.
            int l=location.getValue().indexOf(",,");
            if(l!=-1){
                voiceUrl=location.getValue().substring(0,l);
                duration=location.getValue().substring(l+2,location.getValue().length());
                tv_voice_duration.setText(duration);
            }else {
                voiceUrl=location.getValue();
                tv_voice_duration.setText("");
            }

            String strLocation=location.getLocation();
            try {
                JSONObject jobj=new JSONObject(strLocation);
                double x=jobj.getDouble("x");
                double y=jobj.getDouble("y");
                // A pair of zeros counts as no stored position; otherwise fractions scale by
                // screen size.
                if (x!=0||y!=0){
                    setLayout((int)(screenWidth*x),(int)(screenHeight*y));
                }
            } catch (JSONException e) {
                // Malformed or missing location JSON is only printed; the view stays visible and
                // unplaced.
                e.printStackTrace();
            }
        }
        // Cleared after setLayout has set it, so restoring a saved spot is not reported as a
        // change.
        changed=false;
    }

    public void setLayout(int x,int y){
        // Only upper bounds apply: x is capped at screenWidth − widgetWidth and y at screenHeight
        // − marginBottom − widgetHeight, with the sizes taken from init.
        MarginLayoutParams margin = new MarginLayoutParams(this.getLayoutParams());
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
    public Location getLocation(){
        Location location=null;
        if (changed){
            location=new Location();
            int x=this.getLeft();
            int y=this.getTop();
            DLog.d("VOICE","x:"+x+"y:"+y);
            double Width = screenWidth;
            double Height = screenHeight;
            // Left and top become screen fractions, e.g. top 960 on a 1920-pixel screen gives 0.5.
            double xrate=x/Width;
            double yrate=y/Height;
            location.setLocation(toXYjson(xrate, yrate));
            location.setFlag("voice");
            // Rebuilt in the packed form that setVoiceUrl splits.
            location.setValue(voiceUrl+",,"+duration);
        }
        return location;
    }
    /**
     * Builds a Location whatever the changed flag is; a null content falls back to the packed
     * address and label.
     */
    public Location toLocation(String content){
        Location location=new Location();
        int x=this.getLeft();
        int y=this.getTop();
        DLog.d("VOICE","x:"+x+"y:"+y);
        double Width= screenWidth;
        double Height= screenHeight;
        double xrate = x / Width;
        double yrate = y / Height;
        location.setLocation(toXYjson(xrate,yrate));
        location.setFlag("voice");
        if(content==null)
            location.setValue(voiceUrl+",,"+duration);
        else
            location.setValue(content);
        return location;
    }
    private static String toXYjson(double xrate, double yrate) {
        locationXY locationXY = new locationXY();
        locationXY.setX(xrate);
        locationXY.setY(yrate);
        return com.alibaba.fastjson.JSON.toJSONString(locationXY);
    }


    private void playVoice(){
        if (!isPlaying) {
            iv_voice_anim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) iv_voice_anim.getBackground()).start();
            iv_voice.setVisibility(GONE);

            Player.paly(voiceUrl, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the clip ends the static icon returns and isPlaying clears, so the next
                    // tap starts playback again.
                    iv_voice_anim.setVisibility(View.GONE);
                    iv_voice.setVisibility(VISIBLE);
                    isPlaying=false;
                }
            });
        } else {
            // Stopping swaps the icons back directly.
            Player.stop();
            iv_voice_anim.setVisibility(GONE);
            iv_voice.setVisibility(VISIBLE);
        }
        // Runs after both branches: starting sets it true, stopping sets it false.
        isPlaying=!isPlaying;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_play:
                playVoice();
                break;
        }
    }

    public void setNoScroll(boolean bool) {
        this.arrowScroll=bool;
        // With rl_play neither clickable nor enabled, its touches are not consumed and reach this
        // view's onTouchEvent, so the widget drags instead of playing; false restores tap-to-play.
        if(bool){
            rl_play.setClickable(false);
            rl_play.setEnabled(false);
        }else {
            rl_play.setClickable(true);
            rl_play.setEnabled(true);
        }
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
