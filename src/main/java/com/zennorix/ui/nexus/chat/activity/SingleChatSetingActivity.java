/*
 * Shows the settings screen for a one-to-one chat. It reads the contact's id, role, name, avatar
 * and secret-message status from the launching Intent, then routes every clickable row through
 * onClick. Pinning is toggled locally through NexusCache, while the do-not-disturb switch needs a
 * server request followed by a fresh fetch of the do-not-disturb list into GCache. The
 * secret-message button takes its label and visibility from the status string, and its click sends
 * an open or a recovery request. The result of that request is rebroadcast locally as a 701 or 702
 * chat message.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.db.ChatMessageDBHelper;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.Base64Util;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.chat.bean.SecretMessage;
import com.zennorix.ui.nexus.group.activity.InviteContactToGroupChatActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;

/**
 * 聊天设置页面
 */
public class SingleChatSetingActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Extra key written by startAction and read back in getIntentData; the other extras use inline
     * literal keys, which must match on both sides.
     */
    private static final String INTENT_STATUS = "INTENT_STATUS";
    private static final String INTENT_IS_SELF_UPDATE = "INTENT_IS_SELF_UPDATE";
    /**
     * Image pair for the toggle views: index 0 is the off image and index 1 the on image, chosen
     * by changeSwitchUI.
     */
    private int[] switchArr = new int[]{R.mipmap.toggle_btn_unchecked, R.mipmap.toggle_btn_checked};
    private ImageView iv_msgNotifyState;
    /**
     * Pinned state of this chat, seeded from the recent-chat cache in initView and flipped by
     * changeTopStatus; it stays false when the contact has no recent-chat entry.
     */
    private boolean isTop = false;

    private String contactId = "";
    private String role = "";
    private String headerImageUrl = "";
    private String name = "";
    private SimpleDraweeView sdv_header;
    private TextView tv_name;
    /**
     * Created in initView and closed in onDestroy, so onDestroy expects initView to have run.
     */
    private ChatMessageDBHelper chatMessageDBHelper;
    /**
     * Static flag set to true once the user confirms clearing the history; it is shared by all
     * instances, any class can read it, and this class only ever sets it to true.
     */
    public static boolean isClearChatHistory = false;

    /**
     * Secret-message status from the Intent; updateSecretStatus and requestSecret both branch on
     * the values "", "0", "1", "2" and "3".
     */
    private String mSecretStatus;
    /**
     * Consulted only when the status is "2", where true hides the secret-message button.
     */
    private boolean bIsSelfUpdate;
    private Button btn_secretSetting;

    /**
     * Packs the six values into Intent extras and starts this screen; every key here must equal
     * the one getIntentData reads.
     */
    public static void startAction(Context context, String userId, String role, String nickName, String avatar, String status, boolean bIsSelfUpdate) {
        Intent intent = new Intent(context, SingleChatSetingActivity.class);
        intent.putExtra("KEY_CONTACT_ID", userId);
        intent.putExtra("KEY_ROLE", role);
        intent.putExtra("KEY_NICK_NAME", nickName);
        intent.putExtra("KEY_HEAD_PHOTO", avatar);
        intent.putExtra(INTENT_STATUS, status);
        intent.putExtra(INTENT_IS_SELF_UPDATE, bIsSelfUpdate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById, and getIntentData must fill
        // contactId and role before initView builds the database helper and reads cached state.
        setContentView(R.layout.activity_single_chat_seting);
        getIntentData();
        initView();
    }

    /**
     * An absent string extra leaves its field null rather than the empty default, since
     * getStringExtra returns null for a missing key; bIsSelfUpdate falls back to false.
     */
    private void getIntentData() {
        contactId = getIntent().getStringExtra("KEY_CONTACT_ID");
        role = getIntent().getStringExtra("KEY_ROLE");
        headerImageUrl = getIntent().getStringExtra("KEY_HEAD_PHOTO");
        name = getIntent().getStringExtra("KEY_NICK_NAME");
        mSecretStatus = getIntent().getStringExtra(INTENT_STATUS);
        bIsSelfUpdate = getIntent().getBooleanExtra(INTENT_IS_SELF_UPDATE, false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatMessageDBHelper.close();
    }

    private void initView() {
        //邀约密信Button
        btn_secretSetting = (Button) findViewById(R.id.bt_secret_setting);
        btn_secretSetting.setOnClickListener(this);

        // Runs only after btn_secretSetting is assigned, because it writes that button's text and
        // visibility.
        updateSecretStatus();

        //查询聊天记录
        chatMessageDBHelper = new ChatMessageDBHelper(this.getActivity(), contactId, role);

        // Looks up the cached recent-chat entry for this role and contact to seed isTop; with no
        // entry the pin switch is drawn as off.
        RecentChatData recentChatData = NexusCache.getInstance().getTargetRecentChat(role, contactId);
        if (recentChatData != null) {
            isTop = recentChatData.isTop();
        }
        sdv_header = (SimpleDraweeView) findViewById(R.id.sdv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        findViewById(R.id.iv_create_group_chat).setOnClickListener(this);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人信息");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_friend).setOnClickListener(this);
        findViewById(R.id.iv_top_swith).setOnClickListener(this);

        iv_msgNotifyState = (ImageView) findViewById(R.id.iv_msg_notify_state);
        iv_msgNotifyState.setOnClickListener(this);
        findViewById(R.id.ll_clear_chat_msg).setOnClickListener(this);
        findViewById(R.id.ll_chat_image).setOnClickListener(this);
        findViewById(R.id.ll_report).setOnClickListener(this);
        // Both switches are drawn from stored state: pinning from isTop, do-not-disturb from
        // GCache using the same literal "1" that the do-not-disturb requests pass.
        changeSwitchUI(findViewById(R.id.iv_top_swith), isTop);
        changeSwitchUI(iv_msgNotifyState, GCache.isMessageNoDisturb("1", contactId, role));
        //头像默认
        sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(GImage.getNomalImageUrl(headerImageUrl), R.drawable.ic_avatar));
        tv_name.setText(name);
    }

    /**
     * Casts to ImageView, so callers must pass an ImageView; for example, isChecked true shows
     * switchArr[1], the on image.
     */
    private void changeSwitchUI(View v, boolean isChecked) {
        ((ImageView) v).setImageResource(isChecked ? switchArr[1] : switchArr[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_friend://进入个人信息界面
                PersonOtherActivity.startAction(this, contactId, name, headerImageUrl);
                break;
            case R.id.iv_create_group_chat://进入群聊界面
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_IS_CREATE_GROUP_CHAT", true);
                bundle.putString("KEY_GROUP_ID", "");
                bundle.putString("KEY_ID", "");
                // Opens the invite screen in create mode with empty group and id values, so no
                // existing group is preselected.
                gotoActivity(InviteContactToGroupChatActivity.class, bundle);
                break;
            case R.id.iv_top_swith://是否置顶
                changeTopStatus(v);
                break;
            case R.id.iv_msg_notify_state://是否消息免打扰
                // Asks for the opposite of the cached do-not-disturb value; the switch image
                // changes only after the server call succeeds.
                requestSetNoDisturb(!GCache.isMessageNoDisturb("1", contactId, role));
                break;
            case R.id.ll_chat_image://聊天图片
                bundle = new Bundle();
                bundle.putString("KEY_ID", contactId);
                bundle.putString("KEY_ROLE", role);
                gotoActivity(SingleChatImageGridListActivity.class, bundle);
                break;
            case R.id.ll_clear_chat_msg:;// 清除聊天记录
                // Nothing is cleared unless the user confirms. The positive button removes the
                // stored messages and the recent-chat entry for this role and contact, then raises
                // the static flag.
                new AlertDialog.Builder(getActivity()).setTitle("您确定要清空聊天数据吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("是的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 清空这个人的聊天数据
                                NexusCache.getInstance().clearTargetChatMsgListFromDB(role, contactId);
                                NexusCache.getInstance().clearRecentChatMsg(role, contactId);
                                ToastUitl.showShort(getActivity(), "数据已经清空...");
                                isClearChatHistory = true;
                            }
                        }).show();
                break;
            case R.id.ll_report://聊天举报
                bundle = new Bundle();
                bundle.putString("KEY_ID", contactId);
                bundle.putString("KEY_MODE", "用户");
                bundle.putString("KEY_NAME", name);
                gotoActivity(ChatReportActivity.class, bundle);
                break;
            case R.id.bt_secret_setting://密信设置
                requestSecret();
                break;
            default:
        }
    }

    // 置顶的相关处理逻辑
    private void changeTopStatus(View v) {
        // Pinning is applied at once and only locally, with no server call; the image and the
        // cache are both updated from the same flipped value.
        isTop = !isTop;
        changeSwitchUI(v, isTop);
        // 置顶
        NexusCache.getInstance().setRecentChatDataTopStatus(role, contactId, isTop);
    }


    //消息免打扰设置
    private void requestSetNoDisturb(final boolean flag) {
        // The loading dialog opened here is closed by requestImNoDisturb on success or by an error
        // branch; flag true means turn do-not-disturb on, false means turn it off.
        showLoadingDialog("正在设置...", false);
        if (flag) {
            imSetNoDisturb(flag);
        } else {
            imUnsetNoDisturb(flag);
        }
    }

    private void imUnsetNoDisturb(final boolean flag) {
        // On success the switch is redrawn with flag, which is false on this path. The list is
        // then fetched again so that GCache, which decides the next click's direction, agrees with
        // the server.
        GRequest.imUnsetNoDisturb(this, contactId, role, "1", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                changeSwitchUI(iv_msgNotifyState, flag);
                requestImNoDisturb();
                ToastUitl.showShort(SingleChatSetingActivity.this, result.getMsg());
            }

            @Override
            public void onError(String errorCode, String message) {
                // On this one error code the handler fetches a new auth token: it Base64-decodes
                // the retval field, decrypts it with the stored IM AES key, and saves the result
                // as the IM token. It then retries requestSetNoDisturb with the same flag, which
                // shows the loading dialog again. If the refresh fails the app calls relogin.
                if (errorCode.equals("6666666")) {//im,token
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String data = result.getData();
                            String retval = JSON.parseObject(data).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(), imToken);
                            requestSetNoDisturb(flag);
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                        }
                    });
                } else {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    // Any other error closes the loading dialog and shows the server's message.
                    ToastUitl.showShort(getActivity(), message);
                }
            }
        });
    }

    private void imSetNoDisturb(final boolean flag) {
        // Same flow as imUnsetNoDisturb but calls the set endpoint; flag is true here, so success
        // draws the on image.
        GRequest.imSetNoDisturb(this, contactId, role, "1", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                changeSwitchUI(iv_msgNotifyState, flag);
                requestImNoDisturb();
                ToastUitl.showShort(SingleChatSetingActivity.this, result.getMsg());
            }

            @Override
            public void onError(String errorCode, String message) {
                if (errorCode.equals("6666666")) {//im,token
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String data = result.getData();
                            String retval = JSON.parseObject(data).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(), imToken);
                            requestSetNoDisturb(flag);
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                        }
                    });
                } else {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), message);
                }
            }
        });
    }

    private void requestImNoDisturb() {
        // Fetches the whole do-not-disturb list; on success it closes the loading dialog left open
        // by the set or unset call and stores the returned data in GCache.
        GRequest.imGetNoDisturb(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                GCache.setNoDisturbList(result.getData());
            }

            @Override
            public void onError(String errorCode, String message) {
                // Same token refresh as in the set and unset handlers, but the retry calls this
                // method again rather than repeating the toggle.
                if (errorCode.equals("6666666")) {//im,token
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String data = result.getData();
                            String retval = JSON.parseObject(data).getString("retval");
                            String imToken = AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            GCache.setImToken(getActivity(), imToken);
                            requestImNoDisturb();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                        }
                    });
                } else {
                    ((GBaseActivity) getActivity()).dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), message);
                }
            }
        });
    }




    /**
     * ===========================邀约密信功能 Start================================
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };



    private void updateSecretStatus(){
        // Defaults hide the button with the open label. "" keeps them; "0" shows the open label;
        // "1" hides the button; "2" uses the recovery label, shown unless bIsSelfUpdate is true;
        // "3" shows the recover-again label. Any other value also keeps the defaults.
        int visibility = View.GONE;
        int resId = R.string.secret_apply_open;

        switch (mSecretStatus){
            case "":
                visibility = View.GONE;
                resId = R.string.secret_apply_open;
                break;
            case "0":
                visibility = View.VISIBLE;
                resId = R.string.secret_apply_open;
                break;
            case "1":
                visibility = View.GONE;
                break;
            case "2":
                if(bIsSelfUpdate){
                    visibility = View.GONE;
                }else{
                    visibility = View.VISIBLE;
                }

                resId = R.string.secret_apply_recovery;
                break;
            case "3":
                visibility = View.VISIBLE;
                resId = R.string.secret_apply_recovery_again;
                break;

        }

        btn_secretSetting.setText(resId);
        btn_secretSetting.setVisibility(visibility);
    }

    private void requestSecret(){

        // "" and "0" send an open request, "2" and "3" a recovery request, and "1" or any other
        // value does nothing.
        switch (mSecretStatus){
            case "":
            case "0":
                //开启
                requestSecretApply();
                break;

            case "1":
                //已开启
                break;
            case "2":
            case "3":
                requestSecretRecovery();
                //恢复
                break;
        }
    }

    /**
     * 开启密信申请
     */
    private void requestSecretApply(){
        // The dialog is closed in both callbacks, so it never outlives the request.
        showLoadingDialog(R.string.loading_request, false);

        GRequest.SecretApplyOpen(this, contactId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();

                // The applyId from the response, the contact id and the current user id go into a
                // 701 secret payload. The payload is serialised to JSON and broadcast locally with
                // the same 701 code, after a refresh of the recent-contact list; both broadcasts
                // pass the literal "01".
                String applyId = JSON.parseObject(result.getData()).getString("applyId");
                ToastUitl.showShort(getActivity(),result.getMsg());
                // 生成一个结构审核状态
                SecretMessage.SecretData data = SecretMessage.getSecretData(701,applyId,contactId, UserInfoUtil.getUserId());

                SecretMessage secretMessage = SecretMessage.generate("",data,true);

                // 由聊天界面收到701后插入这条信息（同702）
                LocalBroadcastUtil.updateRecentContactListUI(getActivity(), "01");
                LocalBroadcastUtil.receiveChatBusinessFromNetty(getActivity(), JSON.toJSONString(secretMessage), 701, "01", contactId);

            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();

                ToastUitl.showShort(getActivity(),message);
            }
        });

    }


    /**
     * Mirrors requestSecretApply but calls the recovery endpoint and tags both the payload and the
     * broadcast with 702 instead of 701.
     */
    private void requestSecretRecovery(){
        showLoadingDialog(R.string.loading_request, false);

        GRequest.SecretRecovery(this, contactId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();

                // A response whose data has no applyId still goes on, passing a null applyId into
                // the 702 payload.
                String applyId = JSON.parseObject(result.getData()).getString("applyId");
                ToastUitl.showShort(getActivity(),result.getMsg());
                // 生成一个结构审核状态
                SecretMessage.SecretData data = SecretMessage.getSecretData(702,applyId,contactId, UserInfoUtil.getUserId());

                SecretMessage secretMessage = SecretMessage.generate("",data,true);

                // The recent-contact list is refreshed before the 702 message is delivered, in the
                // same order as the open path.
                LocalBroadcastUtil.updateRecentContactListUI(getActivity(), "01");
                LocalBroadcastUtil.receiveChatBusinessFromNetty(getActivity(), JSON.toJSONString(secretMessage), 702, "01", contactId);

            }

            @Override
            public void onError(String errorCode, String message) {
                // On failure nothing is broadcast; the dialog closes and the server message is
                // shown.
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(),message);
            }
        });
    }

    /**
     * ===========================邀约密信功能 End================================
     */

}
