/*
 * Lets the user pick contacts, either to start a new group chat or to invite them into an existing
 * one, chosen by intent extras read in onCreate. Picks arrive through addContact and
 * removeContact, which keep selectedUserList, the row of avatar views and the pager adapter's
 * checked state in step. Typing in the search box shows a search fragment over the pager, filtered
 * by the current member ids and the ids already picked. The confirm button either asks for a name
 * and creates the group, or sends an invite request for the chosen ids. A successful creation
 * writes the group and the creator as its first member locally, then opens the chat screen.
 */
package com.zennorix.ui.nexus.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.AppManager;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.base.GroupMember;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.Role;
import com.zennorix.core.NexusCache;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.group.adapter.InviteContactToGroupChatFragmentPagerAdapter;
import com.zennorix.ui.nexus.group.fragment.SearchInviteContactListFragment;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditInfoDialog;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class InviteContactToGroupChatActivity extends GBaseActivity implements View
        .OnClickListener {
    private LinearLayout ll_selected_contact_list;
    /**
     * Kept in the same order as the child views of ll_selected_contact_list, so one index
     * addresses both; removeContact relies on this.
     */
    private List<GUser> selectedUserList = new ArrayList<>();
    private ViewPager mViewPager;
    private PagerSlidingTabStrip indicator;
    private InviteContactToGroupChatFragmentPagerAdapter adapter;
    private DisplayMetrics displayMetrics;
    private TextView tv_sure;
    private HorizontalScrollView horizontalScrollView;
    /**
     * True sends confirm to createGroup; false sends it to inviteUserToGroup with groupId.
     */
    private boolean isCreateGroupChat = false;
    private String groupId = "";
    private String[] groupMemberIds;
    private EditText et_search_contact;
    private SearchInviteContactListFragment fragment_search_result;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no instance is
     * alive.
     */
    private static InviteContactToGroupChatActivity instance;
    private LoadingDialog loadingDialog;
    private GroupChatMemberDBHelper groupChatMemberDBHelper;

    public static InviteContactToGroupChatActivity getInstance() {
        return instance;
    }

    /**
     * Opens the screen in create mode; the empty KEY_ID becomes a one-element array holding an
     * empty string after split, not an empty array.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, InviteContactToGroupChatActivity.class);
        intent.putExtra("KEY_IS_CREATE_GROUP_CHAT", true);
        intent.putExtra("KEY_GROUP_ID","");
        intent.putExtra("KEY_ID", "");

        context.startActivity(intent);
    }

    //获取Intent 数据
    private void getIntentData() {
        // Any exception, such as missing extras or a null KEY_ID making split throw, falls back to
        // create mode; fields assigned before the failure keep their values.
        try {
            isCreateGroupChat = getIntent().getExtras().getBoolean("KEY_IS_CREATE_GROUP_CHAT", false);
            groupId = getIntent().getExtras().getString("KEY_GROUP_ID");
            groupMemberIds = getIntent().getExtras().getString("KEY_ID").split(",");
        } catch(Exception e){
            isCreateGroupChat = true;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_invite_friend_to_group);
        // Must run before initView, which hands groupMemberIds to the pager adapter and the search
        // fragment.
        getIntentData();
        initGroupData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    private void initGroupData() {
        groupChatMemberDBHelper = new GroupChatMemberDBHelper(getActivity());
    }

    private void initView() {
        et_search_contact = (EditText) findViewById(R.id.et_search_contact);
        et_search_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box hides the results; any other text shows them and searches again
                // on every change.
                if (TextUtils.isEmpty(et_search_contact.getText().toString())) {
                    getSupportFragmentManager().beginTransaction().hide
                            (fragment_search_result).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().show
                            (fragment_search_result).commit();
                    fragment_search_result.searchByKeyword(et_search_contact.getText().toString()
                            , groupMemberIds, getSelectContactIdArr());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The search fragment comes from the layout and is hidden at once, so the pager shows
        // until something is typed.
        fragment_search_result = (SearchInviteContactListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_search_result);

        getSupportFragmentManager().beginTransaction().hide(fragment_search_result).commit();
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        ll_selected_contact_list = (LinearLayout) findViewById(R.id.ll_selected_contact_list);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to four pages on each side alive, so their selection state survives paging.
        mViewPager.setOffscreenPageLimit(4);
        displayMetrics = getResources()
                .getDisplayMetrics();
        adapter = new InviteContactToGroupChatFragmentPagerAdapter(getSupportFragmentManager(),
                getActivity(), groupMemberIds);
        // Keeps only the first role whose module number is "01"; break stops after one match, and
        // with no match the adapter gets an empty list.
        List<Role> roleList = GCache.getUserLoginInfo().getRoles();
        List<Role> realRoleList = new ArrayList<>();
        for(int i =0;i<roleList.size();i++){
            if(roleList.get(i).getModuleNumber().equals("01")){
                realRoleList.add(roleList.get(i));
                break;
            }
        }
        adapter.setPersonData(realRoleList);
        mViewPager.setAdapter(adapter);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        indicator.setViewPager(mViewPager);
        setTab(indicator, displayMetrics);
        // The strip is styled and bound to the pager but not shown.
        indicator.setVisibility(View.GONE);
    }

    /**
     * 获取选择联系人的ID
     */
    private String[] getSelectContactIdArr() {
        // Parallel to selectedUserList: element i is the user id of item i; an empty selection
        // gives a zero-length array.
        String[] selectedId = new String[selectedUserList.size()];
        for (int i = 0; i < selectedId.length; i++) {
            selectedId[i] = selectedUserList.get(i).getUserId();
        }
        return selectedId;
    }

    /**
     * Sizes are given in dp or sp and converted to pixels with the screen density; at density 2,
     * the 2 dp indicator becomes 4 px and the 5 dp paddings 10 px.
     */
    private void setTab(PagerSlidingTabStrip indicator, DisplayMetrics dm) {
        indicator.setDividerColor(Color.TRANSPARENT);
//        1dp = 1px *dm.density
        indicator.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));

        indicator.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));

        indicator.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));

        indicator.setIndicatorleftrightpadsize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm));

        indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm));

        indicator.setTabPaddingTopBottom((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm));
        indicator.setIndicatorColor(getActivity().getResources().getColor(R.color.white));
        indicator.setSelectedTextColor(getActivity().getResources().getColor(R.color.gray));
        indicator.setShouldExpand(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                if (isCreateGroupChat) {
                    createGroup();
                } else {
                    // Invite mode sends the comma-joined ids from getSelectedContactIds.
                    inviteUserToGroup(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                            getSelectedContactIds(), groupId);
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /*固定收键返回事件处理*/
    @Override
    public void onBackPressed() {
        //若搜索结果界面未隐藏时，执行隐藏命令
        if (fragment_search_result.isHidden()) {
            super.onBackPressed();
        } else {
            // With results showing, back only hides them and the screen stays open.
            getSupportFragmentManager().beginTransaction().hide(fragment_search_result).commit();
        }
    }

    /**
     * Appends to the list and the avatar row together so their indexes match, then refreshes the
     * button label, the adapter's check state and the row width.
     */
    public void addContact(final GUser contactListItem) {
            selectedUserList.add(contactListItem);
            ll_selected_contact_list.addView(getHeaderImage(contactListItem.getHeadPhoto()));
            // Scrolls to the row width as last measured, bringing the end of the row into view.
            horizontalScrollView.scrollTo(ll_selected_contact_list.getMeasuredWidth(), 0);
            updateSureText();
            adapter.updateTargetRoleFragmentSelectStatus(contactListItem.getRole(), contactListItem
                    .getUserId(), true);
            updateHorizontalScrollViewWidth(selectedUserList.size());
    }


    /**
     * Three picks give "确认(3)" with the button enabled; zero picks restore the plain label and
     * disable it.
     */
    private void updateSureText() {
        if (selectedUserList.size() != 0) {
            tv_sure.setText("确认(" + selectedUserList.size() + ")");
            tv_sure.setEnabled(true);
        } else {
            tv_sure.setText("确认");
            tv_sure.setEnabled(false);
        }
    }

    /**
     * Matches on user id, not object identity, and removes only the first match.
     */
    public void removeContact(GUser contactListItem) {
        for (int i = 0; i < selectedUserList.size(); i++) {
            if (selectedUserList.get(i).getUserId().equals( contactListItem.getUserId())) {
                selectedUserList.remove(i);
                // Same index as in the list, because addContact adds to both in the same order.
                ll_selected_contact_list.removeViewAt(i);
                updateSureText();
                break;
            }
        }
        // Runs even when no match was found, so the adapter always gets the item unchecked.
        adapter.updateTargetRoleFragmentSelectStatus( contactListItem.getRole(), contactListItem
                .getUserId(), false);
        updateHorizontalScrollViewWidth(selectedUserList.size());
    }

    /**
     * Up to six avatars the row wraps its content; from seven on it is fixed at 85% of
     * AppConfig.SCREEN_WIDTH, for example 918 px on a 1080 px screen, and scrolls.
     */
    private void updateHorizontalScrollViewWidth(int itemCount) {
        if (itemCount > 6) {
            horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams((int)
                    (AppConfig.SCREEN_WIDTH * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 创建群
     */
    private void createGroup() {
        // The group name is asked for first; the request is only sent from the dialog callback.
        EditInfoDialog.create(getActivity(), "输入新的群聊名称").show("", 20);
        EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
            @Override
            public void onClickItem(int id, String str) {
                // A blank or whitespace-only name is refused, but a valid name is passed on
                // untrimmed.
                if (TextUtils.isEmpty(str.trim())) {
                    ToastUitl.showShort(getActivity(), "群聊名称不能为空...");
                } else {
                    // The six empty strings fill keyword, address, category, description,
                    // longitude and latitude.
                    createGroupChat(str, getSelectedContactIds(), "", "", "", "", "", "");
                }
            }
        });
    }

    /**
     * 获取选择的联系人ID
     */
    private String getSelectedContactIds() {
        // Ids "a", "b", "c" give "a,b,c"; no selection gives "", which inviteUserToGroup treats as
        // nothing selected.
        String ids = "";
        for (int i = 0; i < selectedUserList.size(); i++) {
            ids += selectedUserList.get(i).getUserId();
            if (i != selectedUserList.size() - 1) {
                ids += ",";
            }
        }
        return ids;
    }


    /**
     * Inflates one avatar cell for the selected row; an empty URL shows the bundled default
     * avatar.
     */
    private View getHeaderImage(String headImageUrl) {
        View itemView = getLayoutInflater().inflate(R.layout.template_selected_contact_item, null);
        SimpleDraweeView sdv_header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
        if (TextUtils.isEmpty(headImageUrl)) {
            sdv_header.setImageURI(FrescoUtil.uriRes(R.drawable.ic_avatar));
        } else {
            sdv_header.setImageURI(Uri.parse(GImage.getNomalImageUrl(headImageUrl)));
        }
        return itemView;
    }

    /**
     * 邀请用户进入指定群
     */
    private void inviteUserToGroup(String accessToken, String userIds, String groupId) {
        // An empty groupId sends no request and shows no message.
        if (TextUtils.isEmpty(groupId)) {
        } else if (TextUtils.isEmpty(userIds)) {
            ToastUitl.showShort(getActivity(), "你还没有选择联系人...");
        } else {
            GRequest.inviteFriendToGroup(getActivity(), accessToken, groupId, userIds, ""
                    , new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            ToastUitl.showShort(getActivity(), "群邀请已经发出...");
                            // The screen closes only on success; on error it stays open with the
                            // selection kept.
                            finish();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            ToastUitl.showShort(getActivity(), message);
                        }
                    });
        }
    }

    /**
     * 创建群聊
     */
    private void createGroupChat(final String name, String userId, String keyword, String
            address, String category, String description, String longitude, String latitude) {
       loadingDialog=LoadingDialog.create(getActivity(),"正在创建群...",false);

        loadingDialog.show();
        GRequest.createGroupChat(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                name, userId, keyword, address, category, description, longitude, latitude, new
                        GBaseRequest.OnRequestListener() {
                            @Override
                            public void onSuccess(GResult result) {
                                loadingDialog.dismiss();
                                ToastUitl.showShort(getActivity(), result.getMsg());
                                // The new group id is read from the crowdId field of the response
                                // data.
                                JSONObject object = JSON.parseObject(result.getData());
                                final GroupChatInfo groupChatInfo = new GroupChatInfo();
                                groupChatInfo.setGroupId(object.getString("crowdId"));
                                groupChatInfo.setGroupName(name);
                                // Starts the local count at 1, for the creator only; invitees are
                                // not counted here.
                                groupChatInfo.setGroupMemberCount(1);
                                NexusCache.getInstance().insertOrUpdateGroupChatInfo(groupChatInfo);
                                // Sent after the cache update, so listeners read the new group.
                                sendLocalBroadcast("ACTION_RECENT_GROUP_UPDATE");
                                //创建群时把自己的信息写入本地
                                GroupMember groupMember=new GroupMember();
                                groupMember.setUserId(GCache.getUserLoginInfo().getUserInfo().getUserId());
                                groupMember.setUserNickName(GCache.getUserLoginInfo().getUserInfo().getDiaplayName());
                                groupMember.setUserHeadImgUrl(GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                                groupMember.setGroupId(groupChatInfo.getGroupId());
                                groupMember.setUserLevel("1");
                                groupMember.setJoinTime(System.currentTimeMillis());
                                groupChatMemberDBHelper.insertGroupMember(groupMember);
                                Bundle bundle = new Bundle();
                                bundle.putString("KEY_NAME", groupChatInfo.getGroupName());
                                bundle.putString("KEY_GROUP_ID", groupChatInfo.getGroupId());
                                bundle.putString("KEY_IMAGE_URL", groupChatInfo.getGroupLogo());
                                // The chat screen gets the name and id in its extras;
                                // KEY_IMAGE_URL is read from a logo never set here.
                                gotoActivity(GroupChatActivity.class, bundle);
                                if (AppManager.getAppManager() != null) {
                                    AppManager.getAppManager().returnToActivity(ContentActivity.class);
                                }
                            }

                            @Override
                            public void onError(String errorCode, String message) {
                                // The dialog is dismissed on both outcomes, so a failed creation
                                // does not leave it showing.
                                loadingDialog.dismiss();
                                ToastUitl.showShort(getActivity(), message);
                            }
                        });
    }

}
