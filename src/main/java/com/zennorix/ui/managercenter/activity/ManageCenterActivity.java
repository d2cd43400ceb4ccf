/*
 * Manager center screen. A black title comes from the manager_center string resource. Three
 * clickable views all go to one onClick: back finishes the activity, ry_welfare opens
 * WelfareActivity, and ry_reward opens RewardActivity. initView runs before initData, which has no
 * body.
 */
package com.zennorix.ui.managercenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.managercenter.RewardActivity;

/**
 * 管理中心界面
 */
public class ManageCenterActivity extends GBaseActivity implements View.OnClickListener {

    private TextView headText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_center);
        initView();
        initData();
    }
    private void initView(){
        // The title text comes from a string resource, unlike the hard-coded titles on the other
        // screens.
        headText = (TextView) findViewById(R.id.tv_title);
        headText.setTextColor(Color.BLACK);
        headText.setText(getResources().getString(R.string.manager_center));

        // All three views share this activity as their listener. onClick tells them apart by id.
        findViewById(R.id.ry_reward).setOnClickListener(this);
        findViewById(R.id.ry_welfare).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }
    private void initData(){

    }

    @Override
    public void onClick(View v) {
        // Ids not listed are ignored.
        switch (v.getId()){
            case R.id.iv_back://点击返回
                finish();
            break;
            case R.id.ry_welfare:
                gotoActivity(WelfareActivity.class);// 管理中心-福利设置
            break;
            case R.id.ry_reward:
                gotoActivity(RewardActivity.class);// 管理中心-打赏设置
            break;
        }
    }
}
