/*
 * Shows the user's own cards in a paged view with a dot indicator, along with a count of other
 * cards. onCreate binds the views, wires the back button, the title and the add action, and starts
 * two requests. One request loads the user's own cards into the shared pager adapter, and updateUI
 * then switches between the empty state and the pager. The other request writes the other cards'
 * total count into tvValidCount. The activity listens on the EventBus for card-case actions and
 * reloads its own list when a card is created, deleted or updated.
 */
package com.zennorix.ui.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.card.adapter.CardPagerAdapter;
import com.zennorix.ui.card.bean.CardList;
import com.zennorix.widget.indicator.CircleIndicator;

import de.greenrobot.event.EventBus;

public class CardCaseListActivity extends GBaseActivity {

    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.indicator)
    CircleIndicator indicator;
    @Bind(R.id.iv_uncreate)
    ImageView ivUncreate;
    @Bind(R.id.tv_create)
    TextView tvCreate;
    @Bind(R.id.tv_surplus)
    TextView tvSurplus;
    @Bind(R.id.iv_switch)
    ImageView ivSwitch;
    @Bind(R.id.tv_other_count)
    TextView tvValidCount;

    /**
     * Created once in onCreate, and its contents are replaced by each successful own-card request.
     */
    private CardPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_cast);
        ButterKnife.bind(this);
        setTopBackToFinish();
        setTopTitle("");
        // The top-right add text and the tv_create button both end in createCard, so both open the
        // create screen the same way.
        setTopRightText(R.string.card_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createCard();
            }
        });
        requestCardListMine();
        requestCardCaseListOther();
        mAdapter = new CardPagerAdapter(this, true);
        pager.setAdapter(mAdapter);
        indicator.setViewPager(pager);

        // Registration lets onEventMainThread receive card-case actions, and onDestroy unregisters
        // the activity before calling super.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.tv_create)
    public void createCard() {
        CardCaseCreateActivity.startAction(this);
    }

    @OnClick(R.id.iv_card_case)
    public void cardCaseOther() {
        Intent intent = new Intent(this, CardCaseListOtherActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_switch)
    public void switchCard() {
        startActivity(new Intent(getActivity(), CardCaseSwitchActivity.class));
    }

    private void requestCardListMine() {
        // The loading dialog is dismissed in both the success and the error callback, so a failed
        // request does not leave it on screen.
        showLoadingDialog(R.string.loading_request, true);
        GRequest.cardCaseListMine(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                // The data string is parsed as a CardList, the pager adapter is reset with its
                // cards, and the emptiness of the adapter decides which views updateUI shows.
                CardList cardList = JSON.parseObject(result.getData(), CardList.class);
                mAdapter.reset(cardList.getCards());
                updateUI(mAdapter.isEmpty());
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
            }
        });
    }

    private void requestCardSwitchCount() {
        GRequest.cardCaseValidCount(this, new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                tvValidCount.setText(result.getData());
                tvValidCount.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String errorCode, String message) {
            }
        });
    }

    private void requestCardCaseListOther() {
        // This uses an empty industry, page 1 and a page size of "50", but only the total count is
        // read, so the returned cards are not shown here.
        GRequest.cardCaseListOther(this, "", 1, "50", new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                CardList cardList = JSON.parseObject(result.getData(), CardList.class);
                // For example, a totalCount of 12 becomes the text "12", and the count view is
                // made visible only at this point.
                tvValidCount.setText(cardList.getTotalCount() + "");
                tvValidCount.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String errorCode, String message) {
            }
        });
    }

    /**
     * When isEmpty is true, the create button and the placeholder image show while the pager, the
     * indicator and the switch icon hide, and when it is false the reverse holds. INVISIBLE keeps
     * each view's space in the layout.
     */
    private void updateUI(boolean isEmpty) {
        tvCreate.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        ivUncreate.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        pager.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        indicator.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        ivSwitch.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onEventMainThread(String action) {
        // Only these three action strings reload the user's cards, and any other action is
        // ignored.
        switch (action) {
            case "ACTION_CARD_CASE_CREATE":
            case "ACTION_CARD_CASE_DELETE":
            case "ACTION_CARD_CASE_UPDATE":
                requestCardListMine();
                break;
        }
    }
}
