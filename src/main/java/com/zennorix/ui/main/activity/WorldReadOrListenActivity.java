/*
 * Shows a two-pane screen for reading or listening content. The left list holds the categories for
 * the mode, loaded once, and the right list holds paged articles for the chosen category and date.
 * A category choice arrives as a WorldLeftCategoryEvent on the EventBus. A collect request arrives
 * as a WorldRightCollectEvent, and its success is sent as a local ACTION_COLLECT_ADD broadcast
 * that this screen also receives to flag the row. Releasing the seek bar turns the shown date into
 * createTime and reloads the right list from it.
 */
package com.zennorix.ui.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.adapter.WorldReadOrListenLeftAdapter;
import com.zennorix.ui.main.adapter.WorldReadOrListenRightAdapter;
import com.zennorix.ui.main.bean.WorldLeftReadOrListenBean;
import com.zennorix.ui.main.event.WorldLeftCategoryEvent;
import com.zennorix.ui.main.event.WorldRightCollectEvent;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 文章分类：阅读或收听
 */
public class WorldReadOrListenActivity extends GBaseActivity {

    private LinearLayout layoutBottombar;
    private RelativeLayout layoutBack;
    private ImageView imgLeftArrow;
    private TextView tvCategory;
    private RelativeLayout layoutSeekbar;
    private TextView tvDay;
    private TextView tvMonth;
    private SeekBar seekBar;
    private LinearLayout layout2list;
    private GRefreshListView leftlistview;
    private GRefreshListView rightlistview;

    // 文章和听文章
    public static final int MODE_READ = 1;
    /**
     * Modes arrive in the "mode" extra and are sent as the category string of both list requests,
     * so 2 becomes "2".
     */
    public static final int MODE_LISTEN = 2;
    private WorldReadOrListenLeftAdapter leftAdapter;
    private WorldReadOrListenRightAdapter rightAdapter;
    /**
     * Stays -1 only until onCreate reads the extra, which falls back to MODE_READ when the extra
     * is absent.
     */
    private int currentMode = -1; // 当前的mode
    /**
     * Tag id of the selected left category. It is empty until a WorldLeftCategoryEvent matches a
     * row, and it is sent as the type of every right-list request.
     */
    private String currentType = ""; // 当前的类型
    /**
     * Replaced by the date picked on the seek bar. Only the category event and the seek release
     * send it; refresh and load more use the adapter's paging time instead.
     */
    private long createTime = System.currentTimeMillis();
    /**
     * Thirty days in seconds, 2592000, which is the furthest the seek bar can move the shown date
     * back.
     */
    private long monthSeconds = 86400 * 30; // 一个月的时间
    /**
     * Year, month and day fields of the shown date as split by setTextViewDate. It is empty until
     * bindViews first calls that method, and the seek release reads indexes 0 to 2 of it.
     */
    private String[] currentDate = new String[]{};

