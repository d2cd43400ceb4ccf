/*
 * Lists one user's articles and info blocks in a pull-to-refresh list with paging. getInstance
 * packs the user's profile into the arguments; onCreateView reads them, builds the adapter from
 * them and registers a local broadcast receiver that reloads the first page when a red envelope is
 * grabbed. onRefresh and onLoadMore set the PagingModule's mode and then call
 * requestArticleInfoList, which saves each page to the local database through ArticleUpdateTask
 * and merges it into the adapter according to that mode. Item clicks open a detail screen chosen
 * by info type, and the chat entry opens a single chat unless the page is the user's own.
 */
package com.zennorix.ui.nexus.nexusexpand.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.task.ArticleUpdateTask;
import com.zennorix.ui.alipay.AliPayCallBack;
import com.zennorix.ui.alipay.Alipay;
import com.zennorix.ui.main.adapter.PrivateLifeInfoBlockAdapter;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息 第一页信息块模块
 */

public class PrivateLifeCoverFragment2 extends GBaseFragment implements GRefreshListView.OnLoadingListener, ItemOnClickListener, View.OnClickListener {

    private String mUserAvatar;
    private String mUserName;
    /**
     * Handed to the adapter through setData; onLoadMore and onItemClick read it.
     */
    private List<ArticleDetailData> infoBlockList = new ArrayList<>();
    private PrivateLifeInfoBlockAdapter worldAdapter;
    private String mUserId = "";
    private GRefreshListView grlv_list;
    /**
     * Holds the cursor (id, time, orientation) sent with each request; home() and loadMore()
     * switch its mode before the request.
     */
    private PagingModule mPagingModule = new PagingModule();//动态加载分页模块
    private String mUserSex;
    private String mUserCity;
    private String mUserDesc;
    private LinearLayout ll_chat;
    /**
     * When true the chat entry is hidden.
     */
    private boolean bIsSelf;


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered, and it reloads from the first page.
            if (intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB")) {
                onRefresh();
            }
        }
    };

    /**
     * Packs all profile values into the arguments; isSelf is stored under "KEY_DATA" and read back
     * by getIntentData.
     */
    public static PrivateLifeCoverFragment2 getInstance(String userId, String userName, String userSex, String userAvatar, String userCity, String userDesc, boolean isSelf){
        PrivateLifeCoverFragment2 fragment2 = new PrivateLifeCoverFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", userId);
        bundle.putString("KEY_NAME", userName);
        bundle.putString("KEY_SEX", userSex);
        bundle.putString("KEY_CITY", userCity);
        bundle.putString("KEY_DESC", userDesc);
        bundle.putString("KEY_HEAD_PHOTO", userAvatar);
        bundle.putBoolean("KEY_DATA", isSelf);
        fragment2.setArguments(bundle);
        return fragment2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is not declared here, so it is the field inherited from GBaseFragment.
        contentView = inflater.inflate(R.layout.activity_private_life, null);
        // Must run before initView, which reads bIsSelf and the user fields when building the
        // adapter and the chat entry.
        getIntentData();
        initView();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB"));
        return contentView;
    }

    private void getIntentData() {
        if (getArguments() != null) {
            mUserId = getArguments().getString("KEY_ID");
            mUserName = getArguments().getString("KEY_NAME");
            mUserAvatar = getArguments().getString("KEY_HEAD_PHOTO");
            mUserSex = getArguments().getString("KEY_SEX");
            mUserCity = getArguments().getString("KEY_CITY");
            mUserDesc = getArguments().getString("KEY_DESC");

            // Missing arguments default to false, so the chat entry is shown.
            bIsSelf = getArguments().getBoolean("KEY_DATA", false);
        }
    }

    private void initView() {
        grlv_list = (GRefreshListView) contentView.findViewById(R.id.grlv_list);
        grlv_list.setOnLoadingListener(this);
        ll_chat = (LinearLayout)contentView.findViewById(R.id.ll_chat);
        ll_chat.setOnClickListener(this);
        ll_chat.setVisibility(bIsSelf?View.GONE:View.VISIBLE);
        worldAdapter = new PrivateLifeInfoBlockAdapter(getActivity(), mUserId, mUserName, mUserSex, mUserAvatar, mUserCity, mUserDesc);
        worldAdapter.setIsSelf(false);
        worldAdapter.setOnAlipayListener(new Alipay.OnAlipayListener() {
            @Override
            public void alipay(final String outTradeNo, final String rewardAmount) {
            }
        });

        worldAdapter.setOnItemClickListener(this);
        worldAdapter.setData(infoBlockList);
        grlv_list.setAdapter(worldAdapter);
        // The progress view is hidden by hideProgress(true) in either request callback.
        grlv_list.showProgress();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onLoadMore() {
        // The paging module gets the loaded list before the request, which then uses its cursor.
        mPagingModule.loadMore(infoBlockList);
        requestArticleInfoList();
    }

    @Override
    public void onRefresh() {
        // Resets the paging module to the first page, which the success callback handles by
        // clearing the adapter.
        mPagingModule.home();
        requestArticleInfoList();
    }

    /**
     * 请求文章列表数据
     */
    private void requestArticleInfoList() {
        GRequest.articlePersonalListWithPrivate(getActivity(), mUserId, mPagingModule.getId(), mPagingModule.getTime(), mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Progress and the loading footer end before the data is parsed.
                grlv_list.hideProgress(true);
                grlv_list.onLoadComplete();
                // The result data is parsed as a JSON array of articles.
                List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
                // 更新本地文章数据
                new ArticleUpdateTask(getActivity(), new ArticleUpdateTask.OnArticleDbLoadingListener() {
                    @Override
                    public void onSuccess() {

                    }
                }).execute(articleDetailDatas);
                // 是否还有更多数据
                grlv_list.setHasMore(!articleDetailDatas.isEmpty());
                // 根据加载类型做相应处理
                if (mPagingModule.isRefresh()) {
                    // 获取的是最新数据，添加到首部
                    worldAdapter.addAll(0, articleDetailDatas);
                } else if (mPagingModule.isHome()) {
                    // 获取的是最新数据，清空后添加
                    worldAdapter.clear();
                    worldAdapter.addAll(articleDetailDatas);
                } else {
                    // 获取的是旧数据，添加到尾部
                    worldAdapter.addAll(articleDetailDatas);
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // On error only the progress view is hidden; the list contents are kept.
                grlv_list.hideProgress(true);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions are offset by one: position 1 maps to index 0 of infoBlockList.
        ArticleDetailData articleDetail = infoBlockList.get(position - 1);
        // Type "01" opens the circle talk detail; "02", "05", "99" and "07" open the web view;
        // other types do nothing.
        if ("01".equals(articleDetail.getInfoType())) {
            CircleDetailTalkActivity.startAction(getActivity(), articleDetail);
        } else if ("02".equals(articleDetail.getInfoType())
                || "05".equals(articleDetail.getInfoType())
                || "99".equals(articleDetail.getInfoType())
                || "07".equals(articleDetail.getInfoType())) {
            ArticleWebViewActivity.startAction(getActivity(), articleDetail);
        }
    }

    /**
     * 支付宝支付
     *
     * @param tradeNo  out_trade_no 商户订单号
     * @param subject  subject 商品名称
     * @param body     body   商品详情
     * @param price    price  商品金额
     * @param callBack notify_url 支付结果通知的回调地址
     */
    private void alipay(String tradeNo, String subject, String body, String price, String callBack) {
        // Success shows a toast and broadcasts ACTION_PAY_ALI_SUCCESS; failure broadcasts
        // ACTION_PAY_ALI_FAILED with no toast.
        new Alipay(getActivity(), tradeNo, subject, body, price, callBack, new AliPayCallBack() {
            @Override
            public void onPaySuccess() {
                ToastUitl.showShort(getActivity(), "打赏成功");
                Intent intent = new Intent("ACTION_PAY_ALI_SUCCESS");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }

            @Override
            public void onPayFail(String error, String message) {
                Intent intent = new Intent("ACTION_PAY_ALI_FAILED");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        }).pay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the chat in enter mode 2 with role "01" and the id, name and avatar taken from
            // the arguments.
            case R.id.ll_chat:// 发起聊天
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_SINGLE_ENTER_MODE", 2);
                bundle.putString("KEY_ID", mUserId);
                bundle.putString("KEY_NAME", mUserName);
                bundle.putString("KEY_HEAD_PHOTO",mUserAvatar);
                bundle.putString("KEY_ROLE", "01");
                gotoActivity(SingleChatActivity.class, bundle);
                break;
        }
    }

    /**
     * Does nothing until onCreateView has created the adapter.
     */
    public void updateRemarkName(String reMarkName) {
        if(null != worldAdapter){
            worldAdapter.updateRemarkName(reMarkName);
        }
    }
}
