/*
 * Start-up flow: onCreate either opens the guide for a result or goes straight to login, and any
 * return from the guide also leads to login. isLoginStarted ties startLogin to onRestart, so once
 * login has been opened, coming back here finishes this activity instead of showing it.
 */
package com.zennorix.ui.startpage;

import android.content.Intent;
import android.os.Bundle;

import com.zennorix.app.SysConfig;
import com.zennorix.base.GBaseActivity;

/**
 * 启动页：首次启动先显示引导页（StartGuideActivity 跳过或看完只会关闭自己，回到这里后继续），
 * 然后打开登录页（已登录时登录页直接进入主页）。
 * 本页留在栈中，由登录/注册成功时通过 AppManager 关闭；从登录页返回到这里时也关闭。
 */
public class SplashActivity extends GBaseActivity {

    private static final int REQUEST_GUIDE = 1;

    private boolean isLoginStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SysConfig.isSkipGuide(this)) {
            // The flag is saved before the guide opens, so the guide shows only once even if the
            // app is closed while it is on screen.
            SysConfig.setSkipGuide(this, true);
            startActivityForResult(new Intent(this, StartGuideActivity.class), REQUEST_GUIDE);
        } else {
            startLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GUIDE) {
            // resultCode is ignored, so skipping the guide and reading it to the end both lead on
            // to login.
            startLogin();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the login page ends here: the app closes instead of showing an empty splash.
        if (isLoginStarted) {
            finish();
        }
    }

    private void startLogin() {
        isLoginStarted = true;
        gotoActivity(LoginActivity.class);
    }
}
