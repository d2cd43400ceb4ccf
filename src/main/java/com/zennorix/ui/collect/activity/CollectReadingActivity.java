/*
 * Shows saved-item sets for one chosen year as swipeable pages of four, together with a star count
 * and a "continue reading" bar. requestReadingModel fetches the year's data; the nested pager
 * adapter splits the sets into pages and rebuilds its fragments whenever the data is replaced.
 * Each onResume reads back the item last tapped in the list screen. Local broadcasts bump a set's
 * read count or the star count without reloading.
 */
package com.zennorix.ui.collect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.collect.bean.Collect;
import com.zennorix.ui.collect.bean.CollectReadingList;
import com.zennorix.ui.collect.bean.CollectReadingSet;
import com.zennorix.ui.collect.widget.CollectReadingTextView;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.WheelDialog;
import com.zennorix.widget.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

//集合阅读模式页面
public class CollectReadingActivity extends GBaseActivity implements View.OnClickListener {
    private TextView tv_titleRight;
    private TextView tv_collectNum;
    /**
     * Year sent with each reading request and shown in the right title as, for example, "2015年".
     * The wheel dialog replaces it.
     */
    private String mYear = "2015";
    private CollectReadingFragmentPagerAdapter mPagerAdapter;

    private ViewPager vp_pager;
    private TextView tv_left_title;
    private CircleIndicator indicator;
    /**
     * Item last tapped in the list screen, read from the cache on every resume. Null hides the
     * continue-reading bar.
     */
    private Collect tmpCollect;
    private CollectReadingTextView collectReadingTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_reading);
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("阅读模式");
        tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_left_title.setOnClickListener(this);
        tv_left_title.setVisibility(View.VISIBLE);
        tv_left_title.setText("退出");
        tv_titleRight = (TextView) findViewById(R.id.tv_right_title);
        tv_titleRight.setVisibility(View.VISIBLE);
        tv_titleRight.setText(String.format("%s年", mYear));
        tv_titleRight.setOnClickListener(this);

        tv_collectNum = (TextView) findViewById(R.id.tv_collect_num);
        vp_pager = (ViewPager) findViewById(R.id.pager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        collectReadingTextView = (CollectReadingTextView) findViewById(R.id.collectReadingTextView);
        // Tapping the bar reopens the cached item. Dismissing it clears the cache, so the bar
        // stays hidden on later resumes until another item is tapped.
        collectReadingTextView.setOnTitleClickListener(new CollectReadingTextView.OnCollectReadingTextViewClickListener() {
            @Override
            public void onTitleClick() {
                openTempReading();
            }

            @Override
            public void onDismiss() {
                GCache.clearTempCollectReading(CollectReadingActivity.this);
            }
        });
        mPagerAdapter = new CollectReadingFragmentPagerAdapter(getSupportFragmentManager());
        vp_pager.setAdapter(mPagerAdapter);
        indicator.setViewPager(vp_pager);
        requestReadingModel();
        // Both actions are handled in mReceiver; the receiver is released in onDestroy.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_COLLECT_READING_COUNT_ADD", "ACTION_COLLECT_READING_STAR_ADD"});
    }

    @Override
    protected void onResume() {
        // Reading on each resume picks up an item tapped in the list screen while this screen was
        // in the back stack.
        setTempReading();
        super.onResume();
    }

    private void setTempReading() {
        tmpCollect = GCache.getTempCollectReading(this);
        collectReadingTextView.setVisibility(tmpCollect == null ? View.GONE : View.VISIBLE);
        if (tmpCollect != null) {
            collectReadingTextView.setTitle(String.format("继续阅读: %s", tmpCollect.getContent()));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                WheelDialog.createWheelForYear(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] yearAndMonth) {
                        // Only the first wheel value, the year, is used. Choosing one updates the
                        // title and reloads all pages.
                        mYear = yearAndMonth[0];
                        tv_titleRight.setText(String.format("%s年", mYear));
                        requestReadingModel();
                    }
                }).show();
                break;
            case R.id.tv_left_title:
                finish();
                break;

        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_COLLECT_READING_COUNT_ADD":
                    String collectSetId = intent.getStringExtra("KEY_ID");
                    mPagerAdapter.addCollectReadingCount(collectSetId);
                    break;
                case "ACTION_COLLECT_READING_STAR_ADD":
                    // Relies on the count text being a plain integer, as set from getStarNum. For
                    // example, "7" becomes "8".
                    int num = Integer.valueOf(tv_collectNum.getText().toString());
                    tv_collectNum.setText(String.valueOf(num + 1));
                    break;
            }
        }
    };

    private void openTempReading() {
        if (tmpCollect != null) {
            // View type 0 reopens the web view and type 1 the comment screen; any other type does
            // nothing.
            switch (tmpCollect.getCollectViewType()) {
                case 0:
                    ArticleWebViewActivity.startAction(this, tmpCollect);
                    break;
                case 1:
                    startActivity(new Intent(this, CollectDetailCommentActivity.class));
                    break;
            }
        }
    }

    private void requestReadingModel() {
        GRequest.collectReadingModel(this, mYear, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                CollectReadingList collectReadingList = JSON.parseObject(result.getData(), CollectReadingList.class);
                // Rebuilds every page from the new list; the star count text is then replaced.
                mPagerAdapter.replaceAll(collectReadingList.getCollectList());
                tv_collectNum.setText(collectReadingList.getStarNum());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUitl.showShort(CollectReadingActivity.this, errorMsg);
            }
        });
    }

    /**
     * Keeps the flat list of sets in datas and one fragment per group of four in mFragments. Every
     * data change regenerates both.
     */
    class CollectReadingFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments = new ArrayList<>();
        private List<CollectReadingSet> datas;
        private FragmentManager fm;

        public CollectReadingFragmentPagerAdapter(FragmentManager fm, ArrayList<CollectReadingSet> elem) {
            super(fm);
            this.fm = fm;
            // A null list yields zero pages.
            mFragments = generateFragments(elem);
        }

        public CollectReadingFragmentPagerAdapter(FragmentManager fm) {
            this(fm, null);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        // 每页四项，按页生成 Fragment
        private List<Fragment> generateFragments(List<CollectReadingSet> elem) {
            if (elem == null) {
                elem = new ArrayList<>();
            }
            datas = elem;
            int totalPage = elem.size() / 4 + (elem.size() % 4 == 0 ? 0 : 1);
            List<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < totalPage; i++) {
                int from = i * 4;
                int to = (i + 1) * 4;
                if (to > elem.size()) {
                    to = elem.size();
                }
                fragments.add(CollectReadingFragment.newInstance(new ArrayList<>(elem.subList(from, to))));
            }
            return fragments;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager drop every page on notifyDataSetChanged
            // and fetch them again. Without it, the replaced fragments would never show.
            return POSITION_NONE;
        }

        private void setDatas(List<CollectReadingSet> elem) {
            if (mFragments != null) {
                // FragmentPagerAdapter reattaches a fragment it already holds for a position. The
                // old fragments are therefore removed and the transaction executed at once, before
                // new fragments are created for the same positions.
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment f : mFragments) {
                    ft.remove(f);
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            mFragments = generateFragments(elem);
            notifyDataSetChanged();
        }

        public void replaceAll(List<CollectReadingSet> elem) {
            setDatas(elem);
        }

        public void addAll(List<CollectReadingSet> elem) {
            // Appends to the current list and rebuilds all pages from it.
            datas.addAll(elem);
            setDatas(datas);
        }

        public void addCollectReadingCount(String collectSetId) {
            // Bumps the read count of the first set whose id matches and refreshes the pages. An
            // unknown id changes nothing.
            for (int i = 0, size = datas.size(); i < size; i++) {
                CollectReadingSet collectReadingSet = datas.get(i);
                if (collectReadingSet.getCollectId().equals(collectSetId)) {
                    collectReadingSet.increaseReadNum();
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
