/*
 * Shows the send-gift layout, with no other setup.
 */
package com.zennorix.ui.managercenter.activity;

import android.os.Bundle;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

/**
 * 赠送礼品界面
 */
public class SendGiftActivity extends GBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_gift);
    }
}
