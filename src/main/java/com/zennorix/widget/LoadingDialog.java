/*
 * Builds a modal loading indicator with one tip text, styled by style_loading_dialog. create
 * inflates the layout, sets the tip and the cancel flag, and updateTip changes the text while the
 * dialog is showing.
 */
package com.zennorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private View contentView;
    private TextView tv_tip;


    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
        setContentView(contentView);
    }

    public void updateTip(String tip) {
        tv_tip.setText(tip);
    }


    public static LoadingDialog create(Context context,int resId, boolean isCancelable) {
        // Resolves the string resource and delegates to the String overload, so both factories
        // behave the same way.
        return create(context,context.getString(resId),isCancelable);
    }

    public static LoadingDialog create(Context context, String tip, boolean isCancelable) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.style_loading_dialog);
        // A null or empty tip keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(tip)){
            dialog.tv_tip.setText(tip);
        }
        dialog.setCancelable(isCancelable);
        return dialog;
    }
}
