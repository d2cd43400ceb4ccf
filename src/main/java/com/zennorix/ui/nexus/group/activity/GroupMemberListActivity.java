/*
 * Pages through the members of one group, 20 at a time, and shows them with the search-result
 * adapter by turning each member into a UserInfoData. The list widget drives loading: refresh
 * resets the page to 1 and load-more advances it, and both call getGroupMemberList, which clears
 * the shared list only for page 1 and then appends. When SetGroupAssistantActivity's static flag
 * is set, tapping a member returns that member's name, avatar and id as the result and closes the
 * screen. Otherwise the tap opens the member's profile.
 */
package com.zennorix.ui.nexus.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.UserInfoData;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.group.bean.GroupMemberBean;
import com.zennorix.ui.nexus.nexusexpand.adapter.SearchNikeAdapter;
import com.zennorix.ui.nexus.nexusexpand.bean.SearchContactList;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

public class GroupMemberListActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener, ItemOnClickListener {
    private TextView headText;
    private GRefreshListView grlv_list;
    private SearchNikeAdapter searchNikeAdapter;
    /**
     * Pages are 1-based; page 1 means "start over" to the success callback.
     */
    private int pageNo=1;
    private int pageSize=20;
    /**
     * The adapter is handed this object's inner list in initView, so members added to it appear
     * once the adapter is notified.
     */
    private SearchContactList memberList=new SearchContactList();
    private String crowdId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        getIntentData();
        initView();
        grlv_list.showProgress();
    }
    private void getIntentData(){
        crowdId=getIntent().getExtras().getString("KEY_GROUP_ID");
    }
    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("群成员列表");
        findViewById(R.id.iv_back).setOnClickListener(this);
        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
        searchNikeAdapter = new SearchNikeAdapter(getActivity());
        searchNikeAdapter.setOnItemClickListener(this);
        grlv_list.setOnLoadingListener(this);
        searchNikeAdapter.setData(memberList.getListData());
        grlv_list.setAdapter(searchNikeAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onError steps it back if that page fails.
        pageNo++;
        getGroupMemberList(crowdId);
    }

    @Override
    public void onRefresh() {
        pageNo=1;
        getGroupMemberList(crowdId);
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle=new Bundle();
        // Reads a static flag owned by SetGroupAssistantActivity, so this screen's behaviour
        // depends on state set elsewhere before it was opened.
        if(SetGroupAssistantActivity.isSetAssistant){//设置群助手
            bundle.putString("KEY_NAME",memberList.getListData().get(position).getDiaplayName());
            bundle.putString("KEY_HEAD_PHOTO",memberList.getListData().get(position).getHeadPhoto());
            bundle.putString("KEY_ID",memberList.getListData().get(position).getUserId());
            Intent intent=new Intent();
            intent.putExtras(bundle);
            // Extras use the keys KEY_NAME, KEY_HEAD_PHOTO and KEY_ID; the calling screen reads
            // its result under these names.
            setResult(RESULT_OK,intent);
            finish();

        }else{ //查看用户信息
            UserInfoData userInfoData=   memberList.getListData().get(position);
            PersonOtherActivity.startAction(this,userInfoData.getUserId(),userInfoData.getDiaplayName(),userInfoData.getHeadPhoto());
        }
    }

    private void getGroupMemberList(String crowdId){
        GRequest.getGroupMemberList(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), crowdId, pageNo, pageSize, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Only a first-page response clears old members; later pages are appended after
                // them.
                if(pageNo==1){
                    memberList.getListData().clear();
                }
                // The data field is parsed as an object, and its "userList" member holds the array
                // of members.
                List<GroupMemberBean> groupMemberList=JSON.parseArray(JSON.parseObject(result.getData()).getString("userList"),GroupMemberBean.class);
                UserInfoData userinfoData ;
                for(GroupMemberBean groupMember:groupMemberList){
                    userinfoData=new UserInfoData();
                    userinfoData.setUserId(groupMember.getUserId());
                    // The member's in-group nickname is stored as the nick name, which the adapter
                    // and the click handler then see.
                    userinfoData.setNickName(groupMember.getCrowdUserNickname());
                    userinfoData.setHeadPhoto(groupMember.getHeadPhoto());
                    memberList.getListData().add(userinfoData);
                }

                // Whether more pages can be loaded is taken from memberList.isNextPage.
                grlv_list.hideProgress(memberList.isNextPage());
                searchNikeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                // After an error the progress is hidden, and a failed later page is stepped back so it is retried.
                if(pageNo>1){
                    pageNo--;
                }
                grlv_list.hideProgress(true);
            }
        });
    }

}
