/*
 * Shows the signed-in user's personal page: avatar, coin balance and several sections (articles,
 * baike entry, card case, luck visitors, album, favourites), most with a label that switches
 * between friends-visible and secret. onCreate binds the views and calls updateUI, whose
 * changeDefaultSecrecy sends one GET request per section; each callback fills only its own
 * section's widgets, so responses may arrive in any order. A secrecy click on a section item goes
 * through onClick, showSecrecyDialog and distributeAuthRequest to the matching set request, which
 * rewrites the label only when the server reports success. The luck requests overwrite the shared
 * luckRootData field that the thumbnail click handlers read, and EventBus string actions reload
 * card, baike or luck data while the activity is registered.
 */
package com.zennorix.ui.main.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.zennorix.bean.UserAccount;
import com.zennorix.secret.RSAManager;
import com.zennorix.ui.baike.activity.BaiKeShowEditActivity;
import com.zennorix.ui.card.activity.CardCaseListActivity;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.widget.CardViewMini;
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.gcoin.activity.GCoinHomeActivity;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.luck.activity.LuckOtherActivity;
import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.ui.luck.bean.LuckRootData;
import com.zennorix.ui.main.bean.PersonAuthAlumb;
import com.zennorix.ui.main.bean.PersonAuthArticle;
import com.zennorix.ui.main.bean.PersonAuthCollect;
import com.zennorix.ui.main.widget.MineItem;
import com.zennorix.ui.main.widget.MineItemArticle;
import com.zennorix.ui.main.widget.MineItemCollect;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.ios.IosImageText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implementing MineItem.OnClickSecrecyListener lets the section items registered in onCreate send
 * their secrecy clicks back to onClick here.
 */
