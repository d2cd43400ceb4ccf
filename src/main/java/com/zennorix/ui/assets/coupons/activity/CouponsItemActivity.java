/*
 * Shows a coupon's detail screen with a title bar. Tapping ry_item_coupons_detail swaps a new
 * CouponsItemDetailFragment into the fr_coupons_contain container. The back arrow finishes the
 * activity. initData and contentView are empty, so all setup happens in initView.
 */
package com.zennorix.ui.assets.coupons.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.assets.coupons.fragment.CouponsItemDetailFragment;

/**
 * 优惠券详情
 */
public class CouponsItemActivity extends GBaseActivity implements View.OnClickListener {
    private TextView headText;
    private ImageView leftArrow;
    private TextView endText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_item);
        initData();
        initView();
        contentView();
    }

    private void initData() {

    }

    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText(getResources().getString(R.string.card_coupons_tittle));
        headText.setTextColor(Color.BLACK);
        // The detail row is looked up only to attach the listener, so no field keeps it.
        findViewById(R.id.ry_item_coupons_detail).setOnClickListener(this);
        leftArrow.setOnClickListener(this);
    }

    private void contentView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ry_item_coupons_detail:
                // replace removes whatever fragment fr_coupons_contain holds and adds the new one,
                // so repeated taps leave a single detail fragment rather than a stack. The
                // transaction is not added to the back stack, so Back finishes the activity
                // instead of removing the fragment.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CouponsItemDetailFragment couponsItemDetailFragment = new CouponsItemDetailFragment();
                fragmentTransaction.replace(R.id.fr_coupons_contain, couponsItemDetailFragment);
                fragmentTransaction.commit();
                fragmentTransaction.show(couponsItemDetailFragment);
                break;
        }
    }
}
