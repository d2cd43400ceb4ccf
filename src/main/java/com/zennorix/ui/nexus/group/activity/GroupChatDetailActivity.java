/*
 * Shows and edits one group chat's settings screen, keyed by crowdId from the launch extras.
 * onCreate reads the extras, sets up the header and a hidden member list, then fetches the members
 * from the server. Only that request's success runs initView, so the footer views, switches and
 * adapter stay null until then. One onClick switch routes every tap to local toggles (NexusCache,
 * GCache, the info DB), confirm dialogs for quit or dissolve, or other screens started for a
 * result that onActivityResult turns into tip messages. A logo change runs PhotoUtil →
 * onDealSingleImageComplete → FileUpload → updateGroupChatLogo, and the no-disturb calls refresh
 * the IM token on a set error code before retrying.
 */
package com.zennorix.ui.nexus.group.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppManager;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseRequest;
import com.zennorix.base.GroupMember;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.db.GroupChatInfoDBHelper;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.db.GroupChatMessageDBHelper;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.Base64Util;
import com.zennorix.ui.common.UpdateSingleTextActivity;
import com.zennorix.ui.nexus.chat.activity.ChatReportActivity;
import com.zennorix.ui.nexus.chat.event.ChatBusinessBroadcast;
import com.zennorix.ui.nexus.group.adapter.GroupChatDetailAapter;
import com.zennorix.ui.nexus.group.bean.GroupChatMemberItemBean;
import com.zennorix.ui.nexus.group.bean.GroupMemberBean;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.EditInfoDialog;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.SingleChoseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so every header and footer view shares the one onClick switch, and
 * OnDealImageListener so PhotoUtil hands the chosen logo image back to this activity.
 */
public class GroupChatDetailActivity extends GBaseActivity implements View.OnClickListener, OnDealImageListener{
    private TextView tv_title;
    private ListView lv_group_chat_detail;
    /**
     * Created in initView once the member list has loaded; the list's scroll listener calls
     * cancelEditMode on it.
     */
    private GroupChatDetailAapter groupChatDetailAapter;
    private TextView tv_nick_name;
    private ImageView iv_msgNoDisturb;
    private SimpleDraweeView sdv_group_logo;
    private TextView tv_group_name;
    private Button btn_quit;
    private LinearLayout ll_all_group_chat_member;

    /**
     * Reassigned by each request that shows progress, so each dismiss acts on the most recently
     * created dialog; onDealSingleImageComplete shows whichever instance this field holds at that
     * moment.
     */
    private LoadingDialog loadingDialog;//加载圈
    private GroupChatInfoDBHelper groupChatInfoDBHelper;
    private GroupChatMessageDBHelper groupChatMessageDBHelper;

    private PhotoUtil photoUtil;

    /**
     * Only the first page is requested, with room for pageSize (500) members in it.
     */
    private int pageNo = 1;
    private int pageSize = 500;
    /**
     * Display beans for every member the server returned, rebuilt on each successful load; the
     * adapter shows at most the first 20, while the all-members screen receives this whole list.
     */
    private List<GroupChatMemberItemBean> userList = new ArrayList<>();
    private List<GroupMemberBean> groupChatMemberList = new ArrayList<>();

    /**
     * Request codes are sent in the bundle under KEY_REQUEST_CODE and matched in onActivityResult;
     * any other code there is handed to PhotoUtil.
     */
    public static final int REQUEST_UPDATE_REMARK = 1001;//修改备注请求码
    public static final int REQUEST_UPDATE_GROUP_CHAT_NAME = 1002;//修改群名称请求码


    /**
     * Key for the DB helpers, the caches and every server request on this screen.
     */
    private String crowdId = "";

    private String groupName = "";
    private String groupMasterId = "";
    private String groupImageUrl = ""; //群头像
    /**
     * Starts false and is set only while parsing the member list; it picks the adapter's power,
     * the quit button text and dialog, and gates the logo and group-name edits.
     */
    private boolean isGroupMaster = false;//是否群主
    private GroupChatInfo groupChatInfo;

    private boolean isTopGroupChat = false;//群聊是否置顶
    private TextView tv_group_chat_member;
    private boolean isShowGroupChatMemberNickName = false;//群聊是否显示名称
    private String userGroupChatNickName = ""; //我在本群的昵称
    /**
     * Static, so it outlives this activity instance; it is set true after a clear and nothing in
     * this class sets it back.
     */
    public static boolean isClearChatHistory = false;//是否清空过聊天记录

