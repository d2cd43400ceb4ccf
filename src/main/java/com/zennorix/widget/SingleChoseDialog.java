/*
 * Builds a list dialog with one row per item and a cancel row. create inflates a row for each
 * string, tags it with its index, routes taps to the Action, and then sets the content view. A
 * touch that the content view handles itself also closes the dialog. The dialog is returned
 * without being shown.
 */
package com.zennorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;

public class SingleChoseDialog extends Dialog {

    public SingleChoseDialog(Context context, int theme) {
        super(context, theme);
    }

    public static SingleChoseDialog create(Context context, String items[], Integer color, final
    Action action) {

        final SingleChoseDialog dialog = new SingleChoseDialog
                (context, R.style.style_single_chose_dialog);
        dialog.getWindow().setWindowAnimations(R.style.SingleDialogWindowAnim);
        View contentView = View.inflate(context, R.layout.dialog_single_chose, null);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Returning false lets the touch continue through normal handling after the
                // dismiss.
                return false;
            }
        });

        LinearLayout ll_content = (LinearLayout) contentView.findViewById(R.id.ll_conetent);

        for (int i = 0; i < items.length; i++) {

            View itemView = View.inflate(context, R.layout.template_single_chose_item, null);
            TextView tv_item_text = (TextView) itemView.findViewById(R.id.tv_item_text);
            tv_item_text.setText(items[i]);
            // A null color keeps the text color defined in the item layout.
            if (color != null) {
                tv_item_text.setTextColor(color);
            }
            // The tag carries the row index, so a tap on the third row reports 2 to the Action.
            tv_item_text.setTag(i);
            tv_item_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null action, tapping a row neither reports it nor closes the dialog;
                    // only cancel or a touch on the content view closes it then.
                    if (action != null) {
                        action.onClickItem((Integer) v.getTag());
                        dialog.dismiss();
                    }
                }
            });
            ll_content.addView(itemView);
        }

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        return dialog;
    }


    public interface Action {

        void onClickItem(int position);
    }

}
