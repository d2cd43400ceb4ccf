/*
 * Lets the user pick a group member as group assistant and switch four powers on or off for that
 * member, then sends the choice to the server. Tapping the avatar opens GroupMemberListActivity
 * for a result, and onActivityResult stores the returned member id, photo and name and shows the
 * photo. The four toggle icons flip boolean fields. The complete button calls sumbitApply, which
 * packs those flags into a power string and posts it with the group id read from the launching
 * intent. The static isSetAssistant flag is set when the member picker is launched and cleared in
 * initView and onDestroy.
 */
package com.zennorix.ui.nexus.group.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

public class SetGroupAssistantActivity extends GBaseActivity implements View.OnClickListener {
    /**
     * Held on the class, so it is shared by every instance and readable without one.
     */
    public static boolean isSetAssistant=false;
    /*------------请求码RequestCode-------------*/
    public static final int REQUEST_CODE_SET_ASSISTANT=0x1234;

    private LoadingDialog loadingDialog;

    private long groupId=0;
    /**
     * 0 means no member has been picked yet, and sumbitApply does nothing while it stays 0.
     */
    private long userId=0;
    private String headImageUrl="";
    private String nickName="";

    private SimpleDraweeView sdv_header;
    private ImageView iv_havePublishGroupNoticeAuthority;
    private ImageView iv_haveUpdateGroupNoticeAuthority;
    private ImageView iv_haveRemoveGroupMemberAuthority;
    private ImageView iv_haveValidateGroupMemberJoinAuthority;

