/*
 * Shows an article's praise list, pity list, comment rows, creation date, a comment button and a
 * report link in one vertical layout inflated into itself. Callers pass an ArticleDetailData to
 * setData, which stores it for the report action and hands each list to its own setter. Comment
 * rows come from a pool of CommentTextViewMutilType views kept by index and reused across calls.
 * Colors, the position listener and the reply listener are read when setCommentList binds rows, so
 * they must be set before data arrives to take effect. The reply listener is static, so one value
 * serves every instance.
 */
package com.zennorix.ui.world.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.chat.activity.ArticleReportActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.world.widget.commenttext.CommentTextViewMutilType;
import com.zennorix.ui.world.widget.commenttext.TextPraiseList;
import com.zennorix.utils.DateUtil;
import com.zennorix.widget.SingleChoseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 世界点赞评论
 *
 */

public class WorldInfoBlockComment extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView iv_comment;
    private TextView tv_date;
    private TextView tv_report;
    private TextPraiseList mTextPraise;
    private TextPraiseList mTextPity;
    private LinearLayout ll_comment_content;
    private View contentView;
    private OnCommentPositionListener mCommentPositionListener;
    /**
     * Pool of comment row views keyed by row index. It starts with ten entries and grows in
     * setCommentList, so a given index keeps the same view instance across rebinds.
     */
    private SparseArray<CommentTextViewMutilType> commentTextViews = new SparseArray<>();
    /**
     * Set only by setBackgroundTranslate and passed to each pooled view built after that call.
     */
    private boolean mIsTranslate = false;
    CommentPopupWindow mCommentPopupWindow;
    private CommentPopupWindow.IControlPopupWindowListener mPopupWindowControlListener;
    /**
     * Static, so the last value set through setOnReplyClickListener is used by every instance when
     * it binds comment rows.
     */
    public static OnReplyClickListener mOnReplyClickListener;
    /**
     * Zero means no color was chosen; setCommentList then leaves the row's own color in place.
     */
    private int commentColor;
    private int commentTitleColor;
    private ArticleDetailData articleDetailData;

    public WorldInfoBlockComment(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WorldInfoBlockComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WorldInfoBlockComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorldInfoBlockComment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }


    /**
     * Clears the background of both praise lists and of the pooled rows at indexes 0 to size minus
     * 1. Rows created later learn the flag through their constructor.
     */
    public void setBackgroundTranslate() {
        mIsTranslate = true;
        mTextPraise.setBackgroundResource(android.R.color.transparent);
        mTextPity.setBackgroundResource(android.R.color.transparent);
        for (int i = 0; i < commentTextViews.size(); i++) {
            commentTextViews.get(i).setBackgroundResource(android.R.color.transparent);
        }
    }

    private void initView() {
        // With attachToRoot true, inflate returns the root passed in, so contentView is this
        // layout itself.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_world_info_block_comment, this, true);

        tv_date = (TextView) contentView.findViewById(R.id.tv_date);

        tv_report = (TextView) contentView.findViewById(R.id.tv_report);
        tv_report.setOnClickListener(this);

        mTextPraise = (TextPraiseList) contentView.findViewById(R.id.textPraise);
        // Both lists use the same widget class, and setType is what tells the praise list apart
        // from the pity list.
        mTextPraise.setType(TextPraiseList.TYPE.PRAISE);
        mTextPity = (TextPraiseList) contentView.findViewById(R.id.textPity);
        mTextPity.setType(TextPraiseList.TYPE.PITY);
        // Tapping a name in either list opens that user's profile, built from the PraiseData of
        // the tapped entry.
        mTextPraise.setOnClickPraiseListener(new TextPraiseList.OnClickPraiseListener() {
            @Override
            public void onClick(int position, PraiseData praiseData) {
                PersonOtherActivity.startAction(mContext, praiseData.getUserId(), praiseData.getNickname(), praiseData.getHeadPhoto());
            }
        });
        mTextPity.setOnClickPraiseListener(new TextPraiseList.OnClickPraiseListener() {
            @Override
            public void onClick(int position, PraiseData praiseData) {
                PersonOtherActivity.startAction(mContext, praiseData.getUserId(), praiseData.getNickname(), praiseData.getHeadPhoto());
            }
        });
        iv_comment = (ImageView) contentView.findViewById(R.id.iv_comment);
        iv_comment.setOnClickListener(this);
        ll_comment_content = (LinearLayout) contentView.findViewById(R.id.ll_comment_content);

        // The ten rows are built during construction, while mIsTranslate is still false.
        for (int i = 0; i < 10; i++) {
            commentTextViews.put(i, new CommentTextViewMutilType(mContext, mIsTranslate));
        }
    }

    /**
     * 设置隐藏时间
     *
     * @param isVisible
     */
    public void setVisibleDate(boolean isVisible) {
        if (tv_date != null) {
            tv_date.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置评论按钮图标
     *
     * @param resId
     */
    public void setCommentDrawble(int resId) {
        if (iv_comment != null) {
            iv_comment.setImageResource(resId);
        }
    }

    /**
     * The article is kept so that chooseReport can read its user and id later. The praise, pity
     * and comment lists and the creation time are then passed to their setters.
     */
    public void setData(ArticleDetailData articleDetailData, boolean isShowComment) {
        this.articleDetailData = articleDetailData;

        // The comment button is visible only when isShowComment is false.
        iv_comment.setVisibility(isShowComment ? GONE : VISIBLE);

        mTextPraise.setDatas(articleDetailData.getPraiseList());

        setPraiseList(articleDetailData.getPraiseList());
        setPityList(articleDetailData.getPityList());
        setCommentList(articleDetailData.getCommentList());
        setDate(articleDetailData.getCreateTime());
    }

    public void setPraiseList(List<PraiseData> praiseList) {
        mTextPraise.setDatas(praiseList);
    }

    public void setPityList(List<PraiseData> pityList) {
        mTextPity.setDatas(pityList);
    }

    public void setDate(long date) {
        tv_date.setText(DateUtil.getfriendlyTime(date));
    }

    /**
     * A null or empty list clears any old rows and hides the container completely.
     */
    public void setCommentList(List<CommentData> commentDatas) {
        if (commentDatas == null || commentDatas.isEmpty()) {
            ll_comment_content.removeAllViews();
            ll_comment_content.setVisibility(GONE);
            return;
        }
        ll_comment_content.setVisibility(VISIBLE);
        // Pooled rows from the last call are still children here. Removing them first detaches
        // them, because addView throws when a view already has a parent.
        ll_comment_content.removeAllViews();
        for (int l = 0; l < commentDatas.size(); l++) {
            // The pool is reused by index or grown as needed. For example, with 12 comments the
            // rows at indexes 0 to 9 are reused, and rows 10 and 11 are created and cached for
            // later calls.
            CommentTextViewMutilType civ = commentTextViews.get(l);
            if (civ == null) {
                civ = new CommentTextViewMutilType(mContext, mIsTranslate);
                commentTextViews.put(l, civ);
            }
            CommentData comment = commentDatas.get(l);
            // The list index becomes the row position that is reported to the position listener.
            civ.setSpanText(l, comment, mCommentPositionListener, mOnReplyClickListener);
            // A color of 0 is never applied, so transparent black cannot be set through these
            // colors.
            if (commentColor != 0) {
                civ.setTextColor(commentColor);
            }
            if (commentTitleColor != 0) {
                civ.setTitleTextColor(commentTitleColor);
            }
            // Each row fills the container's width and wraps its own height.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ll_comment_content.addView(civ, lp);
        }
    }

    /**
     * Only rows bound after this call get the new listener, and the change reaches every instance.
     */
    public static void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        mOnReplyClickListener = onReplyClickListener;
    }

    public void setOnCommentPositionListener(OnCommentPositionListener onCommentPositionListener) {
        mCommentPositionListener = onCommentPositionListener;
    }

    /**
     * The listener is stored and handed to each popup that the comment button creates.
     */
    public void setOnPopupWindowControlListener(CommentPopupWindow.IControlPopupWindowListener
                                                        popupWindowControlListener) {
        mPopupWindowControlListener = popupWindowControlListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_comment:
                // Each tap builds a new popup, gives it the current control listener and anchors
                // it to the tapped button.
                mCommentPopupWindow = new CommentPopupWindow(mContext);
                mCommentPopupWindow.setControlListener(mPopupWindowControlListener);
                mCommentPopupWindow.showPopupWindow(view);
                break;
            case R.id.tv_report:
                chooseReport();
                break;
            default:
                break;
        }
    }

    /**
     * Takes effect on the next setCommentList call; rows that are already shown keep their color.
     */
    public void setCommentTextColor(int color) {
        commentColor = color;
    }

    public void setCommentTitleColor(int color) {
        commentTitleColor = color;
    }

    /**
     * 设置评论的内边距
     *
     * @param paddingLeft
     * @param paddingTop
     * @param paddingRight
     * @param paddingBottom
     */
    public void setCommentPaddingPraise(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The padding is applied to the comment container, not to the praise or pity lists.
        if (ll_comment_content != null) {
            ll_comment_content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }


    /**
     * 选择举报
     *
     */
    private void chooseReport() {
        // The dialog reports a tapped index, and typesClone maps that index back to its label. The
        // switch then chooses the action by label, so another option needs a label and a matching
        // case.
        final List<String> types = new ArrayList<>();



        types.add("举报");


        final List<String> typesClone = new ArrayList<>(types);
        SingleChoseDialog.create(getContext(), types.toArray(new String[types.size()]), Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int i) {
                switch (typesClone.get(i)) {

                    case "举报":
                        // Before setData has run there is no article, so choosing report does
                        // nothing.
                        if (articleDetailData != null) {
                            ArticleReportActivity.startAction(getContext(), articleDetailData.getUserId(), articleDetailData.getNickName(), articleDetailData.getArticleInfoId(), articleDetailData.generateLink(false));
                        }
                        break;

                }
            }
        }).show();
    }

    /**
     * 设置举报按钮的显示和隐藏
     *
     * @param isVisible
     */
    public void setReportVisible(boolean isVisible) {
        if (tv_report != null) {
            tv_report.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }
}
