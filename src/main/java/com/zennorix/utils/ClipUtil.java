/*
 * Copies plain text to and reads it from the system ClipboardManager. The copy overloads differ
 * only in how a toast is shown: never, a fixed message when the flag is true, or the caller's text
 * when it is non-null.
 */
package com.zennorix.utils;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipUtil {

    public static void copy(Context context, String content) {
        copy(context,content,false);
    }

    /**
     * Shows the fixed toast only when showToast is true.
     */
    public static void copy(Context context, String content,boolean showToast) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        clip.setText(content);
        if(showToast){
            ToastUitl.showShort(context, "文本已复制");
        }
    }

    public static void copy(Context context, String content, String copyTips) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        clip.setText(content);
        if(copyTips!=null){
            ToastUitl.showShort(context, copyTips);
        }
    }

    public static  String paste(Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        CharSequence text = clip.getText();
        // Returns an empty string instead of null when the clipboard holds no text.
        return text == null ? "" : text.toString();
    }
}
