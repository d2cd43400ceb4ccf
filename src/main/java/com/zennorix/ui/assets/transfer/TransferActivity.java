/*
 * Collects a transfer amount for one recipient, then asks for a payment password and sends the
 * transfer. startAction writes the recipient's id, name and avatar as Intent extras, and onCreate
 * reads them back under the same keys. The amount field is filtered on each keystroke through
 * LimitUtil. Tapping next runs transfer, which checks the amount and opens PaymentPasswordDialog.
 * A full-length password triggers requestTransfer, and a successful request records the recent
 * contact, announces ACTION_TRANSFER and closes the screen.
 */
package com.zennorix.ui.assets.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.db.RecentTransferDBHelper;
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.LimitUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;
import com.zennorix.widget.gridpasswordview.GridPasswordView;

import de.greenrobot.event.EventBus;

/**
 * 转账
 */
public class TransferActivity extends GBaseActivity implements View.OnClickListener {

    private SimpleDraweeView sdv_header;
    private TextView tv_name;
    private EditTextWithDelete et_price;

    private String mToUserId;
    private String mName;
    private String mHeadPhoto;


    private RecentTransferDBHelper recentTransferDBHelper;

    /**
     * Builds the launch Intent; the three extra keys must match the ones onCreate reads, or the
     * recipient fields come back null.
     */
    public static void startAction(Context context, String toUserId, String name, String headPhoto) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra("KEY_ID", toUserId);
        intent.putExtra("KEY_NAME", name);
        intent.putExtra("KEY_HEAD_PHOTO", headPhoto);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.transfer));

        findViewById(R.id.tv_next).setOnClickListener(this);

        sdv_header = (SimpleDraweeView) findViewById(R.id.sdv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_price = (EditTextWithDelete) findViewById(R.id.et_price);
        // Each text change is routed to LimitUtil.limitDecimal together with the field itself, so
        // the amount input is constrained as the user types.
        et_price.addTextChangedListener(mTextWatcher);

        mToUserId = getIntent().getStringExtra("KEY_ID");
        mName = getIntent().getStringExtra("KEY_NAME");
        mHeadPhoto = getIntent().getStringExtra("KEY_HEAD_PHOTO");
        tv_name.setText(mName);
        sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(mHeadPhoto));
        // The helper is only used after a successful transfer, to record this recipient as a
        // recent contact.
        recentTransferDBHelper = new RecentTransferDBHelper(this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only onTextChanged does work; the before and after callbacks stay empty.
            LimitUtil.limitDecimal(et_price, s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                transfer();
                break;

        }
    }

    /**
     * 转账
     */
    private void transfer() {
        // The amount is captured as a final string, so the password callback later sends exactly
        // the text that passed these checks.
        final String money = et_price.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUitl.showShort(this, R.string.transfer_tips_amount);
            return;
        }
        // Double.valueOf parses the raw text, so for example "0.00" compares as 0 and is rejected,
        // while "0.01" passes.
        if (Double.compare(Double.valueOf(money), 0) <= 0) { // 转账额不大于0
            ToastUitl.showShort(this, R.string.transfer_tips_zero);
            return;
        }
        final PaymentPasswordDialog dialog = new PaymentPasswordDialog(this);
        dialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onMaxLength(String psw) {
                // onMaxLength fires once the password grid is full; the dialog is closed first and
                // the password goes straight into the request.
                dialog.dismiss();
                requestTransfer(money, psw);
            }

            @Override
            public void onChanged(String psw) {

            }
        });
        dialog.show();

    }

    private void requestTransfer(final String money, String psw) {
        // Sends the fixed code "08", the recipient id from the Intent, the checked amount and the
        // password; the listener decides what follows.
        GRequest.transfer(this, "08", mToUserId, money, psw, new GBaseRequest.OnRequestListener() {

            @Override
            public void onSuccess(GResult result) {
                // On success the steps run in this order: store the recipient as recent, show the
                // server message, notify the other screens, then close.
                recentTransferDBHelper.updateRecentTransfer(mToUserId, mHeadPhoto, mName);
                ToastUitl.showShort(TransferActivity.this, result.getMsg());
                // The local broadcast carries the amount under ACTION_TRANSFER; the recent list
                // and contact list screens register for that action and finish, so the whole
                // transfer flow closes together.
                sendLocalBroadcast("ACTION_TRANSFER", money);
                EventBus.getDefault().post("ACTION_TRANSFER");
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                // A failure only shows the server message and keeps the screen open, so the user
                // can retry.
                ToastUitl.showShort(TransferActivity.this, msg);
            }
        });
    }

}
