/*
 * Shows a cover page for one account: the header photo and cover image come from the Role, and the
 * title and subtitle come from the UserInfoData. It offers three actions: follow or unfollow, open
 * a single chat, and enter the account's page. The int relation decides both the follow button
 * label and which request a click sends. A successful add sets it to 1 and a successful cancel
 * sets it to 4, and each then re-runs changeAttentionStatus, which also adds or removes the
 * account in the NexusCache list under role code "02". Role, user data and relation are saved in
 * onSaveInstanceState and read back in onCreateView, so initView has them again after the fragment
 * is recreated.
 */
package com.zennorix.ui.nexus.nexusexpand.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.Role;
import com.zennorix.bean.UserInfoData;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.LoadingDialog;

@SuppressLint("ValidFragment")
public class WeMediaCoverFragment extends GBaseFragment implements View.OnClickListener {
    private Role weMediaRole;//自媒体角色
    private UserInfoData userInfoData; //当前人信息
    private TextView tv_add_attention;
    private LinearLayout ll_tools;
    private LoadingDialog loadingDialog;
    private TextView tv_title;
    private TextView tv_subTitle;
    private SimpleDraweeView sdv_header;
    private SimpleDraweeView sdv_cover;
    /**
     * 当前人与自媒体的关系
     */
    private int relation = 0;


    /**
     * Constructor used when the fragment is recreated: the role and user data stay null until
     * onCreateView reads them from the saved bundle.
     */
    public WeMediaCoverFragment() {
    }

    /**
     * Relation is copied from the role only here; after that the fragment's own field is the
     * source of truth, and successful follow requests change it, not the role.
     */
    public WeMediaCoverFragment(Role weMediaRole, UserInfoData userInfoData) {
        this.userInfoData = userInfoData;
        this.weMediaRole = weMediaRole;
        this.relation = weMediaRole.getRelation();
    }

