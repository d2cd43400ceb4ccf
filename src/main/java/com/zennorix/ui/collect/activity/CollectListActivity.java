/*
 * Shows the user's saved items in a refreshable list and either opens a tapped item or forwards
 * it, depending on the launch extras. The list has two query modes held in mModule. LIST pages
 * through a cursor that the adapter keeps. SEARCH pages by number using the search text and the
 * year and month extras. onRefresh and onLoadMore are the single entry points that pick the right
 * request for the current mode. Opening an article reports it as read and sends a local broadcast
 * that the reading-mode screen listens for.
 */
package com.zennorix.ui.collect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.collect.adapter.MultiCollectAdapter;
import com.zennorix.ui.collect.bean.Collect;
import com.zennorix.ui.collect.widget.CollectPopupWindow;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.bean.WebUrl;
import com.zennorix.ui.secrectroom.secretevent.SecretAddEvent;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;
import com.zennorix.widget.KeyboardUtil;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//集合页面
public class CollectListActivity extends GBaseActivity implements View.OnClickListener, MultiCollectAdapter.OnRecyclerViewItemClickListener,
        MultiCollectAdapter.OnRecyclerViewItemLongClickListener, GRefreshListView.OnLoadingListener {
    /**
     * Intent extra keys written by startAction and read back in getExtra.
     */
    private static final String INTENT_COLLECT_ID = "INTENT_COLLECT_ID";
    private static final String INTENT_MONTH = "INTENT_MONTH";
    private static final String INTENT_YEAR = "INTENT_YEAR";
    private TextView tv_title;
    private GRefreshListView glv_list;
    private EditTextWithDelete et_search;
    private MultiCollectAdapter mAdapter;
    private CollectPopupWindow mCollectPopupWindow;
    /**
     * Chooses which request onRefresh and onLoadMore issue. The search box's editor action sets it
     * to SEARCH, and clearing the box sets it back to LIST.
     */
    private MODULE mModule = MODULE.LIST;
    private String mTag = "";
    private String mFavType = "";
    private String mSearch = "";
    /**
     * One-based page number, used only in SEARCH mode. onRefresh resets it to 1, onLoadMore
     * increments it, and a failed request rolls it back.
     */
    private int mPage = 1;
    private String mYear;
    private String mMonth;
    private String mCollectSetId;
    private LinearLayoutManager linearLayoutManager;
    private ImageView iv_empty;

    enum MODULE {
        LIST, SEARCH
    }

    /**
     * Pick modes stored in mSecretCrowMode: 0 opens a tapped item, SECRET forwards it to a secret of
     * toIdCrowId, CROW forwards it to the circle toIdCrowId.
     */
    private static final int SECRET = 1;
    private static final int CROW = 2;
    /**
     * Extra keys for the pick-mode launches. A missing SECRET_OR_CROW extra reads as 0, which is
     * the normal open mode.
     */
    private static String SECRET_OR_CROW = "SECRET_OR_CROW";
    private static String SECRET_CROW_CODE = "SECRET_CROW_CODE";
    private String toIdCrowId;
    private int mSecretCrowMode = 0;

    public static void startAction(Context context, String collectId, String year, String month) {
        Intent intent = new Intent(context, CollectListActivity.class);
        intent.putExtra(INTENT_COLLECT_ID, collectId);
        intent.putExtra(INTENT_YEAR, year);
        intent.putExtra(INTENT_MONTH, month);
        context.startActivity(intent);
    }

    /**
     * Launches in SECRET pick mode without collect id, year or month extras, so those fields stay
     * null in this mode.
     */
    public static void startSecretAction(Context context, String toId) {
        Intent intent = new Intent(context, CollectListActivity.class);
        intent.putExtra(SECRET_CROW_CODE, toId);
        intent.putExtra(SECRET_OR_CROW, SECRET);
        context.startActivity(intent);
    }

    /**
     * Same as startSecretAction, but the id is a group id and a tap forwards to that circle.
     */
    public static void startSecretCrowAction(Context context, String groupId) {
        Intent intent = new Intent(context, CollectListActivity.class);
        intent.putExtra(SECRET_CROW_CODE, groupId);
        intent.putExtra(SECRET_OR_CROW, CROW);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("收藏");
        tv_title.setOnClickListener(this);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        iv_right.setOnClickListener(this);

        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        et_search = (EditTextWithDelete) findViewById(R.id.et_search);
        // Clearing the box closes the keyboard, drops the query and reloads the cursor list from
        // its head.
        et_search.setOnEditTextDeleteListener(new EditTextWithDelete.OnEditTextDeleteListener() {
            @Override
            public void delete() {
                KeyboardUtil.closeKeybord(et_search, CollectListActivity.this);
                mSearch = "";
                mModule = MODULE.LIST;
                onRefresh();
            }
        });
        // Only the keyboard's search action starts a query; returning false for other actions
        // leaves them to default handling. The trimmed text becomes mSearch, and onRefresh
        // restarts paging at page 1.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isFinish = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.closeKeybord(et_search, CollectListActivity.this);
                    mSearch = et_search.getText().toString().trim();
                    mModule = MODULE.SEARCH;
                    onRefresh();
                    isFinish = true;
                }
                return isFinish;
            }
        });
        glv_list = (GRefreshListView) findViewById(R.id.grlv_collect);
        ArrayList<Collect> collects = new ArrayList<>();
        // The adapter starts empty and gets this activity as both its click and long-click
        // listener.
        mAdapter = new MultiCollectAdapter(getActivity(), collects, this, this);
        glv_list.setOnLoadingListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        glv_list.setAdapter(mAdapter);
        // Extras are read before the first load, because mSecretCrowMode decides what an item click
        // does and mYear, mMonth feed later search queries.
        getExtra();
        onRefresh();
        // Every ACTION_COLLECT_DELETE broadcast reloads from the first page. The receiver is
        // released in onDestroy.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_COLLECT_DELETE"});
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    private void getExtra() {
        mYear = getIntent().getStringExtra(INTENT_YEAR);
        mMonth = getIntent().getStringExtra(INTENT_MONTH);
        mCollectSetId = getIntent().getStringExtra(INTENT_COLLECT_ID);
        mSecretCrowMode = getIntent().getIntExtra(SECRET_OR_CROW, 0);//为0则为正常模式，为1时选择秘密收藏，为2则是圈子收藏
        toIdCrowId = getIntent().getStringExtra(SECRET_CROW_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                showPopupWindow();
                break;
            case R.id.iv_right:
                startActivity(new Intent(this, CollectReadingActivity.class));
                break;
        }
    }

    /**
     * The popup is built once on first use and reused. Its listener only echoes the chosen type or
     * tag in a toast.
     */
    private void showPopupWindow() {
        if (mCollectPopupWindow == null) {
            mCollectPopupWindow = new CollectPopupWindow(this);
            mCollectPopupWindow.setCollectTypeListener(new CollectPopupWindow.OnCollectTypeListener() {
                @Override
                public void onItemClick(int type) {
                    ToastUitl.showShort(CollectListActivity.this, "" + type);
                }

                @Override
                public void onTagClick(String tagName) {
                    ToastUitl.showShort(CollectListActivity.this, tagName);
                }
            });
        }
        mCollectPopupWindow.showAsDropDown(tv_title);
    }

    @Override
    public void onItemClick(View view, int position) {
        // In pick mode a tap forwards the item. Success finishes the screen; failure only closes
        // the dialog, so another item can be picked.
        Collect collect = mAdapter.get(position);
        switch (mSecretCrowMode) {
            case SECRET:
                // The item content is sent as both text and content. The image URL goes through
                // convertToMap, and ext is the JSON of a WebUrl built from the item's link, fav id
                // and sender name.
                addSecret(getActivity(), collect.getContent(), toIdCrowId, collect.getContent(), collect.getImgUrl(),
                        JSON.toJSONString(WebUrl.getInstante(collect.generateLink(),collect.getFavId(),collect.getFromUsername())));
                break;
            case CROW:
                addSecretCrow(getActivity(), collect.getContent(), toIdCrowId, collect.getContent(), collect.getImgUrl(),
                        JSON.toJSONString(WebUrl.getInstante(collect.generateLink(),collect.getFavId(),collect.getFromUsername())));
                break;
            default:
                // View types 0 and 3 open the article in a web view and mark it read on first
                // open; type 1 opens the comment screen; other types open nothing.
                switch (collect.getCollectViewType()) {
                    case 0:
                    case 3:
                        ArticleWebViewActivity.startAction(this, collect);
                        if (!collect.isRead()) {
                            requestSignRead(collect.getFavId());
                        }
                        break;
                    case 1:
                        startActivity(new Intent(this, CollectDetailCommentActivity.class));
                        break;
                }

                // Every tap in normal mode caches the item, whatever its type. The reading-mode
                // screen offers it as "continue reading" on its next resume.
                GCache.saveTempCollectReading(this, JSON.toJSONString(collect));
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        SingleChoseDialog.create(this, new String[]{"标签", "删除"}, Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int which) {
                switch (which) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }
        }).show();
    }

    // 用于分页查询
    private void requestCollectQuery() {
        // Arguments in order are search text, tag, fav type, an empty value, year, month, page and
        // page size 20. Page 1 replaces the adapter contents; later pages append. For example,
        // page 3 adds up to 20 more rows below the existing ones.
        GRequest.collectQuery(this, mSearch, mTag, mFavType, "", mYear, mMonth, mPage + "", "20", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                List<Collect> collects = JSON.parseArray(result.getData(), Collect.class);
                glv_list.hideProgress(true);
                if (mPage == 1) {
                    mAdapter.clear();
                }
                mAdapter.addAll(collects);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                glv_list.hideProgress(true);
                // Undoing the increment from onLoadMore means the next load-more asks for the same
                // page again. Page 1 is never lowered below 1.
                if (mPage > 1) {
                    mPage--;
                }
                ToastUitl.showShort(CollectListActivity.this, errorMsg);
            }
        });
    }

    // 列表模式下的刷新与加载更多
    private void requestCollectQueryAll() {
        // Cursor paging: the id, time and direction come from the adapter, set beforehand by
        // homePaging or loadMorePaging. updatePagingData then merges the result.
        GRequest.collectQueryAll(this, mAdapter.getPagingId(),
                mAdapter.getPagingTime(), mAdapter.getPagingOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        List<Collect> collects = JSON.parseArray(result.getData(), Collect.class);
                        // The empty image is only toggled on a head load. A load-more that returns
                        // nothing therefore leaves the list visible.
                        if (mAdapter.isHome()) {
                            switchEmpty(collects == null || collects.isEmpty());
                        }
                        glv_list.hideProgress(true);
                        mAdapter.updatePagingData(collects);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        glv_list.hideProgress(true);
                        ToastUitl.showShort(CollectListActivity.this, errorMsg);
                    }
                });
    }

    //本地广播接收器
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_COLLECT_DELETE":
                    onRefresh();
                    break;
            }
        }
    };

    /**
     * Marks one item read on the server. On success it broadcasts ACTION_COLLECT_READING_COUNT_ADD
     * with this screen's collect set id, which the reading-mode screen uses to bump that set's
     * read count. Errors are ignored.
     */
    private void requestSignRead(final String favId) {
        GRequest.collectReadAdd(this, favId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                Intent intent = new Intent();
                intent.setAction("ACTION_COLLECT_READING_COUNT_ADD");
                intent.putExtra("KEY_ID", mCollectSetId);
                LocalBroadcastManager.getInstance(CollectListActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * In LIST mode the adapter's cursor is advanced before the request reads it. In SEARCH mode
     * the page number is advanced instead.
     */
    @Override
    public void onLoadMore() {
        if (mModule == MODULE.LIST) {
            mAdapter.loadMorePaging();
            requestCollectQueryAll();
        } else {
            mPage++;
            requestCollectQuery();
        }
    }


    @Override
    public void onRefresh() {
        // In LIST mode the adapter's cursor is reset to the head before the request reads it. In
        // SEARCH mode paging restarts at page 1.
        if (mModule == MODULE.LIST) {
            mAdapter.homePaging();
            requestCollectQueryAll();
        } else {
            mPage = 1;
            requestCollectQuery();
        }
    }

    /**
     * 切换空无数据状态
     */

    public void switchEmpty(boolean isEmpty) {
        // Shows exactly one of the list and the empty-state image.
        if (isEmpty) {
            glv_list.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
        } else {
            glv_list.setVisibility(View.VISIBLE);
            iv_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 秘圈添加
     */
    private void addSecretCrow(Context context, String text, String crowdId, String content, String imgs, String ext) {
        showLoadingDialog("请稍后...", false);
        // The image is sent as a JSON array holding one object whose w and h are empty and whose
        // url is the item's image URL.
        List<Map<String, String>> rurl = new ArrayList<>();
        rurl.add(convertToMap(imgs));
        GRequest.SecretCircleForward(context, text, crowdId, content, JSON.toJSONString(rurl), ext,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        SecretDetail secretDetail = JSON.parseObject(result.getData(), SecretDetail.class);
                        DLog.d("CrowDetailLists:", result.toString());
                        // Before the event is posted, the returned detail gets the cached user's
                        // head photo and display name, so receivers can show the author. addSecret
                        // posts its detail without these.
                        secretDetail.setHeadPhoto(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                        secretDetail.setNickname(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
                        // Posts the new secret on the default EventBus, then closes the loading
                        // dialog and finishes this screen.
                        EventBus.getDefault().post(new SecretAddEvent(1, 1, secretDetail));
                        ToastUitl.showShort(getActivity(), "信件发布成功！");
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 转发到秘密
     *
     * @param context
     * @param text
     * @param toId
     */
    private void addSecret(Context context, String text, String toId, String content, String imgs, String ext) {
        showLoadingDialog("请稍后...", false);
        List<Map<String, String>> rurl = new ArrayList<>();
        rurl.add(convertToMap(imgs));
        GRequest.SecretForward(context, text, toId, content, JSON.toJSONString(rurl), ext, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                SecretDetail secretDetail = JSON.parseObject(result.getData(), SecretDetail.class);
                DLog.d("secretDetailLists:", secretDetail.toString());
                // Posts the forwarded secret as returned by the server, then closes the dialog and
                // this screen.
                EventBus.getDefault().post(new SecretAddEvent(1, 1, secretDetail));
                ToastUitl.showShort(getActivity(), "文章转发成功！");
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Wraps one image URL in the map shape the forward requests expect: width and height as empty
     * strings, plus the URL.
     */
    private Map<String, String> convertToMap(String url) {
        Map<String, String> map = new HashMap<>();//待转map
        map.put("w", "");
        map.put("h", "");
        map.put("url", url);
        return map;
    }

}
