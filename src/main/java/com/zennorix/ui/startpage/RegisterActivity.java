/*
 * Runs account sign-up: it checks the form locally, then chains three server calls (register,
 * fetch the associated login data, fetch the IM token), with each success callback starting the
 * next step. The loading dialog is shown once before the chain and dismissed by whichever callback
 * ends it, whether by error or at the end. The user info object is built across the first two
 * callbacks and then stored in GCache. The roles, groups and members returned are flattened into
 * NexusCache and the role and group databases. A separate verification-code button is disabled
 * while its request runs and through a 60-second countdown.
 */
package com.zennorix.ui.startpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.AppManager;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.app.SysConfig;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.bean.Groups;
import com.zennorix.bean.LoginBean;
import com.zennorix.bean.Role;
import com.zennorix.bean.RoleMembers;
import com.zennorix.core.NexusCache;
import com.zennorix.db.GroupDBHelper;
import com.zennorix.db.RoleDBHelper;
import com.zennorix.push.service.PushService;
import com.zennorix.service.WlanOnlineService;
import com.zennorix.secret.Base64Util;
import com.zennorix.secret.RSAManager;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面
 */
public class RegisterActivity extends GBaseActivity implements View.OnClickListener {
    EditText et_login_name;
    EditText et_login_phone_num;
    /*验证码*/
    EditText et_verification_code;
    EditText et_login_set_pw;
    EditText et_login_affirm_pw;

    CheckBox cb_login_gou;
    /**
     * Mirrors the agreement checkbox through its change listener; it starts false, so submit
     * refuses until the user ticks the box.
     */
    boolean cbTag;

