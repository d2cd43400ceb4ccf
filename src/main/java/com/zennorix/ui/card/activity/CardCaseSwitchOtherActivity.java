/*
 * Shows one card at full size. startAction packs the card into the intent under "KEY_DATA", and
 * onCreate reads it back after binding the views, filling the card view and the owner-name line.
 */
package com.zennorix.ui.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.widget.CardViewBig;

/**
 * 他人名片页
 */
public class CardCaseSwitchOtherActivity extends GBaseActivity {

    @Bind(R.id.cardView)
    CardViewBig cardView;
    @Bind(R.id.tv_switch)
    TextView tvSwitch;
    @Bind(R.id.tv_name)
    TextView tvName;

    private Card mCard;

    /**
     * The card travels as a Parcelable extra, matching getParcelableExtra in onCreate, so both
     * sides must use the same key.
     */
    public static void startAction(Context context, Card card) {
        Intent intent = new Intent(context, CardCaseSwitchOtherActivity.class);
        intent.putExtra("KEY_DATA", card);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_case_switch_other);

        ButterKnife.bind(this);

        mCard = getIntent().getParcelableExtra("KEY_DATA");
        // Without a card extra the views keep their layout defaults.
        if (mCard != null) {
            cardView.setData(mCard);

            tvName.setText(getString(R.string.card_owner_name, mCard.getUserName()));
        }

    }

}
