/*
 * Lets the user pick chats from the list that NexusCache.getGroupChatListWithoutGroups returns and
 * bundle them into a new named group collection on the server. Tapping a row flips that item's
 * selection flag, and the "create" button is shown only while at least one row is selected. Create
 * opens a name dialog, joins the selected ids with commas and sends the add request. On success,
 * the returned GroupsInfo gets the chosen chats added to it. It is then stored in NexusCache,
 * announced with the "ACTION_GROUPS_ADD" local broadcast, and the screen closes. onDestroy asks
 * the cache to reset the selection flags.
 */
package com.zennorix.ui.nexus.group.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.bean.GroupsInfoResult;
import com.zennorix.core.NexusCache;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditInfoDialog;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：群组群列表页面.
 */
public class GroupsGroupListActivity extends GBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_group;
    private QuickAdapter<GroupChatInfo> mAdapter;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_group_list);

        initView();
    }

    private void initView() {
        setTopTitle("建群组");
        setTopBackToFinish();

        // The visibility of this button is set by checkIsEnableCreateGroups after each row tap.
        tv_right = (TextView) findViewById(R.id.tv_right_title);
        tv_right.setText("创建");
        tv_right.setTextColor(Color.parseColor("#00b5ff"));
        tv_right.setOnClickListener(this);

        lv_group = (ListView) findViewById(R.id.lv_group);
        mAdapter = new QuickAdapter<GroupChatInfo>(this, R.layout.list_item_group_choice) {

            @Override
            protected void convert(BaseAdapterHelper helper, GroupChatInfo item) {
                // Each row shows its item's selection twice: as the checkbox state and as the
                // selected state of the root view.
                helper.setImageUrl(R.id.sdv_avatar, item.getGroupLogo())
                        .setText(R.id.tv_group, item.getGroupName())
                        .setChecked(R.id.checkbox, item.isSelected());
                helper.getView(R.id.rl_root).setSelected(item.isSelected());
            }
        };
        lv_group.setAdapter(mAdapter);
        lv_group.setOnItemClickListener(this);

        mAdapter.addAll(NexusCache.getInstance().getGroupChatListWithoutGroups());
    }

    /**
     * Selection is reset in the cache every time the screen is left, whether or not a collection
     * was created.
     */
    @Override
    protected void onDestroy() {
        //1.重置选择
        NexusCache.getInstance().resetGroupChatInfoSelect();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title: //创建按钮
                createGroups();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag is flipped on the adapter's item, and notifyDataSetChanged redraws the rows so
        // the checkboxes match.
        mAdapter.getItem(position).toggleSelect();
        mAdapter.notifyDataSetChanged();

        //1.检测是否可以创建
        checkIsEnableCreateGroups();
    }

    /**
     * 描述：检测是否可以创建
     */
    private void checkIsEnableCreateGroups() {
        // Stops at the first selected row. For rows [off, on, off], the button is shown at index
        // 1; if every row is off, the loop ends and the button is hidden.
        for (int i=0;i<mAdapter.size();i++) {
            if (mAdapter.getItem(i).isSelected()) {
                tv_right.setVisibility(View.VISIBLE);
                return;
            }
        }

        tv_right.setVisibility(View.GONE);
    }


    /**
     * 描述：创建群组
     */
    private void createGroups() {
        // The listener is registered through a static setter after the dialog is shown. A name
        // that is blank after trimming gets a toast and sends no request.
        EditInfoDialog.create(getActivity(), "创建群组名称").show("", 20);
        EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
            @Override
            public void onClickItem(int id, String content) {
                //群组名称
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUitl.showShort(getActivity(), "群组名称不能为空...");
                }
                else {
                    //群添加请求
                    requestGroupsAdd(content.trim());
                }
            }
        });
    }

    /**
     * 描述：群添加请求
     */
    private void requestGroupsAdd(String name) {
        // The selected items are kept in a final list because the success callback adds them to
        // the returned collection.
        final List<GroupChatInfo> groupIdList = new ArrayList<>();
        //1.组合groupId
        for (int i=0;i<mAdapter.size();i++) {
            if (mAdapter.getItem(i).isSelected()) {
                groupIdList.add(mAdapter.getItem(i));
            }
        }

        // Joins ids with commas and no trailing separator. Ids 3, 7 and 9 give "3,7,9", a single
        // id gives "3", and no selection gives "".
        String groupIds = "";
        //1.拼接成合适的字符串格式.
        for (int i=0;i<groupIdList.size();i++) {
            groupIds += groupIdList.get(i).getGroupId();

            if (i < groupIdList.size() - 1) {
                groupIds += ",";
            }
        }
        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog("正在创建...", false);
        GRequest.groupsAdd(this, name, groupIds, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                //1.解析GroupsInfo
                GroupsInfoResult groupsInfoResult = JSON.parseObject(result.getData(), GroupsInfoResult.class);
                // The response data is parsed into GroupsInfoResult, and its crowd group becomes
                // the new collection. The locally chosen chats are converted and added to it
                // before caching, so the cache holds the members without another request.
                GroupsInfo groupsInfo = groupsInfoResult.getCrowdGroup();
                //2.加入群
                for (int i=0;i<groupIdList.size();i++) {
                    groupsInfo.addCrowd(groupIdList.get(i).convert());
                }

                //2.保存到缓存中.
                NexusCache.getInstance().updateGroupsInfo(groupsInfo);

                //3.发送通知
                sendLocalBroadcast("ACTION_GROUPS_ADD");
                // The screen closes only on success. On error it stays open with the selection
                // intact, so the user can try again.
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }
}
