/*
 * Shows the cover page of one person's profile: a blurred background and an avatar built from the
 * role's head photo, the name, sex, horoscope and address, and either a chat entry or an
 * add-friend button. The two-argument constructor stores the role and user info. onCreateView
 * inflates the layout, lets initView find the views and wire clicks, then calls
 * bindUserDataToView, which writes the person into NexusCache and fills the views. Adding a friend
 * runs from onClick through inputRemark's dialog into makeFriendRequest, whose success callback
 * may switch relation to 0 and re-run changeChatUIStatus so the chat entry appears.
 */
package com.zennorix.ui.nexus.nexusexpand.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.zennorix.R;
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
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.FriendSetingActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditInfoDialog;
import com.zennorix.widget.LoadingDialog;

/**
 * <pre>
 *      desc   : 个人人生(默认第一页)
 * </pre>
 */

public class PrivateLifeCoverFragment extends GBaseFragment implements View.OnClickListener {

    private String headPhotoUrl = "";
    private String personName = "";
    private String personId = "";
    private String groupId = "";
    private String personSex;
    /**
     * Role key passed to NexusCache, the friend request and the chat screen; nothing in this class
     * changes it.
     */
    private String roleNumber = "01";
    private SimpleDraweeView sdv_bg;
    private SimpleDraweeView sdv_header;
    private LinearLayout ll_chat;
    private TextView tv_person_name;
    private TextView tv_friend_name;
    private TextView tv_person_info;
    private TextView tv_address;
    private Button btn_add_friend;
    private LinearLayout ll_user_info;
    private LinearLayout ll_user_info_friendship;
    private TextView tv_private_life_photo;
    private LoadingDialog loadingDialog;
    private UserInfoData userInfoData;
    private Role privateLifeRole;
    private View contentView;
    /**
     * Stays -1 unless the constructor sets it; changeChatUIStatus treats only 0 as a friend, and
     * makeFriendRequest's callback treats 1 and 2 separately.
     */
    private int relation = -1;
    private TextView tv_reward_count;

    /**
     * With this constructor privateLifeRole and userInfoData stay null, so bindUserDataToView
     * returns at once and the views keep their layout defaults.
     */
    public PrivateLifeCoverFragment() {
    }

    /**
     * Both arguments must be non-null. The role supplies relation and head photo, and the user
     * info supplies id, name and sex.
     */
    public PrivateLifeCoverFragment(Role role, UserInfoData userinfo) {
        this.privateLifeRole = role;
        this.userInfoData = userinfo;
        this.personId = userInfoData.getUserId();
        this.relation = role.getRelation();
        // personName comes from the user info, while bindUserDataToView shows the role's display
        // name instead.
        personName = userInfoData.getDiaplayName();
        headPhotoUrl = role.getHeadPhoto();
        personSex= userInfoData.getSexString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the returned view is
        // attached by the fragment framework.
        contentView = inflater.inflate(R.layout.fragment_private_life_cover, null);
        // initView must run first, because bindUserDataToView writes into the view fields it
        // assigns.
        initView();
        bindUserDataToView();
        return contentView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        loadingDialog = LoadingDialog.create(getActivity(), "正在发起请求...", false);
        btn_add_friend = (Button) contentView.findViewById(R.id.btn_add_friend);
        btn_add_friend.setOnClickListener(this);
        ll_chat = (LinearLayout) contentView.findViewById(R.id.ll_chat);
        ll_chat.setOnClickListener(this);
        ll_user_info = (LinearLayout) contentView.findViewById(R.id.ll_user_info);
        ll_user_info_friendship = (LinearLayout) contentView.findViewById(R.id.ll_user_info_friendship);
        tv_private_life_photo = (TextView) contentView.findViewById(R.id.tv_private_life_photo);
        tv_private_life_photo.setOnClickListener(this);
        tv_friend_name = (TextView) contentView.findViewById(R.id.tv_friend_name);
        tv_reward_count = (TextView) contentView.findViewById(R.id.tv_reward_count);
        sdv_header = (SimpleDraweeView) contentView.findViewById(R.id.sdv_header);
        sdv_header.setOnClickListener(this);
        sdv_bg = (SimpleDraweeView) contentView.findViewById(R.id.sdv_bg);
        tv_address =  (TextView)contentView.findViewById(R.id.tv_address);
        tv_person_name = (TextView) contentView.findViewById(R.id.tv_person_name);
        tv_person_info = (TextView) contentView.findViewById(R.id.tv_person_info);
        View viewReward = contentView.findViewById(R.id.ll_reward);
        viewReward.setOnClickListener(this);
        // The reward block is hidden in the simple version and shown otherwise.
        viewReward.setVisibility(GCache.isSimpleVersion()?View.GONE:View.VISIBLE);

    }

