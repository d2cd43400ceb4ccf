/*
 * Shows one card's avatar, name, company and job title in a fragment and turns its icons into
 * actions on that card. getInstance stores the Card in the arguments, and onViewCreated reads it
 * back into mCard and fills the bound views. The click handlers then use mCard for messaging,
 * calling, showing a location or opening the card detail. Views are bound in onCreateView and
 * unbound in onDestroyView.
 */
package com.zennorix.ui.card.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.ui.card.activity.CardCaseDetailActivity;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardDetailMode;
import com.zennorix.utils.ActionUtil;
import com.zennorix.utils.FrescoUtil;

public class CardItemFragment extends GBaseFragment implements View.OnClickListener {

    @Bind(R.id.sdv_avatar) SimpleDraweeView sdvAvatar;
    @Bind(R.id.tv_name)    TextView         tvName;
    @Bind(R.id.tv_company) TextView         tvCompany;
    @Bind(R.id.tv_job)     TextView         tvJob;

    private Card mCard;

    public CardItemFragment () {
    }

    /**
     * Use this rather than the bare constructor, because onViewCreated reads the card from the
     * "KEY_DATA" argument set here.
     */
    public static CardItemFragment getInstance (Card card) {

        CardItemFragment cardFragment = new CardItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", card);
        cardFragment.setArguments(bundle);
        return cardFragment;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_card, null);
        // A tap anywhere on the card's root view lands in onClick and opens the detail screen.
        view.setOnClickListener(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // mCard is first assigned here, so the click handlers depend on the view having been
        // created.
        mCard = getArguments().getParcelable("KEY_DATA");
        sdvAvatar.setImageURI(FrescoUtil.uriHttp(mCard.getPhoto()));
        tvName.setText(mCard.getUserName());
        tvCompany.setText(mCard.getOrganization());
        tvJob.setText(mCard.getPosition());
    }

    @Override
    public void onDestroyView () {

        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.iv_message)
    public void message () {

        // Opens a message to the card's mobile number with an empty body.
        ActionUtil.sendMessage(getActivity(), mCard.getMobilePhone(), "");
    }

    @OnClick(R.id.iv_phone)
    public void call () {

        ActionUtil.call(getActivity(), mCard.getMobilePhone());
    }

    @OnClick(R.id.iv_location)
    public void location () {

        ActionUtil.location(getActivity(), mCard.getUserName(), mCard.getLocation(), mCard.getLatitude(), mCard.getLongitude());
    }

    @OnClick(R.id.iv_chat)
    public void chat () {
    }

    @Override
    public void onClick (View v) {

        // Opens the detail screen for this card in the MINE mode.
        CardCaseDetailActivity.startAction(getActivity(), mCard, CardDetailMode.MINE);
    }
}
