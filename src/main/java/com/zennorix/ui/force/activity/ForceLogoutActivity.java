/*
 * Forced sign-out screen with no layout of its own, only a non-cancelable dialog, so the only way
 * out is toLogin, reached by the dialog button or the back key. toLogin clears session state
 * first, then closes the activity stack and starts the login screen.
 */
package com.zennorix.ui.force.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennorix.app.AppManager;
import com.zennorix.app.GCache;
import com.zennorix.core.NexusCache;
import com.zennorix.ui.startpage.LoginActivity;

/**
 * 强制下线：显示 KEY_DATA 中的提示（登录过期、在其他设备登录等），确认后清除登录信息，关闭所有页面并回到登录页。
 */
public class ForceLogoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent or empty KEY_DATA falls back to a generic signed-out message in the dialog
        // below.
        String message = getIntent().getStringExtra("KEY_DATA");
        new AlertDialog.Builder(this)
                .setTitle("下线通知")
                .setMessage(TextUtils.isEmpty(message) ? "您的账号已下线,请重新登录!" : message)
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toLogin();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        toLogin();
    }

    private void toLogin() {
        // Order: clear stored login info, release the NexusCache singleton, finish every activity
        // AppManager tracks, then start login; the final finish() closes this page whether or not
        // AppManager tracked it.
        GCache.clearUserLoginInfo();
        NexusCache.getInstance().release();
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
