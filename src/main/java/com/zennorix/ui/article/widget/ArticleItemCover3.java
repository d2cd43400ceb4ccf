/*
 * A card view that inflates include_article_cover3 and shows an article's title over a cover
 * image. Below these it shows the content, the formatted creation time, the source nickname, the
 * like count and the browse count. setData stores the article and fills each view directly. The
 * first entry of the article's image list becomes the cover through setIconographUrl. The title is
 * always drawn white on a transparent background, whatever colors the article carries.
 */
package com.zennorix.ui.article.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.ui.world.widget.SudokuImageLayout2;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;

import java.util.List;

public class ArticleItemCover3 extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds the article from the last setData call. setData reads the info type and the creation
     * time from this field rather than from its parameter.
     */
    private ArticleDetailData mArticle;

    private RelativeLayout rl_cover;
    private SimpleDraweeView sdv_cover;
    private TextView tv_title;

    private TextView tv_content;
    private TextView tv_time;//时间
    private TextView tv_from;//来源
    private TextView tv_collectNum;//点赞数
    private TextView tv_browseNum;//浏览数

    private SudokuImageLayout2 sudokuImageLayout2;

    public ArticleItemCover3(Context context) {
        this(context, null);
    }

    public ArticleItemCover3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleItemCover3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleItemCover3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_article_cover3, this, true);

        rl_cover = (RelativeLayout) view.findViewById(R.id.rl_cover);
        sdv_cover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_from = (TextView) view.findViewById(R.id.tv_from);
        tv_collectNum = (TextView) view.findViewById(R.id.tv_collect_num);
        tv_browseNum = (TextView) view.findViewById(R.id.tv_browse_num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void setData(ArticleDetailData article) {
        mArticle = article;

        setTitle(article.getTitle());
        // The second argument is false when the info type is "99" or "07" and true for every other
        // type, including a null type.
        setIconographUrl(article.getImgJsonList(), !("99".equals(mArticle.getInfoType()) || "07".equals(mArticle.getInfoType())));
        tv_content.setText(article.getContent());
        // The creation time is rendered with the DateUtil.dateFormatYMDHMofChinese pattern.
        tv_time.setText(DateUtil.getStringByFormat(mArticle.getCreateTime(), DateUtil.dateFormatYMDHMofChinese));
        // A null or empty nickname yields an empty source line instead of the "来源于：" prefix with
        // nothing after it.
        String fromText = TextUtils.isEmpty(article.getNickName()) ? "" : String.format("来源于：%s", article.getNickName());
        tv_from.setText(fromText);
        // Html.fromHtml renders the font tag, so the like count appears in green. The count is
        // concatenated as it comes from the bean, with no formatting.
        tv_collectNum.setText(Html.fromHtml("<font color=\"GREEN\">" + article.getLikeNum() + "</font>"));
        // The browse count follows a fixed label and is colored orange (#FFA500) through the same
        // Html.fromHtml approach.
        tv_browseNum.setText(Html.fromHtml("阅读  <font color=\"#FFA500\">" + article.getBrowseNum() + "</font>"));
    }

    public void setIconographUrl(List<GImage> iconograph, boolean appendSize) {
        // A null or empty list hides the cover. Otherwise only element 0 is used, requested at
        // size 400 through getTagterImageUrl, and the other images are ignored.
        if (iconograph == null || iconograph.isEmpty()) {
            sdv_cover.setVisibility(GONE);
        } else {
            sdv_cover.setVisibility(VISIBLE);
            sdv_cover.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(iconograph.get(0).getImageUrl(), 400)));
        }
    }

    public void setTitle(String title) {
        // Both colors are reset on every call, so a reused view never carries over colors from
        // another source.
        tv_title.setText(title);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setBackgroundColor(Color.TRANSPARENT);
    }
}
