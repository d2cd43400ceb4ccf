/*
 * Lists one user's private-life articles in a paged refresh list, whose adapter also receives the
 * profile extras passed to startAction. onRefresh and onLoadMore set PagingModule's position and
 * then call requestArticleInfoList. The reply is stored through ArticleUpdateTask and then
 * prepended, replaces the list or is appended, depending on PagingModule's mode. A local
 * ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB broadcast also triggers a refresh. The adapter's Alipay
 * listener starts a reward: requestAward fetches an Order from the server, then alipay pays it and
 * broadcasts success or failure.
 */
package com.zennorix.ui.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.bean.Order;
import com.zennorix.task.ArticleUpdateTask;
import com.zennorix.ui.alipay.AliPayCallBack;
import com.zennorix.ui.alipay.Alipay;
import com.zennorix.ui.main.adapter.PrivateLifeInfoBlockAdapter;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleDetailTalkActivity;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户私生活界面
 */
public class PrivateLifeActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener, View.OnClickListener, ItemOnClickListener
{
  private GRefreshListView grlv_list;
  private PrivateLifeInfoBlockAdapter privateLifeAdapter;
  /**
   * Given to the adapter through setData; onItemClick indexes into it, and onLoadMore hands it to
   * PagingModule.
   */
  private List<ArticleDetailData> infoBlockList = new ArrayList<>();
  /**
   * mUserId starts as "", but getIntentData replaces it, and it becomes null when KEY_ID is
   * absent.
   */
  private String mUserId = "", mUserName, mUserAvatar, mUserSex, mUserCity, mUserDesc;

