/*
 * Builds one pager page for a single article, showing its cover, title, creation date and time,
 * and content. newInstance stores the article as a Parcelable argument, so the page can rebuild
 * its contents when the fragment is recreated. onCreateView binds the views first and fills them
 * only when that argument is present. A tap anywhere on the page opens the article in
 * ArticleWebViewActivity.
 */
package com.zennorix.ui.article.wemedia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class WeMediaArticleViewPagerFragment extends Fragment implements View.OnClickListener{

    private static final String BUNDLE_ARTICLE = "bundle_article";

    private ArticleDetailData mArticleDetail;

    /**
     * Use this instead of the constructor, because onCreateView reads the article back from the
     * arguments under BUNDLE_ARTICLE.
     */
    public static WeMediaArticleViewPagerFragment newInstance(ArticleDetailData articleDetailData){
        WeMediaArticleViewPagerFragment fragment = new WeMediaArticleViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_ARTICLE,articleDetailData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the pager supplies the layout parameters when it adds
        // the page.
        View view = inflater.inflate(R.layout.fragment_wemedia_article_viewpager, null);
        sdv_articleCover = (SimpleDraweeView) view.findViewById(R.id.sdv_article_cover);
        tv_articleTitle = (TextView) view.findViewById(R.id.tv_article_title);
        tv_articleDate = (TextView) view.findViewById(R.id.tv_article_date);
        tv_articleTime = (TextView) view.findViewById(R.id.tv_article_time);
        tv_articleContent = (TextView) view.findViewById(R.id.tv_article_content);
        // The listener is set before the early return, but onClick checks mArticleDetail, so a
        // page without an article ignores taps.
        view.setOnClickListener(this);
        if (getArguments() == null || getArguments().getParcelable(BUNDLE_ARTICLE) == null) {
            return view;
        }
        mArticleDetail = getArguments().getParcelable(BUNDLE_ARTICLE);
        // The cover field holds JSON; it is parsed into ImgJsonBean, and the image is only
        // requested when parsing yields a bean.
        if (!TextUtils.isEmpty(mArticleDetail.getCoverImgUrl())) {
            ImgJsonBean imgJsonBean = FastJsonUtil.json2Bean(mArticleDetail.getCoverImgUrl(), ImgJsonBean.class);
            if (imgJsonBean != null) {
                // Its url is requested through GImage.getTagterImageUrl with 600 as the second
                // argument.
                sdv_articleCover.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(imgJsonBean.getUrl(), 600)));
            }
        }
        tv_articleTitle.setText(mArticleDetail.getTitle());
        // The same createTime is formatted twice: once as month and day for the date view, and
        // once as hours and minutes for the time view.
        tv_articleDate.setText(DateUtil.getStringByFormat(mArticleDetail.getCreateTime(), DateUtil.dateFormatMDofChinese));
        tv_articleTime.setText(DateUtil.getStringByFormat(mArticleDetail.getCreateTime(), DateUtil.dateFormatHM));
        tv_articleContent.setText(mArticleDetail.getContent());
        return view;
    }

    private SimpleDraweeView sdv_articleCover;
    private TextView tv_articleTitle;
    private TextView tv_articleDate;
    private TextView tv_articleTime;
    private TextView tv_articleContent;

    @Override
    public void onClick(View v) {
        if (mArticleDetail!=null){
            ArticleWebViewActivity.startAction(getActivity(),mArticleDetail);
        }
    }
}
