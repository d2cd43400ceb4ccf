/*
 * Shows one role class named by the ModuleName extra and lets the user apply to open it. The
 * submit row passes both extras on to ApplyOpenActivity.
 */
package com.zennorix.ui.personalcenters.role;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

public class RoleClassActivity extends GBaseActivity implements View.OnClickListener {
    private ImageView leftArrow;
    private TextView headText, tv_class_name;
    private String ModuleName, ModuleNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_class);
        // initData must run first, since initView writes ModuleName into the title and class-name
        // views.
        initData();
        initView();

    }

    private void initView() {
        headText = (TextView)findViewById(R.id.tv_title);
        tv_class_name = (TextView)findViewById(R.id.tv_class_name);
        leftArrow = (ImageView)findViewById(R.id.iv_back);
        headText.setText(ModuleName);
        tv_class_name.setText(ModuleName);
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);
        findViewById(R.id.ly_add_role_submit).setOnClickListener(this);
    }

    private void initData() {
        // getExtras must be non-null; a missing key leaves the field null.
        ModuleNumber = (String) getIntent().getExtras().get("ModuleNumber");
        ModuleName = (String) getIntent().getExtras().get("ModuleName");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ly_add_role_submit://申请开通
                Bundle bundle = new Bundle();
                bundle.putString("ModuleNumber", ModuleNumber);
                bundle.putString("ModuleName", ModuleName);
                gotoActivity(ApplyOpenActivity.class, bundle);
                // Finishing after starting ApplyOpenActivity means pressing back there skips this
                // screen.
                finish();
                break;
        }
    }
}
