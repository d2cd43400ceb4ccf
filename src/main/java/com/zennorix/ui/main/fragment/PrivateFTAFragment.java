/*
 * Shows the follow and chat controls on another user's profile page. The relation field decides
 * both the follow label and which request a tap on ll_add sends: values 0 and 1 form one group, 2
 * and 4 the other. A successful add or cancel request rewrites relation, and changeAttentionStatus
 * then updates the label and the "04" list in NexusCache. The chat button opens SingleChatActivity
 * with ids taken from creatorRole and userInfoData. relation, creatorRole and userInfoData are
 * saved in onSaveInstanceState and read back in onCreateView.
 */
package com.zennorix.ui.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.Role;
import com.zennorix.bean.UserInfoData;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.LoadingDialog;

/**
 * Only the two-argument constructor sets creatorRole and userInfoData. When the system recreates
 * the fragment with the empty constructor, they and relation come back from savedInstanceState.
 */
@SuppressLint("ValidFragment")
public class PrivateFTAFragment extends GBaseFragment implements View.OnClickListener {
    /**
     * Defaults to 0, which falls in the same group as 1 for both the label and the click handling.
     */
    private int relation = 0;
    private TextView tv_add_attention;
    private LinearLayout ll_tools;
    private Role creatorRole;
    private UserInfoData userInfoData;
    private LoadingDialog loadingDialog;

    public PrivateFTAFragment() {
    }

    public PrivateFTAFragment(Role creatorRole, UserInfoData userInfoData) {
        this.creatorRole = creatorRole;
        this.userInfoData = userInfoData;
        // relation is copied once here and afterwards changes only when an add or cancel request
        // succeeds.
        this.relation = creatorRole.getRelation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            creatorRole = savedInstanceState.getParcelable("KEY_ROLE");
            userInfoData = savedInstanceState.getParcelable("KEY_DATA");
            // Passing relation as the default keeps its current value when the bundle has no saved
            // entry.
            relation = savedInstanceState.getInt("KEY_RELATION", relation);
        }
        contentView = inflater.inflate(R.layout.fragment_private_fta, container, false);
        initView();
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_ROLE", creatorRole);
        outState.putParcelable("KEY_DATA", userInfoData);
        outState.putInt("KEY_RELATION", relation);
    }

    private void initView() {
        // Comparing userInfoData's id with the logged-in user shows the tools only when viewing
        // someone else; changeAttentionStatus hides them again in the opposite case.
        if (!UserInfoUtil.isSelf(userInfoData.getUserId())){
            contentView.findViewById(R.id.ll_tools).setVisibility(View.VISIBLE);
        }
        // ll_tools must be set before changeAttentionStatus runs at the end of initView, because
        // that method may hide it.
        ll_tools = (LinearLayout) contentView.findViewById(R.id.ll_tools);
        // One dialog is created per view and shared by the add and cancel requests, which show and
        // dismiss it.
        loadingDialog = LoadingDialog.create(getActivity(), "请求中...", false);
        tv_add_attention = (TextView) contentView.findViewById(R.id.tv_add_attention);
        contentView.findViewById(R.id.ll_add).setOnClickListener(this);
        contentView.findViewById(R.id.ll_chat).setOnClickListener(this);
        // Sets the first label from the relation passed in the constructor or restored from the
        // saved state.
        changeAttentionStatus(relation);
    }

    private void changeAttentionStatus(int attentionStatus) {
        if (TextUtils.equals(userInfoData.getUserId(), GCache.getUserLoginInfo().getUserInfo().getUserId())) {
            ll_tools.setVisibility(View.GONE);
        }
        // Values outside {0, 1, 2, 4} leave the label and NexusCache untouched.
        if (attentionStatus == 1 || attentionStatus == 0) {
            tv_add_attention.setText("已关注");
            // The GUser is built from userInfoData with role "03" and is added to the "04" list,
            // so the local list matches the label.
            GUser gUser = new GUser();
            gUser.setUserId(userInfoData.getUserId());
            gUser.setNickName(userInfoData.getNickName());
            gUser.setRole("03");
            gUser.setHeadPhoto(userInfoData.getHeadPhoto());
            NexusCache.getInstance().insertGUser2TargetRoleUserList("04", gUser);
        } else if (attentionStatus == 4 || attentionStatus == 2) {
            tv_add_attention.setText("添加关注");
            // Removes the same user id from the "04" list that the other branch adds to.
            NexusCache.getInstance().delTargetRoleUser("04", userInfoData.getUserId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                // Group 2/4 sends an add request and group 0/1 a cancel request; any other
                // relation makes this tap do nothing.
                if (relation == 4 || relation == 2) {
                    addAttention(
                            GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                            GCache.getUserLoginInfo().getUserInfo().getUserId(),
                            userInfoData.getUserId());
                } else if (relation == 1 || relation == 0) {
                    cancelAttention(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                            userInfoData.getUserId());
                }
                break;
            case R.id.ll_chat:
                // The head photo comes from creatorRole, while the name and id come from
                // userInfoData.
                Bundle bd = new Bundle();
                bd.putInt("KEY_SINGLE_ENTER_MODE", 2);
                bd.putString("KEY_ROLE", creatorRole.getModuleNumber());
                bd.putString("KEY_NAME", userInfoData.getDiaplayName());
                bd.putString("KEY_ID", userInfoData.getUserId());
                bd.putString("KEY_HEAD_PHOTO", creatorRole.getHeadPhoto());
                gotoActivity(SingleChatActivity.class, bd);
                break;
        }
    }

    private void addAttention(String accessToken, String userId, String attentionId) {
        loadingDialog.show();
        GRequest.addAttention(getActivity(), accessToken, "04", userId, attentionId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                // Setting relation to 1 flips the label and makes the next tap send a cancel
                // request.
                relation = 1;
                changeAttentionStatus(relation);
            }

            @Override
            public void onError(String code, String msg) {
                // On error only the dialog is closed; relation and the label keep their earlier
                // state.
                loadingDialog.dismiss();
            }
        });
    }

    private void cancelAttention(String accessToken, String attentionId) {
        loadingDialog.show();
        GRequest.cancelAttention(getActivity(), accessToken, "04", attentionId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                // 4 puts relation in the add group, so the next tap follows again.
                relation = 4;
                changeAttentionStatus(relation);
            }

            @Override
            public void onError(String code, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

}
