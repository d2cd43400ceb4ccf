/*
 * Builds the personal-centre screen: nickname with star sign, intro text, city, avatar with a
 * blurred background, a horizontal strip of recent visitors, and entry points to cards, history
 * and item pages. The fragment registers with EventBus in onCreate and binds its views in
 * onCreateView. onViewCreated sets up the visitor adapter and calls onRefresh. onRefresh fills the
 * text and images from cached login info, then asks the server for visitors. Callbacks from the
 * server and from EventBus can arrive after the views are unbound, so the code checks the bound
 * fields before using them.
 */
package com.zennorix.ui.main.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.Visitor;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.ui.article.activity.ArticleHistoryActivity;
import com.zennorix.ui.card.activity.CardCaseSwitchActivity;
import com.zennorix.ui.card.bean.CardList;
import com.zennorix.ui.card.widget.CardMineEmptyDialog;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PersonMineItemActivity;
import com.zennorix.ui.main.adapter.VisitorAdapter;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.personalcenters.personaldetails.IdentityActivity;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UnitUtil;
import com.zennorix.utils.UserInfoUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 个人中心fragment
 */

public class PersonMineFragment extends GBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound fields are package-visible so the ViewBinder in this package can assign them. They are
     * null before onCreateView and after onDestroyView.
     */
    @Bind(R.id.tv_intro)
    TextView tvIntro;

    @Bind(R.id.iv_card)
    ImageView ivCard;
    @Bind(R.id.tv_mine)
    TextView tvMine;
    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @Bind(R.id.tv_nick_name)
    TextView tvNickName;
    @Bind(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_enter)
    TextView tvEnter;
    @Bind(R.id.swipe)
    SwipeRefreshLayout swipe;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_history_unread)
    TextView tvHistoryUnread;

    private VisitorAdapter mAdapter;


    //私密日志未读信息
    private NexusNotifyCenterDBHelper mArticleNotifyDbHelper;

    public PersonMineFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, longer than the views live. Events can
        // arrive while the bound fields are null, which is why the intro branch checks tvIntro.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_person, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swipe.setOnRefreshListener(this);
        // Pull-to-refresh is turned off for the user, but setRefreshing(false) in the callbacks
        // still clears any indicator.
        swipe.setEnabled(false);
        mAdapter = new VisitorAdapter(getActivity());
        // Visitors scroll horizontally in normal order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);

        mArticleNotifyDbHelper = new NexusNotifyCenterDBHelper(getActivity());
        // Fills the header at once from cached data, then starts the visitor request.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Redraws only from cached user info and does not request the visitor list again.
     */
    public void refresh() {
        updateUI();
    }

    @OnClick(R.id.sdv_avatar)
    public void clickAvatar() {
        // In the simple version the avatar opens IdentityActivity. Otherwise it shows the popup
        // held statically by ContentActivity, anchored on the avatar, which relies on that field
        // having been set.
        if (GCache.isSimpleVersion()) {
            getActivity().startActivity(new Intent(getActivity(), IdentityActivity.class));
        } else {
            ContentActivity.quickEnterPopupwindow.show(sdvAvatar);
        }
    }

    @OnClick(R.id.iv_card)
    public void cardList() {
        // The card list is fetched first because its contents decide whether a dialog or a new
        // screen opens.
        requestCardCountMine();
    }

    @OnClick(R.id.tv_enter)
    public void enter() {
        gotoActivity(PersonMineItemActivity.class);
    }

    @OnClick(R.id.sdv_bg)
    public void background() {
        // Tapping the background fades the intro in; tapping the intro (intro()) fades it out.
        showIntroView();
    }

    @OnClick(R.id.tv_intro)
    public void intro() {
        hideIntroView();
    }

    @OnClick(R.id.tv_history_unread)
    public void historyUnread() {
        ArticleHistoryActivity.startActionArticle(getActivity());
    }

    @Override
    public void onRefresh() {
        updateUI();
        requestRecordVisitorList();

    }

    @Override
    public void onResume() {
        super.onResume();
        updateArticleHistoryUnreadCount();
    }

    @Override
    public void onEventMainThread(String action) {
        super.onEventMainThread(action);
        if (action.equals("ACTION_ARTICLE_NOTIFY")) {
            updateArticleHistoryUnreadCount();
        } else if (action.equals("ACTION_IDENTITY_INTRO") && tvIntro != null) {
            tvIntro.setText(UserInfoUtil.getUserIntro());
        }
    }

    private void showIntroView() {
        // Fades alpha from 0 to 1 over 500 ms. Visibility and the blur are set at animation start,
        // so the view is showing while it fades in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvIntro, "alpha", 0, 1);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tvIntro.setVisibility(View.VISIBLE);
                FglassUtil.blur(sdvBg, tvIntro, 5, 8);
            }
        });
        animator.start();
    }

    private void hideIntroView() {
        // Runs the reverse fade; GONE is set only on end so the fade-out stays visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvIntro, "alpha", 1, 0);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvIntro.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    public void updateArticleHistoryUnreadCount() {
    }

    private void updateUI() {
        String startSeat;
        try {
            // Month and day are formatted from the birthday and parsed. For example, texts "03"
            // and "21" give 3 and 21 for getStarSeat. Non-numeric text throws
            // NumberFormatException, which is caught and leaves the star sign empty.
            int month = Integer.valueOf(DateUtil.getStringByFormat(GCache.getUserLoginInfo().getUserInfo().getBirthday(), DateUtil.dateFormatM2));
            int day = Integer.valueOf(DateUtil.getStringByFormat(GCache.getUserLoginInfo().getUserInfo().getBirthday(), DateUtil.dateFormatD));
            startSeat = DateUtil.getStarSeat(month, day);
        } catch (NumberFormatException e) {
            startSeat = "";
            e.printStackTrace();
        }

        // With an empty star sign only the nickname shows; otherwise the text reads "nickname |
        // sign".
        if (TextUtils.isEmpty(startSeat)) {
            tvNickName.setText(UserInfoUtil.getRoleNickName("01"));
        } else {
            tvNickName.setText(UserInfoUtil.getRoleNickName("01") + " | " + startSeat);
        }

        tvIntro.setText(UserInfoUtil.getUserIntro());

        String city = GCache.getUserLoginInfo().getUserInfo().getCity();

        tvCity.setText(city);

        // The same private-life head photo feeds the avatar, requested at size 300, and the
        // blurred background.
        sdvAvatar.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(UserInfoUtil.getPrivateLifeHeadPhoto(), 300)));
        FglassUtil.setAvatarBackground(sdvBg, UserInfoUtil.getPrivateLifeHeadPhoto());
    }


    private void requestRecordVisitorList() {
        GRequest.articleRecordVisitorList(getActivity(), "0", 0, PagingModule.ORIENTATION_HOME, 50, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The reply can arrive after unbind has nulled recyclerView, or after the fragment
                // has detached, so getActivity() is null. Either way the result is dropped.
                if (recyclerView == null || getActivity() == null) {
                    return;
                }
                List<Visitor> visitors = JSON.parseArray(result.getData(), Visitor.class);
                // The strip width is fixed from the new count before the adapter is filled.
                resetVisitorListWidth(visitors.size());
                // Clearing first makes the reply replace the old list rather than add to it.
                mAdapter.clear();
                mAdapter.addAll(visitors);
                swipe.setRefreshing(false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    private int mTotalCount;

    private int mTodayCount;

    private void requestRecordCount() {

        GRequest.articleRecordCount(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                Map<String, Integer> map = JSON.parseObject(result.getData(), Map.class);
                try {
                    mTotalCount = map.get("total");
                    mTodayCount = map.get("today");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                swipe.setRefreshing(false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    private CardMineEmptyDialog mDialog;


    private void requestCardCountMine() {
        ((GBaseActivity) getActivity()).showLoadingDialog(R.string.loading_request, false);
        GRequest.cardCaseListMine(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                CardList list = JSON.parseObject(result.getData(), CardList.class);
                // With no cards the empty-card dialog explains the refusal; otherwise
                // CardCaseSwitchActivity opens.
                if (list.isEmpty()) {
                    showCardEmptyDialog();
                } else {
                    startActivity(new Intent(getActivity(), CardCaseSwitchActivity.class));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
            }
        });

    }

    /**
     * 显示名片为空，不能进公开名片夹Dialog
     */
    private void showCardEmptyDialog() {
        // The dialog is built on first need and reused afterwards.
        if (mDialog == null) {
            mDialog = new CardMineEmptyDialog(getActivity());
        }
        mDialog.show();
    }

    /**
     * Sizes the visitor strip to its content, up to the screen width. itemWidth is 54 dp from
     * UnitUtil.dp2px, and exist is how many whole items fit, using integer division. If itemWidth
     * is 162 px on a 1080 px screen, exist is 6. Then 4 visitors give a 648 px strip, while 10
     * visitors overflow and take the full 1080 px, leaving the rest to scroll. Zero visitors give
     * width 0.
     */
    private void resetVisitorListWidth(int count) {
        int maxWidth = AppConfig.SCREEN_WIDTH;
        int itemWidth = UnitUtil.dp2px(getActivity(), 54);
        int exist = maxWidth / itemWidth;
        boolean overflow = count > exist;
        if (overflow) {
            count = exist;
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (!overflow) {
            params.width = count * itemWidth;
        } else {
            params.width = maxWidth;
        }

        recyclerView.setLayoutParams(params);
    }


}
