/*
 * Builds and shows a popup with praise, pity and reply buttons beside an anchor view.
 * showActionWindow inflates the layout and measures it. It gives the three buttons click listeners
 * with empty bodies and shows a focusable, wrap-content PopupWindow offset from the anchor. The
 * instance onClick routes those three view ids to the listener in mListener and makes no call when
 * that listener is null.
 */
package com.zennorix.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.widget.gridpasswordview.Util;

public class ControlPopupWindowUtil implements View.OnClickListener {

    public static void showActionWindow(Context context, View parentView) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_control_popup_window, null);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the view its natural size before it is shown.
        view.measure(widthSpec, heightSpec);

        TextView btn_praise = (TextView) view.findViewById(R.id.tv_praise);
        TextView btn_pity = (TextView) view.findViewById(R.id.tv_pity);
        TextView btn_reply = (TextView) view.findViewById(R.id.tv_reply);

        btn_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_pity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Passing true makes the popup focusable; the background drawable set next lets touches
        // outside the popup dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.CommentPopupWindowWindowAnim);
        int dp165 = Util.dp2px(context, 165);
        // The popup opens 165dp to the left of the anchor's left edge. It is moved up by the
        // anchor's height, so its top lines up with the anchor's top instead of sitting below it.
        popupWindow.showAsDropDown(parentView, -dp165, -parentView.getHeight());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reply://回复
                if (mListener != null) {
                    mListener.onClickReply();
                }
                break;
            case R.id.tv_praise://点赞
                if (mListener != null) {
                    mListener.onClickPraise();
                }
                break;
            case R.id.tv_pity://遗憾
                if (mListener != null) {
                    mListener.onClickPity();
                }
                break;
        }
    }

    IControlPopupWindowListener mListener;

    /**
     * Callback for the three actions; onClick calls each method for the matching button id.
     */
    interface IControlPopupWindowListener {
        void onClickReply();

        void onClickPraise();

        void onClickPity();
    }
}
