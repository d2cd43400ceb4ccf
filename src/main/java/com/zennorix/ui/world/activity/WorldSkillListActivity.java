/*
 * Shows the "我的G库" screen: a GRefreshListView backed by a SkillAdapter over a one-element list
 * whose only entry has just its nickname set. The right title reads "排序", and three filter views
 * share the activity's click handler, which acts only on the back arrow. onRefresh and onLoadMore
 * do nothing.
 */
package com.zennorix.ui.world.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.world.adapter.SkillAdapter;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * G库
 */
public class WorldSkillListActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener {

    private TextView tv_content;
    private TextView tv_goods;
    private TextView tv_skill;
    private GRefreshListView grl_list;
    private SkillAdapter mSkillAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_skill_list);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的G库");
        TextView tv_right = (TextView) findViewById(R.id.tv_right_title);
        tv_right.setText("排序");
        tv_right.setVisibility(View.VISIBLE);

        findViewById(R.id.tv_skill).setOnClickListener(this);
        findViewById(R.id.tv_content).setOnClickListener(this);
        findViewById(R.id.tv_goods).setOnClickListener(this);

        grl_list = (GRefreshListView) findViewById(R.id.recyclerView);
        // The adapter is given a single ArticleDetailData with only the nickname "昵称" set.
        ArticleDetailData data = new ArticleDetailData();
        data.setNickName("昵称");
        List<ArticleDetailData> list = new ArrayList<>();
        list.add(data);
        mSkillAdapter = new SkillAdapter(getActivity(), list);
        grl_list.setAdapter(mSkillAdapter);


    }

    @Override
    public void onClick(View v) {

        // Only iv_back has a case here; clicks from tv_skill, tv_content and tv_goods match no
        // case and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
