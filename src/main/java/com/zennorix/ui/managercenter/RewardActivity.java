/*
 * Shows the reward screen: a title bar whose back icon finishes the activity and whose right-hand
 * "设置" text opens RewardSettingActivity. Below it is a list filled by a RewardAdapter inside a
 * ScrollView. onCreate first inflates the layout, then wires the title bar, then sets up the list.
 * The list's height is set from its items so that it can sit inside the scroll view.
 */
package com.zennorix.ui.managercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.managercenter.adapter.RewardAdapter;
import com.zennorix.utils.ToolClass;

/**
 * 打赏界面
 */
public class RewardActivity extends Activity {
    private ImageView iv_reward_icon;    // 打赏图片
    private TextView tv_time;    // 时间
    private TextView tv_reward_total_price;  // 打赏总金额
    private TextView tv_reward_num;  // 打赏总数
    private ListView lv_reward_list; // 商品打赏列表展示
    private ScrollView sv_reward_layout; // 好吧，滑动滚动

    /**
     * Created in initView and passed to both the ListView and the height calculation.
     */
    RewardAdapter rewardAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_layout);
        // Must follow setContentView, because setTitle looks up views in that layout.
        setTitle();
        initView();
    }


    private void setTitle(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("打赏");
        // The right-hand title is shown here and turned into a link to the settings screen.
        TextView tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("设置");
        tv_right_title.setTextColor(getResources().getColor(R.color.black));
        tv_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RewardActivity.this,RewardSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView(){
        iv_reward_icon = (ImageView) findViewById(R.id.iv_reward_icon);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_reward_total_price = (TextView) findViewById(R.id.tv_reward_total_price);
        tv_reward_num = (TextView) findViewById(R.id.tv_reward_num);
        lv_reward_list = (ListView) findViewById(R.id.lv_reward_list);
        sv_reward_layout = (ScrollView) findViewById(R.id.sv_reward_layout);

        // The adapter is built with 30 as its only argument.
        rewardAdapter = new RewardAdapter(30);
        lv_reward_list.setAdapter(rewardAdapter);
        // 动态计算ListView的高
        ToolClass.setItemHeight(lv_reward_list, rewardAdapter);
        // Puts the scroll view back at its top once the list has been sized.
        sv_reward_layout.smoothScrollTo(0, 0);
    }
}
