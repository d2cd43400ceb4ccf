/*
 * A dialog showing a red envelope image; tapping the image opens RedEnvelopeDetailActivity with
 * the stored id and type, then dismisses the dialog.
 */
package com.zennorix.ui.redenvelope;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zennorix.R;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;

public class RedEnvelopeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String mId;
    private String mContent;
    private RedEnvelopeType mType;
    private ImageView iv_redEnvelope;

    public RedEnvelopeDialog(Context context, String id, String content, RedEnvelopeType type) {
        // The constructor only stores the fields; the views exist after onCreate, which runs when
        // the dialog is first shown.
        super(context, R.style.AwardDialog);

        mContext = context;
        mId = id;
        mContent = content;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_red_envelope);

        iv_redEnvelope = (ImageView) findViewById(R.id.iv_red_envelope);
        iv_redEnvelope.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_red_envelope:
                // Starts the activity with the context given to the constructor, then dismisses
                // the dialog so it does not stay on screen over the new activity.
                RedEnvelopeDetailActivity.startAction(mContext, mId, mType);
                dismiss();
                break;
        }
    }
}
