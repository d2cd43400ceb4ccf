/*
 * Shows a text entry dialog with a title, an optional photo, and cancel and confirm areas. Every
 * constructor runs initView, which inflates the layout, wires both click areas and sets the
 * content view; the create factories then fill in the title, photo and hint. A caller opens it
 * through one of the show overloads, which set the text, the limit and the empty rule. A confirmed
 * value goes to the one listener held in a static field that all instances share.
 */
package com.zennorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;

public class EditInfoDialog extends Dialog {

    private Context mContext;
    private View contentView;
    private TextView cancleButton;
    private TextView sureButton;
    private Dialog mDialog;
    private DeleteEditText deleteEditText;
    private TextView tv_title;
    private boolean enableEmpty = false;
    private SimpleDraweeView sdv_photo;

    /**
     * Because this field is static, the last listener given to setOnDismissListener serves every
     * instance. It must be set before any confirm tap, because the confirm click calls it
     * directly.
     */
    public static OnDismissListener onDismissListener;

    public interface OnDismissListener {

        void onClickItem(int type, String key);
    }

    public interface sureOnclickListener {
        public void onClick();
    }

    public EditInfoDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    protected EditInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    public EditInfoDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
        cancleButton = (TextView) contentView.findViewById(R.id.bt_identity_cancle);
        sureButton = (TextView) contentView.findViewById(R.id.bt_identity_sure);
        deleteEditText = (DeleteEditText) contentView.findViewById(R.id.delete_edit_text);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        sdv_photo = (SimpleDraweeView) contentView.findViewById(R.id.sdv_photo);
        contentView.findViewById(R.id.ry_identity_cancle).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleButton.setTextColor(0xB4FF);
                dismiss();
            }
        });
        contentView.findViewById(R.id.ry_identity_sure).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 确认按钮点击事件
                String editTextStr = deleteEditText.getText();
                // enableEmpty is read at click time, so the value from the last show call applies.
                // Blank text while empty input is not allowed only shows a short toast, and the
                // dialog stays open for another try.
                if (!enableEmpty && StrUtil.isBlank(editTextStr)) {
                    ToastUitl.showShort(mContext, "请输入内容");
                } else {
                    // Type 2 is the only value this dialog passes. The text is handed over exactly
                    // as read from the field, with no trimming.
                    onDismissListener.onClickItem(2, editTextStr);
                    dismiss();
                }
            }
        });
        setContentView(contentView);
    }

    public static EditInfoDialog create(Context context, String title) {
        EditInfoDialog dialog = new EditInfoDialog(context, R.style.eidit_dialog);
        dialog.tv_title.setText(title);
        return dialog;
    }

    public static EditInfoDialog create(Context context, int title) {
        EditInfoDialog dialog = new EditInfoDialog(context, R.style.eidit_dialog);
        return dialog;
    }

    /**
     * When isShow is false, the photo is hidden with GONE so it takes no space. The image is
     * loaded from url only when the photo is shown.
     */
    public static EditInfoDialog create(Context context, String title, boolean isShow, String strHint,
            String url) {
        EditInfoDialog dialog = new EditInfoDialog(context, R.style.eidit_dialog);
        dialog.tv_title.setText(title);
        dialog.sdv_photo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // This loads through FrescoUtil.uriHttpAvatarNormal, while setPhoto uses
            // FrescoUtil.uriHttp for the same kind of url argument.
            dialog.sdv_photo.setImageURI(FrescoUtil.uriHttpAvatarNormal(url));
        }
        dialog.deleteEditText.setHintText(strHint);
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    public void setPhoto(boolean isShow, String Url) {
        sdv_photo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            sdv_photo.setImageURI(FrescoUtil.uriHttp(Url));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void setOnDismissListener(OnDismissListener onDismissListeners) {

        EditInfoDialog.onDismissListener = onDismissListeners;

    }

    /**
     * Passes -1 as the limit and does not allow empty input, the same as calling the
     * three-argument show with those values.
     */
    public void show(String text) {
        this.show(text, -1, false);
    }

    public void show(String text, int limitNum) {
        this.show(text, limitNum, false);
    }

    /**
     * The dialog is shown before the text and limit are set. enableEmpty replaces any earlier
     * value, so each show call resets the empty rule for the next confirm.
     */
    public void show(String text, int limitNum, boolean enableEmpty) {
        super.show();
        deleteEditText.setText(text);
        deleteEditText.setLimitNum(limitNum);
        this.enableEmpty = enableEmpty;
    }

}
