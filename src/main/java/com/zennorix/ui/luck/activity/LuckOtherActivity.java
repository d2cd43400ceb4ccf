/*
 * Shows one or more LuckInfo pages in a ViewPager and titles the screen with the nickname of the
 * page on view. Callers start it through either startAction, which puts the list and the starting
 * index into the Intent. onCreate reads them back in assignViews, builds the pager adapter and
 * keeps the title in step as pages change. An empty or absent list shows a toast and finishes the
 * activity.
 */
package com.zennorix.ui.luck.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.ui.nexus.nexusAssistant.adapter.NexusAssistantFateFragmentPagerAdapter;
import com.zennorix.utils.ToastUitl;

import java.util.ArrayList;

public class LuckOtherActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by both startAction methods and the reading code below.
     */
    private static String OTHER_LUCKINFO = "OTHER_LUCKINFO";
    private static String CURRENT_POSITION = "CURRENT_POSITION";
    private ViewPager viewpagetLuck;
    private ImageView ivBack;
    private TextView tv_title;
    private int currentPositon = 0;
    private ArrayList<LuckInfo> luckInfoArrayList = new ArrayList<>();
    private NexusAssistantFateFragmentPagerAdapter adapter;


    /**
     * position must lie within the list, since assignViews reads the list at that index without a
     * range check.
     */
    public static void startAction(Context context, int position, ArrayList<LuckInfo> luckInfoArrayList) {
        Intent intent = new Intent(context, LuckOtherActivity.class);
        intent.putExtra(CURRENT_POSITION, position);
        intent.putParcelableArrayListExtra(OTHER_LUCKINFO, luckInfoArrayList);
        context.startActivity(intent);
    }

    /**
     * Wraps one item in a list at index 0; a null luckInfo starts nothing.
     */
    public static void startAction(Context context, LuckInfo luckInfo) {
        if (luckInfo != null) {
            ArrayList<LuckInfo> luckInfoArrayList = new ArrayList<>();
            luckInfoArrayList.add(luckInfo);
            Intent intent = new Intent(context, LuckOtherActivity.class);
            intent.putExtra(CURRENT_POSITION, 0);
            intent.putParcelableArrayListExtra(OTHER_LUCKINFO, luckInfoArrayList);
            context.startActivity(intent);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_others);
        // assignViews finds its views in the layout, so it must run after setContentView.
        assignViews();
        getIntentData();
    }

    private void getIntentData() {
        luckInfoArrayList = getIntent().getParcelableArrayListExtra(OTHER_LUCKINFO);
    }

    private void assignViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ivBack.setOnClickListener(this);
        viewpagetLuck = (ViewPager) findViewById(R.id.viewpager);
        luckInfoArrayList = getIntent().getParcelableArrayListExtra(OTHER_LUCKINFO);
        currentPositon = getIntent().getIntExtra(CURRENT_POSITION, 0);
        if (luckInfoArrayList != null && luckInfoArrayList.size() > 0) {
            // The title is set first from item 0, then overwritten below with the item at the
            // starting index once the pager has moved there.
            tv_title.setText(luckInfoArrayList.get(0).getNickName());
            adapter = new NexusAssistantFateFragmentPagerAdapter(getSupportFragmentManager(), this);
            adapter.setData(luckInfoArrayList);
            viewpagetLuck.setAdapter(adapter);
            viewpagetLuck.setCurrentItem(currentPositon);
            tv_title.setText(luckInfoArrayList.get(currentPositon).getNickName());
        } else {
            // finish does not end this method, so the page listener below is still attached before
            // the activity closes.
            ToastUitl.showShort(getActivity(), "数据为空");
            finish();
        }
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the field on each selection, so it indexes whatever list the field holds
                // at that moment.
                tv_title.setText(luckInfoArrayList.get(position).getNickName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewpagetLuck.setOnPageChangeListener(onPageChangeListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
