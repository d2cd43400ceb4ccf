/*
 * Shows an update prompt whose message, download address and MD5 come from the fragment arguments.
 * The positive button passes the address and MD5 to DownloadService in an Intent and then closes
 * the dialog. The negative button only closes it.
 */
package com.zennorix.widget.autoupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 新版本提示框：显示更新说明，确认后由 {@link DownloadService} 下载并安装
 */
public class UpdateDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty Bundle stands in when the fragment was shown without arguments, so the three
        // reads below return null instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final String content = args.getString(Constants.APK_UPDATE_CONTENT);
        final String url = args.getString(Constants.APK_DOWNLOAD_URL);
        final String md5 = args.getString(Constants.APK_MD5);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("发现新版本")
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // getActivity() returns null once the fragment is detached; goToDownload
                        // then returns without starting anything.
                        goToDownload(getActivity(), url, md5);
                        dismiss();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                });
        return builder.create();
    }

    private static void goToDownload(Context context, String downloadUrl, String md5) {
        if (context == null) {
            return;
        }
        // The service reads the URL and MD5 back under the same Constants keys that the dialog
        // read them from.
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra(Constants.APK_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(Constants.APK_MD5, md5);
        context.startService(intent);
    }
}
