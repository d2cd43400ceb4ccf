/*
 * Serves as a menu screen: it inflates the assistant home layout, registers eight row layouts plus
 * the back icon with one shared click handler, and routes each click by view id to another screen
 * through gotoActivity. No data is loaded or passed along; the only state is the view references
 * that initView finds, so initView must run after setContentView.
 */
package com.zennorix.ui.nexus.nexusAssistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.ConditionSearchActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.SearchGroupActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.SearchNearbyActivity;

/**
 * Acts as its own OnClickListener, so every registered view calls the same onClick, which tells
 * the views apart by getId().
 */
public class NexusAssistantHomeActivity extends GBaseActivity implements  View.OnClickListener{

    private ImageView iv_back;
    private TextView tv_title,tv_setting;
    /**
     * Row containers used only as tap targets; each one maps to exactly one destination class in
     * onClick.
     */
    private RelativeLayout layout_search_condition,layout_search_near,layout_search_group,layout_friends,layout_join_group ;
    private RelativeLayout layout_contact,layout_fate,layout_recommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because findViewById cannot find these ids
        // until then and the following setOnClickListener calls would fail on null.
        setContentView(R.layout.activity_nexus_assistant_home);
        initView();

    }

    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        // The settings text is hidden on this screen. It still receives the listener below, but
        // onClick has no case for its id, so a click on it would pass through the switch with no
        // effect.
        tv_setting.setVisibility(View.GONE);
        layout_fate = (RelativeLayout) findViewById(R.id.layout_fate);
        layout_recommend = (RelativeLayout) findViewById(R.id.layout_recommend);
        layout_contact = (RelativeLayout) findViewById(R.id.layout_contact);
        layout_friends = (RelativeLayout)findViewById(R.id.layout_friends);
        layout_join_group = (RelativeLayout)findViewById(R.id.layout_join_group);
        layout_search_condition = (RelativeLayout) findViewById(R.id.layout_search_condition);
        layout_search_near = (RelativeLayout) findViewById(R.id.layout_search_near);
        layout_search_group = (RelativeLayout) findViewById(R.id.layout_search_group);

        layout_fate.setOnClickListener(this);
        layout_recommend.setOnClickListener(this);
        layout_contact.setOnClickListener(this);
        layout_search_condition.setOnClickListener(this);
        layout_search_near.setOnClickListener(this);
        layout_search_group.setOnClickListener(this);
        layout_friends.setOnClickListener(this);
        layout_join_group.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_setting.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only iv_back finishes this activity. Each layout case passes a single target activity
        // class to gotoActivity, and the ids of the search rows lead to screens from the
        // nexusexpand package.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_fate:
                gotoActivity(LuckMeActivity.class);
                break;
            case R.id.layout_recommend:
                gotoActivity(NexusAssistantIntellRecommendActivity.class);
                break;
            case R.id.layout_contact:
                gotoActivity(NexusAssistantContactActivity.class);
                break;
            case R.id.layout_search_condition:
                gotoActivity(ConditionSearchActivity.class);
                break;
            case R.id.layout_search_near:
                gotoActivity(SearchNearbyActivity.class);
                break;
            case R.id.layout_search_group:
                gotoActivity(SearchGroupActivity.class);
                break;
            case R.id.layout_friends:
                gotoActivity(NexusAssistantFindFriendsFriendActivity.class);
                break;
            case R.id.layout_join_group:
                gotoActivity(NexusAssistantJoinGroupActivity.class);
                break;

        }

    }

}
