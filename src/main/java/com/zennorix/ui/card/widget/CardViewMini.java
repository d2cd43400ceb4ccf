/*
 * Shows a compact card that switches between a placeholder text and the card details. initView
 * inflates widget_card_mini into this view and starts in the empty state. setData fills the avatar
 * and text fields from a Card, then leaves the empty state only when the card has a user name. All
 * visibility changes, for every detail view and the placeholder, go through showEmptyView.
 */
package com.zennorix.ui.card.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.utils.FrescoUtil;

/**
 * <pre>
 *     desc   : 卡片ViewMini
 * </pre>
 */
public class CardViewMini extends RelativeLayout {
    SimpleDraweeView sdvAvatar;
    TextView tvName;
    TextView tvCompany;
    TextView tvJob;
    TextView tv_empty;
    View viewControl;

    private Card mCard;


    public CardViewMini(Context context) {
        super(context);
        initView();
    }

    public CardViewMini(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_card_mini, this);
        sdvAvatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvJob = (TextView) findViewById(R.id.tv_job);
        viewControl = findViewById(R.id.ll_control);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // Starts in the empty state until setData supplies a card with a user name.
        showEmptyView(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Uses the same rule as the big card but with 234 as the preferred width. EXACTLY gives the
     * spec size, AT_MOST 200 gives 200, and UNSPECIFIED gives 234.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 234;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    public void setData(Card card) {
        mCard = card;
        sdvAvatar.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(card.getPhoto(), 400)));
        tvName.setText(card.getUserName());
        tvCompany.setText(card.getOrganization());
        tvJob.setText(card.getPosition());
        // The fields are filled even when the name is missing. A null or empty name then hides
        // them again, so a card with an organization but no name still shows only the placeholder.
        showEmptyView(TextUtils.isEmpty(card.getUserName()));
    }

    /**
     * INVISIBLE rather than GONE keeps each child's space reserved, so the card's size does not
     * change when it toggles.
     */
    private void showEmptyView(boolean isEmpty) {
        tv_empty.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        sdvAvatar.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        tvName.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        tvCompany.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        tvJob.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        viewControl.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }
}
