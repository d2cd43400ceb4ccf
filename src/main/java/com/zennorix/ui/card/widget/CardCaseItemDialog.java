/*
 * Shows a small confirm dialog for one contact item of a card and runs the item's action on
 * confirm. The CardDialogType passed in supplies all four texts and decides in onClick what
 * confirm does. Both cancel and confirm close the dialog.
 */
package com.zennorix.ui.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.card.bean.CardDialogType;
import com.zennorix.utils.ActionUtil;
import com.zennorix.utils.ClipUtil;

/**
 * Shows one contact item of a card (email or phone) with a cancel button and the type's action:
 * EMAIL copies the address, MOBILE opens the dialer with the number.
 */
public class CardCaseItemDialog extends Dialog implements View.OnClickListener {

    private CardDialogType mType;

    public CardCaseItemDialog(Context context, CardDialogType type) {
        // Uses the app's AwardDialog style instead of the default dialog theme.
        super(context, R.style.AwardDialog);
        this.mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_case_item);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        // The title, the content and both button labels are all read from the type's fields.
        tvTitle.setText(mType.title);
        tvContent.setText(mType.content);
        tvCancel.setText(mType.btnCancel);
        tvConfirm.setText(mType.btnConfirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Nothing to copy or dial for an empty item.
                if (!TextUtils.isEmpty(mType.content)) {
                    // Types other than EMAIL and MOBILE do nothing on confirm except close the
                    // dialog.
                    switch (mType) {
                        case EMAIL:
                            ClipUtil.copy(getContext(), mType.content, true);
                            break;
                        case MOBILE:
                            // ActionUtil.call receives the content text as the number to dial.
                            ActionUtil.call(getContext(), mType.content);
                            break;
                    }
                }
                // Confirm always closes the dialog, whether or not an action ran.
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
