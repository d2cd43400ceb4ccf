/*
 * Shows one screen: onCreate sets the layout and then calls initView, which puts the intent extra
 * into the title, attaches a member adapter over an empty list and makes the back icon finish the
 * activity.
 */
package com.zennorix.ui.nexus.nexusAssistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.nexus.nexusAssistant.adapter.NexusAssistantGroupMemberAdapter;
import com.zennorix.ui.nexus.nexusAssistant.bean.NexusAssistantGroupMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of a group suggested by the join-group list. The list passes only the "groupName" text
 * (title and member count), shown as the title; the member grid stays empty because no group id
 * comes with it to ask the server for members.
 */
public class NexusAssistantJoinGroupDetailActivity extends GBaseActivity {

    /**
     * This is the list handed to the grid adapter; nothing in this class adds to it, so the grid
     * shows no cells.
     */
    private List<NexusAssistantGroupMemberBean> mMemberList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nexus_assistant_join_group_detail);
        // initView must run after setContentView, because before the layout is set findViewById
        // finds none of these views and the calls on them would throw.
        initView();
    }

    private void initView() {
        String groupName = getIntent().getStringExtra("groupName");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // getStringExtra returns null when the extra is absent, and the check turns that into a
        // blank title.
        tv_title.setText(groupName == null ? "" : groupName);

        GridView gv_group_member = (GridView) findViewById(R.id.gv_group_member);
        NexusAssistantGroupMemberAdapter memberAdapter = new NexusAssistantGroupMemberAdapter(this);
        memberAdapter.setData(mMemberList);
        gv_group_member.setAdapter(memberAdapter);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this screen and returns to the one below it in the back
                // stack.
                finish();
            }
        });
    }
}
