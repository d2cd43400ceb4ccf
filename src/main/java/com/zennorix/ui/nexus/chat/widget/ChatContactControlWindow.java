/*
 * Pops up a small menu with delete and pin actions next to a chat contact and forwards each tap to
 * a listener. show stores the current pinned state, sets the pin icon to match, and places the
 * window relative to the anchor view. A tap dismisses the window before notifying the listener,
 * and the pin callback receives the state captured by the last show.
 */
package com.zennorix.ui.nexus.chat.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennorix.R;
import com.zennorix.utils.UnitUtil;

public class ChatContactControlWindow extends PopupWindow implements View.OnClickListener {
    private   View contentView;
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageView   iv_del,iv_top;
     private OnClickChatContactControlItemListener onClickChatContactControlItemListener;
    /**
     * Index 0 is shown for a contact not yet pinned, index 1 for one already pinned.
     */
    private int  [] topStatusRes={R.mipmap.ic_chat_top,R.mipmap.ic_chat_cancel_top};
    private boolean isTop=false;
    public ChatContactControlWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public void setOnClickChatContactControlItemListener(OnClickChatContactControlItemListener onClickChatContactControlItemListener) {
        this.onClickChatContactControlItemListener = onClickChatContactControlItemListener;
    }

    private void initView() {
        mInflater=LayoutInflater.from(mContext);
        contentView=mInflater.inflate(R.layout.popup_chat_contact_control,null);
        iv_del=(ImageView)contentView.findViewById(R.id.iv_del);
        iv_del.setOnClickListener(this);
        iv_top=(ImageView)contentView.findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

    }

    public void show(View v, boolean isTop){
        this.isTop=isTop;
        iv_top.setImageResource(isTop?topStatusRes[1]:topStatusRes[0]);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // With NO_GRAVITY these are absolute screen coordinates: the window's top-left sits 60dp
        // right of and 10dp below the anchor's on-screen top-left corner.
        showAtLocation(v, Gravity.NO_GRAVITY, location[0]+UnitUtil.dp2px(mContext,60), location[1] + UnitUtil.dp2px(mContext,10));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_del:{
                // Dismissed first so the window is gone before the listener reacts; with no
                // listener set, a tap only closes the menu.
                dismiss();
                if(onClickChatContactControlItemListener!=null){
                    onClickChatContactControlItemListener.onClickDel();
                }
            }break;
            case R.id.iv_top:{
                dismiss();
                if(onClickChatContactControlItemListener!=null){
                    // Passes the state from the last show, not a toggled one, so the listener
                    // decides whether to pin or unpin.
                    onClickChatContactControlItemListener.onClickTop(isTop);
                }

            }break;
        }

    }

    public interface OnClickChatContactControlItemListener{
         void  onClickDel();
         void  onClickTop(boolean isTop);
    }

}
