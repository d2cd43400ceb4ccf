/*
 * Shows the footer of an article block: a praise icon, a formatted date and the share, comment and
 * praise counts, which are inflated from a layout resource into this LinearLayout. Every
 * constructor stores the context and calls initView, so the child views are bound before any
 * setter runs. setData copies five fields of an ArticleDetailData into the matching setters, and
 * each setter can also be called alone to update one value.
 */
package com.zennorix.ui.world.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.utils.DateUtil;

public class InfoBlockBottomBar extends LinearLayout {

    private TextView tv_date;
    private ImageView iv_good;
    private TextView tv_share_count;
    private TextView tv_good_count;
    private TextView tv_comment_count;


    private View contentView;
    private Context mContext;


    public InfoBlockBottomBar(Context context) {
        super(context);
        mContext = context;

        initView();
    }

    public InfoBlockBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InfoBlockBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InfoBlockBottomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;

        initView();
    }


    private void initView() {
        // Inflating with this bar as root and attachToRoot set to true adds the layout's views to
        // the bar and returns the bar itself, so the lookups below search its new children.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_info_block_bottom_bar, this, true);
        iv_good = (ImageView) contentView.findViewById(R.id.iv_good);
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        tv_share_count = (TextView) contentView.findViewById(R.id.tv_share_count);
        tv_comment_count = (TextView) contentView.findViewById(R.id.tv_comment_count);
        tv_good_count = (TextView) contentView.findViewById(R.id.tv_good_count);
    }

    public void setData(ArticleDetailData infoBlock) {
        setIsPraise(infoBlock.isPraise());
        setTime(infoBlock.getCreateTime());
        setShareCount(infoBlock.getForwardNum());
        setCommentCount(infoBlock.getCommentNum());
        setPraiseCount(infoBlock.getPraiseNum());
    }

    public void setIsPraise(boolean isPraise) {
        // A praised article shows the pressed variant of the icon; otherwise it shows the plain
        // one.
        iv_good.setImageResource(isPraise ? R.mipmap.ic_good_gray_pressed : R.mipmap.ic_good_gray);
    }

    public void setTime(long time) {
        tv_date.setText(DateUtil.getStringByFormat(time, DateUtil.dateFormatAHM));
    }

    public void setShareCount(int shareCount) {
        // Appending an empty string turns the count into its decimal text. Passing the int
        // straight to setText would make TextView treat it as a string resource ID.
        tv_share_count.setText(shareCount + "");
    }

    public void setCommentCount(int commentCount) {
        tv_comment_count.setText(commentCount + "");
    }

    public void setPraiseCount(int goodCount) {
        tv_good_count.setText(goodCount + "");
    }

}
