/*
 * Edits one text value: a group member nickname, a group chat name or a friend remark name, chosen
 * by the request code in the launching extras. getIntentData reads the title, length limit,
 * default text and request code, plus only the ids that this kind of edit needs. initView then
 * fills and limits the input field. Pressing confirm runs deal, which calls the matching server
 * request. On success the local cache or database is updated. The two group edits return the new
 * text through complete, while the friend remark edit sends a local broadcast and just finishes.
 */
package com.zennorix.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.ui.nexus.group.activity.GroupChatDetailActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.FriendSetingActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

/**
 * 更改用户的其它信息包括群昵称，群名称，好友备注名*
 */
public class UpdateSingleTextActivity extends GBaseActivity implements View.OnClickListener {
    private String          title           = "";
    private String          defualtValue    = "";
    /**
     * These id fields stay "" unless the request code needs them; each update method reads only
     * its own.
     */
    private String          groupId         = "";
    private String          groupChatMemberId = "";
    private String          userId = "";
    private String          roleNumber = "";
    /**
     * Decides both which extras getIntentData reads and which request deal sends.
     */
    private int             requestCode     = 0;
    private EditText        et_update;
    private TextView        tv_right_title;
    /**
     * Used as the limit when the extras carry no KEY_MAX.
     */
    private int             maxIputCout     = 10;

    private LoadingDialog   loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_name_layout);
        // Must run before initView, which uses the title, default value and limit that it fills
        // in.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        // The launching intent must carry extras, because each read goes through getExtras()
        // directly.
        title = getIntent().getExtras().getString("KEY_TITLE");
        maxIputCout = getIntent().getExtras().getInt("KEY_MAX",maxIputCout);
        defualtValue = getIntent().getExtras().getString("KEY_DEFUALT_VALUE");
        requestCode = getIntent().getExtras().getInt("KEY_REQUEST_CODE");
        if(requestCode== GroupChatDetailActivity.REQUEST_UPDATE_REMARK) {
            groupChatMemberId = getIntent().getExtras().getString("KEY_ID");
            groupId = getIntent().getExtras().getString("KEY_GROUP_ID");
        }else if(requestCode== GroupChatDetailActivity.REQUEST_UPDATE_GROUP_CHAT_NAME) {
            groupId = getIntent().getExtras().getString("KEY_GROUP_ID");
        }else if(requestCode== FriendSetingActivity.REQUEST_UPDATE_FRIEND_REMARK_NAME){
            userId = getIntent().getExtras().getString("KEY_ID");
            roleNumber = getIntent().getExtras().getString("KEY_ROLE");
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        tv_right_title = (TextView) findViewById(R.id.tv_right_title);
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("确定");
        tv_right_title.setOnClickListener(this);
        et_update = (EditText) findViewById(R.id.et_update);
        et_update.setText(defualtValue);
        //设置最大输入长度
        et_update.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxIputCout) });
        findViewById(R.id.iv_back).setOnClickListener(this);
        loadingDialog = LoadingDialog.create(getActivity(), "请求中...", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title: //确定按钮
                deal();
                break;
        }
    }

    private void deal(){
        // The text is read at the moment confirm is pressed, so the value sent is whatever is in
        // the field then.
        switch (requestCode){
            case GroupChatDetailActivity.REQUEST_UPDATE_REMARK://更改群昵称
                updateGroupChatMemberNickName(groupId,et_update.getText().toString(),groupChatMemberId);
                break;
            case GroupChatDetailActivity.REQUEST_UPDATE_GROUP_CHAT_NAME://更改群聊名称
                updateGroupChatName(groupId,et_update.getText().toString());
                break;
            case FriendSetingActivity.REQUEST_UPDATE_FRIEND_REMARK_NAME: //更改好友备注名
                updateFriendRemarkName(userId,et_update.getText().toString());
                break;
        }
    }

    /**
     * Returns the field's text under KEY_UPDATE_VALUE with RESULT_OK and closes the screen.
     */
    private void complete() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_UPDATE_VALUE", et_update.getText().toString());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 更改群聊名称
     * @param groupId
     * @param name
     */
    private void updateGroupChatName(final String groupId,final String name){
        // The trim is only for the emptiness check: "   " is rejected, but " a " is accepted and
        // sent with its spaces.
        if(TextUtils.isEmpty(name.trim())) {
            ToastUitl.showShort(getActivity(), "群聊名称不能为空...");
        }else {
            loadingDialog.show();

            GRequest.updateGroupChatInfo(getActivity(), groupId, GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), "name", name, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    // The server change is mirrored locally: the cached group info gets the new
                    // name and is saved back, and the recent-chat entry for this group is renamed.
                    GroupChatInfo groupChatInfo = NexusCache.getInstance().getTargetGroupChatInfo(groupId);
                    groupChatInfo.setGroupName(name);
                    NexusCache.getInstance().insertOrUpdateGroupChatInfo(groupChatInfo);
                    NexusCache.getInstance().updateRecentChatName("999",groupId,name);
                    // The dialog is dismissed before complete finishes the activity.
                    loadingDialog.dismiss();
                    complete();
                }

                @Override
                public void onError(String errorCode, String message) {
                    loadingDialog.dismiss();
                    ToastUitl.showShort(getActivity(), message);
                }
            });
        }
    }

    /**
     * 更改群昵称
     * @param groupId
     * @param name
     */
    private void updateGroupChatMemberNickName(final String groupId,final String name,final String groupChatMemberId){
        // Same rule as the group name: whitespace-only is rejected, and the untrimmed text is what
        // gets sent and stored.
        if(TextUtils.isEmpty(name.trim())) {
            ToastUitl.showShort(getActivity(), "群昵称不能为空...");
        }else {
            loadingDialog.show();

            GRequest.updateGroupUserInfo(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), groupId, groupChatMemberId, name, "", new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    // The helper is opened for this one update and closed right after it.
                    GroupChatMemberDBHelper groupChatMemberDBHelper = new GroupChatMemberDBHelper(getActivity());
                    groupChatMemberDBHelper.updateGroupChatMemberRemarkName(groupId, groupChatMemberId, name);
                    groupChatMemberDBHelper.close();
                    loadingDialog.dismiss();
                    complete();
                }

                @Override
                public void onError(String errorCode, String message) {
                    loadingDialog.dismiss();
                    ToastUitl.showShort(getActivity(), message);
                }
            });
        }
    }

    /**
     * 更改好友备注名
     * @param friendId
     * @param remarkName
     */
    private void updateFriendRemarkName(final String friendId,final String remarkName){
        // Unlike the two group edits, there is no emptiness check here, so an empty remark is sent
        // as it is.
        loadingDialog.show();
        GRequest.updateFriendRemarkName(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), friendId, remarkName,roleNumber, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Other screens learn of the new remark through this broadcast and the cache
                // update; this path calls no setResult, so the caller gets no KEY_UPDATE_VALUE.
                sendLocalBroadcast("ACTION_FRIEND_REMARK_NAME_UPDATE",remarkName);
                NexusCache.getInstance().updateFriendRemarkName(friendId, roleNumber, remarkName);
                finish();
                loadingDialog.dismiss();
            }
            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }
}
