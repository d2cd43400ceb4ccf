/*
 * Lists the user's open and pending roles in a refreshable list and opens PrivateMediaActivity for
 * a role that is open. onRefresh requests the list with getOpenAndPendingRoleList, parses the
 * reply and hands the roles to RoleListAdapter. roleListItemBlock and roleList keep the last
 * successful reply for onItemClick to read. The add button opens AddRoleActivity.
 */
package com.zennorix.ui.personalcenters.role;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.RoleListItemBlock;
import com.zennorix.ui.personalcenters.role.roleAdapter.RoleListAdapter;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class RoleActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener, View.OnClickListener, ItemOnClickListener {
    private ImageView ivRightadd;
    private TextView headText;
    private GRefreshListView grlv_list;
    private RoleListAdapter roleListAdapter;
    /**
     * Last parsed reply; null until the first successful load.
     */
    private RoleListItemBlock roleListItemBlock = null;
    /**
     * Replaced on each load by the list from the reply, the same list the adapter is given.
     */
    private List<RoleListItemBlock.RolesEntity> roleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role);
        initView();
    }

    private void initView() {
        ivRightadd = (ImageView) findViewById(R.id.tv_add);
        headText = (TextView) findViewById(R.id.tv_title);
        headText.setText(getResources().getString(R.string.role));
        headText.setTextColor(Color.BLACK);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ivRightadd.setOnClickListener(this);
        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
        roleListAdapter = new RoleListAdapter(getActivity());
        roleListAdapter.setOnItemClickListener(this);
        grlv_list.setOnLoadingListener(this);
        grlv_list.setAdapter(roleListAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including back from PrivateMediaActivity or
        // AddRoleActivity.
        grlv_list.showProgress();
    }

    /**
     * Results from started activities are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private void getRoleList() {
        GRequest.getOpenAndPendingRoleList(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                roleListItemBlock = JSON.parseObject(result.getData(), RoleListItemBlock.class);
                roleList = roleListItemBlock.getRoles();
                roleListAdapter.setData(roleList);
                roleListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_add://添加角色
                gotoActivity(AddRoleActivity.class);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // No paging: load-more only hides the progress and fetches nothing.
        grlv_list.hideProgress(false);
    }


    @Override
    public void onRefresh() {
        grlv_list.hideProgress(false);
        // The only place the list is requested.
        getRoleList();
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Closed roles ignore clicks; for an open one, the number and name at the same position of
        // the last loaded list go to PrivateMediaActivity as KEY_ROLE_NUMBER and KEY_ROLE.
        if (roleListItemBlock.getRoles().get(position).isOpen()) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_ROLE_NUMBER", roleList.get(position).getModuleNumber());
            bundle.putString("KEY_ROLE", roleList.get(position).getModuleName());
            gotoActivity(PrivateMediaActivity.class, bundle);
        }
    }
}