public class PersonMineItemActivity extends GBaseActivity implements MineItem.OnClickSecrecyListener {


    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @Bind(R.id.tv_exit)
    TextView tvExit;
    @Bind(R.id.item_card_case)
    MineItem itemCardCase;
    @Bind(R.id.item_article)
    MineItem itemArticle;
    @Bind(R.id.item_money)
    MineItem itemMoney;
    @Bind(R.id.item_album)
    MineItem itemAlbum;
    @Bind(R.id.item_collect)
    MineItem itemCollect;
    @Bind(R.id.sdv_baike_cover)
    SimpleDraweeView sdvBaikeCover;
    @Bind(R.id.tv_baike_tip)
    TextView tvBaikeTip;
    @Bind(R.id.item_baike)
    MineItem itemBaike;
    @Bind(R.id.mineItemArticle)
    MineItemArticle mineItemArticle;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.ll_money)
    LinearLayout llMoney;
    @Bind(R.id.layout_luck)
    RelativeLayout layoutLuck;
    @Bind(R.id.ll_recent_luck)
    LinearLayout llRecentLuck;
    @Bind(R.id.item_luck)
    MineItem itemLuck;
    @Bind(R.id.sdv_luck_one)
    SimpleDraweeView sdvLuckOne;
    @Bind(R.id.sdv_luck_two)
    SimpleDraweeView sdvLuckTwo;
    @Bind(R.id.sdv_luck_three)
    SimpleDraweeView sdvLuckThree;
    @Bind(R.id.tv_online_count)
    TextView tv_online_count;
    @Bind(R.id.tv_luck_count_title)
    TextView tv_luck_count_title;

    @Bind(R.id.ll_online_count)
    LinearLayout ll_online_count;
    @Bind(R.id.layout_collect)
    RelativeLayout layoutCollect;
    @Bind(R.id.mineItemCollect)
    MineItemCollect mineItemCollect;
    @Bind(R.id.layout_album)
    RelativeLayout layoutAlbum;
    @Bind(R.id.sdv_album1)
    SimpleDraweeView sdvAlbum1;
    @Bind(R.id.sdv_album2)
    SimpleDraweeView sdvAlbum2;
    @Bind(R.id.sdv_album3)
    SimpleDraweeView sdvAlbum3;
    @Bind(R.id.image_assist)
    IosImageText imageAssist;
    @Bind(R.id.cardViewMini)
    CardViewMini cardViewMini;

    /**
     * Replaced wholesale by whichever luck response arrived last, either the visit info or the
     * random-user fallback; toOtherLuck picks which of its lists to read from the tag on the
     * clicked thumbnail.
     */
    private LuckRootData luckRootData=new LuckRootData();
    /**
     * setTag boxes these values and toOtherLuck unboxes and compares them, so the two values must
     * stay distinct.
     */
    private int LUCK_RECCENT=0;//最近访问用户标识
    private int LUCK_RANDOM=1;//在线用户标识;用户在最近访问列表为空的时候显示



    /**
     * setContentView must come before ButterKnife.bind, because binding looks views up in the
     * inflated layout; the listener setup and updateUI that follow need the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_item);
        ButterKnife.bind(this);

        sdvBaikeCover.setVisibility(View.VISIBLE);

        // An aspect ratio of 2 makes the baike cover twice as wide as it is tall.
        sdvBaikeCover.setAspectRatio((float)2);
        itemBaike.setVisibility(View.VISIBLE);


        ll_online_count.setVisibility(View.VISIBLE);
        itemLuck.setVisibility(View.VISIBLE);
        layoutCollect.setVisibility(View.VISIBLE);
        // The album section is hidden here, yet changeDefaultSecrecy still requests its data and
        // fills its thumbnails.
        layoutAlbum.setVisibility(View.GONE);
        layoutLuck.setVisibility(View.VISIBLE);
        // Only on the assist platform does the extra entry appear; its click opens WebViewActivity
        // at a URL whose phone parameter is the user's mobile number, encrypted with the RSA
        // public key read from the named PEM file and inserted at %s.
        if (UserInfoUtil.isAssistPlatform()){
            imageAssist.setVisibility(View.VISIBLE);
            imageAssist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.startAction(getActivity(),"",
                            String.format("http://oa.example/bp/login/index?phone=%s",
                                    RSAManager.initPublicKey(getActivity(), "RSA_GMALL_PUBLIC_KEY.pem")
                                            .encrypt(UserInfoUtil.getMobile())));
                }
            });
        }
        // Each item reports its secrecy clicks here; onClick chooses the request by the clicked
        // view's id, so a new item registered here also needs a case in distributeAuthRequest.
        itemArticle.setOnClickSecrecyListener(this);
        itemBaike.setOnClickSecrecyListener(this);
        itemCardCase.setOnClickSecrecyListener(this);
        itemLuck.setOnClickSecrecyListener(this);
        itemAlbum.setOnClickSecrecyListener(this);
        itemCollect.setOnClickSecrecyListener(this);
        // Sends the first round of section requests; the registration below happens after they
        // have gone out.
        updateUI();
        // onDestroy unregisters before calling super.onDestroy, so events stop reaching the
        // activity before it is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The avatar and the background set through FglassUtil both use the same stored head-photo
     * value; the square ratio of 1 makes each album thumbnail as tall as it is wide.
     */
    private void updateUI() {
        changeDefaultSecrecy();
        sdvAvatar.setImageURI(FrescoUtil.uriHttpAvatarNormal(UserInfoUtil.getPrivateLifeHeadPhoto()));
        FglassUtil.setAvatarBackground(sdvBg, UserInfoUtil.getPrivateLifeHeadPhoto());
        sdvAlbum1.setAspectRatio((float) 1);
        sdvAlbum2.setAspectRatio((float) 1);
        sdvAlbum3.setAspectRatio((float) 1);
    }

    /**
     * The seven requests are independent and none waits for another; no loading dialog is shown
     * for them, and most of their error callbacks are empty, so a failed section keeps its layout
     * defaults.
     */
    private void changeDefaultSecrecy() {
        requestGetArticleAuth();
        requestGetBaiKeAuth();
        requestMoney();
        requestGetLuckAuth();
        requestGetCardAuth();
        requestGetAlumbAuth();
        requestGetCollectAuth();
    }

    @OnClick(R.id.tv_exit)
    public void exit() {
        finish();
    }

    @OnClick(R.id.layout_baike)
    public void baike() {
        startActivity(new Intent(getActivity(), BaiKeShowEditActivity.class));
    }

    @OnClick(R.id.layout_card)
    public void cardCase() {
        startActivity(new Intent(getActivity(), CardCaseListActivity.class));
    }

    /**
     * Passes this user's own id, nickname and head photo, so the publish list that opens is the
     * user's own.
     */
    @OnClick(R.id.layout_article)
    public void article() {
        CircleMinePublishActivity.startAction(this, UserInfoUtil.getUserId(), UserInfoUtil.getPrivateLifeNickName(), UserInfoUtil.getPrivateLifeHeadPhoto());

    }

    @OnClick(R.id.layout_money)
    public void money() {
        gotoActivity(GCoinHomeActivity.class);
    }

    @OnClick(R.id.layout_album)
    public void album() {
        gotoActivity(SelectAlbumActivity.class);
    }

    @OnClick(R.id.layout_luck)
    public void luck() {
        startActivity(new Intent(getActivity(), LuckMeActivity.class));
    }

    @OnClick(R.id.layout_collect)
    public void collect() {
        CollectListActivity.startAction(getActivity(), "", "", "");
    }

    @OnClick(R.id.sdv_luck_one)
    public void luckOne() {
        toOtherLuck(0,sdvLuckOne);
    }

    @OnClick(R.id.sdv_luck_two)
    public void luckTwo() {
       toOtherLuck(1,sdvLuckTwo);
    }

    @OnClick(R.id.sdv_luck_three)
    public void luckThree() {
        toOtherLuck(2,sdvLuckThree);

    }
    /**
     * position indexes the list chosen by the thumbnail's tag: visit users for LUCK_RECCENT,
     * random users for LUCK_RANDOM. A thumbnail with no tag, meaning no luck response has filled
     * it yet, ignores the click. For example, after the random fallback sdvLuckTwo carries
     * LUCK_RANDOM, so tapping it opens LuckOtherActivity at index 1 of getUsers().
     */
    private void toOtherLuck(int position,SimpleDraweeView sdv){
        if (sdv.getTag()!=null){
            if (LUCK_RECCENT==(Integer) sdv.getTag()) {
                LuckOtherActivity.startAction(getActivity(), position, luckRootData.getVisitUsers());
            }else if(LUCK_RANDOM==(Integer) sdv.getTag()){
                LuckOtherActivity.startAction(getActivity(), position, (ArrayList<LuckInfo>) luckRootData.getUsers());
            }
        }

    }

    /**
     * 设置物品发表权限
     */
    private void requestSetArticleAuth(final String authValue, final String text) {
        // The loading dialog stays up until the callback dismisses it, on either success or error.
        showLoadingDialog(R.string.loading_request, true);
        GRequest.personAuthArticleSet(getActivity(), authValue, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                // text is the label picked in showSecrecyDialog; it is applied only after success,
                // so a failed save keeps the previous label on screen.
                itemArticle.setSecrecy(text);
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 获取物品发表权限
     */
    private void requestGetArticleAuth() {
        GRequest.personAuthArticleGet(getActivity(), UserInfoUtil.getUserId(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // A null parse result makes the next line return, so the label and article preview
                // keep what they showed before.
                PersonAuthArticle authArticle = JSON.parseObject(result.getData(), PersonAuthArticle.class);
                if (authArticle == null) return;
                // Any auth value other than AUTH_SELF shows the friends-visible label.
                itemArticle.setSecrecy(authArticle.getAuthValue() == PersonAuthArticle.AUTH_SELF ? "保密" : "好友可见");
                mineItemArticle.setData(authArticle.getInfo());
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**
     * 获取卡包权限
     */
    private void requestGetCardAuth() {
        GRequest.personAuthCardGet(this, UserInfoUtil.getUserId(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Empty data is taken to mean there is no card: the secrecy label is hidden and
                // cardViewMini is left as it was. Otherwise the card's isSecret, compared with
                // Card.SECRET, chooses the label, and the card is drawn in the mini view.
                if (TextUtils.isEmpty(result.getData())){
                    itemCardCase.setSecrecyVisisble(false);
                }else {
                    itemCardCase.setSecrecyVisisble(true);
                    Card card = JSON.parseObject(result.getData(), Card.class);
                    itemCardCase.setSecrecy(card.getIsSecret() == Card.SECRET ? "保密" : "好友可见");
                    cardViewMini.setData(card);
                }


            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**
     * 设置卡包权限
     */
    private void requestSetCardAuth(String authValue, final String text) {
        showLoadingDialog(R.string.loading_request, true);
        GRequest.personAuthCardSet(this, authValue, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                itemCardCase.setSecrecy(text);
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 获取gcoin
     */
    private void requestMoney() {
        GRequest.getUserAssets(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                UserAccount mUserAccount;
                mUserAccount = JSON.parseObject(result.getData(), UserAccount.class);
                // The balance is shown as the getUseGcoin value followed by the G-coin suffix.
                tvMoney.setText(mUserAccount.getUseGcoin().toString() + "G币");
            }

            @Override
            public void onError(String code, String message) {
                // Only this exact error code hides the whole money row; any other error leaves the
                // row with its layout default.
                if (code.equals("0110103")) {
                    llMoney.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取百科权限
     */
    private void requestGetBaiKeAuth() {
        GRequest.BaiKeShowIno(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Empty data returns before any parsing, leaving the cover and tip as they were
                // set in onCreate.
                if (TextUtils.isEmpty(result.getData()))
                    return;
                DLog.d("百科返回信息", result.getData());
                try {
                    // The data must be an array whose first element's value object holds isSecret
                    // and whose second element's value holds coverPhoto. Both are read before any
                    // view changes, so a differently shaped response throws JSONException, is
                    // printed, and leaves the section untouched.
                    JSONArray jsonArrayBaike = new JSONArray(String.valueOf(result.getData()));
                    String secretStatus = jsonArrayBaike.getJSONObject(0).getJSONObject("value").getString("isSecret");
                    String coverPhoto = jsonArrayBaike.getJSONObject(1).getJSONObject("value").getString("coverPhoto");
                    // When a cover exists the tip is hidden and the cover is loaded; when it is
                    // empty the tip is shown and no new image is set.
                    if (!TextUtils.isEmpty(coverPhoto)) {
                        tvBaikeTip.setVisibility(View.GONE);
                        sdvBaikeCover.setImageURI(FrescoUtil.uriHttp(coverPhoto));
                    } else {
                        tvBaikeTip.setVisibility(View.VISIBLE);
                    }
                    DLog.d("百科保密状态 2：好友可见 3：保密", secretStatus);
                    itemBaike.setVisibility(View.VISIBLE);
                    // Status 3 shows the secret label and any other number shows friends-visible,
                    // matching the 2/3 meaning logged above. The value is also saved under
                    // PERSON_ITEM_BAIKE, which savaBaiKeAuth rewrites after each successful save.
                    itemBaike.setSecrecy(Integer.valueOf(secretStatus) == 3 ? "保密" : "好友可见");
                    SPUtil.saveInt(getActivity(), "PERSON_ITEM_BAIKE", Integer.valueOf(secretStatus));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code, String message) {
                ToastUitl.showShort(getApplicationContext(), message);
            }
        });
    }

    /**
     * 保存百科权限
     */
    private void savaBaiKeAuth(final String authValue, final String text) {
        showLoadingDialog(R.string.loading_request, true);
        GRequest.BaiKeUpdateSecret(getActivity(), authValue, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                DLog.d("百科保存返回信息", result.getData());
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                // authValue arrives here as "2" or "3" from distributeAuthRequest, so
                // Integer.valueOf parses it.
                SPUtil.saveInt(getActivity(), "PERSON_ITEM_BAIKE", Integer.valueOf(authValue));
                itemBaike.setSecrecy(text);
            }

            @Override
            public void onError(String code, String message) {
                ToastUitl.showShort(getApplicationContext(), message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取缘分最近访问
     */
    private void requestGetLuckAuth() {
        GRequest.LuckGetMyLuckInfo(getActivity(), 3, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                DLog.d("myLuckInfo", result.toString());
                // The parsed result overwrites the shared luckRootData before the null check, so
                // the thumbnail handlers see the new data right away.
                luckRootData = JSON.parseObject(result.getData(), LuckRootData.class);

                if (null != luckRootData) {
                    itemLuck.setVisibility(View.VISIBLE);
                    // isSecret arrives as a string; 3 shows the secret label and any other number
                    // shows friends-visible.
                    itemLuck.setSecrecy(Integer.valueOf(luckRootData.getLuckInfo().getIsSecret()) == 3 ? "保密" : "好友可见");
                    // The size of the visit list decides the path. If there is at least one
                    // visitor, the counter shows getVisitCnt with a recent-visitors title; if
                    // there are none, random users are fetched instead. For example, with 2
                    // visitors, setLuckImageControl(2) makes the first two thumbnails square and
                    // hides the third, then images 0 and 1 are loaded and tagged, and the third
                    // keeps its old tag.
                    int userList_size = luckRootData.getVisitUsers().size();
                    if (userList_size > 0) {
                        tv_online_count.setText(luckRootData.getVisitCnt());
                        tv_luck_count_title.setText("最近访问人数");
                        setLuckImageControl(userList_size);
                        sdvLuckOne.setImageURI(FrescoUtil.uriHttp(luckRootData.getVisitUsers().get(0).getCoverPhoto()));
                        // This tag marks the thumbnail as belonging to the visit list, so
                        // toOtherLuck opens LuckOtherActivity with getVisitUsers().
                        sdvLuckOne.setTag(LUCK_RECCENT);
                        if (luckRootData.getVisitUsers().size() > 1) {
                            sdvLuckTwo.setImageURI(FrescoUtil.uriHttp(luckRootData.getVisitUsers().get(1).getCoverPhoto()));
                            sdvLuckTwo.setTag(LUCK_RECCENT);
                        }
                        if (luckRootData.getVisitUsers().size() > 2) {
                            sdvLuckThree.setImageURI(FrescoUtil.uriHttp(luckRootData.getVisitUsers().get(2).getCoverPhoto()));
                            sdvLuckThree.setTag(LUCK_RECCENT);
                        }
                    } else {
                        //如果最近访问人列表为空，随机获取3个用户显示
                        getRadomLuckVisit();
                    }
                }

            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }


    /**
     * 设置缘分控件大小
     */
    private void setLuckImageControl(int userList_size) {
        // Lays out the thumbnails by count, using width-to-height ratios: one gives a single 2:1
        // wide image, two give two squares, and three or more give three portrait images at 0.76.
        // Each case also sets the visibility of all three views.
        switch (userList_size) {
            case 1:
                sdvLuckOne.setAspectRatio(2);
                sdvLuckOne.setVisibility(View.VISIBLE);
                sdvLuckTwo.setVisibility(View.GONE);
                sdvLuckThree.setVisibility(View.GONE);
                break;
            case 2:
                sdvLuckOne.setAspectRatio(1);
                sdvLuckTwo.setAspectRatio(1);
                sdvLuckOne.setVisibility(View.VISIBLE);
                sdvLuckTwo.setVisibility(View.VISIBLE);
                sdvLuckThree.setVisibility(View.GONE);
                break;
            // Zero changes nothing, so the thumbnails keep their earlier ratios and visibility;
            // only the random-user path can pass 0, because the visit path calls this only when
            // the count is above zero.
            case 0:
                break;
            // Counts above three also land here; with only three thumbnails, callers load at most
            // the first three entries.
            default:
                sdvLuckOne.setAspectRatio((float) 0.76);
                sdvLuckTwo.setAspectRatio((float) 0.76);
                sdvLuckThree.setAspectRatio((float) 0.76);
                sdvLuckOne.setVisibility(View.VISIBLE);
                sdvLuckTwo.setVisibility(View.VISIBLE);
                sdvLuckThree.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 请求随机用户
     */
    private void getRadomLuckVisit() {
        // Fallback used when there are no recent visitors. Its response replaces luckRootData, so
        // thumbnail clicks then read getUsers() through the LUCK_RANDOM tag.
        GRequest.LuckGetRadomLuckUser(getActivity(), "all", 3, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                luckRootData = JSON.parseObject(result.getData(), LuckRootData.class);
                // Both the parsed object and its user list must be non-null; otherwise the
                // counter, title and thumbnails keep what they showed before.
                if (null != luckRootData && luckRootData.getUsers() != null) {
                    int userSize = luckRootData.getUsers().size();
                    // The counter switches to the online count, and the title switches to an
                    // online-users label.
                    tv_online_count.setText(luckRootData.getOnlineCount());
                    tv_luck_count_title.setText("在线人数");
                    setLuckImageControl(userSize);

                    // Each slot is filled and tagged only if the list has that many entries; slots
                    // beyond the list keep their earlier image and tag.
                    if (userSize > 0) {
                        sdvLuckOne.setImageURI(FrescoUtil.uriHttp(luckRootData.getUsers().get(0).getCoverPhoto()));
                        sdvLuckOne.setTag(LUCK_RANDOM);
                    }
                    if (userSize > 1) {
                        sdvLuckTwo.setImageURI(FrescoUtil.uriHttp(luckRootData.getUsers().get(1).getCoverPhoto()));
                        sdvLuckTwo.setTag(LUCK_RANDOM);
                    }
                    if (userSize > 2) {
                        sdvLuckThree.setImageURI(FrescoUtil.uriHttp(luckRootData.getUsers().get(2).getCoverPhoto()));
                        sdvLuckThree.setTag(LUCK_RANDOM);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**
     * 保存缘分权限
     */
    private void savaLuckAuth(final String authValue, final String text) {
        // Same flow as the other set requests, with a loading dialog and the label set on success;
        // unlike savaBaiKeAuth, it stores nothing in preferences.
        showLoadingDialog(R.string.loading_request, true);
        GRequest.LuckUpdateSecret(getActivity(), authValue, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                DLog.d("缘分保存返回信息", result.getData());
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                itemLuck.setSecrecy(text);
            }

            @Override
            public void onError(String code, String message) {
                ToastUitl.showShort(getApplicationContext(), message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取相册权限
     */
    private void requestGetAlumbAuth() {
        GRequest.personAuthAlumbGet(this, UserInfoUtil.getUserId(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Uses the same label rule as the article section: AUTH_SELF shows secret,
                // anything else shows friends-visible.
                PersonAuthAlumb authAlumb = JSON.parseObject(result.getData(), PersonAuthAlumb.class);
                if (authAlumb == null) return;
                itemAlbum.setSecrecy(authAlumb.getAuthValue() == PersonAuthAlumb.AUTH_SELF ? "保密" : "好友可见");
                // All three thumbnails are hidden first (INVISIBLE keeps their space), then the
                // switch shows as many as there are images. For example, 5 images gives min 3, so
                // all three are shown; 2 images enters case 2, falls into case 1, and album3 stays
                // invisible; 0 images matches no case.
                sdvAlbum1.setVisibility(View.INVISIBLE);
                sdvAlbum2.setVisibility(View.INVISIBLE);
                sdvAlbum3.setVisibility(View.INVISIBLE);
                // fall through so that every image up to the count is shown
                switch (Math.min(authAlumb.imageSize(), 3)) {
                    case 3:
                        sdvAlbum3.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(authAlumb.getImgs().get(2), 300)));
                        sdvAlbum3.setVisibility(View.VISIBLE);
                    case 2:
                        sdvAlbum2.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(authAlumb.getImgs().get(1), 300)));
                        sdvAlbum2.setVisibility(View.VISIBLE);
                    case 1:
                        sdvAlbum1.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(authAlumb.getImgs().get(0), 300)));
                        sdvAlbum1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**
     * 设置相册权限
     */
    private void requestSetAlumbAuth(String authValue, final String text) {
        showLoadingDialog(R.string.loading_request, true);
        GRequest.personAuthAlumbSet(this, authValue, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                itemAlbum.setSecrecy(text);
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 获取收藏权限
     */
    private void requestGetCollectAuth() {
        GRequest.personAuthCollectGet(this, UserInfoUtil.getUserId(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                PersonAuthCollect authCollect = JSON.parseObject(result.getData(), PersonAuthCollect.class);
                if (authCollect == null) return;
                // A null result returns above, so only a parsed response changes the label and the
                // favourites preview.
                itemCollect.setSecrecy(authCollect.getAuthValue() == PersonAuthCollect.AUTH_SELF ? "保密" : "好友可见");
                mineItemCollect.setData(authCollect.getFav());
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**
     * 设置收藏权限
     */
    private void requestSetCollectAuth(String authValue, final String text) {
        showLoadingDialog(R.string.loading_request, true);
        GRequest.personAuthCollectSet(this, authValue, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                itemCollect.setSecrecy(text);
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }


    /**
     * Called by any registered section item; the clicked view's id is kept so the later dialog
     * choice can be sent to the right section.
     */
    @Override
    public void onClick(View v) {
        showSecrecyDialog(v.getId());
    }

    private void showSecrecyDialog(final int viewId) {
        // Array order fixes the mapping: index 0 (friends-visible) sends "2", and index 1 (secret)
        // sends "3". The label forwarded is the same array entry the user saw.
        final String[] STRS = new String[]{"好友可见", "保密"};
        // viewId and STRS are final so the dialog callback, which runs after the user picks, can
        // still reach them.
        SingleChoseDialog.create(this, STRS, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                switch (position) {
                    case 0:
                        distributeAuthRequest(viewId, "2", STRS[0]);
                        break;
                    case 1:
                        distributeAuthRequest(viewId, "3", STRS[1]);

                        break;
                }
            }
        }).show();
    }

    /**
     * Maps each section item's id to its set request; an id not listed here is ignored. The baike
     * and luck branches send "3" or "2" according to the choice, and the others pass authValue
     * straight through.
     */
    private void distributeAuthRequest(int viewId, String authValue, String text) {
        switch (viewId) {
            case R.id.item_baike:
                if ("3" == authValue) {
                    savaBaiKeAuth(String.valueOf(3), text);
                } else {
                    savaBaiKeAuth(String.valueOf(2), text);
                }
                break;
            case R.id.item_card_case:
                requestSetCardAuth(authValue, text);
                break;
            case R.id.item_article:
                requestSetArticleAuth(authValue, text);
                break;
            case R.id.item_luck:
                if ("3" == authValue) {
                    savaLuckAuth(String.valueOf(3), text);
                } else {
                    savaLuckAuth(String.valueOf(2), text);
                }
                break;
            case R.id.item_album:
                requestSetAlumbAuth(authValue, text);
                break;
            case R.id.item_collect:
                requestSetCollectAuth(authValue, text);
                break;
        }
    }


    @Override
    public void onEventMainThread(String action) {
        // The base class handles the action first; this override then reloads sections based on
        // the action string.
        super.onEventMainThread(action);
        // Cases fall through. A card action reloads card, baike and luck; a baike action reloads
        // baike and luck; a luck action reloads only luck. Any other string does nothing here.
        switch (action) {
            case "ACTION_CARD_CASE_UPDATE":
            case "ACTION_CARD_CASE_DELETE":
            case "ACTION_CARD_CASE_CREATE":
                requestGetCardAuth();
            case "ACTION_BAIKE_CASE_UPDATE":
                requestGetBaiKeAuth();
            case "ACTION_LUCK_CASE_UPDATE":
                requestGetLuckAuth();
                break;
        }
    }
}
