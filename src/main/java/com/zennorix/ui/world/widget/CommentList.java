/*
 * Shows comments and replies as a vertical stack of TextViews inside one LinearLayout child. Each
 * row's text is a SpannableString whose nickname ranges are colored and clickable. setCommentList
 * reuses existing rows across calls: it adds or removes rows by comparing the new size with the
 * size of the previous list held in mDatas. layoutChildrenView then rewrites every row's text.
 * mDatas therefore stands for the current row count and must stay in step with the container's
 * children.
 */
package com.zennorix.ui.world.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.bean.CommentData;
import com.zennorix.utils.ToastUitl;

import java.util.List;

/**
 * 展示评论和回复的列表
 *
 */
public class CommentList extends ViewGroup {
    /**
     * Sole child of this group. It holds one TextView per comment, in list order.
     */
    LinearLayout linearLayout;
    //保存评论和回复集合
    private List<CommentData> mDatas;

    public CommentList(Context context) {
        super(context);
        //默认设置为纵向排列
        initView(context);
    }

    public CommentList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * The vertical container is created once per instance. Every row added later goes into it.
     */
    private void initView(Context context) {
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout, generateDefaultLayoutParams());
    }

    /**
     * 展示评论 点赞和回复数据
     *
     * @param lists 评论和回复集合
     */
    public void setCommentList(List<CommentData> lists) {
        TextView tv;
        // A null or empty list returns at once, so rows already on screen are neither cleared nor
        // changed.
        if (lists != null && !lists.isEmpty()) {
            // mDatas is null only until the first non-empty list arrives, so this branch creates
            // one row for each comment.
            if (mDatas == null) {
                //第一次创建TextView
                for (int i = 0; i < lists.size(); i++) {
                    tv = generateTextView(i);
                    linearLayout.addView(tv, generateDefaultLayoutParams());
                }
            } else {
                //当总个数发生改变的时候，重新创建TextView
                int oldViewCount = mDatas.size();//旧控件个数
                int newViewCount = lists.size();//新控件个数
                if (oldViewCount > newViewCount) {//移除多余子View
                    linearLayout.removeViews(newViewCount - 1, oldViewCount - newViewCount);
                } else if (oldViewCount < newViewCount) {//当添加子View时
                    for (int i = 0; i < newViewCount - oldViewCount; i++) {
                        tv = generateTextView(i);
                        linearLayout.addView(tv, generateDefaultLayoutParams());
                    }
                }
            }
            // Stored before the rewrite, because layoutChildrenView reads both its size and its
            // items.
            mDatas = lists;
            layoutChildrenView();
        }


    }

    /**
     * Tags the new row with the given number and attaches a click listener; setting any listener
     * also makes the TextView clickable.
     */
    private TextView generateTextView(int position) {
        TextView tv;
        tv = new TextView(getContext());
        tv.setTag(Integer.valueOf(position));
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return tv;
    }

    private void layoutChildrenView() {
        //对子控件重新赋值
        int childrenCount = mDatas.size();
        for (int i = 0; i < childrenCount; i++) {
            TextView childrenView = (TextView) linearLayout.getChildAt(i);
            childrenView.setText(getText(mDatas.get(i)));
        }
    }

    /**
     * 获取评论/回复数据并处理对应字体显示颜色，对应点击事件处理
     *
     * @param comment 评论数据
     * @return SpannableString
     */
    private SpannableString getText(CommentData comment) {
        // Builds the nickname, then the optional reply part, then the content. For example, a
        // reply from "abc" to "xy" becomes "abc 回复 xy：" followed by the content. The first span
        // covers 0 to 3 ("abc"); the second covers 3 to 10, since 3 + 4 + 2 + 1 = 10 spans " 回复
        // xy：".
        SpanTag spanFromUser = new SpanTag();
        SpanTag spanToUser = new SpanTag();
        //评论用户昵称区域
        spanFromUser.start = 0;
        spanFromUser.end = comment.getFromUserNickname().length();
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
        spanFromUser.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        spanFromUser.object = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link color with a fixed color each time the span is drawn.
                ds.setColor(Color.parseColor("#b665a7"));
            }

            @Override
            public void onClick(View widget) {
                ToastUitl.showShort(getContext(), "点击了...");
            }
        };

        //被回复用户昵称区域
        if (comment.isRelpy()) {
            // Starts where the sender nickname ends. The lengths summed here must match the string
            // assembled below, or the span would cover the wrong characters.
            spanToUser.start = spanFromUser.end;
            spanToUser.end = spanFromUser.end + " 回复 ".length() + comment.getToUserNickname().length() + "：".length();
            spanToUser.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            spanToUser.object = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#b665a7"));
                }

                @Override
                public void onClick(View widget) {
                    ToastUitl.showShort(getContext(), "点击了...");
                }

            };
        }
        String s;
        // The reply part must be built from the same pieces, in the same order, that the span end
        // above adds up.
        s = comment.isRelpy() ? " 回复 " + comment.getToUserNickname() + "：" : "";
        String text = comment.getFromUserNickname() + s + comment.getCommentContent();
        SpannableString ssb = new SpannableString(text);

        //添加第一个事件
        ssb.setSpan(spanFromUser.object, spanFromUser.start, spanFromUser.end, spanFromUser.flags);

        //如果是回复，添加第二个事件
        if (comment.isRelpy()) {
            // Only replies get the second span; plain comments carry a single span.
            ssb.setSpan(spanToUser.object, spanToUser.start, spanToUser.end, spanToUser.flags);
        }

        return ssb;
    }

    /**
     * Holds the arguments for one setSpan call until the full text exists.
     */
    class SpanTag {

        int flags;
        int start;
        int end;
        Object object;
    }

    /**
     * 点击特殊文字区域回调
     */
    public interface OnClickSpecialTextListener {
        /**
         * Callback shape that receives the comment whose highlighted text was clicked.
         */
        void onClickSpecialText(CommentData comment);
    }
}
