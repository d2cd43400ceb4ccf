/*
 * A second variant of the world header block, which inflates a layout with four tag labels and
 * handles their taps itself. Every tap first closes the soft keyboard for contentView. After that,
 * the first tag opens the mall index page with a user-specific URL, the fourth opens the news
 * list, and the middle two only show a short toast.
 */
package com.zennorix.ui.world.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.ui.main.activity.GmallIndexActivity;
import com.zennorix.ui.world.news.NewsListActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.KeyboardUtil;

public class WorldHeaderBlockViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    private View contentView;
    private TextView tv_tag1;
    private TextView tv_tag2;
    private TextView tv_tag3;
    private TextView tv_tag4;
    private View ll_button;

    public static WorldHeaderBlockViewHolder2 create(Context context, ViewGroup viewGroup) {
        return new WorldHeaderBlockViewHolder2(LayoutInflater.from(context).inflate(R.layout.template_world_header_block_item3, viewGroup, false), context);
    }

    public WorldHeaderBlockViewHolder2(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        contentView = itemView;
        initView();
    }

    private void initView() {

        ll_button = contentView.findViewById(R.id.ll_button);

        tv_tag1 = (TextView) contentView.findViewById(R.id.tv_tag1);
        tv_tag2 = (TextView) contentView.findViewById(R.id.tv_tag2);
        tv_tag3 = (TextView) contentView.findViewById(R.id.tv_tag3);
        tv_tag4 = (TextView) contentView.findViewById(R.id.tv_tag4);

        // All four labels share this holder as their listener, so onClick tells them apart by view
        // id.
        tv_tag1.setOnClickListener(this);
        tv_tag2.setOnClickListener(this);
        tv_tag3.setOnClickListener(this);
        tv_tag4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because the keyboard closes before the switch, it is hidden even for the toast-only
        // tags.
        KeyboardUtil.closeKeybord(contentView, mContext);
        switch (v.getId()) {
            case R.id.tv_tag1:
                // This builds the URL the same way as the other header: {fromuid} in the cached
                // mall index template becomes the user's mall id, so uid={fromuid} with id 7 turns
                // into uid=7.
                String url = GCache.getUserLoginInfo().getGmallConfig().getGmall_indexPage().replace("{fromuid}", String.valueOf(GCache.getUserLoginInfo().getUserInfo().getGmallId()));
                Intent intent = new Intent(mContext, GmallIndexActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_URL", url);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.tv_tag2:
                // Shows a fixed short toast; no screen opens.
                ToastUitl.showShort(mContext, "玩");
                break;
            case R.id.tv_tag3:
                ToastUitl.showShort(mContext, "逛");
                break;
            case R.id.tv_tag4:
                // Opens the news list screen with no extras.
                mContext.startActivity(new Intent(mContext, NewsListActivity.class));
                break;
        }
    }
}
