/*
 * Gift confirmation screen built on GBaseActivity. Its title bar has a back view that finishes the
 * activity and a "确定" text that opens PreviewActivity with an int extra "categoryTag" set to 0.
 * onItemClick shows a toast with the tapped position and then opens SendGiftActivity. It runs only
 * when some AdapterView has this activity set as its item listener.
 */
package com.zennorix.ui.managercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.article.expression.activity.PreviewActivity;
import com.zennorix.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认、编辑礼品界面
 */
public class AffirmGiftActivity extends GBaseActivity implements AdapterView.OnItemClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_layout);
        setTitle();
        initView();
    }

    /*设置Header*/
    private void setTitle(){
        // This layout uses tv_back as the back control, unlike the screens that use iv_back.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("添加礼品");
        TextView tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("确定");
        tv_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AffirmGiftActivity.this,PreviewActivity.class);
                // Passed as an int extra under the key "categoryTag" for PreviewActivity to read.
                intent.putExtra("categoryTag",0);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills a local list and does not attach it to any view.
     */
    private void initView(){

        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("1");
        list.add("2");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Uses the AdapterView's context for the toast, then navigates with GBaseActivity's
        // gotoActivity.
        ToastUitl.showShort(adapterView.getContext(),"position:"+position);
        gotoActivity(SendGiftActivity.class);
    }
}
