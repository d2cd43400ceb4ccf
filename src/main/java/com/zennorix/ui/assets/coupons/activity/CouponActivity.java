/*
 * Shows the coupon list screen. onCreate inflates the layout and builds ten coupon beans. It then
 * sets up the title bar and creates a CouponsAdapter in multiple mode over that list. The
 * right-hand title-bar icon toggles a flag that is kept both here and in the adapter. The back
 * arrow closes the screen.
 */
package com.zennorix.ui.assets.coupons.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.assets.coupons.adapter.CouponsAdapter;
import com.zennorix.ui.assets.coupons.bean.CouponsBean;
import com.zennorix.widget.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class CouponActivity extends GBaseActivity implements View.OnClickListener {
    private TextView headText;
    private ImageView leftArrow;
    private ImageView endText;
    private CouponsAdapter couponsAdapter;
    private List<CouponsBean> data = new ArrayList<>();
    private ImageView itemCheckbox;
    /**
     * Mirrors the value last passed to the adapter through cancleItem. It starts false, so the
     * first tap on tv_end sends true.
     */
    private boolean isCancleView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // initData runs first, but initView assigns data again from a fresh getData call. The
        // adapter therefore holds the list built in initView.
        initData();
        initView();
        contentView();
    }

    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        endText = (ImageView) findViewById(R.id.tv_end);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText(getResources().getString(R.string.card_tittle));
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);
        endText.setOnClickListener(this);
        data = getData();
        couponsAdapter = new CouponsAdapter(this, data);
        couponsAdapter.setMode(Attributes.Mode.Multiple);
    }

    private void contentView() {

    }

    private void initData() {
        data = getData();
    }

    /**
     * Builds a new list on every call: ten beans, each with the same title, content, validity
     * text, price "545" and bg_coupon_im image. The local list shadows the data field, so only the
     * caller's assignment stores it.
     */
    private List<CouponsBean> getData() {
        List<CouponsBean> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CouponsBean item = new CouponsBean();
            item.setTittle("姑爷诹");
            item.setContent("满100可使用");
            item.setTime("2015.6.3-2015.6.30");
            item.setPrice("545");
            item.setViewId(R.mipmap.bg_coupon_im);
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
            case R.id.tv_end:
                // Each tap flips isCancleView, passes the new value to the adapter, and calls
                // notifyDataSetChanged so the rows redraw. For example, false leads to
                // cancleItem(true) and the flag becomes true; the next tap sends false.
                if (isCancleView) {
                    couponsAdapter.cancleItem(false);
                    couponsAdapter.notifyDataSetChanged();
                    isCancleView = false;
                } else {
                    couponsAdapter.cancleItem(true);
                    couponsAdapter.notifyDataSetChanged();
                    isCancleView = true;
                }
                break;
        }
    }
}