    /**是否拥有发布群公告权限*/
    private boolean havePublishGroupNoticeAuthority=false;
    /**是否拥有更新群公告权限*/
    private boolean haveUpdateGroupNoticeAuthority=false;
    /**是否拥有移除群组成员权限*/
    private boolean haveRemoveGroupMemberAuthority=false;
    /**是否拥有验证群组成员加入权限*/
    private boolean haveValidateGroupMemberJoinAuthority=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setgroup_assistant);
        getIntentData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSetAssistant=false;
    }

    private void getIntentData(){
        // The launching intent must carry extras with KEY_GROUP_ID stored as a long; a missing key
        // reads as 0.
        groupId=getIntent().getExtras().getLong("KEY_GROUP_ID");
    }

    private void initView(){
        isSetAssistant=false;
        // Built once here, then shown and dismissed around each submit request.
        loadingDialog=LoadingDialog.create(getActivity(),"正在设置群助理...",false);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("助理管理");

        sdv_header=(SimpleDraweeView)findViewById(R.id.sdv_header);
        sdv_header.setOnClickListener(this);

        iv_havePublishGroupNoticeAuthority=(ImageView)findViewById(R.id.iv_havePublishGroupNoticeAuthority);
        iv_havePublishGroupNoticeAuthority.setOnClickListener(this);
        iv_haveUpdateGroupNoticeAuthority=(ImageView)findViewById(R.id.iv_haveUpdateGroupNoticeAuthority);
        iv_haveUpdateGroupNoticeAuthority.setOnClickListener(this);
        iv_haveRemoveGroupMemberAuthority=(ImageView)findViewById(R.id.iv_haveRemoveGroupMemberAuthority);
        iv_haveRemoveGroupMemberAuthority.setOnClickListener(this);
        iv_haveValidateGroupMemberJoinAuthority=(ImageView)findViewById(R.id.iv_haveValidateGroupMemberJoinAuthority);
        iv_haveValidateGroupMemberJoinAuthority.setOnClickListener(this);
    }

    /**将数据绑定到UI*/
    private void bindAssistantDataToUI(){
        sdv_header.setImageURI(Uri.parse(headImageUrl));
    }

    @Override
    public void onClick(View v) {
        // Index 0 is the on icon and index 1 the off icon; each toggle case flips its flag first
        // and then picks the icon from the new value.
        int[] checkStateArr= {R.mipmap.toggle_btn_checked,R.mipmap.toggle_btn_unchecked};
        switch (v.getId()){
            case R.id.sdv_header:
                isSetAssistant=true;
                Bundle bundle=new Bundle();
                // Sends the current userId, which is 0 before any pick, and the group id converted
                // to a String.
                bundle.putLong("KEY_ID",userId);
                bundle.putString("KEY_GROUP_ID",String.valueOf(groupId));
                gotoActivityForResult(GroupMemberListActivity.class,bundle,REQUEST_CODE_SET_ASSISTANT);
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_complete://提交
                sumbitApply();
                break;
            case R.id.iv_havePublishGroupNoticeAuthority://是否拥有 发布群公告权限
                havePublishGroupNoticeAuthority=!havePublishGroupNoticeAuthority;
                iv_havePublishGroupNoticeAuthority.setImageResource(havePublishGroupNoticeAuthority?checkStateArr[0]:checkStateArr[1]);
                break;
            case R.id.iv_haveUpdateGroupNoticeAuthority://是否拥有 更新群公告权限
                haveUpdateGroupNoticeAuthority=!haveUpdateGroupNoticeAuthority;
                iv_haveUpdateGroupNoticeAuthority.setImageResource(haveUpdateGroupNoticeAuthority?checkStateArr[0]:checkStateArr[1]);
                break;
            case R.id.iv_haveRemoveGroupMemberAuthority://是否拥有 移除群组成员权限
                haveRemoveGroupMemberAuthority=!haveRemoveGroupMemberAuthority;
                iv_haveRemoveGroupMemberAuthority.setImageResource(haveRemoveGroupMemberAuthority?checkStateArr[0]:checkStateArr[1]);
                break;
            case R.id.iv_haveValidateGroupMemberJoinAuthority://是否拥有 验证群组成员加入权限
                haveValidateGroupMemberJoinAuthority=!haveValidateGroupMemberJoinAuthority;
                iv_haveValidateGroupMemberJoinAuthority.setImageResource(haveValidateGroupMemberJoinAuthority?checkStateArr[0]:checkStateArr[1]);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //未选择成员直接返回时没有结果数据
        if(data==null||data.getExtras()==null){
            return;
        }
        Bundle bundle=data.getExtras();
        // The member list returns the id as a String; with no id, userId stays 0, which leaves
        // submission blocked.
        String memberId=bundle.getString("KEY_ID");
        userId=TextUtils.isEmpty(memberId)?0:Long.parseLong(memberId);
        // Photo URL and name come back as Strings; bindAssistantDataToUI shows only the photo.
        headImageUrl=bundle.getString("KEY_HEAD_PHOTO");
        nickName=bundle.getString("KEY_NAME");
        bindAssistantDataToUI();
    }

    /**提交申请*/
    private void sumbitApply(){
        // Without a picked member nothing happens: no request, no dialog and no message.
        if(userId!=0){
            // Builds code#flag pairs in a fixed order: publish maps to 20, update to 30, remove to
            // 40 and validate to 50. For example, publish on and the rest off gives
            // "20#1,30#0,40#0,50#0".
            String powerList="";
            powerList=havePublishGroupNoticeAuthority?"20#1":"20#0";
            powerList+=haveUpdateGroupNoticeAuthority?",30#1":",30#0";
            powerList+=haveRemoveGroupMemberAuthority?",40#1":",40#0";
            powerList+=haveValidateGroupMemberJoinAuthority?",50#1":",50#0";
            loadingDialog.show();
            // The access token comes from the cached login info. Both callbacks show the server's
            // text and dismiss the dialog, and the activity stays open in either case.
            GRequest.createGroupChatAssistant(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                    userId, groupId, powerList, new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            ToastUitl.showShort(getActivity(),result.getMsg());
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            ToastUitl.showShort(getActivity(),message);
                            loadingDialog.dismiss();
                        }
                    });
        }
    }
}
