/*
 * Builds a header block for the world feed. It inflates the header layout, stretches its ll_header
 * container to the screen width, and registers itself as the click handler for the buy, play,
 * stroll, figure, news and topic buttons. onClick routes each tap by view id to a screen: the mall
 * index with a user-specific URL, the news list, or a WebViewActivity page. Taps on btn_play and
 * btn_stroll reach onClick but match no case, so nothing happens for them.
 */
package com.zennorix.ui.world.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.ui.main.activity.GmallIndexActivity;
import com.zennorix.ui.main.activity.WebViewActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleInfoBlockActivity;
import com.zennorix.ui.world.news.NewsListActivity;

public class WorldHeaderBlockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private Context mContext;
    private View contentView;

    private View ll_header;//专门给宽度

    public static WorldHeaderBlockViewHolder create(Context context, ViewGroup viewGroup) {
        return new WorldHeaderBlockViewHolder(LayoutInflater.from(context).inflate(R.layout.template_world_header_block_item, viewGroup, false), context);
    }

    public WorldHeaderBlockViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        contentView = itemView;
        initView();
    }

    private void initView() {

        contentView.findViewById(R.id.btn_buy).setOnClickListener(this);
        contentView.findViewById(R.id.btn_play).setOnClickListener(this);
        contentView.findViewById(R.id.btn_stroll).setOnClickListener(this);
        contentView.findViewById(R.id.rb_figure).setOnClickListener(this);
        contentView.findViewById(R.id.rb_news).setOnClickListener(this);
        contentView.findViewById(R.id.rb_topic).setOnClickListener(this);

        ll_header = contentView.findViewById(R.id.ll_header);
        // The height set in the XML is read before the params are replaced, because the new
        // LayoutParams would otherwise drop it; only the width changes, to AppConfig.SCREEN_WIDTH.
        int height = ll_header.getLayoutParams().height;
        ll_header.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.SCREEN_WIDTH,height));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                mContext.startActivity(new Intent(mContext, CircleInfoBlockActivity.class));
                break;
            case R.id.btn_buy:
                // Login info is read from GCache on every tap, so the URL reflects the current
                // user. The {fromuid} placeholder in the mall index template is replaced by the
                // user's mall id; for example, a template ending in from={fromuid} with id 42
                // becomes from=42.
                String url = GCache.getUserLoginInfo().getGmallConfig().getGmall_indexPage().replace("{fromuid}", String.valueOf(GCache.getUserLoginInfo().getUserInfo().getGmallId()));
                Intent intent = new Intent(mContext, GmallIndexActivity.class);
                Bundle bundle = new Bundle();
                // The finished URL reaches GmallIndexActivity as the string extra KEY_URL.
                bundle.putString("KEY_URL", url);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.rb_figure:
                openHotFigure();
                break;
            case R.id.rb_news:
                mContext.startActivity(new Intent(mContext,NewsListActivity.class));
                break;
            case R.id.rb_topic:
                openHotTopic();
                break;
        }
    }

    /**
     * Opens the hot-figure page in WebViewActivity, titled with the world_figure string, at the
     * address held by the GAddress singleton.
     */
    private void openHotFigure() {
        WebViewActivity.startAction(mContext, mContext.getResources().getString(R.string.world_figure), GAddress.getInstance().WORLD_HOT_FIGURE);
    }

    private void openSearch() {
        WebViewActivity.startAction(mContext, mContext.getResources().getString(R.string.world_search), "http://www.baidu.com");
    }

    /**
     * Opens a fixed web address in WebViewActivity, titled with the world_topic string.
     */
    private void openHotTopic() {
        WebViewActivity.startAction(mContext, mContext.getResources().getString(R.string.world_topic), "http://m.weibo.cn/pages/102803/weixin?wm=3333_2001&sourcetype=weixin&uid=1918645117&from=singlemessage&isappinstalled=1");
    }
}
