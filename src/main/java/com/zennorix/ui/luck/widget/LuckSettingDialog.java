/*
 * A panel that slides in from its right edge, holds two text entries, and reports taps and closing
 * to an IControlDialogListener. Each openClose call flips between open and closed. Opening starts
 * the slide-in, shows the panel and rotates the given view from 0 to 45 degrees; closing slides it
 * out and rotates that view from 45 to 90. The panel is hidden only when the hide animation ends,
 * and that callback also calls setArrowScroll(false) on LuckMeActivity and fires onCloseDialog,
 * matching the setArrowScroll(true) sent on opening. Both the activity and the listener may be
 * unset and are checked for null.
 */
package com.zennorix.ui.luck.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.luck.activity.LuckMeActivity;

public class LuckSettingDialog extends LinearLayout implements View.OnClickListener {

    private View view;
    /**
     * True while open; flipped at the start of each openClose call.
     */
    private boolean openClose=false;
    private int duration=100;

    private TranslateAnimation mShowAnimation;
    private TranslateAnimation mHideAnimation;

    /**
     * Set through setLuckFirstActivity; told on opening and again when the hide animation ends.
     */
    private LuckMeActivity luckFirstActivity;
    TextView tv_basic_info;
    TextView tv_personal_info;

    public LuckSettingDialog(Context context) {
        super(context);
        init();
    }

    public LuckSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LuckSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LuckSettingDialog(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        view = inflate(getContext(), R.layout.activity_luck_popup_window, null);
        // MATCH_PARENT for both sides, so the inflated content fills this panel.
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        tv_basic_info=(TextView)view.findViewById(R.id.tv_basic_info);
        tv_basic_info.setOnClickListener(this);
        tv_personal_info=(TextView)view.findViewById(R.id.tv_personal_info);
        tv_personal_info.setOnClickListener(this);
      initAnimation();
        addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_basic_info:
                // With no listener set, taps are dropped.
                if(mListener!=null)
                    mListener.onClickBasInfo();
                break;
            case R.id.tv_personal_info:
                if(mListener!=null)
                    mListener.onClickPersonalInfo(v);
                break;
            default:
                break;
        }
    }

    public void setLuckFirstActivity(LuckMeActivity luckFirstActivity){
        this.luckFirstActivity=luckFirstActivity;
    }

    public void openClose(View view){
        // The flag flips even when view is null, in which case the open and close helpers do
        // nothing, so state and screen can part ways.
        openClose = !openClose;
        if (openClose) {
            if(luckFirstActivity!=null)
                luckFirstActivity.setArrowScroll(true);
            openRotae(view);
        } else {
            closeRotae(view);
        }
    }

    private void initAnimation() {
        // Show runs from one own-width to the right (fromX 1) to its place; hide does the reverse;
        // y stays at 0 for both.
        mShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);

        mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,
                Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);

        mShowAnimation.setDuration(200);
        mHideAnimation.setDuration(200);


        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility goes to GONE only here, so the panel stays drawn while it slides out.
                setVisibility(GONE);
                if(luckFirstActivity!=null)
                    luckFirstActivity.setArrowScroll(false);
                if(mListener!=null)
                    mListener.onCloseDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void openRotae(View view) {
        if(view!=null){
                // The slide starts a full width to the right, so making the panel visible right
                // after does not show it in place first.
                startAnimation(mShowAnimation);
            setVisibility(VISIBLE);
            RotateAnimation rotateAnimation = new RotateAnimation(0, 45, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            // fillAfter keeps the view at its end angle after the 200 ms run instead of snapping
            // back to 0.
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }

    private void closeRotae(View view) {
        if(view!=null){
                // No visibility change here; the hide animation's end callback hides the panel.
                startAnimation(mHideAnimation);
            RotateAnimation rotateAnimation = new RotateAnimation(45, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
        }
    }


    /**
     * Set through setControlListener; may stay null.
     */
    IControlDialogListener mListener;
    public void setControlListener(IControlDialogListener l){
        mListener=l;
    }

    public  interface  IControlDialogListener{
        void onClickBasInfo();
        void onClickPersonalInfo(View view);
        void onCloseDialog();
    }

}
