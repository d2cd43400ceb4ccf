/*
 * Form for publishing a red packet to a group, opened for a result. A TextWatcher on the count and
 * amount fields recomputes the displayed total and enables the publish button only when both
 * fields hold text. A mode switch toggles between the normal and lucky-draw modes, which changes
 * how the amount field is read. Publishing opens a payment-password dialog, and once the password
 * is complete GRequest.redEnvelopeAdd is called. On success a RedpacketMessage is returned under
 * KEY_RED_PACKET with RESULT_OK; on failure the server message is shown as a toast.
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

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.assets.pay.dialog.PaymentPasswordDialog;
import com.zennorix.ui.nexus.chat.bean.RedpacketMessage;
import com.zennorix.ui.nexus.redpacket.bean.RedBag;
import com.zennorix.ui.system.activity.SetCodeLockActivity;
import com.zennorix.utils.AppUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.gridpasswordview.GridPasswordView;

import java.text.DecimalFormat;

public class PublishGroupChatRedPacketActivity extends GBaseActivity implements View.OnClickListener,TextWatcher{
    private EditText et_desc;
    private EditText et_count;
    private EditText et_money;
    private TextView tv_total_money;
    private TextView tv_now_mode;
    private TextView tv_money_tip;
    private TextView tv_change_mode;
    private TextView tv_memberCount;
    private Button btn_pulish;
    /**
     * When true, the amount field is the value of each packet and the total is amount times count;
     * when false, the amount field is already the total.
     */
    private boolean isNormalRedPacket = true;
    private LoadingDialog loadingDialog;
    private PaymentPasswordDialog paymentPasswordDialog;
    private String mGroupId = "";
    /**
     * Holds only a whole-number total, because both fields are parsed with Integer.valueOf; it is
     * used only for the tv_total_money display.
     */
    private int totalMoney = 0;
    private int mMemberCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_group_chat_red_packet);
        getIntentData();
        initView();
    }


    private void getIntentData(){
        mGroupId = getIntent().getStringExtra("KEY_ID");
        // KEY_DATA carries the group's member count and defaults to 0 when absent; it is only
        // displayed.
        mMemberCount = getIntent().getIntExtra("KEY_DATA",0);
    }

    private void initView(){
        loadingDialog = LoadingDialog.create(getActivity(),"加载中...",false);
        findViewById(R.id.tv_close).setOnClickListener(this);
        et_desc = (EditText) findViewById(R.id.et_desc);
        et_count = (EditText) findViewById(R.id.et_count);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_now_mode = (TextView) findViewById(R.id.tv_now_mode);
        tv_money_tip = (TextView) findViewById(R.id.tv_money_tip);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_change_mode = (TextView) findViewById(R.id.tv_change_mode);
        tv_memberCount = (TextView) findViewById(R.id.tv_member_count);
        tv_change_mode.setOnClickListener(this);
        btn_pulish = (Button) findViewById(R.id.btn_publish);
        btn_pulish.setOnClickListener(this);
        // The activity itself watches both fields, so a change in either field runs onTextChanged.
        et_count.addTextChangedListener(this);
        et_money.addTextChangedListener(this);
        // For example, a count of 30 is shown as "本群共30人".
        tv_memberCount.setText(String.format("本群共%d人",mMemberCount));
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.hideSoftInput(getActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_change_mode:
                // After the flag is flipped, the labels are swapped and the total is recomputed,
                // because the same amount now means something different.
                isNormalRedPacket = !isNormalRedPacket;
                if (isNormalRedPacket){
                    tv_money_tip.setText("单个个数");
                    tv_now_mode.setText("当前为普通红包,");
                    tv_change_mode.setText("改为拼手气红包");
                }else{
                    tv_money_tip.setText("G币总数");
                    tv_now_mode.setText("当前为拼手气红包,");
                    tv_change_mode.setText("改为普通红包");
                }
                // Empty fields count as 0 here, so toggling the mode with a blank form shows a
                // total of 0.
                calculateTotalMoney();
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
        // A new dialog is built on every publish tap and assigned to the field, so the request
        // callbacks dismiss the dialog that is currently showing.
        paymentPasswordDialog = new PaymentPasswordDialog(this);
        paymentPasswordDialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String s) {

            }

            @Override
            public void onMaxLength(String s) {
                // onMaxLength fires once the password grid is full; that full password is what
                // gets sent.
                loadingDialog.show();
                createRedPacket(s);
            }
        });
        paymentPasswordDialog.show();
    }


    /**
     * 创建红包
     */
    private void createRedPacket(String payPassword){
        String redpacketType;
        // The request sends type "2" for the normal mode and "1" for the lucky-draw mode.
        if (isNormalRedPacket){
            redpacketType ="2";
        }else {
            redpacketType ="1";
        }
        // A preset blessing is used when the description is empty; text made only of spaces is not
        // empty and is sent as it is.
        String message = TextUtils.isEmpty(et_desc.getText().toString())?"恭喜发财,万事如意!":et_desc.getText().toString();
        String receiveNum = et_count.getText().toString();
        String totalCash = et_money.getText().toString().trim();
        loadingDialog.show();
        // The trimmed amount text and the count text are sent as strings, together with the group
        // id and the entered password.
        GRequest.redEnvelopeAdd(getActivity(), "08", "", mGroupId, "2", "", "", redpacketType, totalCash, receiveNum, message, payPassword, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                paymentPasswordDialog.dismiss();
                // The password grid is cleared so that reopening the dialog starts empty.
                paymentPasswordDialog.clear();
                RedBag redBag = JSON.parseObject(result.getData(),RedBag.class);
                Intent intent = new Intent();
                // The message wraps the raw data string from the server, sent from the current
                // user to this group.
                RedpacketMessage redpacketMessage = RedpacketMessage.generate("",UserInfoUtil.getUserId(),mGroupId, "999",result.getData(),true);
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
                // For this one error code, the screen for setting the payment password is opened
                // after the toast.
                if (errorCode.equals("0110103")) {
                    SetCodeLockActivity.startActionPay(getActivity());
                }
            }
        });
    }


    /**
     * 计算总金额
     */
    private void calculateTotalMoney(){
        String tempMoney = et_money.getText().toString().trim();
        if (TextUtils.isEmpty(tempMoney)) {
            tempMoney="0";
        }
        String tempCount = et_count.getText().toString().trim();
        if (TextUtils.isEmpty(tempCount)){
            tempCount = "0";
        }

        if (isNormalRedPacket){
            // For example, an amount of 5 and a count of 3 give 15 in normal mode; in lucky-draw
            // mode, an amount of 15 gives 15.
            totalMoney = Integer.valueOf(tempMoney) * Integer.valueOf(tempCount);
        }else {
            totalMoney = Integer.valueOf(tempMoney);
        }
        // The pattern groups digits in threes and allows up to two decimals, so 12345 is shown as
        // "￥12,345G币".
        tv_total_money.setText(new DecimalFormat("￥##,###.##G币").format(totalMoney));
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Publishing is enabled only when both fields hold non-blank text; otherwise the button is
        // disabled and the total is reset to zero.
        if (!TextUtils.isEmpty(et_money.getText().toString().trim()) && !TextUtils.isEmpty(et_count.getText().toString().trim())){
            calculateTotalMoney();
            btn_pulish.setEnabled(true);
        }else{
            btn_pulish.setEnabled(false);
            tv_total_money.setText(new DecimalFormat("￥##,###.##G币").format(0.0));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
