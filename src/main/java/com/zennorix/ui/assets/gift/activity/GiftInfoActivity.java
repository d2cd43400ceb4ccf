/*
 * Shows a gift's information screen with a title bar. Tapping ly_trans_submit swaps a new
 * ReceiveGiftFragment into the fr_gift container, and the back arrow finishes the activity. All
 * view lookup and listener setup happens directly in onCreate.
 */
package com.zennorix.ui.assets.gift.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.assets.gift.fragment.ReceiveGiftFragment;

/**
 * 礼品信息
 */
public class GiftInfoActivity extends GBaseActivity implements View.OnClickListener {
    private TextView headText;
    private ImageView leftArrow;
    private TextView endText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_info);

        headText = (TextView) findViewById(R.id.tv_title);
        endText = (TextView) findViewById(R.id.tv_end);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        // The submit view is looked up only to attach the listener, so no field keeps it.
        findViewById(R.id.ly_trans_submit).setOnClickListener(this);
        headText.setText(getResources().getString(R.string.gift_info));
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_end:
                finish();
                break;
            case R.id.ly_trans_submit:
                // Each tap replaces whatever fr_gift holds with a new ReceiveGiftFragment, so only
                // one stays attached. No back stack entry is made, so Back closes the activity
                // rather than the fragment.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                ReceiveGiftFragment receiveGiftFragment = new ReceiveGiftFragment();
                fragmentTransaction.replace(R.id.fr_gift, receiveGiftFragment);
                fragmentTransaction.commit();
                fragmentTransaction.show(receiveGiftFragment);
                break;
        }
    }

}
