/*
 * Shows up to two Praise entries as emoji text, each with a name label. setData compares each
 * entry's user id with the logged-in user's id from GCache. That test decides which name is shown
 * and, through the first entry, which label gets which colour. Only the first two list entries are
 * read, and setData only ever sets views to VISIBLE.
 */
package com.zennorix.ui.secrectroom.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class EmotionView extends LinearLayout implements View.OnClickListener {

    private EmojiconTextView ctMe;
    private TextView tvMeName;
    private EmojiconTextView ctOther;
    private TextView tvOtherName;

    public EmotionView(Context context) {
        super(context);
        initView();
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmotionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.activity_secret_list_emotion, null);
        ctMe = (EmojiconTextView) inflate.findViewById(R.id.ctv_me);
        tvMeName = (TextView) inflate.findViewById(R.id.tv_my_name);
        ctOther = (EmojiconTextView) inflate.findViewById(R.id.ctv_other);
        tvOtherName = (TextView) inflate.findViewById(R.id.tv_other_name);
        addView(inflate);
    }

    /**
     * A null or empty list changes nothing.
     */
    public void setData(List<Praise> praiseList, String otherName) {
        if (praiseList != null && praiseList.size() > 0) {
            ctMe.setText(praiseList.get(0).getContent());
            ctMe.setVisibility(VISIBLE);
            tvMeName.setVisibility(VISIBLE);
            // If the first praise came from someone else, the first label shows otherName in
            // blue_tv and the second label is coloured blue_bg. If it came from the current user,
            // the colours swap and the first label shows that user's display name. equals is
            // called on the praise's id, so that id must be non-null.
            if (!praiseList.get(0).getUserId().equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
                tvOtherName.setTextColor(getResources().getColor(R.color.blue_bg));
                tvMeName.setTextColor(getResources().getColor(R.color.blue_tv));
                tvMeName.setText(otherName);
            } else {
                tvMeName.setTextColor(getResources().getColor(R.color.blue_bg));
                tvOtherName.setTextColor(getResources().getColor(R.color.blue_tv));
                tvMeName.setText(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
            }

            // The second label's colour was already set by the first entry's branch. Only its text
            // follows the same id test.
            if (praiseList.size() > 1) {
                ctOther.setText(praiseList.get(1).getContent());
                ctOther.setVisibility(VISIBLE);
                tvOtherName.setVisibility(VISIBLE);
                if (praiseList.get(1).getUserId().equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
                    tvOtherName.setText(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
                }
                else {
                    tvOtherName.setText(otherName);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
    }
}
