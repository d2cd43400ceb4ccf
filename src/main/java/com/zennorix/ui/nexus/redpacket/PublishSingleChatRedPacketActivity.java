/*
 * Form for sending a red packet to a single user, identified by a user id and role taken from the
 * starting intent. A TextWatcher on the amount field applies LimitUtil.limitDecimal, enables
 * publishing, shows the formatted amount and keeps the amount as a plain decimal string.
 * Publishing shows the payment-password dialog, which is created once, and a full password
 * triggers GRequest.redEnvelopeAdd for a single packet. On success a RedpacketMessage is returned
 * with RESULT_OK and the activity finishes.
 */
package com.zennorix.ui.nexus.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.ui.nexus.chat.bean.RedpacketMessage;
import com.zennorix.ui.system.activity.SetCodeLockActivity;
import com.zennorix.utils.LimitUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.gridpasswordview.GridPasswordView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PublishSingleChatRedPacketActivity extends GBaseActivity implements View.OnClickListener{
    private String mUserId = "";
    private String mRole = "";
    private EditText et_desc;
    private EditText et_money;
    private TextView tv_total_money;
    private Button btn_publish;
    private LoadingDialog loadingDialog;
    private PaymentPasswordDialog paymentPasswordDialog;
    /**
     * Holds the last amount that parsed successfully, as a plain decimal string. Clearing the
     * field leaves the old value in place, but the publish button is disabled in that case.
     */
    private String totalMoney = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_single_chat_red_packet);
        getIntentData();
        initView();
    }


    private void getIntentData(){
        // getExtras() must be non-null, so the caller has to provide KEY_ID and KEY_ROLE.
        mUserId = getIntent().getExtras().getString("KEY_ID");
        mRole = getIntent().getExtras().getString("KEY_ROLE");
    }

    private void initView(){
        loadingDialog = LoadingDialog.create(getActivity(),"正在创建红包...",false);
        // The dialog is built only once here; inputPassword just replaces its listener before
        // showing it.
        paymentPasswordDialog  = new PaymentPasswordDialog(this);
        et_desc = (EditText) findViewById(R.id.et_desc);
        findViewById(R.id.tv_close).setOnClickListener(this);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(this);
        et_money = (EditText) findViewById(R.id.et_money);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // LimitUtil.limitDecimal runs before the field is read back, so the checks below
                // see the text after it has been applied.
                LimitUtil.limitDecimal(et_money,charSequence);
                if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
                    btn_publish.setEnabled(false); 
                }else {
                    btn_publish.setEnabled(true);
                    try {
                        // Text such as "." fails Double.valueOf and falls into the catch block
                        // below; a valid value like "1234.5" is shown as "￥1,234.5元".
                        tv_total_money.setText(new DecimalFormat("￥##,###.##元").format(Double.valueOf(et_money.getText().toString().trim())));
                        if (!TextUtils.isEmpty(et_money.getText().toString().trim())){
                            // toPlainString keeps the exact decimal text without an exponent, so
                            // "12.50" stays "12.50" instead of being rounded through a double.
                            totalMoney =  new BigDecimal(et_money.getText().toString().trim()).toPlainString();
                        }
                    } catch (NumberFormatException e) {
                        // This undoes the setEnabled(true) above when the text does not parse as a
                        // number.
                        btn_publish.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_close:
                finish();
                break;
            case R.id.btn_publish:
                inputPassword();
                break;
        }
    }

    /**
     * 输入密码
     */
    private void inputPassword() {
        // The listener is replaced on every tap, so only the latest listener receives the
        // completed password.
        paymentPasswordDialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String s) {

            }

            @Override
            public void onMaxLength(String s) {
                loadingDialog.show();
                createRedPacket(s);
            }
        });
        paymentPasswordDialog.show();
    }


    private void createRedPacket(String payPassword){
        String message = TextUtils.isEmpty(et_desc.getText().toString())?"恭喜发财，万事如意!":et_desc.getText().toString();
        loadingDialog.show();
        // The request always asks for one packet of type "2", addressed to mUserId under mRole.
        GRequest.redEnvelopeAdd(getActivity(), "08", mRole, mUserId, "3", "", "", "2", String.valueOf(totalMoney), "1", message, payPassword, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                paymentPasswordDialog.dismiss();
                paymentPasswordDialog.clear();
                Intent intent = new Intent();
                // The message wraps the server's data string and is addressed from the current
                // user to mUserId with mRole.
                RedpacketMessage redpacketMessage = RedpacketMessage.generate("",UserInfoUtil.getUserId(),mUserId,mRole,result.getData(),true);
                intent.putExtra("KEY_RED_PACKET",redpacketMessage);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(),message);
                loadingDialog.dismiss();
                paymentPasswordDialog.dismiss();
                paymentPasswordDialog.clear();
                // For this one error code, the payment-password setup screen is opened, the same
                // as in the group form.
                if (errorCode.equals("0110103")) {
                    SetCodeLockActivity.startActionPay(getActivity());
                }
            }
        });
    }
}
