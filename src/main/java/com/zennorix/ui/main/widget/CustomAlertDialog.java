/*
 * Builds, shows and returns a two-button AlertDialog, then recolours its message text with the
 * caller's colour resource.
 */
package com.zennorix.ui.main.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Plain confirm dialog with "确定" and "取消". Only "确定" reaches the listener; "取消" and the back
 * key just close the dialog.
 */
public class CustomAlertDialog {

    /**
     * colorRes is a colour resource for the content text. onSure receives null.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String content, int colorRes,
            final IAlertDialogListener listener) {
        // The dialog is shown here and returned, so the caller can dismiss it later.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the listener runs, so a listener that opens another
                        // dialog does not stack it over this one.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSure(null);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing else happens on cancel; the listener is never called.
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        // The message view only exists once the dialog is shown.
        TextView tvMessage = (TextView) dialog.findViewById(android.R.id.message);
        // Skipped when the platform layout has no message view, leaving the default colour.
        if (tvMessage != null) {
            tvMessage.setTextColor(context.getResources().getColor(colorRes));
        }
        return dialog;
    }

    public interface IAlertDialogListener {
        void onSure(Object obj);
    }
}
