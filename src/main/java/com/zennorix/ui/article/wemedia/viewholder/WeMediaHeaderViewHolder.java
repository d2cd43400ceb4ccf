/*
 * Heads the media article list with an auto-scrolling pager of articles and three counters below
 * it. The holder registers itself as the pager's page-change listener, so each page selection
 * rewrites the browse, like and forward counts from the article on that page. initView runs in the
 * constructor and must come before setData, which relies on the pager adapter it creates.
 */
package com.zennorix.ui.article.wemedia.viewholder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.article.wemedia.adapter.WeMediaViewPagerAdapter;
import com.zennorix.ui.article.wemedia.widget.AutoScrollViewPager;

import java.util.List;

/**
 * 自媒体列表视图轮播窗口控制
 */
public class WeMediaHeaderViewHolder extends RecyclerView.ViewHolder
        implements ViewPager.OnPageChangeListener {

    private Context mContext;

    private AutoScrollViewPager viewPager; // 自动轮询页

    private TextView tv_articleBrowseNum; // 浏览数据
    private TextView tv_articleLikeNum; // 赞数量
    private TextView tv_articleForwardNum; // 转发数量

    private WeMediaViewPagerAdapter mViewPagerAdapter;

    public WeMediaHeaderViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        initView(view);
    }

    /**
     * Inflates the header layout against the parent without attaching it, as RecyclerView requires
     * for holder views.
     */
    public static WeMediaHeaderViewHolder create(Context context, ViewGroup viewGroup) {
        return new WeMediaHeaderViewHolder(context, LayoutInflater.from(context).inflate(R.layout.template_wemedia_header, viewGroup, false));
    }

    private void initView(View view) {
        tv_articleBrowseNum = (TextView) view.findViewById(R.id.tv_article_browse_num);
        tv_articleLikeNum = (TextView) view.findViewById(R.id.tv_article_like_num);
        tv_articleForwardNum = (TextView) view.findViewById(R.id.tv_article_forward_num);
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.vp_article);
        mViewPagerAdapter = new WeMediaViewPagerAdapter(this.mContext);
        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Hands the list to the pager adapter's addAll, then fills the counters for page 0 directly,
     * because no page change has been reported yet; with an empty adapter the counters are left as
     * they are.
     */
    public void setData(List<ArticleDetailData> articleDetailDatas) {
        mViewPagerAdapter.addAll(articleDetailDatas);
        if (!mViewPagerAdapter.isEmpty()) {
            onPageSelected(0); // 刷新头部显示数据
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position comes from the pager or from setData, and get must return an article for it;
        // getString formats each count into its string resource.
        ArticleDetailData articleDetailData = mViewPagerAdapter.get(position);
        tv_articleBrowseNum.setText(mContext.getString(R.string.wemedia_format_article_browse_number, articleDetailData.getBrowseNum()));
        tv_articleLikeNum.setText(mContext.getString(R.string.wemedia_format_article_like_number, articleDetailData.getLikeNum()));
        tv_articleForwardNum.setText(mContext.getString(R.string.wemedia_format_article_forward_number, articleDetailData.getForwardNum()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
