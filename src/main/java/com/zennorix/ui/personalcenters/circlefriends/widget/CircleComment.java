/*
 * A compound LinearLayout under a circle post that shows the post date, the praise and pity name
 * lists, the comment rows, and a collapsible bar with praise, pity and reply buttons. Each
 * constructor stores the context and calls initView, which loads the two bar animations, inflates
 * the layout into this view and wires the clicks. Tapping iv_comment opens or closes the bar
 * through the animations, and isAnimComplete ignores toggles while one is running. Button taps go
 * to OnWorldInfoBlockControlListener, and taps on names open PersonOtherActivity. Listeners must
 * be set before setCommentList, because each comment row receives the listeners present when it is
 * built.
 */
package com.zennorix.ui.personalcenters.circlefriends.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.CommentData;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.personalcenters.circlefriends.inter.OnCommentPositionListener;
import com.zennorix.ui.personalcenters.editinterface.OnReplyClickListener;
import com.zennorix.ui.world.widget.commenttext.CommentTextViewMutilType;
import com.zennorix.ui.world.widget.commenttext.TextPraiseList;
import com.zennorix.utils.DateUtil;

import java.util.List;

public class CircleComment extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private View contentView;
    private TextView tv_date;
    private TextView tv_pity;
    private TextView tv_comment;
    private TextView tv_praise;
    private OnPraiseClickListener mPityClickListener;
    private LinearLayout ll_comment_content;
    private String infoId;
    private LinearLayout ll_control_btn;
    /**
     * True while no bar animation is running. showControlBtn and hideControlBtn set it to false,
     * and only the animation end callbacks set it back to true.
     */
    private boolean isAnimComplete = true;
    private Animation anim_control_enter, anim_control_out;
    private OnWorldInfoBlockControlListener onWorldInfoBlockControlListener;
    private TextPraiseList mTextPraise;
    private TextPraiseList mTextPity;
    private OnCommentPositionListener mCommentPositionListener;
    private OnPraiseClickListener mPraiseClickListener;
    public OnReplyClickListener myCommentOnEditListener;
    public void setOnCommentEditListener(OnReplyClickListener onCommentEditListener) {
        this.myCommentOnEditListener = onCommentEditListener;
    }


    public CircleComment(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CircleComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CircleComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleComment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    /**
     * The animations are loaded before ll_control_btn is assigned below. Their callbacks read it
     * only after an animation has started, by which time the field is set.
     */
    private void initView() {
        anim_control_enter = AnimationUtils.loadAnimation(mContext, R.anim.anim_control_btn_enter);
        anim_control_enter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Confirms the bar is visible and clears the guard, so the next tap on iv_comment
                // can close it.
                ll_control_btn.setVisibility(VISIBLE);
                isAnimComplete = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        anim_control_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_control_btn_out);
        anim_control_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar stays VISIBLE while the out animation plays so the exit can be seen. It
                // becomes GONE only here, together with clearing the guard.
                ll_control_btn.setVisibility(GONE);
                isAnimComplete = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Because attachToRoot is true, the return value is this layout itself. Every findViewById
        // below therefore searches the children that were just inflated into it.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_world_info_block_comment, this, true);

        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        ll_control_btn = (LinearLayout) contentView.findViewById(R.id.ll_control_btn);
        // tv_praise is bound to btn_zan and tv_pity to btn_lian, and onClick switches on those
        // same ids.
        tv_praise = (TextView) contentView.findViewById(R.id.btn_zan);
        tv_praise.setOnClickListener(this);
        tv_pity = (TextView) contentView.findViewById(R.id.btn_lian);
        tv_pity.setOnClickListener(this);
        tv_comment = (TextView) contentView.findViewById(R.id.btn_reply);
        tv_comment.setOnClickListener(this);
        contentView.findViewById(R.id.iv_comment).setOnClickListener(this);
        mTextPraise = (TextPraiseList)contentView.findViewById(R.id.textPraise);
        mTextPraise.setType(TextPraiseList.TYPE.PRAISE);
        mTextPity = (TextPraiseList)contentView.findViewById(R.id.textPity);
        mTextPity.setType(TextPraiseList.TYPE.PITY);
        // The row index is ignored. A tap starts PersonOtherActivity with the tapped entry's user
        // id, nickname and head photo, and the pity list below does the same.
        mTextPraise.setOnClickPraiseListener(new TextPraiseList.OnClickPraiseListener() {
            @Override
            public void onClick(int i, PraiseData mPraiseData) {
                PersonOtherActivity.startAction(mContext,mPraiseData.getUserId(),mPraiseData.getNickname(),mPraiseData.getHeadPhoto());
            }
        });
        mTextPity.setOnClickPraiseListener(new TextPraiseList.OnClickPraiseListener() {
            @Override
            public void onClick(int i, PraiseData mPityData) {
                PersonOtherActivity.startAction(mContext,mPityData.getUserId(),mPityData.getNickname(),mPityData.getHeadPhoto());
            }
        });
        ll_comment_content = (LinearLayout) contentView.findViewById(R.id.ll_comment_content);
    }


    public void setOnWorldInfoBlockControlListener(OnWorldInfoBlockControlListener onWorldInfoBlockControlListener) {
        this.onWorldInfoBlockControlListener = onWorldInfoBlockControlListener;
    }


    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener){
        this.mOnReplyClickListener = onReplyClickListener;
    }

    public void setGoodList(List<PraiseData> dataList){
        mTextPraise.setDatas(dataList);
    }

    /**
     * Closes an open bar first, without animation, so each call leaves the bar closed. The time is
     * then formatted with DateUtil.dateFormatYMD.
     */
    public void setDate(long time) {
        resetControlBtnLayout();
        tv_date.setText(DateUtil.getStringByFormat(time, DateUtil.dateFormatYMD));
    }

    public void setPityList(List<PraiseData> dataList) {
        mTextPity.setDatas(dataList);
    }

    /**
     * Hides the bar directly, with no animation and without touching isAnimComplete. An animation
     * that is still running will apply its own end visibility when it finishes.
     */
    private void resetControlBtnLayout() {
        if (ll_control_btn.getVisibility() == VISIBLE) {
            ll_control_btn.setVisibility(GONE);
        }
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    /**
     * A null or empty list only hides the container, and its old child views stay in it. A
     * non-empty list rebuilds all rows from scratch.
     */
    public void setCommentList(List<CommentData> mCommentDataList) {
        if (mCommentDataList == null || mCommentDataList.size() == 0) {
            ll_comment_content.setVisibility(GONE);
        } else {
            ll_comment_content.setVisibility(VISIBLE);
            // Without this clear, each call would add rows after the previous ones. For example,
            // binding 3 comments and then 2 would show 5.
            ll_comment_content.removeAllViews();
            for (int i = 0; i < mCommentDataList.size(); i++) {
                CommentTextViewMutilType civ = new CommentTextViewMutilType(mContext);
                // Each row is tagged with its CommentData and given its index. It also gets the
                // position and reply listeners as they are at this moment.
                civ.setTag(mCommentDataList.get(i));
                civ.setSpanText(i, mCommentDataList.get(i), mCommentPositionListener , mOnReplyClickListener);
                ll_comment_content.addView(civ);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the bar when it is GONE and otherwise closes it. Both paths are ignored while
            // an animation is still running.
            case R.id.iv_comment:
                if (ll_control_btn.getVisibility() == GONE) {
                    showControlBtn();

                } else {
                    hideControlBtn();
                }
                break;
            case R.id.btn_zan:
                // With no listener set, the three bar buttons do nothing when tapped.
                if (onWorldInfoBlockControlListener != null) {
                    onWorldInfoBlockControlListener.onZanListener();
                }
                break;
            case R.id.btn_lian:
                if (onWorldInfoBlockControlListener != null) {
                    onWorldInfoBlockControlListener.onLianListener();
                }
                break;
            case R.id.btn_reply:
                if (onWorldInfoBlockControlListener != null) {
                    onWorldInfoBlockControlListener.onReplyListener();
                }
                break;
            default:
                break;
        }
    }

    public void showControlBtn() {
        // Sets VISIBLE before animating so the enter animation is drawn. Example: a fast double
        // tap starts the enter animation and clears the flag. The second tap sees VISIBLE and
        // calls hideControlBtn, which does nothing because the flag is false.
        if (isAnimComplete) {
            ll_control_btn.setVisibility(VISIBLE);
            isAnimComplete = false;
            ll_control_btn.startAnimation(anim_control_enter);
        }
    }

    public void hideControlBtn() {
        // Closing needs the bar to be visible and idle, so a GONE bar or one that is still
        // animating is left alone.
        if (ll_control_btn.getVisibility() == VISIBLE && isAnimComplete) {
            isAnimComplete = false;
            ll_control_btn.startAnimation(anim_control_out);
        }
    }

    public void setOnCommentPositionListener(OnCommentPositionListener mCommentPositionListener) {
        this.mCommentPositionListener = mCommentPositionListener;
    }

    public void setPraiseClickListener(OnPraiseClickListener mPraiseClickListener){
        this.mPraiseClickListener = mPraiseClickListener;
    }

    public void setPityClickListener(OnPraiseClickListener mPityClickListener){
        this.mPityClickListener = mPityClickListener;
    }

    /**
     * Receives taps on the praise, pity and reply buttons in the bar.
     */
    public interface OnWorldInfoBlockControlListener {

        void onZanListener();

        void onLianListener();

        void onReplyListener();

    }

    /**
     * Hides only the pity button; the pity name list keeps its data and visibility.
     */
    public void hidePityButton() {
        tv_pity.setVisibility(View.GONE);
    }

    public interface OnPraiseClickListener{

        void onClick();

    }

    /**
     * Read by setCommentList for each comment row, and set through setOnReplyClickListener.
     */
    public OnReplyClickListener mOnReplyClickListener;

}
