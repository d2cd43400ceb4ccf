/*
 * Shows one chat group's details. The group id from the launching intent is sent with the
 * logged-in user's access token to fetch the group, and the parsed result fills the header, name,
 * address, description, owner and assistant views. The success callback also keeps the owner's id,
 * name and avatar in fields, so a later tap on the owner avatar can open that person's profile.
 * The join button opens the apply-to-join screen with the group id.
 */
package com.zennorix.ui.nexus.group.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.group.bean.GroupChatDetailBean;
import com.zennorix.ui.nexus.nexusexpand.activity.ApplyJoinGroupActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.LoadingDialog;

public class GroupDetailActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Filled by getIntentData from a long extra turned into text, so an id of 42 becomes "42".
     */
    private String groupId="";
    /**
     * These three owner fields stay empty until the detail request succeeds, so a tap on the owner
     * avatar before then passes empty strings.
     */
    private String groupChatManagerId="";//群主id
    private String groupChatManagerName="";//群主名称
    private String groupChatManagerHeader="";//群主头像

    private TextView tv_address;
    private LinearLayout ll_address;
    private TextView tv_group_content;
    private TextView tv_group_name;
    private SimpleDraweeView sdv_header;
    private LinearLayout ll_master;
    private LinearLayout ll_assistant;
    private SimpleDraweeView sdv_master;
    private SimpleDraweeView sdv_assistant;
    private LinearLayout ll_centent;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the id must be read and initView must create the loading dialog
        // before getGroupDetail shows that dialog and sends the id.
        setContentView(R.layout.activity_group_detail);
        getIntentData();
        initView();
        getGroupDetail(groupId);
    }

    private void initView(){
        TextView tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("群详情");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ry_group_creater).setOnClickListener(this);
        findViewById(R.id.btn_join_group).setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_group_addr);
        ll_address= (LinearLayout) findViewById(R.id.ll_address);
        ll_centent = (LinearLayout) findViewById(R.id.ll_centent);
        tv_group_content = (TextView) findViewById(R.id.tv_group_content);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        sdv_header= (SimpleDraweeView) findViewById(R.id.sdv_header);
        ll_assistant= (LinearLayout) findViewById(R.id.ll_assistant);
        ll_master= (LinearLayout) findViewById(R.id.ll_master);
        sdv_master=(SimpleDraweeView)findViewById(R.id.sdv_master);
        sdv_master.setOnClickListener(this);
        sdv_assistant=(SimpleDraweeView)findViewById(R.id.sdv_assistant);
        loadingDialog=LoadingDialog.create(getActivity(),"加载中...",false);
    }
    private void  bindDataToView(GroupChatDetailBean groupChatDetailBean){
        // An empty head picture path falls back to the app's launcher drawable. Otherwise the path
        // goes through GImage.getNomalImageUrl before it is loaded over http.
        if(TextUtils.isEmpty(groupChatDetailBean.getCrowdInfo().getHeadPic())){
            sdv_header.setImageURI(FrescoUtil.uriRes(R.drawable.ic_launcher));
        }else{
            sdv_header.setImageURI(FrescoUtil.uriHttp(GImage.getNomalImageUrl(groupChatDetailBean.getCrowdInfo().getHeadPic())));
        }
        // Name and code share one label, e.g. name "Hiking" with code "1024" shows "Hiking(1024)".
        tv_group_name.setText(groupChatDetailBean.getCrowdInfo().getName()+"("+groupChatDetailBean.getCrowdInfo().getCode()+")");
        // With no address the whole address row is hidden rather than left as an empty label.
        if(TextUtils.isEmpty(groupChatDetailBean.getCrowdInfo().getAddress())){
            ll_address.setVisibility(View.GONE);
        }else{
            tv_address.setText(groupChatDetailBean.getCrowdInfo().getAddress());
        }
        tv_group_content.setText(groupChatDetailBean.getCrowdInfo().getDescription());
        // A user id of 0 is treated as "no owner" and hides the owner row; the assistant below
        // follows the same rule.
        if(groupChatDetailBean.getUserInfo().getUserId()==0)
        {
           ll_master.setVisibility(View.GONE);
        }
        else {
            sdv_master.setImageURI(FrescoUtil.uriHttp(GImage.getNomalImageUrl(groupChatDetailBean.getUserInfo().getUserHeadPic())));
        }
        if(groupChatDetailBean.getAssistantInfo().getUserId()==0){
            ll_assistant.setVisibility(View.GONE);
        }else{
            sdv_assistant.setImageURI(FrescoUtil.uriHttp(GImage.getNomalImageUrl(groupChatDetailBean.getAssistantInfo().getUserHeadPic())));
        }
        // The content container is made visible only here, after every field has been bound.
        ll_centent.setVisibility(View.VISIBLE);
        // The join button is shown only to users who are not already members.
        if(groupChatDetailBean.isMember()){
            findViewById(R.id.btn_join_group).setVisibility(View.GONE);
        }else{
            findViewById(R.id.btn_join_group).setVisibility(View.VISIBLE);
        }
    }
    private void getIntentData(){
        // Bundle.getLong returns 0 when the key is absent, which would give "0".
        groupId=String.valueOf(getIntent().getExtras().getLong("KEY_GROUP_ID"));
    }
    @Override
    public void onClick(View v) {
        // This bundle is only filled in the join case.
        Bundle bundle=new Bundle();
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.sdv_master:
                // Uses the owner fields that the detail callback stored, not values read from the
                // views.
                PersonOtherActivity.startAction(getActivity(),groupChatManagerId,groupChatManagerName,groupChatManagerHeader);
                break;
            case R.id.btn_join_group:
                bundle=new Bundle();
                // The id goes on as a string under the same key name it arrived under.
                bundle.putString("KEY_GROUP_ID",groupId);
                gotoActivity(ApplyJoinGroupActivity.class,bundle);
                break;
            default:
                break;
        }
    }
    private void getGroupDetail(String groupId){
        loadingDialog.show();
        GRequest.getGroupChatDetail(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), groupId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                GroupChatDetailBean groupChatDetailBean=JSON.parseObject(result.getData(),GroupChatDetailBean.class);
                // The numeric owner id is kept as text because PersonOtherActivity.startAction
                // takes it that way here.
                groupChatManagerId=String.valueOf(groupChatDetailBean.getUserInfo().getUserId());//群主id
                groupChatManagerName=groupChatDetailBean.getUserInfo().getUserName();//群主名称
                groupChatManagerHeader=groupChatDetailBean.getUserInfo().getUserHeadPic();//群主头像
                bindDataToView(groupChatDetailBean);
                loadingDialog.dismiss();

            }

            @Override
            public void onError(String errorCode, String message) {
                // On error only the dialog is closed; nothing is bound, so the views keep their
                // layout defaults.
                loadingDialog.dismiss();
            }
        });
    }
}
