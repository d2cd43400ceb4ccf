/*
 * Shows a brand role's page with follow and chat buttons, which are visible only when the page
 * belongs to another user. relation holds the follow state: 0 or 1 means followed, and 2 or 4
 * means not followed. Tapping ll_add sends an add or cancel request for role "03". On success
 * relation becomes 1 or 4, and changeAttentionStatus updates the label and the NexusCache list of
 * role "03" users. Role, user and relation are written in onSaveInstanceState and read back in
 * onCreateView.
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
 * Non-default constructor on a fragment. When the system recreates it, only the no-arg constructor
 * runs, so role, user data and relation come back from savedInstanceState.
 */
@SuppressLint("ValidFragment")
public class PrivateBrandFragment extends GBaseFragment implements View.OnClickListener {

    private LinearLayout ll_tools;
    private TextView tv_add_attention;
    /**
     * Any value other than 0, 1, 2 or 4 leaves the label unchanged and makes the follow button do
     * nothing.
     */
    private int relation = 0;
    private UserInfoData userInfoData;
    private Role brandRole;
    private LoadingDialog loadingDialog;

    public PrivateBrandFragment() {
    }

    public PrivateBrandFragment(Role role, UserInfoData userInfoData) {
        brandRole = role;
        // role must be non-null, since its relation is read at once.
        relation = brandRole.getRelation();
        this.userInfoData = userInfoData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            brandRole = savedInstanceState.getParcelable("KEY_ROLE");
            userInfoData = savedInstanceState.getParcelable("KEY_DATA");
            // If the key is missing, the relation already held by the field is kept.
            relation = savedInstanceState.getInt("KEY_RELATION", relation);
        }
        contentView = inflater.inflate(R.layout.fragment_private_brand, container, false);
        initView();
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_ROLE", brandRole);
        outState.putParcelable("KEY_DATA", userInfoData);
        outState.putInt("KEY_RELATION", relation);
    }


    private void initView() {
        // The toolbar is shown for other users. changeAttentionStatus hides it again if the user
        // matches the GCache login, so both checks agree on self.
        if (!UserInfoUtil.isSelf(userInfoData.getUserId())) {
            contentView.findViewById(R.id.ll_tools).setVisibility(View.VISIBLE);
        }
        // One dialog is created per view and is shown and dismissed around each follow request.
        loadingDialog = LoadingDialog.create(getActivity(), "请求中...", false);
        ll_tools = (LinearLayout) contentView.findViewById(R.id.ll_tools);
        tv_add_attention = (TextView) contentView.findViewById(R.id.tv_add_attention);
        contentView.findViewById(R.id.ll_add).setOnClickListener(this);
        contentView.findViewById(R.id.ll_chat).setOnClickListener(this);
        changeAttentionStatus(relation);
    }

    private void changeAttentionStatus(int attentionStatus) {
        // This check runs on every status change, including after a request succeeds.
        if (TextUtils.equals(userInfoData.getUserId(), GCache.getUserLoginInfo().getUserInfo().getUserId())) {
            ll_tools.setVisibility(View.GONE);
        }
        // Example: starting at relation 2, a successful addAttention sets it to 1. The label then
        // reads followed, and a GUser for this user is inserted into the NexusCache list for role
        // "03".
        if (attentionStatus == 1 || attentionStatus == 0) {
            tv_add_attention.setText("已关注");
            GUser user = new GUser();
            user.setUserId(userInfoData.getUserId());
            user.setNickName(userInfoData.getDiaplayName());
            user.setRole("03");
            user.setHeadPhoto(userInfoData.getHeadPhoto());
            NexusCache.getInstance().insertGUser2TargetRoleUserList("03", user);
        } else if (attentionStatus == 4 || attentionStatus == 2) {
            tv_add_attention.setText("添加关注");
            NexusCache.getInstance().delTargetRoleUser("03", userInfoData.getUserId());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                // The request is chosen from the current relation. A failed request leaves
                // relation unchanged, so the next tap tries the same request again.
                if (relation == 4 || relation == 2) {
                    addAttention(
                            GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                            GCache.getUserLoginInfo().getUserInfo().getUserId(),
                            userInfoData.getUserId());
                } else if (relation == 1 || relation == 0) {
                    cancelAttention(
                            GCache.getUserLoginInfo().getTokenInfo().getAccessToken(),
                            userInfoData.getUserId());
                }
                break;
            case R.id.ll_chat:
                Bundle bundle = new Bundle();
                // Opens a single chat in enter mode 2, using the brand role's module number and
                // photo together with the user's name and id.
                bundle.putInt("KEY_SINGLE_ENTER_MODE", 2);
                bundle.putString("KEY_ROLE", brandRole.getModuleNumber());
                bundle.putString("KEY_NAME", userInfoData.getDiaplayName());
                bundle.putString("KEY_ID", userInfoData.getUserId());
                bundle.putString("KEY_HEAD_PHOTO", brandRole.getHeadPhoto());
                gotoActivity(SingleChatActivity.class,bundle);
                break;
        }

    }

    private void addAttention(String accessToken, String singleId, String attentionId) {
        loadingDialog.show();
        GRequest.addAttention(getActivity(), accessToken, "03", singleId, attentionId, new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                // The state changes only after the server confirms the request, so the label never
                // runs ahead of the request.
                relation = 1;
                changeAttentionStatus(relation);
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
            }
        });
    }

    private void cancelAttention(String accessToken, String attentionId) {
        loadingDialog.show();
        GRequest.cancelAttention(getActivity(), accessToken, "03", attentionId, new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                // A cancel always lands on 4, one of the two values that mean not followed.
                relation = 4;
                changeAttentionStatus(relation);
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
            }
        });
    }


}
