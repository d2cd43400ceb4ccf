/*
 * Handles one download per intent on the IntentService worker thread. It reads the apk URL and an
 * optional MD5 from the extras, streams the response into the cache directory while posting
 * percentage progress to a single notification, and then checks the digest. On success the
 * notification becomes a tappable install prompt and the installer is also started directly; on a
 * mismatch or any exception the file is deleted and the notification reports the failure. The
 * notification manager and builder are fields set at the start of each intent and reused by
 * updateProgress and finishNotification, so those two must only run after that setup.
 */
package com.zennorix.widget.autoupdate;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 后台下载新版本 apk（extras：url、md5），通知栏显示进度；下载完成且 MD5 一致时打开安装界面。
 */
public class DownloadService extends IntentService {

    /**
     * A 10 KB chunk, shared by the download loop and the digest loop.
     */
    private static final int BUFFER_SIZE = 10 * 1024;
    /**
     * Every update reuses this id, so the progress and the final message replace one another in
     * one notification.
     */
    private static final int NOTIFICATION_ID = 0;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no intent or no URL there is nothing to download, and no notification is shown.
        if (intent == null) {
            return;
        }
        String urlStr = intent.getStringExtra(Constants.APK_DOWNLOAD_URL);
        String md5 = intent.getStringExtra(Constants.APK_MD5);
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        // Set up before any network work, because updateProgress and finishNotification, including
        // the call in the catch block, depend on these fields.
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("正在下载新版本")
                .setSmallIcon(getApplicationInfo().icon)
                .setOngoing(true);

        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection urlConnection = null;
        File apkFile = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(20 * 1000);
            urlConnection.setReadTimeout(20 * 1000);
            urlConnection.connect();
            // getContentLength gives -1 when the server sends no length; progress updates are then
            // skipped and only the final message appears.
            long bytetotal = urlConnection.getContentLength();
            long bytesum = 0;
            int byteread;
            in = urlConnection.getInputStream();
            // Falls back to the internal cache when no external cache directory is available.
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            // The name is the last URL path segment, with every character other than letters,
            // digits, dot, underscore and hyphen turned into '_', so "app v2.apk" becomes
            // "app_v2.apk".
            apkFile = new File(dir, urlStr.substring(urlStr.lastIndexOf("/") + 1).replaceAll("[^A-Za-z0-9._-]", "_"));
            // A name that no longer ends in .apk, such as app.apk?v=2 turned into app.apk_v_2,
            // falls back to update.apk.
            if (!apkFile.getName().endsWith(".apk")) {
                apkFile = new File(dir, "update.apk");
            }
            out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int oldProgress = 0;
            while ((byteread = in.read(buffer)) != -1) {
                bytesum += byteread;
                out.write(buffer, 0, byteread);
                if (bytetotal > 0) {
                    // Multiplying before dividing keeps the integer result exact: 512000 of
                    // 2048000 bytes gives 25.
                    int progress = (int) (bytesum * 100L / bytetotal);
                    // The notification is re-posted only when the whole percentage changes, so at
                    // most about 100 times.
                    if (progress != oldProgress) {
                        updateProgress(progress);
                    }
                    oldProgress = progress;
                }
            }
            // Closed before hashing so the digest reads the complete file; setting out to null
            // keeps the finally block from closing it a second time.
            out.flush();
            out.close();
            out = null;

            // The check is skipped when no MD5 was supplied; case is ignored because fileMd5
            // returns lowercase hex.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5(apkFile))) {
                apkFile.delete();
                finishNotification("下载的安装包校验失败", null);
                return;
            }
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // Needed because the activity is started from a service rather than from an activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The same intent backs the notification tap, so the installer can be reopened later;
            // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 0.
            finishNotification("下载完成，点击安装",
                    PendingIntent.getActivity(this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            startActivity(installIntent);
        } catch (Exception e) {
            if (apkFile != null) {
                apkFile.delete();
            }
            finishNotification("下载失败", null);
        } finally {
            // Runs on every path; after a successful download out is already null and is skipped.
            closeQuietly(out);
            closeQuietly(in);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private void updateProgress(int progress) {
        mBuilder.setContentText(progress + "%").setProgress(100, progress, false);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void finishNotification(String text, PendingIntent intent) {
        // A progress of 0 of 0 removes the bar, and the notification stops being ongoing and
        // dismisses itself on tap.
        mBuilder.setContentText(text).setProgress(0, 0, false).setOngoing(false).setAutoCancel(true);
        if (intent != null) {
            mBuilder.setContentIntent(intent);
        }
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private static String fileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream is = new FileInputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = is.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            is.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking gives a value from 0 to 255, so each byte formats as exactly two hex digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
