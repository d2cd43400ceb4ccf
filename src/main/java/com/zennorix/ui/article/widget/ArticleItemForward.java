/*
 * Shows a forwarded article as its title plus an image grid. setData stores the article and, when
 * it is not null, sets the title and hands the image list to setIconographUrl. setIconographUrl
 * hides the grid when there are no images. Otherwise it passes the list and the appendSize flag to
 * SudokuImageLayout2 and makes the grid visible.
 */
package com.zennorix.ui.article.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.ui.world.widget.SudokuImageLayout2;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class ArticleItemForward extends RelativeLayout{

    private Context mContext;
    private ArticleDetailData mArticle;

    private SudokuImageLayout2 sudokuImageLayout2;
    private EmojiconTextView tv_title;

    public ArticleItemForward(Context context) {
        this(context, null);
    }

    public ArticleItemForward(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleItemForward(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleItemForward(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_article_forward, this, true);
        sudokuImageLayout2 = (SudokuImageLayout2) view.findViewById(R.id.sudokuImageCover);
        tv_title = (EmojiconTextView) view.findViewById(R.id.tv_title);
    }

    public void setData(ArticleDetailData article) {
        mArticle = article;

        // A null article leaves the title and the grid exactly as the previous call left them.
        if (mArticle != null) {
            tv_title.setText(mArticle.getTitle());
            // appendSize is false only for info types "99" and "07".
            setIconographUrl(mArticle.getImgJsonList(), !("99".equals(mArticle.getInfoType()) || "07".equals(mArticle.getInfoType())));
        }
    }

    public void setIconographUrl(List<GImage> iconograph, boolean appendSize) {
        if (iconograph == null || iconograph.isEmpty()) {
            sudokuImageLayout2.setVisibility(GONE);
        } else {
            // five images are shown as the first four
            if (iconograph.size() == 5) {
                // subList returns a view backed by the caller's list, not a copy. Any other size
                // is passed unchanged: for example, six images stay six.
                iconograph = iconograph.subList(0, 4);
            }
            // The appendSize flag reaches the grid unchanged; this view never reads it.
            sudokuImageLayout2.setImageList(iconograph, appendSize);
            sudokuImageLayout2.setVisibility(VISIBLE);
        }
    }
}
