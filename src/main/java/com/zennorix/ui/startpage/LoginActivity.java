/*
 * Runs the sign-in screen and the chain of requests that loads a user's data before the main
 * screen opens. If GCache already holds a login, onCreate skips the form: it fetches the IM token
 * in the background, starts the push and WLAN services once that succeeds, and goes straight to
 * ContentActivity. Otherwise the form offers two login modes, toggled by isGmallLogin, and each
 * success callback starts the next request: login, then (Gone only) associated data, group lists,
 * IM token, no-disturb list and finally the main screen. Results are shared through GCache,
 * NexusCache and four database helpers that a success callback creates and onDestroy closes.
 */
package com.zennorix.ui.startpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.AppManager;
import com.zennorix.app.GAddress;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.app.SysConfig;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseApplication;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.bean.GroupChatInfo;
import com.zennorix.bean.GroupListWithGroups;
import com.zennorix.bean.Groups;
import com.zennorix.bean.LoginBean;
import com.zennorix.bean.Role;
import com.zennorix.bean.RoleMembers;
import com.zennorix.core.NexusCache;
import com.zennorix.db.GroupChatInfoDBHelper;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.db.GroupDBHelper;
import com.zennorix.db.RoleDBHelper;
import com.zennorix.push.service.PushService;
import com.zennorix.service.WlanOnlineService;
import com.zennorix.secret.AESManager;
import com.zennorix.secret.Base64Util;
import com.zennorix.secret.RSAManager;
import com.zennorix.ui.debug.ErrorLogListActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面
 */
