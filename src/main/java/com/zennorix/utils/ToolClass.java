/*
 * General UI helpers. One shows a bottom dialog with a password grid and a custom keyboard. One
 * replaces the last character of a TextView's text with a drawable. One sizes a ListView to the
 * full height of all its items. All methods are static and share no state.
 */
package com.zennorix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.assets.adapter.PwAdapter;
import com.zennorix.widget.KeyboardUtil;

/**
 * 软件开发通用类
 */
public class ToolClass {
    /**
     * 自定义键盘弹出框
     */
    public static void showCustomKeyboard(final Context context) {
        // The context is used both to inflate and, cast below, as an Activity for its
        // WindowManager, so it must be an Activity.
        View rootView = View.inflate(context, R.layout.template_inputpw_dialog_layout, null);

        final Dialog dialogShow = new Dialog(context, R.style.dialog_show_style);
        dialogShow.setContentView(rootView);
        dialogShow.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window attributes are changed, so the gravity, animation
        // and size below apply to the live window.
        dialogShow.show();

        Window window = dialogShow.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.my_style); // 添加动画

        WindowManager wm = ((Activity) context).getWindowManager();
        Display d = wm.getDefaultDisplay();
        int maxWidth = d.getWidth();

        WindowManager.LayoutParams lp = dialogShow.getWindow().getAttributes();
        // The dialog spans the full display width and is 100 px taller than it is wide; on a 1080
        // px display that gives 1080 x 1180.
        lp.width = maxWidth;
        lp.height = maxWidth + 100;
        dialogShow.getWindow().setAttributes(lp);

        inputPw(context, rootView, dialogShow);
    }

    /**
     * 输入密码
     */
    private static void inputPw(Context context, View rootView, Dialog mydialog) {
        GridView gv_input_pw = (GridView) rootView.findViewById(R.id.gv_input_pw);
        PwAdapter gridAdapter = new PwAdapter();
        gv_input_pw.setAdapter(gridAdapter);
        // KeyboardUtil receives the same root view, adapter and dialog, so the grid, its adapter
        // and the dialog are driven together.
        KeyboardUtil keyboardUtil = new KeyboardUtil(context, rootView, gridAdapter, mydialog);
        keyboardUtil.showKeyboard();
    }

    public static void insertImage(Context context, View buttonPlus, String value, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());

        ImageSpan span = new ImageSpan(drawable,
                ImageSpan.ALIGN_BASELINE);
        SpannableString spannableString = new SpannableString(value);
        // The span covers only the last character, so value must be non-empty. For example, "Add+"
        // puts the drawable over index 3, the "+".
        spannableString.setSpan(span, value.length() - 1, value.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Views that are not a TextView (Button included as a subclass) are left unchanged.
        if (buttonPlus instanceof TextView) {
            ((TextView) buttonPlus).setText(spannableString);
        }
    }

    /***
     * 动态设置ListView的高度
     */
    public static void setItemHeight(ListView listView, BaseAdapter listAdapter) {
        if (listView == null || listAdapter == null) {
            return;
        }

        // 计算每个子项的高度
        int totalHeight = 0;
        // The width limit is the list's current width, so the list should already be laid out for
        // the item measurements to match. The height spec 0 means UNSPECIFIED, so each item
        // reports its natural height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.AT_MOST);
        View listItem;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, null, listView);
            listItem.measure(width, 0);
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // The cast requires the ListView's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
