/*
 * Wraps a MyGridView of Praise items. initView inflates the grid layout and installs a tap
 * handler, and setData builds an EmotionCrowAdapter from the list. The grid's own count is set
 * before the adapter because MyGridView sizes itself from that count, not from the adapter.
 * Tapping any cell flips the adapter's emotion-photo flag for the whole grid and redraws it.
 */
package com.zennorix.ui.secrectroom.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.ui.secrectroom.adapter.EmotionCrowAdapter;
import com.zennorix.ui.secrectroom.bean.Praise;
import com.zennorix.utils.DLog;

import java.util.List;

public class EmotionCrowView extends LinearLayout {
    private MyGridView gv_emotion;
   /**
    * Null until setData receives a non-empty list; the tap handler depends on that null state.
    */
   private EmotionCrowAdapter adapter;


    public EmotionCrowView(Context context) {
        super(context);
        initView();
    }

    public EmotionCrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmotionCrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmotionCrowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.activity_secretcrow_emotion_list, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        inflate.setLayoutParams(layoutParams);
        gv_emotion = (MyGridView) inflate.findViewById(R.id.gv_emotion);
        // The position is ignored, so any cell toggles the same flag. The null check skips taps
        // that arrive before setData has installed an adapter.
        gv_emotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter!=null){
                    adapter.setEmotionPhoto(!adapter.isEmotionPhoto());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        addView(inflate);
    }


    public void setData(List<Praise> praiseList) {
        DLog.d("praiseList2", String.valueOf(praiseList));
        // A null or empty list leaves the grid and the adapter as they were, so earlier data stays
        // on screen.
        if (praiseList != null && praiseList.size()>0) {
            // The count must match the list so MyGridView's width check uses the real item number.
            // For example, 3 items at the default 60dp item width allow a width of at most 180dp.
            gv_emotion.setCount(praiseList.size());
            adapter = new EmotionCrowAdapter(getContext(), praiseList);
            gv_emotion.setAdapter(adapter);
        }
    }
}