    /**
     * Opens the screen in the given mode; any value other than MODE_READ gets the listen title.
     */
    public static void startAction(Context context, int mode) {
        Intent intent = new Intent(context, WorldReadOrListenActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the EventBus registration and the receiver registration are undone in onDestroy, so
        // each pair must be kept together or the activity keeps receiving after it is gone.
        EventBus.getDefault().register(this);
        setContentView(R.layout.template_world_two_listview_layout);
        registerLocalReceiver(mReceiver, new String[]{"ACTION_COLLECT_ADD"});
        // Read before bindViews, which uses the mode for the title and for the first left and
        // right requests.
        currentMode = getIntent().getIntExtra("mode", MODE_READ);
        assignViews();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterLocalReceiver(mReceiver);
    }

    /**
     * Marks as selected only the row whose tag id equals the event's and clears the rest. It then
     * reloads the right list for that category from createTime with orientation -1. If no row
     * matches, currentType keeps its previous value.
     */
    public void onEventMainThread(WorldLeftCategoryEvent event) {
        String tagId = event.getTagId();
        for (WorldLeftReadOrListenBean bean : leftAdapter.getData()) {
            if (tagId.equals(bean.getTagIds())) {
                bean.setIsSelected(true);
                currentType = bean.getTagIds();
            } else {
                bean.setIsSelected(false);
            }
        }
        leftAdapter.notifyDataSetChanged();
        requestRightList(currentMode + "", currentType, createTime, -1);
    }

    /**
     * Collects on the server; the row is flagged only once the success broadcast comes back
     * through mReceiver.
     */
    public void onEventMainThread(WorldRightCollectEvent event) {
        final String articleId = event.getArticleId();
        requestCollectArticle(articleId);
    }

    private void assignViews() {
        layoutBottombar = ((LinearLayout) findViewById(R.id.layout_bottombar));
        layoutBack = ((RelativeLayout) findViewById(R.id.layout_back));
        imgLeftArrow = ((ImageView) findViewById(R.id.img_left_arrow));
        tvCategory = ((TextView) findViewById(R.id.tv_category));
        layoutSeekbar = ((RelativeLayout) findViewById(R.id.layout_seekbar));
        tvDay = ((TextView) findViewById(R.id.tv_day));
        tvMonth = ((TextView) findViewById(R.id.tv_month));
        seekBar = ((SeekBar) findViewById(R.id.seekBar));
        layout2list = ((LinearLayout) findViewById(R.id.layout_2list));
        leftlistview = ((GRefreshListView) findViewById(R.id.leftlistview));
        rightlistview = ((GRefreshListView) findViewById(R.id.rightlistview));
    }

    private void bindViews() {
        tvCategory.setText(currentMode == MODE_READ ? "文章" : "节目");
        // Shows today's date at start; this call also fills currentDate, which the seek release
        // reads.
        setTextViewDate(System.currentTimeMillis() / 1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to seconds before now: progress 50 gives 2592000 × 50 × 0.01 =
                // 1296000 s, which is 15 days back. Because % 100 turns 100 into 0, progress 100
                // is handled separately so that it reaches the full 30 days instead of wrapping to
                // today.
                double balance = monthSeconds * (progress % 100) * 0.01;
                if (progress == 100) {
                    setTextViewDate(System.currentTimeMillis() / 1000 - monthSeconds);
                } else {
                    setTextViewDate(System.currentTimeMillis() / 1000 - (long) balance);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Joins the shown fields into year-month-day text and converts it with DateUtil
                // into createTime, then reloads with orientation 0. Dragging only updates the
                // label, so no request is sent until the thumb is released.
                createTime = DateUtil.getDatelongMills(DateUtil.dateFormatYMD, currentDate[0] + "-" + currentDate[1] + "-" + currentDate[2]);
                requestRightList(currentMode + "", currentType, createTime, 0);
            }
        });


        leftAdapter = new WorldReadOrListenLeftAdapter(this, 0);
        leftlistview.setAdapter(leftAdapter);
        leftlistview.setBackgroud(R.color.transparent);
        // The dialog is dismissed by either callback of requestLeftList.
        requestLeftList(currentMode + "");
        showLoadingDialog("加载中", false);
        leftlistview.setEnableScroll(false);

        layoutBottombar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightAdapter = new WorldReadOrListenRightAdapter(this, 0);
        rightlistview.setAdapter(rightAdapter);
        rightlistview.setBackgroud(R.color.transparent);
        rightlistview.setOnLoadingListener(new GRefreshListView.OnLoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the adapter's paging before its time and orientation are read, so
                // the request starts from the top; load more advances the paging instead.
                // requestRightList also reads the adapter's paging id.
                rightAdapter.homeOrRefreshPaging();
                requestRightList(currentMode + "", currentType,
                        rightAdapter.getPagingTime(), rightAdapter.getPagingOrientation());
            }

            @Override
            public void onLoadMore() {
                rightAdapter.loadMorePaging();
                requestRightList(currentMode + "", currentType,
                        rightAdapter.getPagingTime(), rightAdapter.getPagingOrientation());
            }
        });
        rightlistview.setEnableRefresh(false);
        // Pull-to-refresh is off, but calling onRefresh directly still runs the listener above,
        // which makes the first right-list load.
        rightlistview.onRefresh();
    }

    private void setTextViewDate(long seconds) {
        // Formats the seconds with DateUtil.dateFormatYMD and splits on '-', expecting year, month
        // and day at indexes 0 to 2. One leading zero is dropped from the month, so "03" shows as
        // 3月.
        currentDate = DateUtil.getStringByFormat(seconds * 1000, DateUtil.dateFormatYMD).split("-");
        tvDay.setText(currentDate[2]);
        String temp = currentDate[1];
        if (currentDate[1].startsWith("0")) {
            temp = currentDate[1].substring(1);
        }
        tvMonth.setText(temp + "月");
    }

    /**
     * Appends the categories for the mode string to the left adapter. An error only dismisses the
     * dialog and shows the message.
     */
    private void requestLeftList(String category) {
        GRequest.getLeftReadOrListenerList(this, category, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                WorldReadOrListenActivity.this.dismissLoadingDialog();
                List<WorldLeftReadOrListenBean> beanList = JSON.parseArray(result.getData(), WorldLeftReadOrListenBean.class);
                leftAdapter.addAll(beanList);
            }

            @Override
            public void onError(String errorCode, String message) {
                WorldReadOrListenActivity.this.dismissLoadingDialog();
                ToastUitl.showShort(WorldReadOrListenActivity.this, message);
            }
        });
    }

    /**
     * On success, sends the article id under KEY_ARTICLE_INFO_ID in a local broadcast, which
     * mReceiver turns into addCollect. Errors only show the message.
     */
    private void requestCollectArticle(final String articleId) {
        GRequest.collectArticle(this, articleId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_ARTICLE_INFO_ID", articleId);
                sendLocalBroadcast("ACTION_COLLECT_ADD", bundle);
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(WorldReadOrListenActivity.this, message);
            }
        });
    }

    /**
     * Requests ten articles for the mode and type, starting from the adapter's current paging id
     * with the given time and orientation. The adapter merges the response by its own paging
     * state, and the list updates its loading status from it. An error only hides the progress.
     */
    private void requestRightList(String category, String type, long time, int pagingOrientation) {
        GRequest.getRightReadOrListenerList(this, category, type, rightAdapter.getPagingId(), time, pagingOrientation, "10", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                List<ArticleDetailData> articleList = JSON.parseArray(result.getData(), ArticleDetailData.class);
                rightAdapter.updatePagingData(articleList);
                rightlistview.updateStatus(articleList);
            }

            @Override
            public void onError(String errorCode, String message) {
                rightlistview.hideProgress(true);
            }
        });
    }

    /**
     * Finds the first row whose article id equals the broadcast id, marks it collected and redraws
     * only that row. A null list, an empty id or no match changes nothing.
     */
    private void addCollect(String articleId) {
        if (rightAdapter.getData() == null || TextUtils.isEmpty(articleId)) {
            return;
        }
        final int count = rightAdapter.getData().size();
        for (int i = 0; i < count; i++) {
            ArticleDetailData articleDetailData = rightAdapter.getData().get(i);
            if (articleDetailData.getArticleInfoId().equals(articleId)) {
                articleDetailData.setCollect();
                rightAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Built as a field so it exists before onCreate registers it; only the ACTION_COLLECT_ADD
     * action is acted on.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String articleId = intent.getStringExtra("KEY_ARTICLE_INFO_ID");
            switch (intent.getAction()) {
                case "ACTION_COLLECT_ADD":
                    addCollect(articleId);
                    break;
            }
        }
    };


}