public class LoginActivity extends GBaseActivity implements View.OnClickListener {
    private EditText et_login_phone_num, et_login_pw;
    private TextView tv_start, tv_account, tv_login_type;
    /**
     * False means Gone login, the starting mode; changeLoginType flips it, toLogin reads it to
     * pick the request, and the success callbacks save it with GCache.setGmallLogin.
     */
    private boolean isGmallLogin = false;
    private LoadingDialog loadingDialog;//加载对话框
    /**
     * These four helpers stay null until a login's success callback creates them together;
     * onDestroy relies on that by null-checking only roleDBHelper.
     */
    private RoleDBHelper roleDBHelper;
    private GroupDBHelper groupDBHelper;
    private GroupChatInfoDBHelper groupChatInfoDBHelper;
    private GroupChatMemberDBHelper groupChatMemberDBHelper;
    /**
     * Prefilled from SysConfig in onCreate and shown in the phone field; a successful login writes
     * the field's text back through SysConfig.setLoginAccount.
     */
    private String account = "";
    private int pageNo = 1;
    private int pageSize = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        // Read before the branch below so initView can prefill the account field.
        account = SysConfig.getLoginAccount(getActivity());
        // Created up front because the login methods show it and whichever callback ends the
        // request chain, by success or error, dismisses it.
        loadingDialog = LoadingDialog.create(getActivity(), "登录中...", false);
        // A cached login skips the form entirely and uses initImToken2, which starts the services
        // itself instead of loading the no-disturb list.
        if (GCache.getUserLoginInfo() != null) {
            initImToken2(getActivity(), GCache.getUserLoginInfo().getUserInfo().getUserId());
            NexusCache.getInstance().init();
            gotoActivity(ContentActivity.class);
            // Finishing here keeps Back from returning to the login screen; the token request's
            // callback runs after this.
            finish();
        } else {
            // The view fields are bound only on this branch, so they stay null when the
            // cached-login shortcut is taken.
            initView();
        }
    }

    private void initView() {
        et_login_phone_num = (EditText) findViewById(R.id.et_login_phone_num);
        et_login_pw = (EditText) findViewById(R.id.et_login_pw);
        et_login_phone_num.setText(account);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_login_type = (TextView) findViewById(R.id.tv_login_type);
        // Only the mode toggle goes through onClick; toLogin, register, forgetPw and goBack are
        // public methods taking a View, the form Android needs for an android:onClick layout
        // attribute.
        tv_login_type.setOnClickListener(this);
        // The environment menu is wired only when AppConfig.IS_DEBUG_MODE is set; in other builds
        // the ll_seting view gets no click listener from this code.
        if (AppConfig.IS_DEBUG_MODE) {
            findViewById(R.id.ll_seting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order of these labels matters: the index of the tapped item is the which
                    // value matched by the switch below.
                    final String[] items = {"开发环境", "测试环境", "正式环境", "查看日志", "简单版", "预览版"};
                    /** 构建AlertDialog  **/
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    /**设置内容**/
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cases 0 to 2 run the same four steps with different constants: copy
                            // the chosen API and push addresses into GAddress's defaults, call
                            // GAddress init only after all four assignments so it sees the new
                            // values, then save the same values through SysConfig.
                            switch (which) {
                                case 0://开发环境
                                    GAddress.DEFAULT_API_SERVER_IP = GAddress.DEV_API_SERVER_IP;
                                    GAddress.DEFAULT_API_SERVER_PORT = GAddress.DEV_API_SERVER_PORT;
                                    GAddress.DEFAULT_PUSH_SERVER_IP = GAddress.DEV_PUSH_SERVER_IP;
                                    GAddress.DEFAULT_PUSH_SERVER_PORT = GAddress.DEV_PUSH_SERVER_PORT;
                                    GAddress.getInstance().init();
                                    SysConfig.setAPI_IP(getActivity(), GAddress.DEFAULT_API_SERVER_IP);
                                    SysConfig.setAPI_PORT(getActivity(), GAddress.DEFAULT_API_SERVER_PORT);
                                    SysConfig.setPUSH_IP(getActivity(), GAddress.DEFAULT_PUSH_SERVER_IP);
                                    SysConfig.setPUSH_PORT(getActivity(), GAddress.DEFAULT_PUSH_SERVER_PORT);
                                    break;
                                case 1://测试环境
                                    GAddress.DEFAULT_API_SERVER_IP = GAddress.TEST_API_SERVER_IP;
                                    GAddress.DEFAULT_API_SERVER_PORT = GAddress.TEST_API_SERVER_PORT;
                                    GAddress.DEFAULT_PUSH_SERVER_IP = GAddress.TEST_PUSH_SERVER_IP;
                                    GAddress.DEFAULT_PUSH_SERVER_PORT = GAddress.TEST_PUSH_SERVER_PORT;
                                    GAddress.getInstance().init();
                                    SysConfig.setAPI_IP(getActivity(), GAddress.DEFAULT_API_SERVER_IP);
                                    SysConfig.setAPI_PORT(getActivity(), GAddress.DEFAULT_API_SERVER_PORT);
                                    SysConfig.setPUSH_IP(getActivity(), GAddress.DEFAULT_PUSH_SERVER_IP);
                                    SysConfig.setPUSH_PORT(getActivity(), GAddress.DEFAULT_PUSH_SERVER_PORT);
                                    break;
                                case 2://正式环境
                                    GAddress.DEFAULT_API_SERVER_IP = GAddress.PRO_API_SERVER_IP;
                                    GAddress.DEFAULT_API_SERVER_PORT = GAddress.PRO_API_SERVER_PORT;
                                    GAddress.DEFAULT_PUSH_SERVER_IP = GAddress.PRO_PUSH_SERVER_IP;
                                    GAddress.DEFAULT_PUSH_SERVER_PORT = GAddress.PRO_PUSH_SERVER_PORT;
                                    GAddress.getInstance().init();
                                    SysConfig.setAPI_IP(getActivity(), GAddress.DEFAULT_API_SERVER_IP);
                                    SysConfig.setAPI_PORT(getActivity(), GAddress.DEFAULT_API_SERVER_PORT);
                                    SysConfig.setPUSH_IP(getActivity(), GAddress.DEFAULT_PUSH_SERVER_IP);
                                    SysConfig.setPUSH_PORT(getActivity(), GAddress.DEFAULT_PUSH_SERVER_PORT);
                                    break;
                                // Opens the log list on top of this screen without finishing it.
                                case 3:
                                    gotoActivity(ErrorLogListActivity.class);
                                    break;
                                case 4://简单版
                                    // Items 4 and 5 only set GCache's simple-version flag to true
                                    // or false; no address changes.
                                    GCache.setSimpleVersion(true);
                                    break;
                                case 5://预览版
                                    GCache.setSimpleVersion(false);
                                    break;
                            }
                        }
                    });
                    /**创建并显示**/
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Each call flips the mode and re-labels the form: Gmall mode uses an email-style text
     * keyboard, Gone mode a number keyboard. tv_start names the current mode and tv_login_type
     * names the other one, which a tap switches to. Field contents are left as they are.
     */
    private void changeLoginType() {
        isGmallLogin = !isGmallLogin;
        et_login_phone_num.setInputType(isGmallLogin ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : InputType.TYPE_CLASS_NUMBER);
        tv_start.setText(isGmallLogin ? "Gmall用户登录" : "Gone用户登录");
        tv_login_type.setText(isGmallLogin ? "Gone用户登录" : "Gmall用户登录");
        tv_account.setText(isGmallLogin ? "Gmall账号" : "手机号码");
    }

    /**
     * register finishes this screen, while forgetPw leaves it open underneath so Back returns to
     * the form.
     */
    public void register(View v) {
        gotoActivity(RegisterActivity.class);
        finish();
    }

    public void forgetPw(View v) {
        gotoActivity(ForgetPasswordActivity.class);
    }

    /**
     * //初始化im临时通信token
     *
     * @param context
     * @param userId
     */
    public void initImToken(final Context context, final String userId) {
        // Used in the fresh-login chain. The data holds a Base64 retval, which is decoded and
        // decrypted with the RSA public key im_rsa_public_key.pem into JSON; ak is kept as the IM
        // AES key and at as the IM token. ak must be stored before requestImNoDisturb runs,
        // because that method's token refresh decrypts with it.
        GRequest.initImToken(context, userId, "1", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                String retval = JSON.parseObject(result.getData()).getString("retval");
                String decrypt =
                        RSAManager.initPublicKey(context, "im_rsa_public_key.pem")
                                .decrypt(Base64Util.decode(retval));
                JSONObject aktk = JSON.parseObject(decrypt);
                GCache.setImAesKey(getActivity(), aktk.getString("ak"));//im临时通信KEY
                GCache.setImToken(getActivity(), aktk.getString("at"));//im临时通信token
                //登陆成功，请求一次免打扰列表
                requestImNoDisturb();
            }

            @Override
            public void onError(String errorCode, String message) {
                // This failure closes the dialog and shows the message, but the login already
                // stored in GCache is left in place.
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * //初始化im临时通信token
     *
     * @param context
     * @param userId
     */
    public void initImToken2(final Context context, final String userId) {
        // Decodes the response the same way as initImToken, then starts PushService and
        // WlanOnlineService directly. It shows no dialog, does not request the no-disturb list,
        // and its onError does nothing, so on failure neither service is started.
        GRequest.initImToken(context, userId, "1", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                String retval = JSON.parseObject(result.getData()).getString("retval");
                String decrypt =
                        RSAManager.initPublicKey(context, "im_rsa_public_key.pem")
                                .decrypt(Base64Util.decode(retval));
                JSONObject aktk = JSON.parseObject(decrypt);
                GCache.setImAesKey(getActivity(), aktk.getString("ak"));//im临时通信KEY
                GCache.setImToken(getActivity(), aktk.getString("at"));//im临时通信token
                // 启动推送服务
                Intent intent = new Intent(getActivity(), PushService.class);
                // Unlike goToContentActivity, this path does not set PushService.isRunPush.
                startService(intent);
                startService(new Intent(getActivity(), WlanOnlineService.class));
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    /**
     * 校验登录输入项
     *
     * @return 是否通过
     */
    private boolean checkLoginInputInfo(String phoneNum, String loginPw) {
        // At most one toast: the phone is checked first, so with both fields empty only the phone
        // message shows. Callers trim the phone but not the password, so a phone of "   " becomes
        // "" and fails, while a password of "   " passes.
        boolean result = false;
        // 手机号码
        if (phoneNum == null || "".equals(phoneNum)) {
            ToastUitl.showShort(getActivity(), "手机号码不能为空...");
        }
        // 登录密码
        else if (loginPw == null || "".equals(loginPw)) {
            ToastUitl.showShort(getActivity(), "登录密码不能为空...");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Gmall登录
     */
    private void gmallLogin() {
        // Only the phone is trimmed; the password is sent exactly as typed.
        final String phoneNum = et_login_phone_num.getText().toString().trim();
        final String loginPw = et_login_pw.getText().toString();
        if (checkLoginInputInfo(phoneNum, loginPw)) {
            // The dialog appears only after validation passes, so a failed check leaves nothing to
            // dismiss.
            loadingDialog.show();
            GRequest.gmallLogin(getApplicationContext(), phoneNum, loginPw, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    // A Gmall response carries roles, token info, user info and system config in
                    // one reply, so this path makes no associated-data request, processes no
                    // contacts and never calls NexusCache init.
                    LoginBean loginBean = JSON.parseObject(result.getData(), LoginBean.class);
                    GUserLoginInfo gUserInfo = new GUserLoginInfo();
                    gUserInfo.setRoles(loginBean.getRoles());
                    gUserInfo.setTokenInfo(loginBean.getTokenInfo());
                    // The user key arrives Base64-encoded and RSA-encrypted; it is decrypted with
                    // public_key.key and written back into the token info. If decryption throws,
                    // only the stack trace is printed, the encrypted value stays, and login
                    // continues.
                    try {
                        String userKey =
                                RSAManager.initPublicKey(getActivity(), "public_key.key")
                                        .decrypt4StringByPublicKey(
                                                Base64Util.decode(gUserInfo.getTokenInfo().getUserKey()));
                        gUserInfo.getTokenInfo().setUserKey(userKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gUserInfo.setUserInfo(loginBean.getUserInfo());
                    gUserInfo.setGmallConfig(loginBean.getSysParamConf());
                    // This must be stored before requestGroupListWithGroups(), which reads the access
                    // token and user id back from GCache rather than from gUserInfo.
                    GCache.setUserLoginInfo(gUserInfo);
                    // isGmallLogin is read when the callback runs, so it records the mode in
                    // effect at that moment.
                    GCache.setGmallLogin(LoginActivity.this, isGmallLogin);
                    //设置账号
                    SysConfig.setLoginAccount(getActivity(), et_login_phone_num.getText().toString());
                    // Created only now, after the request succeeded, so onDestroy has them to
                    // close.
                    roleDBHelper = new RoleDBHelper(getActivity());
                    groupDBHelper = new GroupDBHelper(getActivity());
                    groupChatInfoDBHelper = new GroupChatInfoDBHelper(getActivity());
                    groupChatMemberDBHelper = new GroupChatMemberDBHelper(getActivity());
                    requestGroupListWithGroups();
                }

                @Override
                public void onError(String errorCode, String message) {
                    loadingDialog.dismiss();
                    // Clearing GCache stops onCreate's cached-login shortcut from using a
                    // half-finished login next time; every error in the chain except initImToken's
                    // does this.
                    GCache.clearUserLoginInfo();
                    ToastUitl.showShort(getActivity(), message);
                }
            });
        }
    }

    /**
     * Gone登录
     */
    private void goneLogin() {
        // The first Gone response supplies only token and user info; roles and contacts come from
        // getLoginAssociateData.
        final String phoneNum = et_login_phone_num.getText().toString().trim();
        final String loginPw = et_login_pw.getText().toString();
        if (checkLoginInputInfo(phoneNum, loginPw)) {
            loadingDialog.show();
            GRequest.login(getApplicationContext(), phoneNum, loginPw, new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    LoginBean loginBean = JSON.parseObject(result.getData(), LoginBean.class);
                    GUserLoginInfo gUserInfo = new GUserLoginInfo();
                    // Roles are not set here; getLoginAssociateData adds them from the second
                    // response.
                    gUserInfo.setTokenInfo(loginBean.getTokenInfo());
                    // Same user-key decryption as in gmallLogin: on failure the encrypted value
                    // stays and the login goes on.
                    try {
                        String userKey =
                                RSAManager.initPublicKey(getActivity(), "public_key.key")
                                        .decrypt4StringByPublicKey(
                                                Base64Util.decode(gUserInfo.getTokenInfo().getUserKey()));
                        gUserInfo.getTokenInfo().setUserKey(userKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    gUserInfo.setUserInfo(loginBean.getUserInfo());
                    // The access token is passed explicitly because nothing has been stored in
                    // GCache yet at this point.
                    getLoginAssociateData(gUserInfo.getTokenInfo().getAccessToken(), gUserInfo);
                }

                @Override
                public void onError(String errorCode, String message) {
                    loadingDialog.dismiss();
                    GCache.clearUserLoginInfo();
                    ToastUitl.showShort(getActivity(), message);
                }
            });
        }
    }

    /**
     * Second step of a Gone login: goneLogin -> getLoginAssociateData ->
     * requestGroupListWithGroups -> initImToken -> requestImNoDisturb -> goToContentActivity. The
     * loading dialog stays up through the whole chain, and every failing step dismisses it and
     * clears the cached login.
     */
    private void getLoginAssociateData(String accessToken, final GUserLoginInfo gUserInfo) {
        GRequest.getLoginAssociateData(getActivity(), accessToken, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // This second response supplies roles, both configs and the rolesMembers tree that
                // dealContactList turns into contacts.
                LoginBean loginBean = JSON.parseObject(result.getData(), LoginBean.class);
                gUserInfo.setRoles(loginBean.getRoles());
                gUserInfo.setGmallConfig(loginBean.getSysParamConf());
                gUserInfo.setUserSystemConfig(loginBean.getCustSysConf());
                // Stored before requestGroupListWithGroups, which reads the user back from GCache.
                GCache.setUserLoginInfo(gUserInfo);
                GCache.setGmallLogin(LoginActivity.this, isGmallLogin);
                //设置账号
                SysConfig.setLoginAccount(getActivity(), et_login_phone_num.getText().toString());
                // NexusCache is initialised before dealContactList, which inserts each role's
                // users into it.
                NexusCache.getInstance().init();
                // The helpers must exist before dealContactList, which writes roles and groups
                // through roleDBHelper and groupDBHelper.
                roleDBHelper = new RoleDBHelper(getActivity());
                groupDBHelper = new GroupDBHelper(getActivity());
                groupChatInfoDBHelper = new GroupChatInfoDBHelper(getActivity());
                groupChatMemberDBHelper = new GroupChatMemberDBHelper(getActivity());
                // Contacts are processed on this callback, before the group-list request is sent.
                dealContactList(loginBean.getRolesMembers());
                requestGroupListWithGroups();
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                GCache.clearUserLoginInfo();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 登录按钮事件
     *
     * @param v
     */
    public void toLogin(View v) {
        // The mode flag decides which login runs; both paths validate the same two fields first.
        if (isGmallLogin) {//gmall登录
            gmallLogin();
        } else {//gone登录
            goneLogin();
        }
    }

    /**
     * 解析返回的联系人数据
     *
     * @param roleMembers
     */
    private void dealContactList(List<RoleMembers> roleMembers) {
        //角色参数,分组参数,用户参数
        List<Role> roleList = new ArrayList<>();
        // Flattens the role, group, member tree. Each role gives one Role, each group one Groups
        // tagged with its role's module number, and each member one GUser tagged with that role
        // number and group id. Example: two roles, the first with 3 groups of 4 members and the
        // second with 1 empty group, give 2 roles, 4 groups and two NexusCache insert calls with
        // 12 and 0 users. roleMembers and every getGroups and getMembers list must be non-null,
        // since size() is called on each.
        List<Groups> groupList = new ArrayList<>();
        for (int i = 0; i < roleMembers.size(); i++) {
            // A new list per role, so each NexusCache insert receives only that role's members.
            List<GUser> userList = new ArrayList<>();
            Role role = new Role();
            role.setModuleNumber(roleMembers.get(i).getModuleNumber());
            role.setModuleName(roleMembers.get(i).getModuleName());
            role.setUserModuleId(roleMembers.get(i).getModuleId());
            roleList.add(role);
            for (int j = 0; j < roleMembers.get(i).getGroups().size(); j++) {
                Groups groups = new Groups();
                groups.setRoleNumber(roleMembers.get(i).getModuleNumber());
                groups.setGroupId(roleMembers.get(i).getGroups().get(j).getGroupId());
                groups.setGroupNumber(roleMembers.get(i).getGroups().get(j).getGroupNumber());
                groups.setGroupName(roleMembers.get(i).getGroups().get(j).getGroupName());
                groupList.add(groups);
                for (int m = 0; m < roleMembers.get(i).getGroups().get(j).getMembers().size(); m++) {
                    GUser user = new GUser();
                    user.setNickName(roleMembers.get(i).getGroups().get(j).getMembers().get(m).getNickName());
                    // The member's remark becomes the user's remark name, and its friendId becomes
                    // the userId on the next line.
                    user.setRemarkName(roleMembers.get(i).getGroups().get(j).getMembers().get(m).getRemark());
                    user.setHeadPhoto(roleMembers.get(i).getGroups().get(j).getMembers().get(m).getHeadPhoto());
                    user.setUserId(roleMembers.get(i).getGroups().get(j).getMembers().get(m).getFriendId());
                    user.setRelation(roleMembers.get(i).getGroups().get(j).getMembers().get(m).getRelation());
                    user.setRole(roleMembers.get(i).getModuleNumber());
                    user.setGroup(roleMembers.get(i).getGroups().get(j).getGroupId());
                    userList.add(user);
                }
            }
            // Called once per role, after all of that role's groups have been walked.
            NexusCache.getInstance().insertGUserList2TargetRoleUserList(roleMembers.get(i).getModuleNumber(), userList);
        }
        // Roles and groups go to the database in one call each after the loop, and initRoleList
        // runs last, after both inserts.
        roleDBHelper.insertRole(roleList);
        groupDBHelper.insertGroups(groupList);
        NexusCache.getInstance().initRoleList();
    }

    /**
     * Takes no token argument; the request depends on the login already being in GCache. For each
     * group chat, the current user's own id, nickname and head photo are written as a member entry
     * in NexusCache; then the chat list and group list are inserted and the IM token step starts.
     * An empty chat list skips the loop but the chain still continues.
     */
    private void requestGroupListWithGroups() {
        GRequest.groupListWithGroups(getActivity(), new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                GroupListWithGroups groupListWithGroups = JSON.parseObject(result.getData(), GroupListWithGroups.class);
                List<GroupChatInfo> groupChatInfoList = groupListWithGroups.getGroupChatInfoList();
                for (GroupChatInfo groupChatInfo : groupChatInfoList) {
                    // The user's fields are read from GCache again on every pass through the loop.
                    NexusCache.getInstance().updateGroupChatMemberBaseInfo(GCache.getUserLoginInfo().getUserInfo().getUserId(), groupChatInfo.getGroupId(), GCache.getUserLoginInfo().getUserInfo().getNickName(), GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                }
                NexusCache.getInstance().insertGroupChatInfoList(groupChatInfoList);
                NexusCache.getInstance().insertGroupsList(groupListWithGroups.getGroupList());
                initImToken(getActivity(), GCache.getUserLoginInfo().getUserInfo().getUserId());
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                GCache.clearUserLoginInfo();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 请求群聊列表
     */
    private void loadGroupList() {
        // Fetches the user's chat groups with the cached access token and maps each
        // ChatGroupInfoBean onto a GroupChatInfo. After the same own-member update as
        // requestGroupListWithGroups, the list is inserted and the IM token step starts.
        GRequest.getGroupList(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                List<ChatGroupInfoBean> chatGroupInfoBeanList = JSON.parseArray(result.getData(), ChatGroupInfoBean.class);
                List<GroupChatInfo> groupChatInfoList = new ArrayList<>();
                for (int i = 0; i < chatGroupInfoBeanList.size(); i++) {
                    GroupChatInfo groupChatInfo = new GroupChatInfo();
                    groupChatInfo.setGroupName(chatGroupInfoBeanList.get(i).getName());
                    groupChatInfo.setGroupId(chatGroupInfoBeanList.get(i).getCrowdId());
                    // The integer flags map to true only when equal to 1: isBanToPost of 1 gives
                    // ban-speak true, while 0 or 2 give false. The same rule holds for the other
                    // flags.
                    groupChatInfo.setIsBanEmoji(chatGroupInfoBeanList.get(i).getIsBanToExpression() == 1);
                    groupChatInfo.setIsBanSpeak(chatGroupInfoBeanList.get(i).getIsBanToPost() == 1);
                    groupChatInfo.setGroupLogo(chatGroupInfoBeanList.get(i).getHeadPic());
                    groupChatInfo.setIsDisplayGroupMemberNickName(chatGroupInfoBeanList.get(i).getIsSeek() == 1);
                    groupChatInfo.setGroupMemberCount(chatGroupInfoBeanList.get(i).getQuantity());
                    groupChatInfo.setIsJoinGroupNeedVerify(chatGroupInfoBeanList.get(i).getIsVerify() == 1);
                    groupChatInfo.setGroudDesc(chatGroupInfoBeanList.get(i).getDescription());
                    groupChatInfoList.add(groupChatInfo);
                    NexusCache.getInstance().updateGroupChatMemberBaseInfo(GCache.getUserLoginInfo().getUserInfo().getUserId(), groupChatInfo.getGroupId(), GCache.getUserLoginInfo().getUserInfo().getNickName(), GCache.getUserLoginInfo().getUserInfo().getHeadPhoto());
                }
                NexusCache.getInstance().insertGroupChatInfoList(groupChatInfoList);
                initImToken(getActivity(), GCache.getUserLoginInfo().getUserInfo().getUserId());
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                GCache.clearUserLoginInfo();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 请求免打扰信息
     */
    private void requestImNoDisturb() {
        // On success the raw no-disturb data is cached and the chain ends in goToContentActivity.
        // On error code 6666666 the IM token is refreshed and this request retried; any other code
        // ends the login with the dialog dismissed and GCache cleared.
        GRequest.imGetNoDisturb(this, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                GCache.setNoDisturbList(result.getData());
                goToContentActivity();
            }

            @Override
            public void onError(String errorCode, String message) {
                // equals is called on errorCode, so this branch expects a non-null code.
                if (errorCode.equals("6666666")) {
                    //刷新im-token
                    GRequest.refreshAuthToken(getActivity(), UserInfoUtil.getUserId(), "1", new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            String retval = JSON.parseObject(result.getData()).getString("retval");
                            String imToken =
                                    AESManager.decrypt(Base64Util.decode(retval), GCache.getImAesKey(getActivity()));
                            //保存im-token
                            GCache.setImToken(getActivity(), imToken);
                            //刷新成功，再次请求免打扰列表
                            requestImNoDisturb();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            GBaseApplication.relogin();
                        }
                    });
                } else {
                    loadingDialog.dismiss();
                    GCache.clearUserLoginInfo();
                    ToastUitl.showShort(LoginActivity.this, message);
                }
            }
        });
    }

    /**
     * 转向主页
     */
    private void goToContentActivity() {
        // Final step of both login chains: the dialog closes before the services start and the
        // screen changes.
        loadingDialog.dismiss();
        // 启动推送服务
        Intent intent = new Intent(getActivity(), PushService.class);
        startService(intent);
        startService(new Intent(getActivity(), WlanOnlineService.class));
        // The static flag is set only after both services have been started.
        PushService.isRunPush = true;
        gotoActivity(ContentActivity.class);
        // SplashActivity is closed through AppManager so Back from the main screen skips it, and
        // this screen finishes as well.
        AppManager.getAppManager().finishActivity(SplashActivity.class);
        finish();
    }

    /**
     * goBack only finishes this screen; it does not clear GCache or stop any request in progress.
     */
    public void goBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // One null check covers all four helpers because each success callback assigns them
        // together.
        super.onDestroy();
        if (roleDBHelper != null) {
            roleDBHelper.close();
            groupDBHelper.close();
            groupChatInfoDBHelper.close();
            groupChatMemberDBHelper.close();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the mode toggle is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.tv_login_type:
                changeLoginType();
                break;
        }
    }
}
