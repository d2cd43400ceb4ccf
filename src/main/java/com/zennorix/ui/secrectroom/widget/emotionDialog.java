/*
 * Builds and shows a bottom-anchored, full-width emoji picker dialog through the static create
 * factory. The latest dialog, its content view and its emoji layout are kept in static fields. The
 * listeners read the static dialog field, so they act on whichever dialog create built last.
 * Picking an emoji reports its name and resource id to the Action and closes the dialog; a touch
 * delivered to the content view itself also closes it.
 */
package com.zennorix.ui.secrectroom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.widget.emoji.EmojiLayout;
import com.zennorix.widget.emoji.OnClickEmojiListener;

public class emotionDialog extends Dialog {
    private static emotionDialog dialog;
    private static View contentView;
    private static EmojiLayout emojiLayout;
    public interface Action {
        void onClickItem(String des, int resId);
    }

    public emotionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The context must be an Activity, since it is cast both for the dialog and for inflation.
     * Window animation, bottom gravity, match-parent width and wrap-content height are applied to
     * the dialog window before its content is set and the dialog is shown.
     */
    public static emotionDialog create(Context context, final Action action) {
        dialog = new emotionDialog((Activity) context, R.style.style_single_chose_dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.SingleDialogWindowAnim);
        contentView = View.inflate((Activity)context, R.layout.dialog_emotion, null);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(p);
        Window activityWindow = dialogWindow;
        activityWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowParams = activityWindow.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        activityWindow.setAttributes(windowParams);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Returning false leaves the touch unconsumed after dismissing.
                return false;
            }
        });

        emojiLayout = (EmojiLayout) contentView.findViewById(R.id.el_emoji);
        emojiLayout.setOnClickEmojiListener(new OnClickEmojiListener() {
            // Presses on the picker's delete key have no effect here.
            @Override
            public void onEmojiDeleteClick(String emojiName, int emojiResId) {

            }
            @Override
            public void onEmojiClick(String emojiName, int emojiResId) {
                // With a null action, a picked emoji is neither reported nor closes the dialog.
                if (action != null) {
                    action.onClickItem(emojiName, emojiResId);
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }
}
