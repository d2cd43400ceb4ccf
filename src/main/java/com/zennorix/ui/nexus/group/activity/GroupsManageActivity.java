/*
 * Adds chosen chats to an existing group collection, which is passed in as a Parcelable under
 * "KEY_DATA". The candidates come from NexusCache.getGroupChatListWithoutGroups. Tapping a row
 * flips its selection, and the finish button is shown while anything is selected. Finish joins the
 * selected ids with commas and sends them with the collection's id. On success, the chats are
 * converted, appended to the collection in NexusCache and announced with "ACTION_GROUPS_APPEND",
 * and then the screen closes. The top-right button opens GroupsSettingActivity. A local receiver
 * closes this screen when "ACTION_GROUPS_DISMISS" arrives, which GroupsSettingActivity sends after
 * a dismissal succeeds.
 */
package com.zennorix.ui.nexus.group.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：管理群组页面
 */
public class GroupsManageActivity extends GBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_group;
    private QuickAdapter<GroupChatInfo> mAdapter;
    private TextView tv_finish;
    /**
     * This is null when the extra is missing; in that case the finish button sends no request.
     */
    private GroupsInfo mGroupsInfo;

    /**
     * 描述：广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_GROUPS_DISMISS":
                    //收到解散通知
                    finish();
                    break;
            }
        }
    };

    /**
     * The collection travels as a Parcelable extra under "KEY_DATA", and onCreate reads it back
     * with the same key.
     */
    public static void startAction(Context context, GroupsInfo groupsInfo) {
        Intent intent = new Intent(context, GroupsManageActivity.class);
        intent.putExtra("KEY_DATA", groupsInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_manage);
        setTopTitle("管理群组");
        setTopBackToFinish();

        TextView tv_right = (TextView) findViewById(R.id.tv_right_title);
        tv_right.setOnClickListener(this);
        tv_right.setText("设置");
        tv_right.setVisibility(View.VISIBLE);

        mGroupsInfo = getIntent().getParcelableExtra("KEY_DATA");
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        lv_group = (ListView) findViewById(R.id.lv_group);
        mAdapter = new QuickAdapter<GroupChatInfo>(this, R.layout.list_item_group_choice) {
            @Override
            protected void convert(BaseAdapterHelper helper, GroupChatInfo item) {
                helper.setImageUrl(R.id.sdv_avatar, item.getGroupLogo())
                        .setText(R.id.tv_group, item.getGroupName()).setChecked(R.id.checkbox, item.isSelected());
                helper.getView(R.id.rl_root).setSelected(item.isSelected());

            }
        };

        lv_group.setAdapter(mAdapter);
        lv_group.setOnItemClickListener(this);
        // The list comes from the same cache query as the create screen, and its selection is
        // reset in onDestroy.
        mAdapter.addAll(NexusCache.getInstance().getGroupChatListWithoutGroups());

        registerLocalReceiver(mReceiver, new String[]{"ACTION_GROUPS_DISMISS"});
    }

    @Override
    protected void onDestroy() {
        //1.重置选择
        NexusCache.getInstance().resetGroupChatInfoSelect();
        // This pairs with registerLocalReceiver in onCreate, so the receiver is released together
        // with the activity.
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                requestGroupsAppend();
                break;
            case R.id.tv_right_title:
                //跳转到群设置界面
                GroupsSettingActivity.startAction(getActivity(), mGroupsInfo);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.getItem(position).toggleSelect();
        mAdapter.notifyDataSetChanged();

        //1.检测是否可以创建
        checkIsEnableCreateGroups();
    }

    /**
     * 描述：检测是否可以创建
     */
    private void checkIsEnableCreateGroups() {
        // Returns at the first selected row; the finish button is hidden only when no row is
        // selected.
        for (int i=0;i<mAdapter.size();i++) {
            if (mAdapter.getItem(i).isSelected()) {
                tv_finish.setVisibility(View.VISIBLE);
                return;
            }
        }

        tv_finish.setVisibility(View.GONE);
    }

    /**
     * 描述：群添加请求
     */
    private void requestGroupsAppend() {
        // Without a collection, neither the loading dialog nor the request is started.
        if (mGroupsInfo != null) {
            showLoadingDialog("正在添加...", false);
            final List<GroupChatInfo> groupIdList = new ArrayList<>();
            //1.组合groupId
            for (int i=0;i<mAdapter.size();i++) {
                if (mAdapter.getItem(i).isSelected()) {
                    groupIdList.add(mAdapter.getItem(i));
                }
            }

            // The ids are joined with commas and no trailing separator, so 4 and 11 give "4,11".
            String groupIds = "";
            //1.拼接成合适的字符串格式.
            for (int i=0;i<groupIdList.size();i++) {
                groupIds += groupIdList.get(i).getGroupId();

                if (i < groupIdList.size() - 1) {
                    groupIds += ",";
                }
            }
            // The joined chat ids come first and the target collection's id second.
            GRequest.groupsAddGroup(getActivity(), groupIds, mGroupsInfo.getGroupId(),
                    new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    dismissLoadingDialog();
                    //1.Toast提示
                    ToastUitl.showShort(getActivity(), result.getMsg());
                    //2.保存到缓存中
                    List<ChatGroupInfoBean> list = new ArrayList<>();
                    // The selected chats are converted to ChatGroupInfoBean and appended to the
                    // cached collection by its id, so the cache matches the server change without
                    // a reload.
                    for (int i=0;i<groupIdList.size();i++) {
                        list.add(groupIdList.get(i).convert());
                    }
                    NexusCache.getInstance().appendGroupToGroups(list, mGroupsInfo.getGroupId());
                    sendLocalBroadcast("ACTION_GROUPS_APPEND");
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
}
