/*
 * Popup with three action buttons (praise, pity, reply) shown beside an anchor view, with
 * animations for the button row entering and leaving. Closing always goes through the exit
 * animation: dismiss() only starts it. When the animation ends, a posted runnable hides the
 * buttons, closes the window through hide(), and then reports a reply press to the listener.
 * pressedIndex carries the chosen action from onClick to that callback, and the enter animation
 * resets it to -1. Praise and pity notify the listener at once, while the exit animation is still
 * running.
 */
package com.zennorix.ui.world.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.widget.gridpasswordview.Util;

public class CommentPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Popup size in pixels, from 40 dp and 226 dp, used only to offset the popup from its anchor.
     */
    private int mControlHeight;
    private int mControlWidth;
    TextView tv_praise, tv_pity, tv_reply;
    private LinearLayout mLinearLayout;
    /**
     * Last pressed action: 0 for praise, 1 for pity, 2 for reply, and -1 for none.
     */
    private int pressedIndex;

    IControlPopupWindowListener mListener;

    /**
     * Works as a toggle. When the popup is open, this call starts the exit animation instead of
     * showing the popup again.
     */
    public void showPopupWindow(View anchorView) {
        if (isShowing()) {
            dismiss();
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
            tv_reply.setVisibility(View.VISIBLE);
            tv_praise.setVisibility(View.VISIBLE);
            tv_pity.setVisibility(View.VISIBLE);
            // The x offset moves the popup left by its own width, so it ends at the anchor's left
            // edge. The y offset raises it by half of the anchor and popup heights together, which
            // centers it on the anchor. For example, a 120 px anchor and a 120 px popup give an
            // offset of -120.
            this.showAsDropDown(anchorView, -mControlWidth, -(anchorView.getHeight() + mControlHeight) / 2);
            mLinearLayout.startAnimation(anim_control_enter);
        }
    }

    @Override
    public void dismiss() {
        // Does not close the window. The exit animation's end callback calls hide() later.
        mLinearLayout.startAnimation(anim_control_out);
    }

    /**
     * Calls PopupWindow's own dismiss directly, bypassing the animated override above.
     */
    private void hide() {
        super.dismiss();
    }

    private Animation anim_control_enter;

    private Animation anim_control_out;

    public CommentPopupWindow(Context context) {
        super();
        //加载视图布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_control_popup_window, null);

        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A background drawable is set together with outside touchability, so that touches outside
        // the popup close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        tv_praise = (TextView) view.findViewById(R.id.tv_praise);
        tv_pity = (TextView) view.findViewById(R.id.tv_pity);
        tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        tv_praise.setOnClickListener(this);
        tv_pity.setOnClickListener(this);
        tv_reply.setOnClickListener(this);

        // Values converted from dp to pixels for this context's display density.
        mControlWidth = Util.dp2px(context, 226);
        mControlHeight = Util.dp2px(context, 40);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mLinearLayout.startAnimation(anim_control_out);
            }
        });

        anim_control_enter = AnimationUtils.loadAnimation(context, R.anim.anim_control_btn_enter);
        anim_control_enter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clears any earlier choice each time the popup opens, so a stale reply press is
                // never reported.
                pressedIndex = -1;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        anim_control_out = AnimationUtils.loadAnimation(context, R.anim.anim_control_btn_out);
        anim_control_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cleanup is posted to a Handler on the current thread's looper, so it runs
                // after this callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        tv_reply.setVisibility(View.INVISIBLE);
                        tv_praise.setVisibility(View.INVISIBLE);
                        tv_pity.setVisibility(View.INVISIBLE);
                        mLinearLayout.setVisibility(View.GONE);
                        CommentPopupWindow.this.hide();
                        // Only a reply waits for the window to close before the listener is told.
                        switch (pressedIndex) {
                            case 2:
                                if (mListener != null) {
                                    mListener.onClickReply();
                                }
                                break;
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setControlListener(IControlPopupWindowListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each button stores its index before starting the exit. The reply listener is then called
        // from the animation's end, not from here.
        switch (v.getId()) {

            case R.id.tv_reply:
                pressedIndex = 2;
                dismiss();
                break;
            case R.id.tv_praise:
                pressedIndex = 0;
                dismiss();
                if (mListener != null) {
                    mListener.onClickPraise();
                }
                break;
            case R.id.tv_pity:
                pressedIndex = 1;
                dismiss();
                if (mListener != null) {
                    mListener.onClickPity();
                }
                break;
        }
    }

    public interface IControlPopupWindowListener {
        void onClickReply();

        void onClickPraise();

        void onClickPity();
    }
}
