/*
 * Settings screen for rewards, with two text fields. The back icon and the right-hand "完成" text
 * both just finish the activity. The title bar is wired first, then the fields are looked up.
 * Neither field is read anywhere in this class.
 */
package com.zennorix.ui.managercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;

/**
 * 打赏设置
 */
public class RewardSettingActivity extends Activity {

    /**
     * Both EditTexts are looked up in initView and not used after that.
     */
    private EditText et_reward_hint;       // 打赏提示语
    private EditText et_reward_inform;     // 打赏憋目标


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_setting_layout);
        setTitle();
        initView();
    }

    /**
     * Sets the title text and shows the right-hand title view, which is hidden until this runs.
     */
    private void setTitle(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("打赏设置");
        TextView tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("完成");
        // Does the same as the back icon: finishing returns to the screen that started this one.
        tv_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){

        et_reward_hint = (EditText) findViewById(R.id.et_reward_hint);
        et_reward_inform = (EditText) findViewById(R.id.et_reward_inform);
    }
}
