/*
 * Lists the role modules fetched from the server and opens RoleClassActivity for the tapped one.
 * onCreate builds the views and loads the list. A pull-to-refresh hides the progress and loads
 * again. Each resume shows the progress indicator, and only the refresh and load-more callbacks
 * hide it.
 */
package com.zennorix.ui.personalcenters.role;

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
import com.zennorix.bean.RoleAddBlock;
import com.zennorix.ui.personalcenters.role.roleAdapter.RoleAddListAdapter;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddRoleActivity extends GBaseActivity implements GRefreshListView.OnLoadingListener, View.OnClickListener,ItemOnClickListener {
    private TextView headText;
    private ImageView ivRightadd;
    private ImageView leftArrow;
    private GRefreshListView grlv_list;
    private RoleAddListAdapter roleAddListAdapter;
    /**
     * Replaced by the parsed list on each successful load. onItemClick indexes this field by the
     * clicked position, so it must match what the adapter shows.
     */
    private List<RoleAddBlock.RolesEntity> roleAddList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_role);
        initView();
        getData();
    }

    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText(getResources().getString(R.string.role_add));
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);

        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
        roleAddListAdapter = new RoleAddListAdapter(getActivity());
        roleAddListAdapter.setOnItemClickListener(this);

        grlv_list.setOnLoadingListener(this);
        grlv_list.setAdapter(roleAddListAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shown on every resume, including the first after onCreate.
        grlv_list.showProgress();
    }

    private void getData() {
        //进页面的数据
        GRequest.roleGetAllList(getActivity(), "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Empties the previous list object, which the adapter was given earlier, before
                // the field is pointed at the newly parsed list.
                roleAddList.clear();
                // fastjson parses the result's data string into a RoleAddBlock, and its roles
                // become both the field and the adapter data.
                RoleAddBlock roleAddBlock = JSON.parseObject(result.getData(), RoleAddBlock.class);
                roleAddList=roleAddBlock.getRoles();
                roleAddListAdapter.setData(roleAddList);
                roleAddListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String errorCode, String message) {
                // On failure the old list stays in place and only the server message is shown.
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }

            default:
                break;
        }

    }


    @Override
    public void onLoadMore() {
        // There is no paging here: load-more only hides the indicator.
        grlv_list.hideProgress(false);
    }

    @Override
    public void onRefresh() {
        // Hides the indicator at once, not when the reload returns.
        grlv_list.hideProgress(false);
        getData();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle=new Bundle();
        bundle.putString("ModuleNumber", roleAddList.get(position).getModuleNumber());
        bundle.putString("ModuleName",roleAddList.get(position).getModuleName());
        gotoActivity(RoleClassActivity.class,bundle);
    }
}
