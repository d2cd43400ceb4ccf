/*
 * Lists groups the user can join. initData fills mDataList with ten identical, locally built beans
 * before initView hands that list to the adapter, so the call order in onCreate matters. Tapping a
 * row opens the group detail screen and passes that row's title-and-count text as the groupName
 * extra, and the back icon finishes the activity.
 */
package com.zennorix.ui.nexus.nexusAssistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.nexus.nexusAssistant.adapter.NexusAssistantJoinGroupAdapter;
import com.zennorix.ui.nexus.nexusAssistant.bean.NexusAssistantJoinGroupBean;

import java.util.ArrayList;
import java.util.List;

public class NexusAssistantJoinGroupActivity extends GBaseActivity {

    /**
     * Created in initData and read by both the adapter and the click listener, which indexes it by
     * position.
     */
    private List<NexusAssistantJoinGroupBean> mDataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nexus_assistant_join_group);
        initData();
        initView();

    }

    private void initData(){
        mDataList = new ArrayList<>();
        // Builds ten beans at positions 0 to 9, each with the same image, intro, owner and title
        // values.
        for (int i=0;i<10;i++){
            NexusAssistantJoinGroupBean groupBean = new NexusAssistantJoinGroupBean();
            groupBean.setImgUrl("http://images.example/portrait/sample_avatar.jpg");
            groupBean.setGroupInfo("群简介：你是一个大傻逼！巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉巴拉");
            groupBean.setGroupOwner("群主：李先生");
            groupBean.setTitleAndNum("大反派（123）");
            mDataList.add(groupBean);
        }

    }

    private void initView(){
        ListView join_group_listview = (ListView)findViewById(R.id.join_group_listview);
        NexusAssistantJoinGroupAdapter assistantJoinGroupAdapter = new NexusAssistantJoinGroupAdapter(this);
        assistantJoinGroupAdapter.setData(mDataList);
        join_group_listview.setAdapter(assistantJoinGroupAdapter);
        join_group_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position matches the index in mDataList, because the adapter was given this same
                // list.
                NexusAssistantJoinGroupBean joinGroupBean = mDataList.get(position);
                Intent intent = new Intent(NexusAssistantJoinGroupActivity.this,NexusAssistantJoinGroupDetailActivity.class);
                // The detail screen receives only this display string, under the key groupName,
                // and no separate group id.
                intent.putExtra("groupName",joinGroupBean.getTitleAndNum());
                startActivity(intent);
            }
        });

        ImageView iv_back = (ImageView)findViewById(R.id.iv_back) ;
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
