/*
 * Shows another user's profile. The caller passes an id, nickname and avatar through the intent.
 * onCreate binds the views, hides most sections in initUI, draws the avatar, then starts six
 * requests; their success callbacks fill the article, baike, luck, card, album and collect
 * sections and set visibility from the privacy flags in each response. Click handlers open detail
 * screens using mUserId, the launch extras, or data cached by those callbacks, so cardCase and
 * luck act only once their responses have arrived.
 */
package com.zennorix.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.ui.baike.activity.BaiKeOtherShowActivity;
import com.zennorix.ui.card.activity.CardCaseSwitchOtherActivity;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.widget.CardViewMini;
import com.zennorix.ui.gcoin.activity.GCoinHomeActivity;
import com.zennorix.ui.luck.activity.LuckOtherActivity;
import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.ui.luck.bean.LuckRootData;
import com.zennorix.ui.main.bean.PersonAuthAlumb;
import com.zennorix.ui.main.bean.PersonAuthArticle;
import com.zennorix.ui.main.bean.PersonAuthCollect;
import com.zennorix.ui.main.widget.MineItem;
import com.zennorix.ui.main.widget.MineItemArticle;
import com.zennorix.ui.main.widget.MineItemCollect;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonOtherItemActivity extends GBaseActivity {

    /**
     * Injected by ButterKnife.bind in onCreate and nulled by the binder's unbind. These fields
     * must stay non-private so the binder can assign them.
     */
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @Bind(R.id.tv_exit)
    TextView tvExit;

    @Bind(R.id.sdv_baike_cover)
    SimpleDraweeView sdvBaikeCover;
    @Bind(R.id.item_baike)
    MineItem itemBaike;
    @Bind(R.id.tv_baike_tip)
    TextView tvBaikeTip;
    @Bind(R.id.layout_baike)
    RelativeLayout layoutBaike;
    @Bind(R.id.item_card_case)
    MineItem itemCardCase;
    @Bind(R.id.item_article)
    MineItem itemArticle;
    @Bind(R.id.item_money)
    MineItem itemMoney;
    @Bind(R.id.item_album)
    MineItem itemAlbum;

    @Bind(R.id.mineItemArticle)
    MineItemArticle mineItemArticle;

    @Bind(R.id.layout_luck)
    RelativeLayout layoutLuck;
    @Bind(R.id.ll_recent_luck)
    LinearLayout llRecentLuck;
    @Bind(R.id.tv_luck_tip)
    TextView tvLuckTip;
    @Bind(R.id.item_luck)
    MineItem itemLuck;
    @Bind(R.id.sdv_luck_one)
    SimpleDraweeView sdvLuckOne;
    @Bind(R.id.sdv_luck_two)
    SimpleDraweeView sdvLuckTwo;
    @Bind(R.id.sdv_luck_three)
    SimpleDraweeView sdvLuckThree;

    @Bind(R.id.layout_card)
    RelativeLayout layoutCard;
    @Bind(R.id.cardViewMini)
    CardViewMini cardViewMini;
    @Bind(R.id.layout_collect)
    RelativeLayout layoutCollect;
    @Bind(R.id.item_collect)
    MineItem itemCollect;
    @Bind(R.id.mineItemCollect)
    MineItemCollect mineItemCollect;

    @Bind(R.id.layout_album)
    RelativeLayout layoutAlbum;
    @Bind(R.id.layout_recent_album)
    LinearLayout layoutRecentAlbum;
    @Bind(R.id.sdv_album1)
    SimpleDraweeView sdvAlbum1;
    @Bind(R.id.sdv_album2)
    SimpleDraweeView sdvAlbum2;
    @Bind(R.id.sdv_album3)
    SimpleDraweeView sdvAlbum3;


    /**
     * Copied from the launch intent in onCreate. Each is null when the caller left that extra out.
     * mUserId goes with every request and with the baike and article screens.
     */
    private String mUserId;
    private String mUserAvatar;
    private String mUserNickName;

    /**
     * Null until a non-empty card response is parsed. cardCase does nothing while it is null.
     */
    private Card mCard;
    /**
     * Set by the luck response callback on every success, and read by luck() when the luck row is
     * clicked.
     */
    private LuckRootData luckRootData;

    /**
     * The three extra keys here must match the ones onCreate reads. A mismatch leaves the fields
     * null instead of failing.
     */
    public static void startAction(Context context, String id, String nickName, String photo) {
        Intent intent = new Intent(context, PersonOtherItemActivity.class);
        intent.putExtra("KEY_ID", id);
        intent.putExtra("KEY_NICK_NAME", nickName);
        intent.putExtra("KEY_HEAD_PHOTO", photo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_item);
        // Binding must follow setContentView, because the binder looks up every id in the layout
        // just set and throws on the first one that is missing.
        ButterKnife.bind(this);

        mUserId=getIntent().getStringExtra("KEY_ID");
        mUserNickName=getIntent().getStringExtra("KEY_NICK_NAME");
        mUserAvatar=getIntent().getStringExtra("KEY_HEAD_PHOTO");

        // initUI runs before any request, so the views it hides stay hidden until a response
        // reveals them. A request that fails leaves them hidden.
        initUI();
        updateUI();

        // The six requests are started one after another without waiting. Each callback touches
        // only the views of its own section.
        requestPersonArticleAuth();

        requestGetBaiKeAuth();

        requestGetLuckAuth();

        requestGetCardAuth();
        requestGetAlumbAuth();
        requestGetCollectAuth();
    }

    /**
     * FrescoUtil turns the avatar into a URI for sdvAvatar, while the raw value goes to FglassUtil
     * to set sdvBg.
     */
    private void updateUI() {
        sdvAvatar.setImageURI(FrescoUtil.uriHttpAvatarNormal(mUserAvatar));
        FglassUtil.setAvatarBackground(sdvBg, mUserAvatar);
    }

    @OnClick(R.id.tv_exit)
    public void exit() {
        finish();
    }

    @OnClick(R.id.sdv_avatar)
    public void chatSettings() {
    }

    @OnClick(R.id.layout_baike)
    public void baike() {
        BaiKeOtherShowActivity.startAction(getActivity(), mUserId);
    }

    /**
     * Tapping before a non-empty card response arrives does nothing.
     */
    @OnClick(R.id.item_card_case)
    public void cardCase() {
        if (mCard != null) {
            CardCaseSwitchOtherActivity.startAction(this, mCard);
        }
    }

    @OnClick(R.id.layout_article)
    public void article() {
        // Passes on the nickname and avatar from the launch intent, not from any response.
        CircleOtherActivity.startAction(this, mUserId,mUserNickName,mUserAvatar);
    }

    @OnClick(R.id.layout_money)
    public void money() {
        gotoActivity(GCoinHomeActivity.class);
    }

    @OnClick(R.id.layout_luck)
    public void luck() {
        if (luckRootData.getLuckInfo() != null) {
            // Only the single LuckInfo from the last luck response is passed on, wrapped in a
            // one-item list.
            ArrayList<LuckInfo> luckInfoArrayList = new ArrayList<>();
            luckInfoArrayList.add(luckRootData.getLuckInfo());
            LuckOtherActivity.startAction(getActivity(), 0, luckInfoArrayList);
        }
    }

    @OnClick(R.id.layout_album)
    public void album() {
    }

    /**
     * Hides sections until their responses decide. sdvLuckTwo and sdvLuckThree are never shown
     * again in this class, and layoutAlbum and layoutCollect are left visible.
     */
    private void initUI() {
        layoutBaike.setVisibility(View.GONE);
        itemBaike.setVisibility(View.GONE);
        layoutCard.setVisibility(View.GONE);
        itemArticle.setVisibility(View.GONE);
        itemMoney.setVisibility(View.GONE);
        layoutLuck.setVisibility(View.GONE);
        sdvLuckTwo.setVisibility(View.GONE);
        sdvLuckThree.setVisibility(View.GONE);
        itemAlbum.setVisibility(View.GONE);
        itemCollect.setVisibility(View.GONE);
    }

    private void requestPersonArticleAuth() {
        GRequest.personAuthArticleGet(this, mUserId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // A null parse result returns before any view changes. Otherwise the article list
                // is filled even when isFriendVisible is false and its header row is hidden.
                PersonAuthArticle authArticle = JSON.parseObject(result.getData(), PersonAuthArticle.class);
                if (authArticle == null) return;
                itemArticle.setVisibility(authArticle.isFriendVisible() ? View.VISIBLE : View.GONE);
                mineItemArticle.setData(authArticle.getInfo());
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    private void requestGetBaiKeAuth() {
        GRequest.BaiKeShowOtherIno(getActivity(), mUserId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Empty data leaves the baike section as initUI set it.
                if (!TextUtils.isEmpty(result.getData())) {
                    DLog.d("百科返回信息", result.getData());
                    try {
                        //保密状态
                        JSONArray jsonArray = new JSONArray(String.valueOf(result.getData()));
                        JSONObject jsObj = jsonArray.getJSONObject(0);
                        JSONObject jsVlue = jsObj.getJSONObject("value");
                        String isSecret = jsVlue.getString("isSecret");

                        //封面图
                        JSONObject jsObjPhoto = jsonArray.getJSONObject(1);
                        JSONObject jsVluePhoto = jsObjPhoto.getJSONObject("value");
                        String coverPhoto = jsVluePhoto.getString("coverPhoto");


                        DLog.d("百科保密状态 3：保密（默认） 2：对好友可见", isSecret);
                        // Only 3 hides the section. Any other number, such as 2, shows layoutBaike
                        // and itemBaike and then chooses between the cover and the tip.
                        if (Integer.valueOf(isSecret) == 3) {
                            layoutBaike.setVisibility(View.GONE);
                            itemBaike.setVisibility(View.GONE);
                            sdvBaikeCover.setVisibility(View.GONE);
                        } else {
                            layoutBaike.setVisibility(View.VISIBLE);
                            itemBaike.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(coverPhoto)) {
                                // INVISIBLE, unlike GONE, keeps the hidden view's space in the
                                // layout.
                                tvBaikeTip.setVisibility(View.INVISIBLE);
                                sdvBaikeCover.setVisibility(View.VISIBLE);
                                // An aspect ratio of 2 makes the drawee's height half its width,
                                // so 600 px wide gives 300 px tall.
                                sdvBaikeCover.setAspectRatio(2f);
                                sdvBaikeCover.setImageURI(FrescoUtil.uriHttp(coverPhoto));
                            } else {
                                sdvBaikeCover.setVisibility(View.INVISIBLE);
                                tvBaikeTip.setVisibility(View.VISIBLE);
                                tvBaikeTip.setText(getResources().getString(R.string.baike_other_tips));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // Of the six requests, only this one reports errors to the user.
                ToastUitl.showShort(getApplicationContext(), message);
            }
        });
    }

    private void requestGetLuckAuth() {
        GRequest.LuckShowUserLuckInfo(getActivity(), mUserId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                DLog.d("myLuckInfo", result.toString());
                luckRootData = JSON.parseObject(result.getData(), LuckRootData.class);
                // The section is revealed only when a LuckInfo exists and its isSecret equals 2.
                // Any other value, such as 3, leaves the luck section hidden as initUI set it.
                if (luckRootData != null && luckRootData.getLuckInfo() != null
                        && Integer.valueOf(luckRootData.getLuckInfo().getIsSecret()).equals(2)) {
                    layoutLuck.setVisibility(View.VISIBLE);
                    itemLuck.setVisibility(View.VISIBLE);

                    // The cover URI is set before the emptiness check. With an empty cover, the
                    // image view is then hidden and the tip shown in its place.
                    sdvLuckOne.setImageURI(FrescoUtil.uriHttp(luckRootData.getCoverPhoto()));
                    sdvLuckOne.setAspectRatio(2f);
                    if (TextUtils.isEmpty(luckRootData.getCoverPhoto())) {
                        sdvLuckOne.setVisibility(View.GONE);
                        tvLuckTip.setVisibility(View.VISIBLE);
                        tvLuckTip.setText(getResources().getString(R.string.luck_other_tips));
                    }

                }

            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    private void requestGetCardAuth() {
        GRequest.personAuthCardGet(this, mUserId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Only non-empty data replaces mCard. The card goes to cardViewMini even when
                // isSecrecy hides layoutCard.
                if (!TextUtils.isEmpty(result.getData())) {
                    mCard = JSON.parseObject(result.getData(), Card.class);
                    layoutCard.setVisibility(mCard.isSecrecy() ? View.GONE : View.VISIBLE);
                    cardViewMini.setData(mCard);
                }
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    private void requestGetAlumbAuth() {
        GRequest.personAuthAlumbGet(this, mUserId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                PersonAuthAlumb personAuthAlumb = JSON.parseObject(result.getData(), PersonAuthAlumb.class);
                if (personAuthAlumb == null) return;

                // All three slots are reset first, so a response with fewer images than an earlier
                // one does not leave old thumbnails showing.
                sdvAlbum1.setVisibility(View.INVISIBLE);
                sdvAlbum2.setVisibility(View.INVISIBLE);
                sdvAlbum3.setVisibility(View.INVISIBLE);

                // The cases fall through on purpose. Size 3 or above fills slots 3, 2 and 1 with the
                // first three, size 2 fills slots 2 and 1, and size 1 fills slot 1. Size 0 shows
                // none. getImgs() must hold at least imageSize() entries.
                switch (Math.min(personAuthAlumb.imageSize(), 3)) {
                    case 3:
                        // Every slot calls GImage.getTagterImageUrl with the same 300, and
                        // FrescoUtil then turns the result into a URI.
                        sdvAlbum3.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(personAuthAlumb.getImgs().get(2), 300)));
                        sdvAlbum3.setVisibility(View.VISIBLE);
                    case 2:
                        sdvAlbum2.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(personAuthAlumb.getImgs().get(1), 300)));
                        sdvAlbum2.setVisibility(View.VISIBLE);
                    case 1:
                        sdvAlbum1.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(personAuthAlumb.getImgs().get(0), 300)));
                        sdvAlbum1.setVisibility(View.VISIBLE);

                }


            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    private void requestGetCollectAuth() {
        GRequest.personAuthCollectGet(this, mUserId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Only mineItemCollect gets data. Whatever the response holds, itemCollect stays
                // hidden from initUI and layoutCollect is not touched.
                PersonAuthCollect authCollect = JSON.parseObject(result.getData(), PersonAuthCollect.class);
                if (authCollect == null) return;

                mineItemCollect.setData(authCollect.getFav());

            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }


}
