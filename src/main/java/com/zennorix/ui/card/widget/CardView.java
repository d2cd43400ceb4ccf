/*
 * Shows one card's avatar, name, organization and position from a Card, and turns four icon taps
 * into actions: email and mobile dialogs, a location action, or a one-to-one chat. setData must
 * run before any icon is tapped, since every click branch reads the stored card.
 */
package com.zennorix.ui.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GUser;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardDialogType;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.utils.ActionUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;

/**
 * 卡片
 */
public class CardView extends RelativeLayout implements View.OnClickListener {
    /**
     * Fallback width when the parent gives no exact size; measureWidth uses this number directly
     * as pixels, with no density conversion.
     */
    private static final int DEFAULT_WIDTH_DP = 308;
    private Card mCard;

    public CardView(Context context) {
        super(context);
        initView();
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    SimpleDraweeView sdvAvatar;
    TextView tvName;
    TextView tvCompany;
    TextView tvJob;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_card, this);
        sdvAvatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvJob = (TextView) findViewById(R.id.tv_job);

        // All four icons share this view's onClick, which branches on the view id.
        findViewById(R.id.iv_message).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.iv_chat).setOnClickListener(this);
    }

    public void setData(final Card card) {
        mCard = card;
        // The avatar URI is built by passing the card's photo and 400 to GImage.getTagterImageUrl
        // and wrapping the result with FrescoUtil.uriHttp.
        sdvAvatar.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(card.getPhoto(), 400)));
        tvName.setText(card.getUserName());
        tvCompany.setText(card.getOrganization());
        tvJob.setText(card.getPosition());
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        // EXACTLY returns the given size. AT_MOST caps 308 by the limit, so a limit of 280 gives
        // 280 and 400 gives 308. UNSPECIFIED gives 308.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Use the default width, capped by the available size
            result = DEFAULT_WIDTH_DP;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                // The card's email is set on the EMAIL dialog type and shown in a
                // CardCaseItemDialog; the phone branch does the same with the mobile number.
                new CardCaseItemDialog(getContext(), CardDialogType.EMAIL.setValue(mCard.getEmail())).show();
                break;
            case R.id.iv_phone:
                new CardCaseItemDialog(getContext(), CardDialogType.MOBILE.setValue(mCard.getMobilePhone())).show();
                break;


            case R.id.iv_location:
                // Passes the card's name, location text and coordinates to ActionUtil.location.
                ActionUtil.location(getContext(), mCard.getUserName(), mCard.getLocation(), mCard.getLatitude(), mCard.getLongitude());
                break;
            case R.id.iv_chat:
                // A chat with one's own card is refused before any lookup.
                if (UserInfoUtil.isSelf(mCard.getUserId())) {
                    ToastUitl.showShort(getContext(), "不能与自己聊天...");
                    break;
                }
                // Chat opens only for users found in NexusCache under role "01"; the same role
                // string goes to SingleChatActivity, with an empty last argument.
                GUser friend = NexusCache.getInstance().getTargetRoleUserById("01", mCard.getUserId());
                if (friend == null) {
                    ToastUitl.showShort(getContext(), "不是好友关系...");
                } else {
                    SingleChatActivity.startAction(getContext(), friend.getUserId(), friend.getDiaplayName(), friend.getHeadPhoto(), "01", "");
                }
                break;

        }
    }
}
