/*
 * A red-envelope menu screen with a back arrow and four text entries, all handled by one onClick
 * that switches on the view id. Two entries open the send screen preset to LUCK or NORMAL. The
 * other two open the user's own envelope list in sent or received mode.
 */
package com.zennorix.ui.redenvelope;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;

public class RedEnvelopeActivity extends GBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_red_envelope);

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.red_envelope);

        // All four entries share this activity as their listener; clicks from ids not listed in
        // onClick's switch do nothing.
        findViewById(R.id.tv_red_normal).setOnClickListener(this);
        findViewById(R.id.tv_red_luck).setOnClickListener(this);
        findViewById(R.id.tv_red_send).setOnClickListener(this);
        findViewById(R.id.tv_red_receiver).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_red_luck:
                RedEnvelopeSendActivity.startAction(this, RedEnvelopeType.LUCK);
                break;
            case R.id.tv_red_normal:
                RedEnvelopeSendActivity.startAction(this, RedEnvelopeType.NORMAL);
                break;
            case R.id.tv_red_send:
                // The same list activity serves both entries; only the TYPE_SEND or TYPE_RECEIVER
                // constant differs.
                RedEnvelopeMineListActivity.startAction(this, RedEnvelopeMineListActivity.TYPE_SEND);
                break;
            case R.id.tv_red_receiver:
                RedEnvelopeMineListActivity.startAction(this, RedEnvelopeMineListActivity.TYPE_RECEIVER);
                break;
        }
    }
}
