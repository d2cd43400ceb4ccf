/*
 * Shows a dialog in the AwardDialog style built from dialog_card_case_create, whose tv_know button
 * closes it.
 */
package com.zennorix.ui.card.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zennorix.R;

public class CardMineEmptyDialog extends Dialog {

    public CardMineEmptyDialog (Context context) {
        super(context, R.style.AwardDialog);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_case_create);
        // The listener is set after setContentView, since findViewById needs the layout in place.
        findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                dismiss();
            }
        });
    }
}
