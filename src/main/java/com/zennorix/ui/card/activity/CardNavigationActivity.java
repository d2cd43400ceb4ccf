/*
 * Activity that only runs the base activity's creation step and adds no layout or behavior of its
 * own.
 */
package com.zennorix.ui.card.activity;

import android.os.Bundle;

import com.zennorix.base.GBaseActivity;

public class CardNavigationActivity extends GBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
