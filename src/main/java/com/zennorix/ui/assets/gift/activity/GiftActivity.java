/*
 * Shows the gift list screen. onCreate inflates the layout, builds ten gift beans, creates a
 * GiftAdapter over them and sets up the title bar. The back arrow and the tv_end view both close
 * the activity. As on the coupon screen, initData runs before initView and contentView is empty.
 */
package com.zennorix.ui.assets.gift.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.assets.gift.adapter.GiftAdapter;
import com.zennorix.ui.assets.gift.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼品
 */
public class GiftActivity extends GBaseActivity implements View.OnClickListener {
    private TextView headText;
    private ImageView leftArrow;
    private TextView endText;
    private GiftAdapter giftAdapter;
    /**
     * Replaced twice during onCreate, first by initData and then by initView. The adapter holds
     * the second list.
     */
    private List<GiftBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        initData();
        initView();
        contentView();
    }

    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        endText = (TextView) findViewById(R.id.tv_end);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText(getResources().getString(R.string.gift_tittle));
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);
        endText.setOnClickListener(this);
        data = getData();
        // GiftAdapter is generic, and the diamond lets the compiler infer its type argument from
        // this call.
        giftAdapter = new GiftAdapter<>(this, data);
    }

    private void contentView() {

    }

    private void initData() {
        data = getData();
    }

    /**
     * Returns a new list of ten beans, each with the same title, description, pickup-period text,
     * price "$480" and bg_iv_add image. The local list shadows the field.
     */
    private List<GiftBean> getData() {
        List<GiftBean> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            GiftBean item = new GiftBean();
            item.setTittle("锅里");
            item.setDescribe("尼料黄色中长风衣");
            item.setTime("提货期限：2015.6.3-2015.6.30");
            item.setPrice("$480");
            item.setViewId(R.mipmap.bg_iv_add);
            data.add(item);
        }
        return data;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // tv_end behaves the same as the back arrow and closes the screen.
            case R.id.tv_end:
                finish();
                break;
        }
    }
}