    /**
     * Index 0 is the unchecked image and index 1 the checked one; every switch picks with checked
     * ? [1] : [0].
     */
    private int[] switchArr = {R.mipmap.toggle_btn_unchecked, R.mipmap.toggle_btn_checked};
    private ImageView iv_top_switch = null;
    private ImageView iv_show_groupchat_member_nickname = null;
    private String mCircleRoomStatus = null;//当前圈聊群组状态
    private boolean isGrouper = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initBaseView, because the message DB helper and the DB
        // lookup there take crowdId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_detail);
        getIntentData();
        initBaseView();
        getGroupMemberList(crowdId);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the info helper opened in initBaseView.
        groupChatInfoDBHelper.close();
    }

    private void getIntentData() {
        // getExtras() is assumed to be non-null; a missing string key yields null for that field,
        // and a missing boolean key yields false.
        crowdId = getIntent().getExtras().getString("KEY_GROUP_ID");
        groupName = getIntent().getExtras().getString("KEY_NAME");
        groupImageUrl = getIntent().getExtras().getString("KEY_IMAGE_URL");
        userGroupChatNickName = getIntent().getExtras().getString("KEY_NICK_NAME");   // 本群的昵称
        mCircleRoomStatus = getIntent().getExtras().getString("KEY_ROOM_STATUS");
        isGrouper = getIntent().getExtras().getBoolean("KEY_CROWD_MASTER_ID");
    }

    private void initBaseView() {

        photoUtil = new PhotoUtil(getActivity());
        // Crop is switched on and this activity is set as the image listener, so a picked or
        // captured photo comes back through onDealSingleImageComplete.
        photoUtil.setIsCrop(true);
        photoUtil.setOnDealImageListener(this);

        groupChatInfoDBHelper = new GroupChatInfoDBHelper(getActivity());
        // Scoped to crowdId; onActivityResult writes the rename tip messages through it.
        groupChatMessageDBHelper = new GroupChatMessageDBHelper(getActivity(), crowdId);

        // This is read once from the local DB. initView reads it for the logo and the nickname
        // toggle, and it is null for a group with no local row.
        groupChatInfo = groupChatInfoDBHelper.getGroupChatInfoByGroupId(crowdId);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("群聊信息");

        lv_group_chat_detail = (ListView) findViewById(R.id.lv_group_chat_detail);
        // Made visible again in initView, after the members arrive.
        lv_group_chat_detail.setVisibility(View.GONE);//群聊成员没加载出来之前先不显示
    }

    /**
     * 初始化view
     */
    private void initView() {

        // Runs from the member-list success path after isGroupMaster has been decided, because the
        // adapter power below depends on it.
        lv_group_chat_detail.setVisibility(View.VISIBLE);
        View footView = getLayoutInflater().inflate(R.layout.template_group_chat_detail_footer, null);

        // The footer is added before setAdapter, which older ListView versions require for footers
        // to show.
        lv_group_chat_detail.addFooterView(footView);

        //滑动隐藏删除按钮
        lv_group_chat_detail.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state leaves the adapter's edit mode, hiding its delete
                // buttons.
                groupChatDetailAapter.cancelEditMode();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        tv_nick_name = (TextView) footView.findViewById(R.id.tv_nick_name);
        tv_nick_name.setText(userGroupChatNickName);

        //清空聊天记录
        footView.findViewById(R.id.ll_clear_chatmsg).setOnClickListener(this);

        // 举报
        footView.findViewById(R.id.ll_report).setOnClickListener(this);

        //置顶
        iv_top_switch = (ImageView) findViewById(R.id.iv_top_swith);
        // Reads the top flag under the same "999" key and crowdId that changeGroupChatTopState
        // writes.
        isTopGroupChat = NexusCache.getInstance().getTargetRecentChatDataTopStatus("999", crowdId);
        iv_top_switch.setImageResource(isTopGroupChat ? switchArr[1] : switchArr[0]);
        iv_top_switch.setOnClickListener(this);

        //消息免打扰
        iv_msgNoDisturb = (ImageView) findViewById(R.id.iv_msg_notify_state);
        iv_msgNoDisturb.setOnClickListener(this);
        // The image reflects GCache's no-disturb lookup; onClick reads the same lookup again
        // instead of keeping a field.
        iv_msgNoDisturb.setImageResource(GCache.isMessageNoDisturb("2", crowdId, "") ? switchArr[1] : switchArr[0]);

        //群聊天头
        sdv_group_logo = (SimpleDraweeView) footView.findViewById(R.id.sdv_group_logo);
        // The logo opens the change-logo chooser, while the surrounding image row opens the
        // group's image grid.
        sdv_group_logo.setOnClickListener(this);
        footView.findViewById(R.id.ll_group_chat_image).setOnClickListener(this);

        if (groupChatInfo != null) {
            // Without a local DB row the logo keeps whatever the layout supplies; the fallback
            // drawable covers an empty or failed URL.
            sdv_group_logo.setImageURI(FrescoUtil.uriHttpAvatarNormal(groupChatInfo.getGroupLogo(), R.drawable.ic_group_logo));
        }

        //是否显示群成员昵称
        iv_show_groupchat_member_nickname = (ImageView) findViewById(R.id.iv_show_groupchat_member_nickname);
        iv_show_groupchat_member_nickname.setOnClickListener(this);
        // The initial state comes from the DB row, or is off when there is none. Each toggle is
        // written back through changeGroupChatIsShowNickName.
        isShowGroupChatMemberNickName = groupChatInfo != null && groupChatInfo.isDisplayGroupMemberNickName();
        iv_show_groupchat_member_nickname.setImageResource(isShowGroupChatMemberNickName ? switchArr[1] : switchArr[0]);

        //修改我的昵称
        footView.findViewById(R.id.ll_update_nick_name).setOnClickListener(this);
        //修改群昵称
        footView.findViewById(R.id.ll_update_group_chat_name).setOnClickListener(this);

        //新的adapter
        if (isGroupMaster) {
            // The master gets POWER_ALL and everyone else POWER_ADD.
            groupChatDetailAapter = new GroupChatDetailAapter(getActivity(), crowdId, GroupChatDetailAapter.POWER_ALL);
        } else {
            groupChatDetailAapter = new GroupChatDetailAapter(getActivity(), crowdId, GroupChatDetailAapter.POWER_ADD);
        }


        lv_group_chat_detail.setAdapter(groupChatDetailAapter);

        //退出群聊
        btn_quit = (Button) footView.findViewById(R.id.btn_quit);
        btn_quit.setOnClickListener(this);
        //二维码
        footView.findViewById(R.id.ll_qrcode).setOnClickListener(this);
        //查看全部群成员
        ll_all_group_chat_member = (LinearLayout) footView.findViewById(R.id.ll_all_group_member);
        ll_all_group_chat_member.setOnClickListener(this);

        //添加全部群成员
        footView.findViewById(R.id.ll_add_all_group_member).setOnClickListener(this);

        // These two are filled only after initView returns: by bindGroupDataToView and by the
        // member-count text in the load callback.
        tv_group_name = (TextView) footView.findViewById(R.id.tv_group_name);
        tv_group_chat_member = (TextView) footView.findViewById(R.id.tv_group_chat_member);

    }

    /**
     * 设置按钮状态
     *
     * @param v
     * @param checked
     */
    private void changeSwitchUI(View v, boolean checked) {
        ((ImageView) v).setImageResource(checked ? switchArr[1] : switchArr[0]);
    }

    /**
     * 改变群聊顶置状态
     *
     * @param checked
     */
    private void changeGroupChatTopState(boolean checked) {
        // Persists the value onClick has already flipped in isTopGroupChat.
        NexusCache.getInstance().setRecentChatDataTopStatus("999", crowdId, checked);
    }

    /**
     * 设置群聊成员是否显示昵称
     *
     * @param checked
     */
    private void changeGroupChatIsShowNickName(boolean checked) {
        // Writes to the same DB row that initBaseView reads on the next open, so the toggle
        // survives a restart of this screen.
        groupChatInfoDBHelper.updateGroupChatShowNickName(crowdId, checked);
    }


    //显示群组名称
    private void bindGroupDataToView() {
        // groupName is the launch extra; a later rename updates only tv_group_name.
        tv_group_name.setText(groupName);
        // The button text follows the role decided in the member list, matching the
        // quit-or-dissolve choice in onClick.
        if (isGroupMaster) {
            btn_quit.setText("退出和解散群");
        } else {
            btn_quit.setText("删除并退出");
        }
    }

    //获取群成员列表
    private void getGroupMemberList(final String crowdId) {
        // Not cancelable; both callbacks dismiss it.
        loadingDialog = LoadingDialog.create(getActivity(), "加载中...", false);
        loadingDialog.show();
        // Sends the stored access token with page pageNo and size pageSize.
        GRequest.getGroupMemberList(getActivity(),
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                crowdId, pageNo, pageSize, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(final GResult result) {

                        loadingDialog.dismiss();

                        // Cleared first so a repeated success doesn't append duplicates.
                        userList.clear();
                        JSONObject jsonObject = JSON.parseObject(result.getData());
                        // The response data is a JSON object whose userList field parses into
                        // GroupMemberBean items.
                        groupChatMemberList = JSON.parseArray(jsonObject.getString("userList"), GroupMemberBean.class);

                        // Built in the same pass as userList and handed to the background thread
                        // below; it isn't changed after the loop.
                        final List<GroupMember> insertToDBGroupMemberList = new ArrayList<GroupMember>();

                        for (GroupMemberBean groupMember : groupChatMemberList) {
                            GroupChatMemberItemBean user = new GroupChatMemberItemBean();
                            user.setUserId(groupMember.getUserId());
                            user.setNickName(groupMember.getCrowdUserNickname());
                            user.setHeadPhoto(groupMember.getHeadPhoto());

                            // Role "1" marks the master; isGroupMaster is true only if that
                            // member's id equals the logged-in user's id. If several members
                            // carried "1", the last one would decide.
                            if (groupMember.getCrowdUserRole().equals("1")) {
                                //群主
                                groupMasterId = groupMember.getUserId();
                                if (groupMasterId.equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {
                                    isGroupMaster = true;
                                } else {
                                    isGroupMaster = false;
                                }
                            }

                            userList.add(user);

                            GroupMember gm = new GroupMember();
                            gm.setUserNickName(groupMember.getCrowdUserNickname());
                            gm.setGroupId(groupMember.getCrowdId());
                            gm.setUserHeadImgUrl(groupMember.getHeadPhoto());
                            gm.setUserId(groupMember.getUserId());
                            gm.setUserLevel(groupMember.getCrowdUserRole());
                            // The remark column gets the same group nickname as the nickname
                            // column.
                            gm.setUserRemark(groupMember.getCrowdUserNickname());
                            insertToDBGroupMemberList.add(gm);
                        }

                        // Must follow the loop so isGroupMaster is set, and precede the code
                        // below, which uses views and the adapter that initView creates.
                        initView();

                        List<GroupChatMemberItemBean> showUserList = new ArrayList<>();

                        // With 35 members the first 20 are shown and the all-members row is
                        // visible; with 12, showCount drops to 12 and the row is hidden; exactly
                        // 20 also hides it and shows all 20.
                        int showCount = 20;
                        if (userList.size() > showCount) {
                            ll_all_group_chat_member.setVisibility(View.VISIBLE);
                        } else {
                            ll_all_group_chat_member.setVisibility(View.GONE);
                            showCount = userList.size();
                        }

                        for (int i = 0; i < showCount; i++) {
                            showUserList.add(userList.get(i));
                        }

                        // Both counts use the full member list, not just the shown slice.
                        tv_group_chat_member.setText("全部群成员(" + userList.size() + ")");
                        tv_title.setText("群聊信息(" + userList.size() + "人)");

                        // The adapter receives only the shown slice, then is told to redraw.
                        groupChatDetailAapter.convertToGroupChatBeanList(showUserList);
                        groupChatDetailAapter.notifyDataSetChanged();

                        // The member count and the transactional DB insert run off the main
                        // thread; this thread opens its own member helper and closes it when done.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // 设置群成员的个数
                                NexusCache.getInstance().updateTargetGroupChatMemberCount(crowdId, insertToDBGroupMemberList.size());
                                GroupChatMemberDBHelper groupChatMemberDBHelper = new GroupChatMemberDBHelper(getActivity());
                                groupChatMemberDBHelper.tranInsertGroupMember(crowdId, insertToDBGroupMemberList);
                                groupChatMemberDBHelper.close();
                            }
                        }.start();


                        //绑定群信息
                        bindGroupDataToView();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // On failure nothing is shown: initView never runs, so the list stays
                        // hidden and the footer fields stay null.
                        ToastUitl.showShort(getActivity(), message);
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // One switch over view ids handles every click registered in initBaseView and initView.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_top_swith:
                // The field is flipped first, then drawn, then persisted.
                isTopGroupChat = !isTopGroupChat;
                changeSwitchUI(v, isTopGroupChat);
                changeGroupChatTopState(isTopGroupChat);
                break;
            case R.id.iv_msg_notify_state:  // 是否允许消息免打扰
                // The target state is the opposite of what GCache reports now; the switch image
                // changes only after the server accepts.
                requestSetNoDisturb(!GCache.isMessageNoDisturb("2", crowdId, ""));
                break;
            case R.id.ll_report:  // 举报
                ChatReportActivity.startAction(GroupChatDetailActivity.this, crowdId, groupName);
                break;

            case R.id.ll_all_group_member:
                Bundle bundle = new Bundle();

                // Passes the full member list, not the 20 shown; userList is created as an
                // ArrayList, so the cast holds.
                bundle.putParcelableArrayList("KEY_LIST", (ArrayList) userList);
                bundle.putString("KEY_GROUP_ID", crowdId);
                gotoActivity(AllGroupChatMemberListActivity.class, bundle);
                break;

            case R.id.ll_add_all_group_member:
                addAllGroupMember();
                break;

            case R.id.sdv_group_logo:

                // Only the master gets the chooser: item 0 opens the camera and item 1 the album
                // with 1 as its argument; results arrive through onActivityResult's default
                // branch.
                if (isGroupMaster) {
                    //修改群头像
                    final String[] photoStr = new String[]{"拍照", "手机相册选择"};
                    SingleChoseDialog.create(getActivity(), photoStr, getResources().getColor(R.color.black), new SingleChoseDialog.Action() {
                        @Override
                        public void onClickItem(int position) {
                            if (position == 0) {
                                photoUtil.openCamera();
                            }
                            if (position == 1) {
                                photoUtil.openAlbum(1);
                            }
                        }
                    }).show();
                } else {
                    ToastUitl.showShort(getActivity(), "您没有权限修改...");
                }

                break;
            case R.id.ll_update_group_chat_name:
                // Only the master may rename; the current text is the default value, and the
                // result returns under REQUEST_UPDATE_GROUP_CHAT_NAME.
                if (isGroupMaster) {
                    Bundle groupNameBundle = new Bundle();
                    groupNameBundle.putString("KEY_TITLE", "修改群名称");
                    groupNameBundle.putString("KEY_DEFUALT_VALUE", tv_group_name.getText().toString());
                    groupNameBundle.putString("KEY_GROUP_ID", crowdId);
                    groupNameBundle.putInt("KEY_REQUEST_CODE", REQUEST_UPDATE_GROUP_CHAT_NAME);
                    gotoActivityForResult(UpdateSingleTextActivity.class, groupNameBundle, REQUEST_UPDATE_GROUP_CHAT_NAME);
                } else {
                    ToastUitl.showShort(getActivity(), "您没有权限修改...");
                }
                break;
            case R.id.ll_qrcode:
                Bundle bundle1 = new Bundle();
                bundle1.putString("KEY_NAME", groupName);
                bundle1.putString("KEY_GROUP_ID", crowdId);
                // The QR screen gets the name and image URL from the launch extras, not values
                // changed on this screen.
                bundle1.putString("KEY_IMAGE_URL", groupImageUrl);

                gotoActivity(GroupQRCodeActivity.class, bundle1);
                break;
            case R.id.ll_group_chat_image:
                Bundle bundle2 = new Bundle();
                bundle2.putString("KEY_ID", crowdId);
                gotoActivity(GroupChatImageGridListActivity.class, bundle2);
                break;
            case R.id.ll_update_nick_name:
                // Unlike the group name, editing one's own group nickname isn't gated by role; the
                // logged-in user's id goes as KEY_ID.
                Bundle bundle3 = new Bundle();
                bundle3.putString("KEY_TITLE", "我的本群的昵称");
                bundle3.putString("KEY_DEFUALT_VALUE", tv_nick_name.getText().toString());
                bundle3.putInt("KEY_REQUEST_CODE", REQUEST_UPDATE_REMARK);
                bundle3.putString("KEY_GROUP_ID", crowdId);
                bundle3.putString("KEY_ID", GCache.getUserLoginInfo().getUserInfo().getUserId());
                gotoActivityForResult(UpdateSingleTextActivity.class, bundle3, REQUEST_UPDATE_REMARK);
                break;
            case R.id.iv_show_groupchat_member_nickname:
                // The field is flipped, drawn, then written to the DB.
                isShowGroupChatMemberNickName = !isShowGroupChatMemberNickName;
                changeSwitchUI(v, isShowGroupChatMemberNickName);
                changeGroupChatIsShowNickName(isShowGroupChatMemberNickName);
                break;
            case R.id.ll_clear_chatmsg:

                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("确定要清空,清空之后不可逆")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Deletes the stored messages, then the recent-chat entry, both
                                // under the "999" key and crowdId, and only after the user
                                // confirms.
                                NexusCache.getInstance().clearTargetChatMsgListFromDB("999", crowdId);
                                NexusCache.getInstance().clearRecentChatMsg("999", crowdId);
                                ToastUitl.showShort(getActivity(), "数据已经清空...");

                                GroupChatDetailActivity.isClearChatHistory = true;
                            }
                        }).show();

                break;
            case R.id.btn_quit:

                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage(isGroupMaster ? "您确定要解散群吗?" : "您确定要退出群吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The master dissolves the group; any other member quits it.
                                if (isGroupMaster) {
                                    dissolveGroup(crowdId);
                                } else {
                                    quitGroup(crowdId);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();

                break;
            default:
                break;
        }
    }

    private void addAllGroupMember() {
        // Opens the text dialog; the listener below is registered on the EditInfoDialog class
        // itself rather than on the instance just shown.
        EditInfoDialog.create(getActivity(), "发送验证申请").show("", -1, true);

        EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
            @Override
            public void onClickItem(int id, String str) {
                // The entered text becomes the request description; the dialog created here is
                // dismissed by either callback of makeFriendRequestByGroupChatId.
                loadingDialog = LoadingDialog.create(getActivity(), "正在发起请求...", false);
                loadingDialog.show();
                makeFriendRequestByGroupChatId(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                        crowdId,
                        str);

            }
        });

    }

    private void makeFriendRequestByGroupChatId(String accessToken, String groupId, String desc) {

        GRequest.makeFriendRequestByGroupChatId(getActivity(),
                accessToken, "01", groupId, desc, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        ToastUitl.showShort(getActivity(), result.getMsg());
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUitl.showShort(getActivity(), message);
                        loadingDialog.dismiss();
                    }
                });

    }


    /**
     * Sends friend requests one at a time. Each call first removes index 0 of list, so the caller
     * passes the first member's data with that member still at the head. For [A,B,C] starting with
     * A: remove A, send A; then send B after removing it; then C, after which the list is empty
     * and the dialog is dismissed.
     */
    private void makeFriendRequest(String groupId, final String roleNumber,
                                   final String desc,
                                   final String contactId,
                                   final String userNickName,
                                   final String userHeadImage,
                                   final List<GroupMemberBean> list) {

        if (list.size() > 0) {
            list.remove(0);
        }

        GRequest.makeFriendRequest(getActivity(), groupId, roleNumber, contactId, desc, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {

                JSONObject object = JSON.parseObject(result.getData());
                // Only relation 2 adds the contact to the role "01" user list, filed under the
                // myGroupId the server returned; that local groupId shadows the parameter.
                int relation = object.getIntValue("relation");
                String groupId = object.getString("myGroupId");


                if (relation == 2) {

                    GUser user = new GUser();

                    user.setHeadPhoto(userHeadImage);
                    user.setNickName(userNickName);
                    user.setRole("01");
                    user.setUserId(contactId);
                    user.setGroup(groupId);

                    //插入用户新的角色集合里面
                    NexusCache.getInstance().insertGUser2TargetRoleUserList("01", user);
                }


                // Success and error both move on to the next head of the list, so one failure
                // doesn't stop the chain.
                if (list.size() != 0) {

                    makeFriendRequest("", "01",
                            desc,
                            list.get(0).getUserId(),
                            list.get(0).getCrowdUserNickname(),
                            list.get(0).getHeadPhoto(),
                            list);

                } else {
                    // Checked before dismissing, since the chain's last step may find the dialog
                    // already gone.
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                if (list.size() != 0) {

                    makeFriendRequest("", "01",
                            desc,
                            list.get(0).getUserId(),
                            list.get(0).getCrowdUserNickname(),
                            list.get(0).getHeadPhoto(),
                            list);
                } else {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; canceled edits and canceled photo picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UPDATE_REMARK:
                    //备注
                    String nickName = data.getExtras().getString("KEY_UPDATE_VALUE");
                    tv_nick_name.setText(nickName);

                    String tip = "您已经修改群昵称为\"" + nickName + "\"";
                    // The tip is stored in this group's message DB, then broadcast with type 0
                    // under the "999" key and crowdId.
                    groupChatMessageDBHelper.writeTipMessage(tip);

                    //发送广播
                    ChatBusinessBroadcast.sendChatBusinessBroadcast(getActivity(), 0, tip, "999", crowdId);

                    break;
                case REQUEST_UPDATE_GROUP_CHAT_NAME:
                    //修改群名称
                    String newGroupName = data.getExtras().getString("KEY_UPDATE_VALUE");
                    tv_group_name.setText(newGroupName);

                    String tip1 = "您已经修改群名称为\"" + newGroupName + "\"";
                    // Same two steps as the nickname tip: store the message, then broadcast it.
                    groupChatMessageDBHelper.writeTipMessage(tip1);

                    //发送广播
                    ChatBusinessBroadcast.sendChatBusinessBroadcast(getActivity(), 0, tip1, "999", crowdId);
                    break;

                //修改群头像
                default:
                    // Every other request code, from the camera or album launched in onClick, goes
                    // to PhotoUtil, which calls back onDealSingleImageComplete.
                    photoUtil.dealImage(requestCode, resultCode, data);
                    break;
            }
        }
    }

    //退出群
    private void quitGroup(final String crowdId) {
        // The dialog is dismissed on both outcomes; only success closes screens.
        loadingDialog = LoadingDialog.create(getActivity(), "正在退出群...", false);
        loadingDialog.show();
        GRequest.quitGroup(getActivity(),
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                crowdId,
                new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {

                        // On success the open group chat screen is closed and the group is dropped
                        // from NexusCache before this screen finishes.
                        AppManager.getAppManager().finishActivity(GroupChatActivity.class);

                        // 从nexus群聊列表中删除群聊信息
                        NexusCache.getInstance().delGroupChatInfo(crowdId);

                        ToastUitl.showShort(getActivity(), result.getMsg());
                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUitl.showShort(getActivity(), message);
                        loadingDialog.dismiss();
                    }
                });
    }

    //解散群
    private void dissolveGroup(final String crowdId) {
        loadingDialog = LoadingDialog.create(getActivity(), "正在解散群...", false);
        loadingDialog.show();
        // Same flow as quitGroup, except the cache entry is removed before the chat screen is
        // closed.
        GRequest.dissolveGroup(getActivity(),
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                crowdId, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // 将群聊从nexus缓存中删除
                        NexusCache.getInstance().delGroupChatInfo(crowdId);

                        AppManager.getAppManager().finishActivity(GroupChatActivity.class);//解散群的话直接关掉群聊页面

                        ToastUitl.showShort(getActivity(), result.getMsg());
                        loadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUitl.showShort(getActivity(), message);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 修改群头像
     *
     * @param groupId
     * @param imageUrl
     */
    private void updateGroupChatLogo(final String groupId, final String imageUrl) {
        // Sends the new logo URL as the "headPic" field of the group info update.
        GRequest.updateGroupChatInfo(getActivity(), groupId,
                GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                "headPic", imageUrl, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // Updates the cached group info, not the groupChatInfo field read in
                        // initBaseView, which this local variable shadows.
                        GroupChatInfo groupChatInfo = NexusCache.getInstance().getTargetGroupChatInfo(groupId);
                        groupChatInfo.setGroupLogo(imageUrl);
                        NexusCache.getInstance().insertOrUpdateGroupChatInfo(groupChatInfo);
                        //修改群头像
                        NexusCache.getInstance().updateTargetRecentChatDataNameAndImageUrl(crowdId, "999", "", imageUrl);
                        // Loads the normal-size variant of the uploaded URL.
                        sdv_group_logo.setImageURI(Uri.parse(GImage.getNomalImageUrl(imageUrl)));
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        loadingDialog.dismiss();
                        ToastUitl.showShort(getActivity(), message);
                    }
                });
    }

    @Override
    public void onDealSingleImageComplete(GImage image) {

        // Shows whichever dialog loadingDialog currently holds; the upload callbacks or
        // updateGroupChatLogo dismiss it.
        loadingDialog.show();
        FileUpload.upload(getActivity(), image.getImageUrl(), new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> imageUrlList) {

                // Only the first returned URL is used as the new logo.
                updateGroupChatLogo(crowdId, imageUrlList.get(0));
            }

            @Override
            public void onImageUploadFail(List<String> imageUrlList) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), "上传图片失败...");
            }

            @Override
            public void onImageUploadProgress(int index, int bytesWritten, int totalSize) {
                // The tip shows raw byte counts, e.g. 51200/204800 a quarter of the way through a
                // 200 KB file.
                loadingDialog.updateTip("正在上传图片:" + bytesWritten + "/" + totalSize);
            }
        });

    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {

    }
    /**
     * 设置群免打扰
     * @param flag
     */
    private void requestSetNoDisturb(final boolean flag ) {
        // Uses the base class dialog rather than the loadingDialog field; flag is the state
        // requested, true to turn no-disturb on.
        showLoadingDialog("正在设置...", false);
        if (flag ) {
            imSetNoDisturb(flag);
        } else {
            imUnsetNoDisturb(flag);
        }
    }

    /**
     * 群取消免打扰
     * @param flag
     */
    private void imUnsetNoDisturb(final boolean flag ) {

        // The "2" type and empty string match the arguments initView and onClick pass to GCache's
        // no-disturb lookup.
        GRequest.imUnsetNoDisturb(this, crowdId, "", "2", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {

                // The switch is redrawn only after the server accepts; requestImNoDisturb then
                // reloads GCache's list and dismisses the base dialog.
                changeSwitchUI(iv_msgNoDisturb, flag);

                requestImNoDisturb();
                ToastUitl.showShort(GroupChatDetailActivity.this, result.getMsg());
            }

            @Override
            public void onError(String errorCode, String message) {

                // On this error code the IM token is refreshed: the Base64 retval is decoded,
                // AES-decrypted with the stored IM key and saved, then the same request is
                // repeated. A failed refresh triggers relogin.
                if (errorCode.equals("6666666")) {
                    // 刷新TOKEN
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String retval = JSON.parseObject(result.getData()).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(), imToken);

                            requestSetNoDisturb(flag);

                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                        }
                    });

                    // Returns without dismissing the dialog, because the repeated request shows
                    // and dismisses it itself.
                    return;
                } else {
                    ToastUitl.showShort(GroupChatDetailActivity.this, message);
                    dismissLoadingDialog();
                }
            }
        });

    }

    /**
     * 群免打扰
     * @param flag
     */
    private void imSetNoDisturb(final boolean flag ) {

        // Mirror of imUnsetNoDisturb with the set call; same redraw, list reload and token-refresh
        // retry.
        GRequest.imSetNoDisturb(this, crowdId, "", "2", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {

                changeSwitchUI(iv_msgNoDisturb, flag );

                requestImNoDisturb();
                ToastUitl.showShort(GroupChatDetailActivity.this, result.getMsg());
            }

            @Override
            public void onError(String errorCode, String message) {

                if (errorCode.equals("6666666")) {
                    // 刷新TOKEN
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String retval = JSON.parseObject(result.getData()).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(), imToken);

                            requestSetNoDisturb(flag) ;

                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                        }
                    });

                    return;
                } else {
                    ToastUitl.showShort(GroupChatDetailActivity.this, message);
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 获取免打扰列表
     */
    private void requestImNoDisturb() {
        // Reloads the full no-disturb list into GCache so later GCache.isMessageNoDisturb checks
        // see the change.
        GRequest.imGetNoDisturb(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                GCache.setNoDisturbList(result.getData());
            }

            @Override
            public void onError(String errorCode, String message) {
                // Same token-refresh path as the set and unset calls, after which this reload is
                // repeated; other errors dismiss the dialog and toast the message.
                if (errorCode.equals("6666666")) {
                    // 刷新TOKEN
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String retval = JSON.parseObject(result.getData()).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(), imToken);

                            requestImNoDisturb();

                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                        }
                    });

                    return;
                } else {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), message);
                }

            }
        });
    }

}
