/*
 * Form for publishing a red envelope as either RedEnvelopeType.NORMAL or RedEnvelopeType.LUCK,
 * configured from the serialized type passed to startAction. onCreate binds the views and text
 * watchers first, then updateUI labels the two numeric fields from mType and clears them. Every
 * edit to either field runs calNormalRedAmount, which refreshes the total shown in tv_money. Send
 * checks that both fields are filled, opens a payment password dialog, and once the password
 * reaches full length publishes through the normal or luck request. Those two requests map the
 * fields to sum and number in opposite order and close the screen on success.
 */
package com.zennorix.ui.redenvelope;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;
import com.zennorix.utils.LimitUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.gridpasswordview.GridPasswordView;

import java.text.DecimalFormat;

public class RedEnvelopeSendActivity extends GBaseActivity implements View.OnClickListener {
    private TextView tv_name,tv_tag1, tv_tag2, tv_unit1, tv_unit2, tv_money;
    private EditText et_field1, et_field2;
    private EditText et_message;

    public static void startAction(Context context, RedEnvelopeType type) {
        Intent starter = new Intent(context, RedEnvelopeSendActivity.class);
        starter.putExtra(KEY_TYPE, type);
        context.startActivity(starter);
    }

    private static final String KEY_TYPE = "KEY_TYPE";

    private RedEnvelopeType mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelope_send);
        initView();
        // Read after initView because updateUI needs both the bound views and the type.
        mType = (RedEnvelopeType) getIntent().getSerializableExtra(KEY_TYPE);
        updateUI();
    }

    private void updateUI() {
        // Without a type extra the labels and input types keep whatever the layout declares.
        if (null != mType) {
            tv_name.setText(mType.name);
            tv_tag1.setText(mType.item1.tag);
            tv_unit1.setText(mType.item1.unit);
            // OR-ing in TYPE_CLASS_NUMBER keeps the field numeric whatever flags the item
            // supplies, so a decimal flag yields a number-decimal input, which the watchers test
            // for.
            et_field1.setInputType(mType.item1.inputType|InputType.TYPE_CLASS_NUMBER);
            tv_tag2.setText(mType.item2.tag);
            tv_unit2.setText(mType.item2.unit);
            et_field2.setInputType(mType.item2.inputType|InputType.TYPE_CLASS_NUMBER);
            // Clearing the fields fires both watchers, which blanks tv_money.
            et_field1.setText("");
            et_field2.setText("");
            et_message.setText("");
        }
    }

    private void initView() {
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
        tv_tag2 = (TextView) findViewById(R.id.tv_tag2);
        tv_unit1 = (TextView) findViewById(R.id.tv_unit1);
        tv_unit2 = (TextView) findViewById(R.id.tv_unit2);
        et_field1 = (EditText) findViewById(R.id.et_field1);
        et_field2 = (EditText) findViewById(R.id.et_field2);
        tv_money = (TextView) findViewById(R.id.tv_money);
        et_message = (EditText) findViewById(R.id.et_message);
        // The watchers read the field's input type on each change, so registering them before
        // updateUI sets the types does not matter.
        et_field1.addTextChangedListener(mTextWatcher1);
        et_field2.addTextChangedListener(mTextWatcher2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_send:
                send();
                break;

        }
    }

    private void send() {
        final String message = et_message.getText().toString();
        final String field1 = et_field1.getText().toString();
        final String field2 = et_field2.getText().toString();
        // Only emptiness is checked before the dialog; the values go to the request exactly as
        // typed.
        if (TextUtils.isEmpty(field1)) {
            ToastUitl.showShort(this, "请输入" + mType.item1.tag);
            return;
        }
        if (TextUtils.isEmpty(field2)) {
            ToastUitl.showShort(this, "请输入" + mType.item2.tag);
            return;
        }

        final PaymentPasswordDialog dialog = new PaymentPasswordDialog(this);
        dialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
            }

            @Override
            public void onMaxLength(String psw) {
                dialog.dismiss();
                // The argument order differs by type: NORMAL passes field2 as sum and field1 as
                // number, while LUCK passes field1 as sum and field2 as number.
                if (RedEnvelopeSendActivity.this.mType == RedEnvelopeType.NORMAL) {
                    requestPublishNormalRed(message, psw, field2, field1);
                } else if (RedEnvelopeSendActivity.this.mType == RedEnvelopeType.LUCK) {
                    requestPublishLuckRed(message, psw, field1, field2);
                }
            }
        });
        dialog.show();
    }

    //发布拼手气红包
    private void requestPublishLuckRed(String message, String psw, String sum, String number) {
        // The luck request sends "1" as its kind, and the normal one sends "2".
        GRequest.redEnvelopeAddArticle(this, message,"1",
                sum, number,
                psw, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult response) {
                        // Broadcasts a luck-specific action locally before showing the server's
                        // message and closing.
                        sendLocalBroadcast("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_LUCK");
                        ToastUitl.showShort(RedEnvelopeSendActivity.this, response.getMsg());
                        finish();
                    }

                    @Override
                    public void onError(String error_code, String msg) {
                        // On failure the screen stays open with its entries kept, so tapping send
                        // again retries with a fresh password.
                        ToastUitl.showShort(RedEnvelopeSendActivity.this, msg);
                    }
                });
    }

    //发布普通红包
    private void requestPublishNormalRed(String message, String psw, String sum, String number) {
        GRequest.redEnvelopeAddArticle(this, message,"2",
                sum, number,
                psw, new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult response) {
                        sendLocalBroadcast("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_NORMAL");
                        ToastUitl.showShort(RedEnvelopeSendActivity.this, response.getMsg());
                        finish();
                    }

                    @Override
                    public void onError(String error_code, String msg) {
                        ToastUitl.showShort(RedEnvelopeSendActivity.this, msg);
                    }
                });
    }

    /**
     * Shared by the two fields only through calNormalRedAmount; each watcher limits decimals only
     * on its own field.
     */
    private TextWatcher mTextWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The decimal limit applies only when the field's input type carries the decimal flag;
            // integer fields skip it.
            if ((et_field1.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
                LimitUtil.limitDecimal(et_field1,s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the total after every edit, including the clears done in updateUI.
            calNormalRedAmount();
        }
    };

    private TextWatcher mTextWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ((et_field2.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
                LimitUtil.limitDecimal(et_field2,s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            calNormalRedAmount();
        }
    };

    /**
     * For LUCK the total display only echoes field1 through the money string resource. For every
     * other type it shows field1 as an integer count times field2 as a per-envelope amount.
     */
    private void calNormalRedAmount() {
        String strCount = et_field1.getText().toString();
        String strEach = et_field2.getText().toString();
        try {
            if (mType == RedEnvelopeType.LUCK) {
                tv_money.setText(TextUtils.isEmpty(strCount) ? "" : getString(R.string.red_envelope_format_money, strCount));
                return;
            }
            // An empty or unparsable field throws here and is caught below. For example, count "3"
            // and each "2.5" give 7.5, shown as "7.5G币".
            int count = Integer.valueOf(strCount);
            double each = Double.valueOf(strEach);
            // Groups thousands and keeps at most two decimals, so 500 × 3 shows as "1,500G币".
            DecimalFormat df = new DecimalFormat("##,###.##G币");
            tv_money.setText(df.format(count * each));
        } catch (Exception e) {
            // Blanks the total instead of leaving a stale figure while the input is incomplete or
            // not a number.
            tv_money.setText("");
        }
    }
}
