/*
 * Shows one business card with a paged list of comments beneath it, and lets the viewer comment,
 * delete their own comments, contact the card holder or delete the card. The card and a
 * CardDetailMode arrive through the intent built by startAction. In MINE mode the edit link is
 * shown and taps on the title and right-hand label do nothing; otherwise the comment title, delete
 * label and baike link are active. Pull-to-refresh and load-more both feed a single request
 * method, and the adapter keeps the paging state between calls. Adding or deleting a comment, or
 * an update event from EventBus, reloads from the first page, while a recharge chain lists
 * packages, asks for a payment password and submits the recharge.
 */
package com.zennorix.ui.card.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.ui.baike.activity.BaiKeOtherShowActivity;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardComment;
import com.zennorix.ui.card.bean.CardDetailMode;
import com.zennorix.ui.card.bean.CardDialogType;
import com.zennorix.ui.card.bean.CardRecharge;
import com.zennorix.ui.card.widget.CardCaseItemDialog;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.system.activity.SetCodeLockActivity;
import com.zennorix.utils.ActionUtil;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridpasswordview.GridPasswordView;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickPaddingAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 卡包详情界面
 */

public class CardCaseDetailActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Packs the card as a Parcelable under KEY_DATA and the mode as a Serializable under KEY_TYPE;
     * onCreate reads them back with the same keys and types, so both sides must change together.
     */
    public static void startAction(Context context, Card card, CardDetailMode mode) {
        Intent intent = new Intent(context, CardCaseDetailActivity.class);
        intent.putExtra("KEY_DATA", card);
        intent.putExtra("KEY_TYPE", mode);
        context.startActivity(intent);
    }

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.loadMore)
    LoadMoreListViewContainer loadMore;
    @Bind(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;

    // 列表头
    SimpleDraweeView sdvAvatar;
    TextView tvName;
    TextView tvCompany;
    TextView tvJob;
    TextView tvWeb;
    private TextView tv_edit;

    /**
     * Read from the intent in onCreate; the header fields and every request take their ids and
     * values from it, so it must be set before anything else in onCreate touches it.
     */
    private Card mCard;
    /**
     * Only MINE and OTHER are tested in updateUI, so any other value hides both the edit and baike
     * links while still enabling the comment and delete actions.
     */
    private CardDetailMode mCardDetailMode;
    private TextView tv_baike;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        ButterKnife.bind(this);

        // Read before the title bar and header are filled, because both branch on the mode and
        // read the card.
        mCard = getIntent().getParcelableExtra("KEY_DATA");
        mCardDetailMode = (CardDetailMode) getIntent().getSerializableExtra("KEY_TYPE");

        // init title bar
        setTopBackToFinish();
        // A viewer who is not the owner gets the comment title, which onClick treats as the button
        // that opens the reply dialog.
        setTopTitle(mCardDetailMode == CardDetailMode.MINE ? "" : getString(R.string.card_comment));
        setTopTitleClick(this);
        // The right-hand label becomes the delete action only outside MINE; onClick checks the
        // mode again, so a tap in MINE does nothing.
        setTopRightText(mCardDetailMode == CardDetailMode.MINE ? R.string.empty : R.string.card_delete_card, this);

        // Each row shows the comment text, its creation time and the avatar. The delete link is
        // visible only when the comment belongs to the current user, and confirming the dialog
        // passes that comment's id to requestCardCommentDelete.
        mAdapter =
                new QuickPaddingAdapter<CardComment>(this, R.layout.list_item_card_comment) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final CardComment item) {
                        final EmojiconTextView tv_content = helper.getView(R.id.tv_content);
                        tv_content.setText(item.getContent());
                        helper.setText(R.id.tv_time, DateUtil.getStringByFormat(item.getCreateTime(), DateUtil.dateFormatYMDHMS)).setVisible(R.id.tv_delete, UserInfoUtil.isSelf(item.getUserId()));
                        SimpleDraweeView sdv_avatar = helper.getView(R.id.sdv_avatar);
                        sdv_avatar.setImageURI(FrescoUtil.uriHttpAvatarNormal(item.getHeadPhoto()));
                        helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(getActivity()).setMessage("确定要删除评论?")
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestCardCommentDelete(item.getCommentId());
                                            }
                                        }).setNegativeButton(R.string.cancel, null).show();
                            }
                        });

                    }
                };
        listView.setAdapter(mAdapter);
        // The header is inflated without a parent and added as a ListView header so it scrolls
        // with the comments; its text and image are filled once below from mCard.
        View header = getLayoutInflater().inflate(R.layout.activity_card_detail_header, null);
        sdvAvatar = (SimpleDraweeView) header.findViewById(R.id.sdv_avatar);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvCompany = (TextView) header.findViewById(R.id.tv_company);
        tvJob = (TextView) header.findViewById(R.id.tv_job);
        tvWeb = (TextView) header.findViewById(R.id.tv_web);

        tv_edit = (TextView) header.findViewById(R.id.tv_edit);
        tv_baike = (TextView) header.findViewById(R.id.tv_baike);
        // Every header button routes to this activity's onClick, which switches on the view id.
        tv_edit.setOnClickListener(this);
        tv_baike.setOnClickListener(this);
        header.findViewById(R.id.iv_message).setOnClickListener(this);
        header.findViewById(R.id.iv_phone).setOnClickListener(this);
        header.findViewById(R.id.iv_location).setOnClickListener(this);
        header.findViewById(R.id.iv_chat).setOnClickListener(this);
        listView.addHeaderView(header);

        // init pull refresh frame layout
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Return whether the list first item is at the top, otherwise the top blank area cannot trigger the refresh operation
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A manual pull, or the delayed autoRefresh below, resets the paging and loads the
                // first page.
                onRefresh();
            }
        });

        // init loadMoreListView container
        loadMore.useDefaultHeader();
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Reaching the end of the list advances the adapter's paging and fetches the next
                // page through the same request method.
                onLoadMoreList();
            }
        });

        sdvAvatar.setImageURI(FrescoUtil.uriHttp(mCard.getPhoto()));
        tvName.setText(mCard.getUserName());
        tvCompany.setText(mCard.getOrganization());
        tvJob.setText(mCard.getPosition());
        tvWeb.setText(mCard.getWebsite());

        // Registered before the first refresh so that update and delete events are caught;
        // onDestroy unregisters it so the bus releases this activity.
        EventBus.getDefault().register(this);

        // The first load goes through autoRefresh rather than a direct onRefresh call, so the pull
        // header is shown while the first page loads; it runs 150 ms later from the view's message
        // queue.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 150);

        updateUI();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private QuickPaddingAdapter<CardComment> mAdapter;
    ReplyDialog mReplyDialog;

    private void onRefresh() {
        // The adapter's paging is reset before requestCardCommentList reads it, so the request
        // carries the reset state; swapping these two lines would send the previous paging values.
        mAdapter.homePaging();
        requestCardCommentList();

    }

    private void onLoadMoreList() {
        mAdapter.loadMorePaging();
        requestCardCommentList();
    }

    private void updateUI() {
        // INVISIBLE keeps the hidden link's space in the header layout, unlike GONE.
        tv_edit.setVisibility(mCardDetailMode == CardDetailMode.MINE ? View.VISIBLE : View.INVISIBLE);
        tv_baike.setVisibility(mCardDetailMode == CardDetailMode.OTHER ? View.VISIBLE : View.INVISIBLE);
    }


    // 请求名片评论列表
    private void requestCardCommentList() {
        // Sends the card id together with the adapter's current paging id, time and orientation,
        // so whichever of onRefresh or onLoadMoreList ran last decides which page comes back.
        GRequest.cardCaseCommentList(this, mCard.getCardId(), mAdapter.getPagingId(), mAdapter.getPagingTime(), mAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                List<CardComment> items = JSON.parseArray(result.getData(), CardComment.class);
                ptrFrameLayout.refreshComplete();
                // The second argument is true only when this page had items; a page of 0 comments
                // passes false and tells the container there is nothing more to load.
                loadMore.loadMoreFinish(false, !items.isEmpty());
                // Hands the parsed page to the adapter, which holds both the rows and the paging
                // state that the next request reads.
                mAdapter.updatePagingData(items);
            }

            @Override
            public void onError(String errorCode, String message) {
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    // 请求名片评论添加
    private void requestCardCommentAdd(String content) {
        // The loading dialog covers the whole call and is dismissed in both callbacks.
        showLoadingDialog(R.string.loading_request, true);
        GRequest.cardCaseCommentAdd(this, mCard.getCardId(), "", "", content, "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // On success the list reloads from the first page so the new comment appears; on
                // error the server's message is shown and the list is left as it is.
                onRefresh();
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    // 请求名片评论删除
    private void requestCardCommentDelete(String commentId) {
        showLoadingDialog(R.string.loading_request, true);
        GRequest.cardCaseCommentDelete(this, commentId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Reloads from the first page so the deleted comment disappears from the list.
                onRefresh();
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    // 请求名片删除
    private void requestCardDeleteOther(String orientation) {
        showLoadingDialog(R.string.loading_request, true);
        // The orientation comes from the choice made in deleteCard; the request sends both the
        // card holder's user id and the card id.
        GRequest.cardCaseDeleteOther(this, mCard.getUserId(), mCard.getCardId(), orientation, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                // The screen closes before the event is posted. The posted string differs from the
                // ones onEventMainThread handles, so this activity does not react to its own post,
                // while any other subscriber still receives it.
                finish();
                EventBus.getDefault().post("ACTION_CARD_CASE_DELETE_OTHER");
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    // 获取名片夹充值列表
    private void requestRechargeList() {
        showLoadingDialog(R.string.loading_request, true);
        GRequest.cardCaseRechargeList(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                // The parsed packages go to showRechargeList, which offers them as choices.
                List<CardRecharge> list = JSON.parseArray(result.getData(), CardRecharge.class);
                showRechargeList(list);
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    // 名片夹充值
    private void requestRecharge(String money, String num, String password) {
        showLoadingDialog(R.string.loading_request, true);
        // The amount, the card count and the password typed in the payment dialog are sent
        // together; on success the server's message is shown.
        GRequest.cardCaseRecharge(this, money, num, password, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
            }

            @Override
            public void onError(String errorCode, String message) {
                // the pay password has not been set yet
                if (errorCode.equals("0110103")) {
                    // After opening the payment password screen, the code still dismisses the
                    // loader and shows the error message.
                    SetCodeLockActivity.startActionPay(getActivity());
                }
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    private void requestCardCount() {
        GRequest.cardCaseValidCount(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                SpannableString ss = new SpannableString(getString(R.string.card_count_surplus, result.getData()));
                ss.setSpan(new RelativeSizeSpan(2.5f), 1, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            @Override
            public void onError(String errorCode, String message) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Header buttons and the title bar share this listener, so each branch is chosen by view
        // id.
        switch (v.getId()) {

            case R.id.tv_edit:
                CardCaseCreateActivity.startAction(CardCaseDetailActivity.this, mCard);
                break;
            case R.id.iv_message:
                // The email or mobile value is attached through setValue on the chosen dialog
                // type, and the result is what the dialog displays.
                new CardCaseItemDialog(this, CardDialogType.EMAIL.setValue(mCard.getEmail())).show();
                break;
            case R.id.iv_phone:
                new CardCaseItemDialog(this, CardDialogType.MOBILE.setValue(mCard.getMobilePhone())).show();
                break;
            case R.id.iv_location:
                // Passes the card's name, location text and coordinates to ActionUtil.location.
                ActionUtil.location(this, mCard.getUserName(), mCard.getLocation(), mCard.getLatitude(), mCard.getLongitude());
                break;
            case R.id.tv_baike:
                BaiKeOtherShowActivity.startAction(CardCaseDetailActivity.this, mCard.getUserId());
                break;
            case R.id.tv_title:
                // Only non-owners may comment. The reply dialog is created or reused through the
                // previous mReplyDialog, and sending clears and closes it before the add request
                // runs.
                if (mCardDetailMode != CardDetailMode.MINE) {
                    mReplyDialog = ReplyDialog.create(this, mReplyDialog, "", "", new ReplyDialog.OnReplySendListener() {
                        @Override
                        public void onSend(String InfoId, String message) {
                            mReplyDialog.clearComment();
                            mReplyDialog.dismiss();
                            requestCardCommentAdd(message);
                        }
                    }, true);
                    mReplyDialog.show();
                }
                break;
            case R.id.tv_right_title:
                if (mCardDetailMode != CardDetailMode.MINE) {
                    deleteCard();
                }
                break;
        }
    }

    private void deleteCard() {
        // The first option sends orientation "1" and the second sends "2"; any other position is
        // ignored.
        SingleChoseDialog.create(this, new String[]{"单方删除名片", "双向删除名片"}, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (position) {
                    case 0:
                        requestCardDeleteOther("1");
                        break;
                    case 1:
                        requestCardDeleteOther("2");
                        break;
                }
            }
        }).show();
    }

    private void showRechargeList(final List<CardRecharge> list) {
        List<String> strings = new ArrayList<>();
        // Labels are added in list order, so the chosen position indexes straight back into list.
        for (CardRecharge recharge : list) {
            strings.add(recharge.getStr());
        }
        SingleChoseDialog.create(this, strings.toArray(new String[0]), Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                CardRecharge recharge = list.get(position);
                // The package's getGcoin value and card count become the money and num that
                // requestRecharge sends.
                showPayPasswordDialog(recharge.getGcoin(), recharge.getCardNum());
            }
        }).show();
    }

    private void showPayPasswordDialog(final String money, final String num) {
        final PaymentPasswordDialog dialog = new PaymentPasswordDialog(this);
        // onChanged does nothing; only onMaxLength, which fires once every cell of the password
        // grid is filled, acts.
        dialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String s) {

            }

            @Override
            public void onMaxLength(String psw) {
                // Closes the dialog, then submits the recharge with the typed password; the
                // password is passed straight on and not kept in a field.
                dialog.dismiss();
                requestRecharge(money, num, psw);
            }
        });
        dialog.show();
    }

    @Override
    public void onEventMainThread(String data) {
        switch (data) {
            case "ACTION_CARD_CASE_DELETE": // 名片删除
                finish();
                break;
            case "ACTION_CARD_CASE_UPDATE":
                onRefresh();
                break;
        }
    }
}
