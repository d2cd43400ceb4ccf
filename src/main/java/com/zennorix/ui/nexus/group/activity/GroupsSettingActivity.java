/*
 * Shows a group collection's name and lets the user rename or dismiss it. The collection arrives
 * as a Parcelable under "KEY_DATA" through startAction. Renaming opens an edit dialog, and its
 * text goes to the update request. On success, the local copy, the label, the NexusCache entry and
 * an "ACTION_GROUPS_NAME_UPDATE" broadcast carrying the new name are all updated. Dismissing asks
 * for confirmation, then calls the delete request. Only if the response data parses to true does
 * it remove the collection from the cache, broadcast "ACTION_GROUPS_DISMISS" and finish.
 */
package com.zennorix.ui.nexus.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditInfoDialog;

/**
 * 描述：群组设置页面
 */
public class GroupsSettingActivity extends GBaseActivity implements View.OnClickListener {
    private TextView tv_groupsName;
    /**
     * This is null when the extra is missing; updateUI, updateGroupsName and requestGroupsDismiss
     * each check for it before use.
     */
    private GroupsInfo mGroupsInfo;

    public static void startAction(Context context, GroupsInfo groupsInfo) {
        Intent intent = new Intent(context, GroupsSettingActivity.class);
        intent.putExtra("KEY_DATA", groupsInfo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_settings);
        mGroupsInfo = getIntent().getParcelableExtra("KEY_DATA");
        setTopTitle("群组设置");
        setTopBackToFinish();

        tv_groupsName = (TextView) findViewById(R.id.tv_groups_name);

        findViewById(R.id.rl_groups_name).setOnClickListener(this);
        findViewById(R.id.rl_groups_message_valid_time).setOnClickListener(this);
        findViewById(R.id.cb_groups_disturb).setOnClickListener(this);
        findViewById(R.id.tv_groups_dismiss).setOnClickListener(this);
        updateUI();
    }

    /**
     * Only the name label depends on the collection. It is filled once at creation and again after
     * a rename succeeds.
     */
    private void updateUI() {
        if (mGroupsInfo != null) {
            tv_groupsName.setText(mGroupsInfo.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_groups_name:
                updateGroupsName();
                break;
            case R.id.cb_groups_disturb:
                requestGroupsDisturb();
                break;
            case R.id.tv_groups_dismiss:
                groupsDismiss();
                break;
        }
    }

    /**
     * 描述：修改群名称
     */
    private void updateGroupsName() {
        if (mGroupsInfo != null) {
            // The dialog opens with the current name filled in.
            EditInfoDialog.create(getActivity(), "修改群组名称").show(mGroupsInfo.getName(), 10);
            EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                @Override
                public void onClickItem(int id, String content) {
                    // The dialog's text is passed straight to the update request.
                    requestGroupsUpdate(content);
                }
            });
        }
    }

    /**
     * 描述：解散群
     */
    private void groupsDismiss() {
        // Cancel only closes the dialog; confirm calls requestGroupsDismiss.
        new AlertDialog.Builder(this)
                .setMessage("确定要解散群分组?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestGroupsDismiss();
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void requestGroupsDisturb() {

    }

    /**
     * 描述：更新群组
     */
    private void requestGroupsUpdate(final String name) {
        // The loading dialog is dismissed in both the success and the error callback.
        showLoadingDialog("正在更新...", false);
        GRequest.groupsUpdate(this, mGroupsInfo.getGroupId(), name, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                // The local copy is renamed only after the server accepts the change. The label,
                // the cache and the broadcast then follow from it.
                mGroupsInfo.setName(name);
                updateUI();
                //更新NexusCache中群名称
                NexusCache.getInstance().updateGroupsName(mGroupsInfo.getGroupId(), name);
                // The new name travels with the broadcast so that listeners can update without
                // reading the cache.
                sendLocalBroadcast("ACTION_GROUPS_NAME_UPDATE", name);
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 描述：解散群组
     */
    private void requestGroupsDismiss() {
        if (mGroupsInfo != null) {
            showLoadingDialog("正在解散...", false);
            GRequest.groupsDelete(this, mGroupsInfo.getGroupId(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    // The response's data field is parsed as a Boolean. When it is false, the
                    // message is still shown, but the cache and the screen stay unchanged.
                    boolean isSuccess = JSON.parseObject(result.getData(), Boolean.class);
                    dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), result.getMsg());
                    if (isSuccess) {
                        //1.删除群
                        NexusCache.getInstance().deleteGroupsInfo(mGroupsInfo.getGroupId());
                        // GroupsManageActivity's receiver finishes its screen on this action.
                        sendLocalBroadcast("ACTION_GROUPS_DISMISS");
                        finish();
                    }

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