    /**
     * Fragment重置时调用
     * @param savedInstanceState
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Fragment被销毁时调用
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys must match the ones read back in onCreateView, or restoring leaves the
        // fields null.
        outState.putParcelable("KEY_ROLE",weMediaRole);
        outState.putParcelable("KEY_DATA",userInfoData);
        outState.putInt("KEY_RELATION",relation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {//从销毁中恢复试图
            weMediaRole = savedInstanceState.getParcelable("KEY_ROLE");
            userInfoData = savedInstanceState.getParcelable("KEY_DATA");
            // If the key is missing, the current field value is kept as the default.
            relation = savedInstanceState.getInt("KEY_RELATION", relation);
        }
        contentView = inflater.inflate(R.layout.fragment_wemedia_cover, null);
        initView();
        return contentView;
    }

    private void initView() {
        contentView.findViewById(R.id.tv_enter).setOnClickListener(this);
        contentView.findViewById(R.id.ll_add).setOnClickListener(this);
        contentView.findViewById(R.id.ll_chat).setOnClickListener(this);
        loadingDialog = LoadingDialog.create(getActivity(), "请求中...", false);
        tv_add_attention = (TextView) contentView.findViewById(R.id.tv_add_attention);
        ll_tools = (LinearLayout) contentView.findViewById(R.id.ll_tools);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_subTitle = (TextView) contentView.findViewById(R.id.tv_sub_title);
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        sdv_cover = (SimpleDraweeView) contentView.findViewById(R.id.sdv_cover);
        // The head photo is requested at 100x100, and the cover at half the screen size, so a
        // 1080x1920 screen asks for a 540x960 image.
        sdv_header.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(weMediaRole.getHeadPhoto(),100,100)));
        sdv_cover.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(weMediaRole.getCover(),AppConfig.SCREEN_WIDTH/2,AppConfig.SCREEN_HEIGHT/2)));
        // Must run after tv_add_attention and ll_tools are looked up, because
        // changeAttentionStatus writes to both.
        changeAttentionStatus(relation);
        tv_title.setText(userInfoData.getNickName());
        tv_subTitle.setText(userInfoData.getDesc());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:// 关注自媒体
                // Relation 2 or 4 sends a follow request and 0 or 1 sends an unfollow; any other
                // value makes the click do nothing.
                if(relation==4||relation==2){//添加关注
                    // The token and the current user id are read from GCache at click time, not
                    // when the fragment is created.
                    addAttention(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), GCache.getUserLoginInfo().getUserInfo().getUserId(), userInfoData.getUserId());
                } else if (relation==1||relation==0){//取消关注
                    cancelAttention(GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), userInfoData.getUserId());
                }
                break;
            case R.id.ll_chat:// 单聊
                Bundle bundle = new Bundle();
                // Enter mode 2 plus the role's module number, display name, user id and head photo
                // are handed to the chat screen.
                bundle.putInt("KEY_SINGLE_ENTER_MODE", 2);
                bundle.putString("KEY_ROLE", weMediaRole.getModuleNumber());
                bundle.putString("KEY_NAME", userInfoData.getDiaplayName());
                bundle.putString("KEY_ID", userInfoData.getUserId());
                bundle.putString("KEY_HEAD_PHOTO", weMediaRole.getHeadPhoto());
                gotoActivity(SingleChatActivity.class,bundle);
                break;
            case R.id.tv_enter:// 进入公众号
                Bundle wemideaBundle = new Bundle();
                // Only the account's user id is passed on to the account page.
                wemideaBundle.putString("KEY_ID", userInfoData.getUserId());
                gotoActivity(WeMediaActivity2.class, wemideaBundle);
                break;
            default:
                break;
        }
    }

    /**
     * 根据关系更新关注按钮，并同步自媒体缓存
     *
     * @param status 当前人与自媒体的关系
     */
    private void changeAttentionStatus(int status) {
        // The tool row is hidden when the shown account is the current user; nothing here makes it
        // visible again.
        if (UserInfoUtil.isSelf(userInfoData.getUserId())) {
            ll_tools.setVisibility(View.GONE);
        }
        // For 0 or 1 the label reads "followed" and a GUser built from the role's nickname and
        // head photo is inserted into the "02" cache list. For 4 the account is removed from that
        // list, and for 2 only the label changes.
        if (status==1||status==0) {
            tv_add_attention.setText("已关注");
            GUser gUser = new GUser();
            gUser.setUserId(userInfoData.getUserId());
            gUser.setNickName(weMediaRole.getNickName());
            gUser.setRole("02");
            gUser.setHeadPhoto(weMediaRole.getHeadPhoto());
            NexusCache.getInstance().insertGUser2TargetRoleUserList("02", gUser);
        }else if (status==2) {
            tv_add_attention.setText("添加关注");
        }else if (status==4){
            tv_add_attention.setText("添加关注");
            NexusCache.getInstance().delTargetRoleUser("02",userInfoData.getUserId());
        }

    }

    /**
     * 关注
     *
     * @param token 用户token
     * @param userId     用户id
     * @param userId2     自媒体id
     */
    private void addAttention(String token, String userId, String userId2) {
        // The dialog is shown before the request and dismissed in both callbacks, so it cannot
        // stay on screen after a reply.
        loadingDialog.show();
        GRequest.addAttention(getActivity(), token, "02", userId, userId2, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                // Setting 1 makes the next click on the follow button send an unfollow; on error
                // the relation and the label stay as they were.
                relation=1;
                changeAttentionStatus(relation);
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 取消关注
     *
     * @param token       用户token
     * @param targetGUserId 自媒体id
     */
    private void cancelAttention(String token, String targetGUserId) {
        loadingDialog.show();
        GRequest.cancelAttention(getActivity(), token, "02", targetGUserId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                // Setting 4 both relabels the button "add follow" and removes the account from the
                // "02" cache list, and the next click sends a follow request.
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
