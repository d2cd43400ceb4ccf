/*
 * Shows the user name passed in the "userName" extra, then offers two exits. One opens
 * LoginSettingActivity and keeps this screen on the stack. The other opens ContentActivity and
 * finishes this screen.
 */
package com.zennorix.ui.startpage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.activity.ContentActivity;

/**
 * 注册成功首页
 */
public class RegisterSucceedActivity extends GBaseActivity implements View.OnClickListener {

    TextView tv_register_name;

    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_success_layout);

        // If the extra is missing this is null, and the label shows empty text.
        userName = getIntent().getStringExtra("userName");
        tv_register_name = (TextView) findViewById(R.id.tv_register_name);
        tv_register_name.setText(userName); //设置显示的用户名

        findViewById(R.id.btn_set_head_img).setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_set_head_img:
                gotoActivity(LoginSettingActivity.class);
                break;
            case R.id.btn_skip:
                gotoActivity(ContentActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

}