  private BroadcastReceiver mReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Only this action triggers a refresh, and it is also the only action registered in
      // onCreate.
      if (intent.getAction().equals("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB"))
      {
        onRefresh();
      }
    }
  };

  /**
   * Supplies the id, time and orientation sent with every list request; home and loadMore set them
   * before each request.
   */
  private PagingModule mPagingModule = new PagingModule();

  /**
   * 进入此页面
   */
  public static void startAction(Context context, String id, String nickName, String sex, String headPhoto, String city, String desc)
  {
    Intent intent = new Intent(context, PrivateLifeActivity.class);
    intent.putExtra("KEY_ID", id);
    intent.putExtra("KEY_NAME", nickName);
    intent.putExtra("KEY_HEAD_PHOTO", headPhoto);
    intent.putExtra("KEY_SEX", sex);
    intent.putExtra("KEY_CITY", city);
    intent.putExtra("KEY_DESC", desc);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_private_life);
    getIntentData();
    initView();
    // Registered after initView, because onRefresh needs grlv_list and privateLifeAdapter to exist.
    registerLocalReceiver(mReceiver, new String[]{"ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB"});
  }

  private void getIntentData()
  {
    mUserId = getIntent().getStringExtra("KEY_ID");
    mUserName = getIntent().getStringExtra("KEY_NAME");
    mUserAvatar = getIntent().getStringExtra("KEY_HEAD_PHOTO");
    mUserSex = getIntent().getStringExtra("KEY_SEX");
    mUserCity = getIntent().getStringExtra("KEY_CITY");
    mUserDesc = getIntent().getStringExtra("KEY_DESC");
  }

  private void initView()
  {
    ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.equals(mUserId, GCache.getUserLoginInfo().getUserInfo().getUserId()) ? getString(R.string.pl_title_text) : mUserName + "的私生活");
    grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
    grlv_list.setOnLoadingListener(this);
    // The adapter receives the profile fields along with the article list.
    privateLifeAdapter = new PrivateLifeInfoBlockAdapter(getActivity(), mUserId, mUserName, mUserSex, mUserAvatar, mUserCity, mUserDesc);
    privateLifeAdapter.setOnAlipayListener(new Alipay.OnAlipayListener()
    {
      @Override
      public void alipay(String friendId, String redEnvelope)
      {
        requestAward(friendId, redEnvelope);
      }
    });
    privateLifeAdapter.setOnItemClickListener(this);
    privateLifeAdapter.setData(infoBlockList);
    grlv_list.setAdapter(privateLifeAdapter);
    // The progress view stays up until the first reply; hideProgress runs on both success and
    // error.
    grlv_list.showProgress();
    findViewById(R.id.iv_back).setOnClickListener(this);
    findViewById(R.id.im_talk_more).setOnClickListener(this);
  }


  @Override
  protected void onDestroy()
  {
    // Unregistered here, matching the registration made in onCreate.
    unregisterLocalReceiver(mReceiver);
    super.onDestroy();
  }

  /**
   * 加载更多
   */
  @Override
  public void onLoadMore()
  {
    // PagingModule is handed the loaded list before the request reads its id, time and
    // orientation.
    mPagingModule.loadMore(infoBlockList);
    requestArticleInfoList();
  }

  @Override
  public void onRefresh()
  {
    mPagingModule.home();
    requestArticleInfoList();
  }

  private void requestArticleInfoList()
  {
    // The cursor getters are read after home or loadMore has set them, so the call order in
    // onRefresh and onLoadMore matters.
    GRequest.articlePersonalListWithPrivate(this, mUserId, mPagingModule.getId(), mPagingModule.getTime(),
        mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener()
        {
          @Override
          public void onSuccess(GResult result)
          {
            grlv_list.hideProgress(true);
            grlv_list.onLoadComplete();
            List<ArticleDetailData> articleDetailDatas = JSON.parseArray(result.getData(), ArticleDetailData.class);
            // The list is filled right after execute, without waiting for this task's callback,
            // which is empty.
            new ArticleUpdateTask(PrivateLifeActivity.this, new ArticleUpdateTask.OnArticleDbLoadingListener()
            {
              @Override
              public void onSuccess()
              {
              }
            }).execute(articleDetailDatas);
            //是否可以加载更多
            grlv_list.setHasMore(!articleDetailDatas.isEmpty());
            // A refresh inserts the page at index 0, home clears the list and fills it, and any
            // other mode appends; for example, a load-more page of 10 lands after the existing
            // rows.
            if (mPagingModule.isRefresh())
            {
              privateLifeAdapter.addAll(0, articleDetailDatas);
            } else if (mPagingModule.isHome())
            {
              privateLifeAdapter.clear();
              privateLifeAdapter.addAll(articleDetailDatas);
            } else
            {
              privateLifeAdapter.addAll(articleDetailDatas);
            }

          }

          @Override
          public void onError(String errorCode, String message)
          {
            // On error only the progress is hidden, and no message is shown.
            grlv_list.hideProgress(true);
          }
        });
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.iv_back:
        finish();
        break;
      // Both the back arrow and this icon close the screen.
      case R.id.im_talk_more:
        finish();
        break;
    }
  }

  @Override
  public void onItemClick(View view, int position)
  {
    // Position 1, the first article row, reads index 0.
    ArticleDetailData articleDetailData = infoBlockList.get(position - 1);// 头布局的原因,头布局占一个空间  从空间外开始计数
    // infoType "01" opens the circle detail, "02" or "05" opens the web view, and any other type
    // is ignored.
    if ("01".equals(articleDetailData.getInfoType()))//文章跳转
    {
      CircleDetailTalkActivity.startAction(this, articleDetailData);
    } else if ("02".equals(articleDetailData.getInfoType()) || "05".equals(articleDetailData.getInfoType()))
    {
      ArticleWebViewActivity.startAction(this, articleDetailData);
    }
  }

  /**
   * 请求打赏
   */
  private void requestAward(String friendId, final String price)
  {
    showLoadingDialog("正在请求...", false);
    // "3" is always sent as the first argument; price is final so it can reach alipay unchanged.
    GRequest.awardWithThird(this, "3", friendId, price, new GBaseRequest.OnRequestListener()
    {
      @Override
      public void onSuccess(GResult result)
      {
        dismissLoadingDialog();
        Order order = JSON.parseObject(result.getData(), Order.class);
        // The order's account id becomes the trade number, its title and body are passed on, the
        // price comes from the tap, and localIp fills the netUrl parameter.
        alipay(order.getAccountGlideId(), order.getOrderTitle(), order.getOrderBody(), price, order.getLocalIp());
      }

      @Override
      public void onError(String errorCode, String message)
      {
        // On error the dialog is closed and nothing else happens.
        dismissLoadingDialog();
      }
    });
  }

  /**
   * 支付宝打赏
   */
  private void alipay(String outTradeNo, String subject, String body, String price, String netUrl)
  {
    new Alipay(this, outTradeNo, subject, body, price, netUrl, new AliPayCallBack()
    {
      @Override
      public void onPaySuccess()
      {
        ToastUitl.showShort(PrivateLifeActivity.this, "打赏成功");
        // Success shows a toast and broadcasts; failure only broadcasts.
        sendLocalBroadcast("ACTION_PAY_ALI_SUCCESS");
      }

      @Override
      public void onPayFail(String resultStatus, String memo)
      {
        sendLocalBroadcast("ACTION_PAY_ALI_FAILED");
      }

    }).pay();
  }

}
