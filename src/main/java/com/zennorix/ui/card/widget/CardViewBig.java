/*
 * Shows a large contact card: inflating list_item_card_big fills in avatar, name, organization and
 * position from the Card given to setData, and the four action icons route their taps to this
 * view's onClick. The Card stored by setData is the state every action branch reads, so setData
 * must run before any icon is tapped. Email and mobile open a CardCaseItemDialog, and location
 * hands the address and coordinates to ActionUtil. Chat opens a single chat only for another user
 * who is found in NexusCache.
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
 * <pre>
 *     desc   : 卡片ViewBig
 * </pre>
 */
public class CardViewBig extends RelativeLayout implements View.OnClickListener {
    SimpleDraweeView sdvAvatar;
    TextView tvName;
    TextView tvCompany;
    TextView tvJob;
    private Card mCard;


    public CardViewBig(Context context) {
        super(context);
        initView();
    }

    public CardViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates with this view as the parent, so the layout's children attach directly under this
     * RelativeLayout and findViewById finds them at once. The icon views are not kept in fields
     * because onClick only needs their ids.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_card_big, this);
        sdvAvatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvJob = (TextView) findViewById(R.id.tv_job);
        findViewById(R.id.iv_message).setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        findViewById(R.id.iv_chat).setOnClickListener(this);
    }


    public void setData(Card card) {
        mCard = card;
        // The photo reference goes to GImage with size 400, and the result becomes an http Uri for
        // Fresco to load.
        sdvAvatar.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(card.getPhoto(), 400)));
        tvName.setText(card.getUserName());
        tvCompany.setText(card.getOrganization());
        tvJob.setText(card.getPosition());
    }

    /**
     * Picks a width from a measure spec, with 308 as the preferred size. EXACTLY returns the spec
     * size, and UNSPECIFIED returns 308. AT_MOST returns the smaller of 308 and the spec size, so
     * AT_MOST 250 gives 250 and AT_MOST 400 gives 308.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 308;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message:
                new CardCaseItemDialog(getContext(), CardDialogType.EMAIL.setValue(mCard.getEmail())).show();
                break;
            case R.id.iv_phone:
                new CardCaseItemDialog(getContext(), CardDialogType.MOBILE.setValue(mCard.getMobilePhone())).show();
                break;
            case R.id.iv_location:
                ActionUtil.location(getContext(), mCard.getUserName(), mCard.getLocation(), mCard.getLatitude(), mCard.getLongitude());
                break;
            case R.id.iv_chat:
                // Chatting with oneself is refused before the cache lookup.
                if (UserInfoUtil.isSelf(mCard.getUserId())) {
                    ToastUitl.showShort(getContext(), "不能与自己聊天...");
                    return;
                }
                // The target must be a cached user under role "01". A null result means no such
                // relation, and the chat screen is not opened.
                GUser gUser = NexusCache.getInstance().getTargetRoleUserById("01", mCard.getUserId());
                if (gUser == null) {
                    ToastUitl.showShort(getContext(), "不是好友关系...");
                    return;
                }
                SingleChatActivity.startAction(getContext(), gUser.getUserId(), gUser.getDiaplayName(), gUser.getHeadPhoto(), "01", "");
                break;
            default:
                break;
        }
    }
}
