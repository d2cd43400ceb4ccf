/*
 * Popup with two actions, motion and reply, shown beside an anchor view with enter and exit
 * animations on its inner layout. dismiss is overridden to only start the exit animation. The
 * window is removed in hide, which is posted from that animation's end, and reply is reported to
 * the listener from there. pressedIndex carries the tapped button from onClick to the end of the
 * exit animation and is reset to -1 when the enter animation starts. Motion is reported to the
 * listener right away in onClick.
 */
package com.zennorix.ui.secrectroom.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.widget.gridpasswordview.Util;

public class SecretCommentPopupWindow extends PopupWindow implements View.OnClickListener {


    /**
     * 1 means motion, 2 means reply and -1 means no button. Only 2 leads to a callback in the exit
     * handler.
     */
    private int pressedIndex;
    private LinearLayout mLinearLayout;

    /**
     * Works as a toggle: a call while the popup is shown starts the exit animation. The children
     * are made visible again because the exit handler left them invisible or gone.
     */
    public void showPopupWindow(View anchorView) {
        if (isShowing()) {
            dismiss();
        } else {
            mLinearLayout.setVisibility(View.VISIBLE);
            tv_reply.setVisibility(View.VISIBLE);
            tv_motion.setVisibility(View.VISIBLE);
            // Example: with mControlWidth 300px, mControlHeight 80px and an anchor 100px high, the
            // x offset is -300 and the y offset is -(100 + 80) / 2 = -90px.
            showAsDropDown(anchorView, -mControlWidth, -(anchorView.getHeight() + mControlHeight) / 2);
            mLinearLayout.startAnimation(anim_control_enter);
        }
    }


    // Plays the exit animation; the window is actually hidden when it ends
    @Override
    public void dismiss() {
        mLinearLayout.startAnimation(anim_control_out);
    }

    /**
     * The only call to PopupWindow's real dismiss.
     */
    private void hide() {
        super.dismiss();
    }
    private int mControlHeight;
    private int mControlWidth;
    TextView tv_motion;
    TextView tv_reply;
    public SecretCommentPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_secret_popup_window, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable so that taps outside the popup
        // reach dismiss.
        setBackgroundDrawable(new BitmapDrawable());
        tv_motion = (TextView) view.findViewById(R.id.tv_motion);
        tv_reply = (TextView) view.findViewById(R.id.tv_reply);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        tv_motion.setOnClickListener(this);
        tv_reply.setOnClickListener(this);
        mControlWidth = Util.dp2px(context, 150);
        mControlHeight =  Util.dp2px(context, 40);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mLinearLayout.startAnimation(anim_control_out);
            }
        });
        anim_control_enter = AnimationUtils.loadAnimation(context, R.anim.anim_control_btn_enter);
        anim_control_enter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clearing the index on every show keeps a tap from an earlier showing from being
                // acted on again.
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

                // Posting lets the window be removed after the animation callback has returned,
                // not from inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // These views are hidden before the window goes away; showPopupWindow
                        // makes them visible again.
                        tv_reply.setVisibility(View.INVISIBLE);
                        tv_motion.setVisibility(View.INVISIBLE);
                        mLinearLayout.setVisibility(View.GONE);

                        hide();
                        // Only case 2 acts, because motion was already reported in onClick.
                        switch (pressedIndex) {
                            case 1:
                                break;
                            case 2:
                                if (mListener != null) {
                                    mListener.onClickReply();
                                }
                                break;
                            case 3:
                                break;
                            case -1:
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

    private Animation anim_control_enter;
    private Animation anim_control_out;

    IControlPopupWindowListener mListener;

    public void setControlListener(IControlPopupWindowListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_motion:
                // Motion is reported at once, while the exit animation is still running.
                pressedIndex = 1;
                dismiss();
                if (mListener != null) {
                    mListener.onClickMotion();
                }
                break;
            case R.id.tv_reply:
                // Reply is not reported here; the exit handler calls onClickReply after the window
                // is gone.
                pressedIndex = 2;
                dismiss();
                break;
        }
    }

    /**
     * Callbacks for the two buttons, set through setControlListener. The listener may be left
     * null, and every call site checks for that.
     */
    public interface IControlPopupWindowListener {
        void onClickMotion();

        void onClickReply();
    }
}
