/*
 * Builds a full-screen, focusable popup that shows industry tags in a TagGroup and passes tag
 * clicks to the caller's listener. The constructor inflates the content, styles the window and
 * fills the tags, optionally led by the ALL entry.
 */
package com.zennorix.ui.card.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennorix.R;
import com.zennorix.widget.TagGroup;

public class CardIndustryPopupWindow extends PopupWindow {

    private TagGroup tagGroup;

    /**
     * Public so a tag listener can tell the all-industries entry apart from a specific industry.
     */
    public static final String ALL = "全部行业";

    public CardIndustryPopupWindow(Context context, TagGroup.OnTagClickListener listener, boolean isShowAll) {

        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.popup_industry, null);
        view.setAlpha(0.8f);

        tagGroup = (TagGroup) view.findViewById(R.id.tag_group);
        tagGroup.setOnTagClickListener(listener);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.dialogWindowAnim);
        // Alpha 0xb0 (176 of 255) gives a dark translucent backdrop behind the content, which is
        // itself drawn at 0.8 alpha.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // A touch that reaches the root view closes the popup and is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                dismiss();
                return true;
            }
        });

        initTag(isShowAll);
    }

    private void initTag(boolean showAll) {

        // With showAll the list has 12 tags with ALL first; otherwise it has the same 11
        // industries.
        if (showAll) {
            tagGroup.setTags(ALL, "物流", "旅游", "教育/培训", "建筑", "餐饮", "医疗", "电子", "广告", "设计", "互联网", "金融");
        } else {

            tagGroup.setTags("物流", "旅游", "教育/培训", "建筑", "餐饮", "医疗", "电子", "广告", "设计", "互联网", "金融");
        }
    }
}