    /**
     * Both helpers stay null until getLoginAssociateData succeeds, which is why onDestroy checks
     * for null before closing them.
     */
    private RoleDBHelper roleDBHelper;
    private GroupDBHelper groupDBHelper;
    /**
     * Built once here and reused; submit shows it and the last callback of the request chain, or
     * any error callback, dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Its clickable state is switched off by getVerifyCode and back on by the countdown's finish
     * or a failed request.
     */
    protected TextView tv_get_verificationcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);

        cb_login_gou = (CheckBox) findViewById(R.id.cb_login_gou);
        cb_login_gou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbTag = isChecked;
            }
        });

        et_login_name = (EditText) findViewById(R.id.et_login_name);
        et_login_phone_num = (EditText) findViewById(R.id.et_login_phone_num);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        et_login_set_pw = (EditText) findViewById(R.id.et_login_set_pw);
        et_login_affirm_pw = (EditText) findViewById(R.id.et_login_affirm_pw);

        // The dialog text reads "Registering...".
        loadingDialog = LoadingDialog.create(getActivity(), "正在注册...", false);

        tv_get_verificationcode = (TextView) findViewById(R.id.tv_get_verificationcode);
        tv_get_verificationcode.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order; the first failure shows a toast and returns, so no request is
     * sent until every check passes.
     */
    public void submit(View v) {
        String userName = et_login_name.getText().toString().trim();
        String phoneNum = et_login_phone_num.getText().toString().trim();
        String yanzhengma = et_verification_code.getText().toString().trim(); //验证码
        // The passwords are not trimmed, unlike the other fields, so spaces count toward the
        // length and must match exactly.
        String setPw = et_login_set_pw.getText().toString();
        String confirmPw = et_login_affirm_pw.getText().toString();

        if (!cbTag) {
            ToastUitl.showShort(this, "请勾选用户协议");
            return;
        }
        if (userName == null || "".equals(userName)) {
            ToastUitl.showShort(this, "用户名不能为空");
            return;
        }
        if (phoneNum == null || "".equals(phoneNum)) {
            ToastUitl.showShort(this, "手机号码不能为空");
            return;
        }
        if (yanzhengma == null || "".equals(yanzhengma)) {
            ToastUitl.showShort(this, "验证码不能为空");
            return;
        }

        if (TextUtils.isEmpty(setPw)) {
            ToastUitl.showShort(this, "设置密码不能为空");
            return;
        } else if (setPw.length() < 6) {
            ToastUitl.showShort(this, "至少输入6位密码");
            return;
        }

        if (TextUtils.isEmpty(confirmPw)) {
            ToastUitl.showShort(this, "确认密码不能为空");
            return;
        }

        // The comparison is exact, so "abcdef" and "abcdef " do not match.
        if (!setPw.equals(confirmPw)) {
            ToastUitl.showShort(this, "两次输入密码不一致");
            return;
        }

        loadingDialog.show();

        // This gives "01" in the simple version and "01,02" in any other version.
        String initRoleList = "01"; //默认添加的模块编号
        if (!GCache.isSimpleVersion()) {
            initRoleList = initRoleList + ",02";  //当期版本不等于简单版，默认添加编号为02的模块
        }
        // On success, the parsed token and user info are passed on to getLoginAssociateData, the
        // second step of the chain.
        GRequest.register(getApplicationContext(), initRoleList, userName, phoneNum, setPw, yanzhengma, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Only the token info and user info are taken from this response; roles and
                // settings come from the second request.
                LoginBean loginBean = JSON.parseObject(result.getData(), LoginBean.class);
                final GUserLoginInfo gUserInfo = new GUserLoginInfo();
                gUserInfo.setTokenInfo(loginBean.getTokenInfo());
                // The user key arrives Base64-encoded and encrypted, and is decrypted with the
                // public key in the "public_key.key" asset; if that throws, the trace is printed
                // and the encoded value is left in place.
                try {
                    String decrypt4String = RSAManager.initPublicKey(getActivity(), "public_key.key")
                            .decrypt4StringByPublicKey(Base64Util.decode(gUserInfo.getTokenInfo().getUserKey()));
                    gUserInfo.getTokenInfo().setUserKey(decrypt4String);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gUserInfo.setUserInfo(loginBean.getUserInfo());

                // userName is passed along so the success screen can show it at the end of the
                // chain.
                getLoginAssociateData(gUserInfo.getTokenInfo().getAccessToken(), gUserInfo, userName);
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }


    /**
     * Second step: it adds the roles and system parameters to the user info, caches it, saves the
     * login account, rebuilds NexusCache and the contact tables, then starts the IM token request.
     */
    private void getLoginAssociateData(String accessToken, final GUserLoginInfo gUserInfo, final String userName) {
        GRequest.getLoginAssociateData(getActivity(), accessToken, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                LoginBean loginBean = JSON.parseObject(result.getData(), LoginBean.class);
                gUserInfo.setRoles(loginBean.getRoles());
                gUserInfo.setGmallConfig(loginBean.getSysParamConf());

                // The info must be cached here because the initImToken call below reads the user
                // id back from GCache.
                GCache.setUserLoginInfo(gUserInfo);
                GCache.setGmallLogin(getActivity(), false);

                // The saved account is the phone field read again without trimming, not the
                // trimmed value used for registration.
                SysConfig.setLoginAccount(getActivity(), et_login_phone_num.getText().toString());

                // NexusCache is initialised before dealContactList inserts the per-role user lists
                // into it.
                NexusCache.getInstance().init();

                // The helpers are created only here, on the first success of this step, and
                // dealContactList needs them.
                roleDBHelper = new RoleDBHelper(getActivity());
                groupDBHelper = new GroupDBHelper(getActivity());
                dealContactList(loginBean.getRolesMembers());

                initImToken(getActivity(), GCache.getUserLoginInfo().getUserInfo().getUserId(), userName);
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
     * Third step: "retval" from the response is Base64-decoded and decrypted with the
     * "im_rsa_public_key.pem" key into JSON whose "ak" and "at" values are cached. It then starts
     * both services, opens the success screen, closes SplashActivity and this screen, and
     * dismisses the dialog.
     */
    public void initImToken(final Context context, String userId, final String userName) {
        GRequest.initImToken(context, userId, "1", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                String retval = JSON.parseObject(result.getData()).getString("retval");
                String json = RSAManager.initPublicKey(context, "im_rsa_public_key.pem")
                        .decrypt(Base64Util.decode(retval));
                JSONObject aktk = JSON.parseObject(json);
                GCache.setImAesKey(getActivity(), aktk.getString("ak"));
                GCache.setImToken(getActivity(), aktk.getString("at"));
                // The services start only after the IM key and token have been stored.
                Intent pushServiceIntent = new Intent(getActivity(), PushService.class);
                startService(pushServiceIntent);
                startService(new Intent(getActivity(), WlanOnlineService.class));

                Intent intent = new Intent(RegisterActivity.this, RegisterSucceedActivity.class);
                intent.putExtra("userName", userName);
                startActivity(intent);

                // NexusCache is initialised a second time here, after the one in
                // getLoginAssociateData.
                AppManager.getAppManager().finishActivity(SplashActivity.class);
                NexusCache.getInstance().init();
                finish();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    /**
     * 校验手机号码 获取验证码之前调用
     */
    private boolean checkTel() {
        // The checks run in order: empty, length other than 11, then StrUtil.isMobileNo; true is
        // returned only if all three pass. For example, a 10-digit entry shows the "fewer than 11
        // digits" toast. The text is not trimmed here.
        boolean isTrue = false;
        if (TextUtils.isEmpty(et_login_phone_num.getText().toString())) {
            ToastUitl.showShort(getActivity(), "手机号码不能为空...");
        } else if (et_login_phone_num.getText().toString().length() != 11) {
            ToastUitl.showShort(getActivity(), "手机号码不足11位...");
        } else if (!StrUtil.isMobileNo(et_login_phone_num.getText().toString())) {
            ToastUitl.showShort(getActivity(), "手机号码格式不正确...");
        } else {
            isTrue = true;
        }
        return isTrue;
    }


    /**
     * Flattens the nested role, group and member data. Each entry becomes one Role, each of its
     * groups becomes a Groups tagged with the module number, and each member becomes a GUser
     * tagged with the module number and group id. Users go to NexusCache role by role; roles and
     * groups are written to the database in one batch after the loop.
     */
    private void dealContactList(List<RoleMembers> roleMembers) {
        List<Role> roleList = new ArrayList<Role>();
        List<Groups> groupList = new ArrayList<Groups>();
        for (int i = 0; i < roleMembers.size(); i++) {
            Role role = new Role();
            // A fresh list for each role gathers the members from all of that role's groups.
            List<GUser> userList = new ArrayList<GUser>();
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
                    user.setHeadPhoto(roleMembers.get(i).getGroups().get(j).getMembers().get(m).getHeadPhoto());
                    // The member's friend id is stored as the user id.
                    user.setUserId(roleMembers.get(i).getGroups().get(j).getMembers().get(m).getFriendId());
                    user.setRelation(roleMembers.get(i).getGroups().get(j).getMembers().get(m).getRelation());
                    user.setRole(roleMembers.get(i).getModuleNumber());
                    user.setGroup(roleMembers.get(i).getGroups().get(j).getGroupId());
                    userList.add(user);
                }
            }
            // For example, module "01" with two groups of 3 and 2 members gives one call with 5
            // users.
            NexusCache.getInstance().insertGUserList2TargetRoleUserList(roleMembers.get(i).getModuleNumber(), userList);
        }
        // roleDBHelper and groupDBHelper must already exist; getLoginAssociateData creates them
        // just before calling this method.
        roleDBHelper.insertRole(roleList);
        groupDBHelper.insertGroups(groupList);
        // Runs last, after the role table has been written.
        NexusCache.getInstance().initRoleList();
    }

    @Override
    public void onClick(View v) {
        // Only the verification-code label registers this activity as its listener.
        switch (v.getId()) {
            case R.id.tv_get_verificationcode:
                getVerificationCode();
                break;
            default:
                break;
        }
    }

    /**
     * Lasts 60000 ms and ticks every 1000 ms; onTick shows the whole seconds left, so 45000 ms
     * shows "45秒". onFinish makes the label clickable again and restores its text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) { // 60秒,1秒执行一次
        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_verificationcode.setText((int) (millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            tv_get_verificationcode.setClickable(true);
            tv_get_verificationcode.setText("获取验证码");
        }
    };

    /**
     * Passes the raw, untrimmed phone text.
     */
    public void getVerificationCode() {
        getVerifyCode(et_login_phone_num.getText().toString());
    }

    // send a verify code message
    private void getVerifyCode(String tel) {
        // The label is made non-clickable before the request, so repeated taps are ignored. On
        // success the countdown starts and re-enables it when it finishes; on error it is
        // re-enabled at once. "REGISTER" is sent as the code type.
        if (checkTel()) {
            tv_get_verificationcode.setClickable(false);
            // 获取验证码
            GRequest.getVerifyCode(getActivity(), tel, "REGISTER", new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ToastUitl.showShort(RegisterActivity.this, result.getMsg());
                    countDownTimer.start();
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUitl.showShort(getActivity(), message);
                    tv_get_verificationcode.setClickable(true);
                }
            });
        }
    }

    /**
     * Closes the screen without sending any request.
     */
    public void goBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are created together, so checking one covers both.
        if (roleDBHelper != null) {
            roleDBHelper.close();
            groupDBHelper.close();
        }
    }
}