    /**
     * 加载个人基本信息
     */
    public void bindUserDataToView() {
        // Both come from the two-argument constructor; without them nothing is bound and the chat
        // and add-friend visibility is left as laid out.
        if (privateLifeRole == null || userInfoData == null) {
            return;
        }
        String headImageUrl = privateLifeRole.getHeadPhoto();
        String nickName = privateLifeRole.getDiaplayName();
        // The cache is updated even when the head photo is empty and no image is loaded.
        updateUserInfoToDB(); // 更新用户信息到数据库

        if (!TextUtils.isEmpty(headImageUrl)) {
            // The URL is rewritten to request a 200 by 200 version, and both the background and
            // the avatar load this resized URL.
            headImageUrl = GImage.getTagterWidthAndHeightImageUrl(headImageUrl,200,200);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(headImageUrl))
                    .setPostprocessor(blurPostprocessor)
                    .build();

            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .build();
            // Only the background goes through blurPostprocessor. The avatar below gets the
            // same URL without it.
            sdv_bg.setController(controller);
            sdv_header.setImageURI(FrescoUtil.uriHttp(headImageUrl));
        }

        // Uses the relation set in the constructor, so the buttons match the relation at the time
        // the page opened.
        changeChatUIStatus();
        tv_person_name.setText(nickName);
        tv_friend_name.setText(nickName);
        // Sex and horoscope are joined by one space, for example "F" and "Leo" give "F Leo".
        tv_person_info.setText(userInfoData.getSexString() + " " + userInfoData.getHoroscope());
        // Province, city and district are joined with no separator.
        tv_address.setText(userInfoData.getProvince() + userInfoData.getCity() + userInfoData.getDistrict());
    }

    /**
     * 更新用户信息到数据库
     */
    private void updateUserInfoToDB() {
        // The cached user takes role, names and photo from the role, but its id from personId,
        // which came from the user info.
        if (privateLifeRole != null) {
            GUser user = new GUser();
            user.setRole(privateLifeRole.getModuleNumber());
            user.setNickName(privateLifeRole.getNickName());
            user.setRemarkName(privateLifeRole.getReMark());
            user.setHeadPhoto(privateLifeRole.getHeadPhoto());
            user.setUserId(this.personId);
            // Stored under roleNumber ("01"), the same key used when a friend request turns out to
            // be an existing friend.
            NexusCache.getInstance().updateTargetRoleUser(PrivateLifeCoverFragment.this.roleNumber, user);
        }
    }

    /**
     * 改变对话窗口的状态
     */
    private void changeChatUIStatus() {
        // Compares the shown person with the logged-in user; personId must be non-null here. For
        // one's own page both buttons are hidden and the two info panels keep their layout
        // visibility.
        if (!personId.equals(GCache.getUserLoginInfo().getUserInfo().getUserId())) {//别人进入的
            // Relation 0 means already a friend: chat and the friendship panel are shown; any
            // other value shows the add-friend button and the plain info panel.
            if (relation == 0) {
                ll_chat.setVisibility(View.VISIBLE);
                btn_add_friend.setVisibility(View.GONE);
                ll_user_info_friendship.setVisibility(View.VISIBLE);
                ll_user_info.setVisibility(View.GONE);
            } else {
                ll_chat.setVisibility(View.GONE);
                btn_add_friend.setVisibility(View.VISIBLE);
                ll_user_info_friendship.setVisibility(View.GONE);
                ll_user_info.setVisibility(View.VISIBLE);
            }
        } else { //自己
            btn_add_friend.setVisibility(View.GONE);
            ll_chat.setVisibility(View.GONE);
        }
    }

    /**
     * 输入备注
     */
    private void inputRemark() {
        // The listener is registered through a static setter after the dialog is shown; the text
        // returned in onClickItem becomes the request message.
        EditInfoDialog.create(getActivity(), "发送验证申请").show("", -1, true);
        EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
            @Override
            public void onClickItem(int position, String str) {
                // The remark is always empty here, so makeFriendRequest's cached user gets an
                // empty group.
                makeFriendRequest("", roleNumber, str, String.valueOf(personId));
            }
        });
    }

    /**
     *<p>非好友发起请求(已经是好友的提示)
     */
    private void makeFriendRequest(String remark, String roleNumber, String msg, String contactUserID) {
        // A new dialog replaces the one made in initView on every request.
        loadingDialog = LoadingDialog.create(getActivity(), "正在发起请求...", false);
        loadingDialog.show();
        GRequest.makeFriendRequest(getActivity(), remark, roleNumber, contactUserID, msg, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                // Relation 1 and any value other than 2 only show that the request was sent;
                // relation 2 is handled as an existing friend.
                if(relation == 1){
                    ToastUitl.showShort(getActivity(), "好友请求已经发送...");
                } else if(relation == 2){
                    // Builds the cache entry from the role, with the group taken from the remark
                    // argument.
                    GUser user = new GUser();
                    user.setHeadPhoto(privateLifeRole.getHeadPhoto());
                    user.setNickName(privateLifeRole.getNickName());
                    user.setRole(privateLifeRole.getModuleNumber());
                    user.setUserId(personId);
                    user.setNickName(privateLifeRole.getNickName());
                    user.setGroup(remark);
                    ToastUitl.showShort(getActivity(), "对方已经是你的好友...");
                    // Set before changeChatUIStatus so that call sees 0 and swaps the add-friend
                    // button for the chat entry.
                    relation = 0;
                    NexusCache.getInstance().insertGUser2TargetRoleUserList(PrivateLifeCoverFragment.this.roleNumber, user);
                    changeChatUIStatus();
                } else {
                    ToastUitl.showShort(getActivity(), "好友请求已经发送...");
                }
            }

            @Override
            public void onError(String statusCode, String message) {
                // The dialog is dismissed on both paths, and the server message is shown as a
                // toast.
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens friend settings with role "01" and groupId, which stays "" in this class.
            case R.id.iv_more: {// 好友设置
                Bundle bundle = new Bundle();
                bundle.putString("KEY_ID", this.personId);
                bundle.putString("KEY_ROLE", "01");
                bundle.putString("KEY_GROUP_ID", groupId);
                gotoActivity(FriendSetingActivity.class, bundle);
                break;
            }
            // Enter mode 2, the target id, and the role's nickname and photo are passed to the
            // chat screen.
            case R.id.ll_chat: {// 发起聊天
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_SINGLE_ENTER_MODE", 2);
                bundle.putString("KEY_ID", this.personId);
                bundle.putString("KEY_NAME", privateLifeRole.getNickName());
                bundle.putString("KEY_HEAD_PHOTO",privateLifeRole.getHeadPhoto());
                bundle.putString("KEY_ROLE", this.roleNumber);
                gotoActivity(SingleChatActivity.class, bundle);
                break;
            }
            case R.id.tv_private_life_photo: //私密相册
                // Opens the person's album through the secret entry point, keyed by personId.
                PrivatePhotoAlbumActivity.startActionWithSecret(getActivity(),personId);
                break;
            // Goes through the remark dialog first; the request is made only from the dialog's
            // callback.
            case R.id.btn_add_friend: // 加好友
                inputRemark();
                break;
        }
    }

    /**
     * Blurs the bitmap in place with radius 12; only the background request uses this
     * postprocessor.
     */
    Postprocessor blurPostprocessor = new BaseRepeatedPostProcessor() {
        @Override
        public String getName() {
            return null;
        }
        @Override
        public void process(Bitmap bitmap) {
            FglassUtil.doBlur(bitmap,12,true);
        }
    };
}
