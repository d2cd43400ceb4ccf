/*
 * Shows a window-sized dialog screen for writing a group notice: KEY_MODE 2 edits the notice
 * passed as KEY_GROUP_NOTICE, and any other mode creates a new one for KEY_GROUP_ID. Publishing
 * sends an add or update request; on success the notice is written to the local notice table, and
 * the screen returns RESULT_OK with a chat tip and a KEY_IS_CREATE_NOTICE flag before closing.
 * Each close goes through onBackPressed, which hides the soft keyboard first.
 */
package com.zennorix.ui.nexus.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GroupChatNotice;
import com.zennorix.db.GroupChatNoticeDBHelper;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

/**
 * 发布公告
 */

public class PublishNoticeActivity extends GBaseActivity implements View.OnClickListener {

    private EditText et_notice;
    private int mode;
    /**
     * Static, so the value is shared by every instance and is replaced each time one reads its
     * intent.
     */
    private static String groupId="";
    private GroupChatNotice groupChatNotice;
    private GroupChatNoticeDBHelper groupChatNoticeDBHelper;
    private TextView tv_input_char_count,tv_title;
    private LoadingDialog loadingDialog;
   public  boolean isUpdateNotice=false,isCreateNotice=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_group_notice);
        // Must come before initView, which reads mode and groupChatNotice to fill in the edit
        // text.
        getIntentData();
        initView();
        // Called after setContentView so the window spans the screen width and wraps its height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touches outside the window do not close it; only cancel, back or a successful publish
        // do.
        setFinishOnTouchOutside(false);
        AppUtil.showSoftInput(getActivity());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in initView.
        groupChatNoticeDBHelper.close();
    }

    private void getIntentData() {
        mode = getIntent().getExtras().getInt("KEY_MODE");
        groupId = getIntent().getExtras().getString("KEY_GROUP_ID");
        if (mode == 2) {
            // Only edit mode reads a notice; in other modes groupChatNotice stays null.
            groupChatNotice = getIntent().getExtras().getParcelable("KEY_GROUP_NOTICE");
        }
    }

    private void initView() {
        groupChatNoticeDBHelper = new GroupChatNoticeDBHelper(getActivity());
        tv_title = (TextView)findViewById(R.id.tv_title);
        loadingDialog=LoadingDialog.create(getActivity(),"发布中...",false);
        et_notice = (EditText) findViewById(R.id.et_input);
        tv_input_char_count = (TextView) findViewById(R.id.tv_input_char_count);
        et_notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 200, for example "37/200" after 37 characters.
                tv_input_char_count.setText(et_notice.getText().toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);

        if (mode == 2) {
            tv_title.setText("修改话题");
            et_notice.setText(groupChatNotice.getNoticeContent());
        }
    }

    /**
     * 提交公告
     */
    private void sumbitGroupNotice(String accessToken, String title, String content) {
        // Only zero-length text is refused; whitespace counts as content.
        if (TextUtils.isEmpty(content)) {
            ToastUitl.showShort(getActivity(), "内容不能为空...");
        } else {
           loadingDialog.show();
            GRequest.addGroupNotice(getActivity(), accessToken, groupId, title, content, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    loadingDialog.dismiss();
                    // The stored notice takes its type, text and id from the response but its time
                    // from the local clock.
                    JSONObject object = JSON.parseObject(result.getData());
                    GroupChatNotice groupChatNotice = new GroupChatNotice();
                    groupChatNotice.setCreaterType(object.getIntValue("creatorType"));
                    groupChatNotice.setNoticeContent(object.getString("content"));
                    groupChatNotice.setGroupId(groupId);
                    groupChatNotice.setNoticeId(object.getString("crowdNoticeId"));
                    groupChatNotice.setCreateTime(System.currentTimeMillis());
                    groupChatNoticeDBHelper.insertNewNotice(groupChatNotice);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CHAT_SYSTEM_TIP", "您发布了一个新的群话题");
                    bundle.putBoolean("KEY_IS_CREATE_NOTICE", true);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    // The result must be set before onBackPressed finishes the screen, or the
                    // caller would not receive it.
                    onBackPressed();
                    ToastUitl.showShort(getActivity(), result.getMsg());
                }

                @Override
                public void onError(String errorCode, String message) {
                    loadingDialog.dismiss();
                    ToastUitl.showShort(getActivity(), message);
                }
            });
        }
    }

    private void updateGroupNotice(String accessToken, String groupNoticeId, String title, String
            content) {
        if (TextUtils.isEmpty(content)) {
            ToastUitl.showShort(getActivity(), "内容不能为空...");
        } else {
            loadingDialog.show();
            GRequest.updateGroupNotice(getActivity(), accessToken, groupNoticeId, title, content, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    // The update response carries the text under crowdNoticeContent, not content
                    // as in the add response.
                    JSONObject object = JSON.parseObject(result.getData());
                    GroupChatNotice groupChatNotice = new GroupChatNotice();
                    groupChatNotice.setCreaterType(object.getIntValue("creatorType"));
                    groupChatNotice.setNoticeContent(object.getString("crowdNoticeContent"));
                    groupChatNotice.setGroupId(groupId);
                    groupChatNotice.setNoticeId(object.getString("crowdNoticeId"));
                    groupChatNotice.setCreateTime(System.currentTimeMillis());
                    // The row is updated under the id from the response, and the creation time
                    // becomes the time of the edit.
                    groupChatNoticeDBHelper.updateGroupChatNotice(groupChatNotice);
                    ToastUitl.showShort(getActivity(), result.getMsg());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CHAT_SYSTEM_TIP", "您修改了当前的群话题");
                    bundle.putBoolean("KEY_IS_CREATE_NOTICE", false);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUitl.showShort(getActivity(), message);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_publish:
                if (mode == 2) {
                    // Edit mode sends the id of the notice it was opened with; both paths send an
                    // empty title.
                    updateGroupNotice(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), groupChatNotice.getNoticeId(), "", et_notice.getText().toString());
                } else {
                    sumbitGroupNotice(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), "", et_notice.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finish, because the soft input was opened in onCreate.
        AppUtil.hideSoftInput(getActivity());
        finish();
    }


}
