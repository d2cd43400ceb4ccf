/*
 * Builds a bottom action-sheet dialog with up to four labeled item rows and a cancel row, all from
 * one inflated layout. create hides every item row, then labels and shows one row per entry of
 * items in order, so rows without an entry stay hidden and can't be clicked. Each item row calls
 * its matching EditDialogAction method and then dismisses the dialog. The cancel row only
 * dismisses it, and so does a touch that reaches the content view's own listener.
 */
package com.zennorix.ui.nexus.nexusAssistant.widget.EditDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作项Dialog
 */

public class EditDialog extends Dialog {
    public EditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * items must hold at most four non-null strings. A fifth entry makes tvList.get throw
     * IndexOutOfBoundsException, and a null array or null entry throws NullPointerException.
     * action is called without a null check.
     */
    public static EditDialog create(final Context context, String[] items,final EditDialogAction action) {
        final EditDialog dialog = new EditDialog(context, R.style.style_share_dialog);
        //设置窗口动画
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        View contentView = LayoutInflater.from(context).inflate(R.layout.template_editdialog, null);
        final TextView tv_item1 = (TextView) contentView.findViewById(R.id.tv_item1);
        final TextView tv_item2 = (TextView) contentView.findViewById(R.id.tv_item2);
        final TextView tv_item3 = (TextView) contentView.findViewById(R.id.tv_item3);
        final TextView tv_item4 = (TextView) contentView.findViewById(R.id.tv_item4);

        // All four rows start hidden. For example, an items array of length 2 shows only rows 1
        // and 2, and rows 3 and 4 stay GONE.
        tv_item1.setVisibility(View.GONE);
        tv_item2.setVisibility(View.GONE);
        tv_item3.setVisibility(View.GONE);
        tv_item4.setVisibility(View.GONE);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        List<TextView> tvList = new ArrayList<>();
        tvList.add(tv_item1);
        tvList.add(tv_item2);
        tvList.add(tv_item3);
        tvList.add(tv_item4);


        for (int i=0;i<items.length;i++){
            tvList.get(i).setText(items[i]);
            // Only a label equal to this exact literal is drawn red; every other label keeps the
            // layout's color.
            if (items[i].equals("解散部落")) {
                tvList.get(i).setTextColor(context.getResources().getColor(R.color.red));
            }
            tvList.get(i).setVisibility(View.VISIBLE);
        }

        dialog.setContentView(contentView);
        // A touch outside the window doesn't close the dialog. It closes through an item, the
        // cancel row or the content view's touch listener.
        dialog.setCanceledOnTouchOutside(false);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // Returning false leaves the touch unconsumed, so the dialog is dismissed without
                // claiming the event.
                return false;
            }
        });
        tv_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog showing.
                action.clickItem1();
                dialog.dismiss();
            }
        });
        tv_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.clickItem2();
                dialog.dismiss();
            }
        });
        tv_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.clickItem3();
                dialog.dismiss();
            }
        });
        tv_item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.clickItem4();
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
