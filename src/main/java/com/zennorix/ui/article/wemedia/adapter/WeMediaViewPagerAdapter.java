/*
 * Builds one pager page per article for a carousel: each page shows the article's cover image,
 * title, creation date and time, and text, and opens the article in a web view when tapped. Each
 * instantiationView call inflates a new page from the inherited mData list.
 */
package com.zennorix.ui.article.wemedia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.FrescoUtil;

public class WeMediaViewPagerAdapter extends AbstractViewPagerAdapter<ArticleDetailData> {

    private Context mContext;

    public WeMediaViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View instantiationView(final int position) {
        // Inflated without a parent, so layout parameters on the page root are not resolved at
        // inflation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_wemedia_article_viewpager, null); // view item

        SimpleDraweeView sdv_articleCover = (SimpleDraweeView) view.findViewById(R.id.sdv_article_cover);
        TextView tv_articleTitle = (TextView) view.findViewById(R.id.tv_article_title);
        TextView tv_articleDate = (TextView) view.findViewById(R.id.tv_article_date);
        TextView tv_articleTime = (TextView) view.findViewById(R.id.tv_article_time);
        TextView tv_articleContent = (TextView) view.findViewById(R.id.tv_article_content);
        View layout_articleDate = view.findViewById(R.id.ll_article_date);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mData at click time with the captured position, so a tap opens whatever
                // article sits at that index then.
                if (mData.get(position) != null) {
                    ArticleWebViewActivity.startAction(mContext, mData.get(position));
                }
            }
        });
        ArticleDetailData articleDetailData = mData.get(position);
        if (!TextUtils.isEmpty(articleDetailData.getCoverImgUrl())) {
            // getCoverImgUrl holds JSON, not a bare URL; it is parsed into an ImgJsonBean whose
            // url is requested at size 600, and if parsing yields null the cover keeps its default
            // image.
            ImgJsonBean imgJsonBean = FastJsonUtil.json2Bean(articleDetailData.getCoverImgUrl(), ImgJsonBean.class);
            if (imgJsonBean != null) {
                sdv_articleCover.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(imgJsonBean.getUrl(), 600)));
            }
        }
        tv_articleTitle.setText(articleDetailData.getTitle());
        // The same creation time is shown twice, once as a month-day date and once as hours and
        // minutes.
        tv_articleDate.setText(DateUtil.getStringByFormat(articleDetailData.getCreateTime().longValue(), DateUtil.dateFormatMDofChinese));
        tv_articleTime.setText(DateUtil.getStringByFormat(articleDetailData.getCreateTime().longValue(), DateUtil.dateFormatHM));
        tv_articleContent.setText(articleDetailData.getContent());
        if (!TextUtils.isEmpty(articleDetailData.getBackgroundColor())) {
            try {
                // Only the first comma-separated entry is used, so "#3366FF,#FFFFFF" sets #3366FF;
                // a value that Color.parseColor rejects throws IllegalArgumentException, which is
                // caught below.
                layout_articleDate.setBackgroundColor(Color.parseColor(articleDetailData.getBackgroundColor().split(",")[0]));
            } catch (IllegalArgumentException e) {
                // Keep the layout's default background.
            }
        }
        return view;
    }
}
