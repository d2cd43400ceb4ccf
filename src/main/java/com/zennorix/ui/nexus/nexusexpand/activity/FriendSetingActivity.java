/*
 * Shows the settings for one friend: editing the remark name, recommending the friend to contacts,
 * reporting, toggling two circle-visibility flags on the server, and deleting the friend. The
 * launch data comes from intent extras, which are read before the views are bound so that the
 * checkboxes start from the passed flags. Each server call shows a non-cancelable loading dialog
 * and dismisses it in both callbacks. Results leave this screen through public static fields,
 * local broadcasts and an EventBus post, not through an activity result.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.Groups;
import com.zennorix.core.NexusCache;
import com.zennorix.db.GroupDBHelper;
import com.zennorix.ui.common.UpdateSingleTextActivity;
import com.zennorix.ui.nexus.chat.activity.ChatReportActivity;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FriendSetingActivity extends GBaseActivity implements View.OnClickListener {
    /**
     * Static and set just before ContactListActivity starts, so the value outlives this screen;
     * nothing here clears it.
     */
    public static String recommendUserId = "";
    /**
     * Both flags are static and are only ever set to true here; isChange is raised after a
     * successful deletion.
     */
    public static boolean isRecommend, isChange;
    /**
     * Used both as the startActivityForResult code and as the KEY_REQUEST_CODE value inside the
     * bundle; onActivityResult matches on it.
     */
    public static final int REQUEST_UPDATE_FRIEND_REMARK_NAME = 10888;
    private String friendId = "", groupId = "",
            roleNumber = "", name = "", defGroupId = "";
    private Button btn_del;
    private CheckBox cb_seeHim, cb_seeMe;
    /**
     * These hold the last server-confirmed visibility values. They are boxed Booleans that get
     * auto-unboxed in setChecked and when negated in onClick, so getIntentData must set them
     * before any click.
     */
    private Boolean mIsShowHim, mIsShowMe;
    /**
     * Always launches with role "01" and an empty group id; the two booleans become the initial
     * checkbox states.
     */
    public static void startAction(Context context, String userId, String userNickName,boolean isBothSeeCircle, boolean isOneSeeCircle) {
        Intent intent = new Intent(context, FriendSetingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", userId);
        bundle.putString("KEY_ROLE", "01");
        bundle.putString("KEY_GROUP_ID", "");
        bundle.putString("KEY_NAME", userNickName);
        bundle.putBoolean("KEY_FRIEND_SEE_HIM", isBothSeeCircle);
        bundle.putBoolean("KEY_FRIEND_SEE_ME", isOneSeeCircle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_setup_layout);
        // Must run before initView, which reads mIsShowHim and mIsShowMe to set the checkboxes.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        // getExtras() returns null when no extras were set, so this screen must be started with a
        // bundle like the one startAction builds.
        friendId = getIntent().getExtras().getString("KEY_ID");
        roleNumber = getIntent().getExtras().getString("KEY_ROLE");
        groupId = getIntent().getExtras().getString("KEY_GROUP_ID");
        name = getIntent().getExtras().getString("KEY_NAME");
        // getBooleanExtra falls back to false when the key is missing.
        mIsShowHim = getIntent().getBooleanExtra("KEY_FRIEND_SEE_HIM", false);
        mIsShowMe = getIntent().getBooleanExtra("KEY_FRIEND_SEE_ME", false);
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("个人信息");
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_del = (Button) findViewById(R.id.btn_del);
        btn_del.setOnClickListener(this);
        cb_seeHim = findViewById(R.id.iv_seeHim);
        cb_seeMe = findViewById(R.id.iv_seeMe);
        cb_seeHim.setOnClickListener(this);
        cb_seeMe.setOnClickListener(this);
        findViewById(R.id.rl_remark_name).setOnClickListener(this);
        findViewById(R.id.rl_recommend_layout2).setOnClickListener(this);
        findViewById(R.id.rl_report_layout5).setOnClickListener(this);
        // Looks up the id of the locally stored role-"01" group named 我的好友. If no group matches,
        // defGroupId stays empty, and that empty id is what deleteFriend sends.
        List<Groups> groupList = new GroupDBHelper(getActivity()).getGroupList("01");
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getGroupName().equals("我的好友")) {
                defGroupId = groupList.get(i).getGroupId();
                break;
            }
        }

        cb_seeHim.setChecked(mIsShowHim);
        cb_seeMe.setChecked(mIsShowMe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_remark_name:
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", "设置备注名");
                bundle.putString("KEY_DEFUALT_VALUE", name);
                bundle.putString("KEY_ID", friendId);
                bundle.putString("KEY_ROLE", roleNumber);
                bundle.putInt("KEY_REQUEST_CODE", REQUEST_UPDATE_FRIEND_REMARK_NAME);
                gotoActivityForResult(UpdateSingleTextActivity.class, bundle, REQUEST_UPDATE_FRIEND_REMARK_NAME);
                break;
            case R.id.rl_recommend_layout2:
                // Hands the friend to ContactListActivity through static fields instead of through
                // the intent.
                recommendUserId = friendId;
                isRecommend = true;
                gotoActivity(ContactListActivity.class);
                break;
            case R.id.iv_seeMe:
                // Requests the opposite of the last confirmed value. The checkbox has already
                // toggled itself on the click, and the request callbacks then confirm or revert
                // it.
                requestCircleSeeMe(!mIsShowMe);
                break;
            case R.id.iv_seeHim:
                requestCircleSeeHim(!mIsShowHim);
                break;
            case R.id.rl_report_layout5:
                Bundle bundle2 = new Bundle();
                bundle2.putString("KEY_ID", friendId);
                bundle2.putString("KEY_MODE", "用户");
                bundle2.putString("KEY_NAME", name);
                gotoActivity(ChatReportActivity.class, bundle2);
                break;
            case R.id.btn_del:
                // Deletion waits for confirmation; the negative button has no listener, so
                // cancelling only closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您确定删除这个好友吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFriend(friendId, roleNumber, defGroupId);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UPDATE_FRIEND_REMARK_NAME:
                    Bundle bundle = data.getExtras();
                    // Only shows the returned value as a toast; the name field is not changed
                    // here.
                    ToastUitl.showShort(getActivity(), bundle.getString("KEY_UPDATE_VALUE"));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On success, removes the user from the in-memory cache under role "01" whatever roleNumber
     * is, raises isChange, and notifies others through a local broadcast and an EventBus post
     * before closing. On error, the screen stays open.
     */
    private void deleteFriend(String id, String roleNumber, String groupId) {
        showLoadingDialog("正在删除好友...", false);
        GRequest.delFriend(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), id, groupId, roleNumber, new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                NexusCache.getInstance().delTargetRoleUser("01", friendId);
                ToastUitl.showShort(getActivity(), result.getMsg());
                isChange = true;
                sendLocalBroadcast("ACTION_FRIEND_DELETE");
                EventBus.getDefault().post("ACTION_FINISH_ACITIVITY");
                finish();
            }

            @Override
            public void onError(String code, String errorMsg) {
                ToastUitl.showShort(getActivity(), errorMsg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends flag under the key notWatchHisCirlceOfFriends. On success, the checkbox and mIsShowHim
     * take flag, and the value is broadcast under KEY_DATA. On error, the checkbox reverts to
     * mIsShowHim. Example: mIsShowHim is false and a tap checks the box; the request sends true,
     * and a failure unchecks the box again.
     */
    private void requestCircleSeeHim(final boolean flag) {
        showLoadingDialog("正在提交...", false);
        GRequest.setUserProfileConfig(getActivity(), roleNumber, friendId, "notWatchHisCirlceOfFriends", flag, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                cb_seeHim.setChecked(flag);
                mIsShowHim = flag;
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_DATA", flag);
                sendLocalBroadcast("ACTION_FRIEND_CIRCLE_NOT_SEE_HIM", bundle);
            }

            @Override
            public void onError(String code, String errorMsg) {
                dismissLoadingDialog();
                cb_seeHim.setChecked(mIsShowHim);
                ToastUitl.showShort(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Mirror of requestCircleSeeHim for the notShowMyCirlceOfFriends key, using cb_seeMe and
     * mIsShowMe.
     */
    private void requestCircleSeeMe(final boolean flag) {
        showLoadingDialog("正在提交...", false);
        GRequest.setUserProfileConfig(getActivity(), roleNumber, friendId, "notShowMyCirlceOfFriends", flag, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                cb_seeMe.setChecked(flag);
                mIsShowMe = flag;
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_DATA", flag);
                sendLocalBroadcast("ACTION_FRIEND_CIRCLE_NOT_SEE_ME", bundle);
            }

            @Override
            public void onError(String code, String errorMsg) {
                dismissLoadingDialog();
                cb_seeMe.setChecked(mIsShowMe);
                ToastUitl.showShort(getActivity(), errorMsg);
            }
        });
    }
}
