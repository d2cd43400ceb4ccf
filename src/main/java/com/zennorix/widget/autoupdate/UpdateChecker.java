/*
 * A headless fragment that, once attached to a FragmentActivity, asks the server for the latest
 * version and compares its inner version number with the installed version code. If the server's
 * number is higher, it either adds an UpdateDialog fragment or posts a system notification whose
 * tap starts DownloadService. The static entry points each add a fresh instance with a notice-type
 * argument. onAttach reads that argument and starts the request, so the check runs on each attach.
 * mContext and mTypeOfNotice are set in onAttach and read later inside the request callback.
 */
package com.zennorix.widget.autoupdate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.CheckUpdate;
import com.zennorix.bean.GResult;
import com.zennorix.utils.AppUtil;

/**
 * 检查更新
 */
public class UpdateChecker extends Fragment {
    private static final String TAG = "UpdateChecker";

    // notice type: dialog
    private final static int NOTICE_DIALOG = 1;

    // notice type: notification
    private final static int NOTICE_NOTIFICATION = 2;

    // define notice type
    private static final String NOTICE_TYPE_KEY = "type";

    // context object
    private FragmentActivity mContext;

    // update notice type
    private int mTypeOfNotice;

    private Thread mThread;

    /**
     * check update
     * @param fragmentActivity host activity
     */
    public static void checkForDialog(FragmentActivity fragmentActivity) {
        // The fragment is added with a null tag and no container, so it has no UI; committing
        // leads to onAttach, which starts the check.
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        UpdateChecker checker = new UpdateChecker();
        Bundle args = new Bundle();
        args.putInt(NOTICE_TYPE_KEY, NOTICE_DIALOG);
        checker.setArguments(args);
        ft.add(checker, null).commit();

    }

    /**
     * check update
     *
     * @param activity   host activity
     * @param versionUrl not used
     */
    public static void checkForNotification(FragmentActivity activity, String versionUrl) {
        // versionUrl is not read here; the request goes through GRequest.checkUpdate like the
        // dialog path.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        UpdateChecker checker = new UpdateChecker();
        Bundle args = new Bundle();
        args.putInt(NOTICE_TYPE_KEY, NOTICE_NOTIFICATION);
        checker.setArguments(args);
        ft.add(checker, null).commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (FragmentActivity) activity;
        // Reads the notice type that the static entry points put into the arguments before adding
        // the fragment.
        mTypeOfNotice = getArguments().getInt(NOTICE_TYPE_KEY);
        requestCheckUpdate();
    }

    private void requestCheckUpdate() {
        GRequest.checkUpdate(mContext, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The result data is parsed as JSON into CheckUpdate. For example, server inner
                // version 12 against installed 11 leads to a notice; 11 against 11, or any lower
                // number, shows nothing.
                CheckUpdate checkUpdate = JSON.parseObject(result.getData(), CheckUpdate.class);
                int versionCode = AppUtil.getVersionCode(mContext);
                if (checkUpdate.getInnerVersionNumber() > versionCode) {
                    // notice user to update
                    if (mTypeOfNotice == NOTICE_NOTIFICATION) {
                        showNotification(checkUpdate.getMd5(), checkUpdate.getDownloadAddress(), checkUpdate.getMd5());
                    } else if (mTypeOfNotice == NOTICE_DIALOG) {
                        showDialog(checkUpdate);
                    }
                } else if(checkUpdate.getInnerVersionNumber() == versionCode){
                    // no need to update

                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }


    public void showDialog(CheckUpdate checkUpdate) {
        UpdateDialog d = new UpdateDialog();
        Bundle b = new Bundle();
        b.putString(Constants.APK_UPDATE_CONTENT, checkUpdate.getVersionDesc());
        b.putString(Constants.APK_DOWNLOAD_URL, checkUpdate.getDownloadAddress());
        b.putString(Constants.APK_MD5, checkUpdate.getMd5());
        b.putInt(Constants.APK_VERSION_CODE, checkUpdate.getInnerVersionNumber());
        d.setArguments(b);
        // The dialog arguments are built first, but the dialog is only added while the host
        // activity is not finishing.
        if (mContext.isFinishing()) {
            return;
        }
        FragmentManager fm = mContext.getSupportFragmentManager();
        // commitAllowingStateLoss keeps the add from throwing if the activity has already saved
        // its state; the dialog may then be lost on restore.
        fm.beginTransaction().add(d, null).commitAllowingStateLoss();
    }


    public void showNotification(String contentText, String url, String md5) {
        Intent myIntent = new Intent(mContext, DownloadService.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.putExtra(Constants.APK_DOWNLOAD_URL, url);
        myIntent.putExtra(Constants.APK_MD5, md5);

        // Request code 0 with FLAG_UPDATE_CURRENT makes later notifications reuse one
        // PendingIntent, with its extras replaced by the newest URL and MD5.
        final PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final int smallIcon = mContext.getApplicationInfo().icon;

        Notification noti = new NotificationCompat.Builder(mContext)
                .setTicker(mContext.getString(R.string.newUpdateAvailable))
                .setContentTitle(mContext.getString(R.string.newUpdateAvailable))
                .setContentText(contentText)
                .setSmallIcon(smallIcon).setContentIntent(pendingIntent).build();

        // Assigning the flags field replaces any flags the builder set, leaving only auto-cancel,
        // so a tap dismisses the notification.
        noti.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager mManager;
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means a newer update notification replaces the earlier one instead of
        // stacking.
        mManager.notify(0, noti);
    }

    /**
     * Returns true only when the connectivity service exists, an active network exists, and that
     * network reports connected; otherwise it returns false.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        boolean result = false;

        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                result = ni.isConnected();
            }
        }

        return result;
    }
}
