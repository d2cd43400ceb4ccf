/*
 * Inflates activity_group_author and stores the ViewTag extra as text; toString() on a missing
 * extra throws, so callers must always supply it.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.os.Bundle;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

public class GroupAuthorActivity extends GBaseActivity {

    String viewTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_author);
        viewTag = getIntent().getExtras().get("ViewTag").toString();
    }
}
