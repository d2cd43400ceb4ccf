/*
 * Lets the user set a new code of one of three kinds, chosen by the int extra "KEY_ID" that
 * initData reads before initView runs. initView titles the screen from that kind, and for the pay
 * kind only it limits both fields to six digits. The complete button runs setPrivateAlbumLock,
 * which checks the two entries and hands the code to the request method for the same kind. On
 * server success a toast is shown and the activity finishes; the album kind also returns result
 * code 2, and the pay kind also marks the pay password as set in GCache and sends a local
 * broadcast.
 */
package com.zennorix.ui.system.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.DefaultItemView;
import com.zennorix.widget.EditTextWithDelete;

public class SetCodeLockActivity extends GBaseActivity implements View.OnClickListener {
    private ImageView leftArrow;
    private TextView headText;
    private TextView completeText;
    private EditTextWithDelete et_passwordAgain;
    private EditTextWithDelete et_password;

    private View contentView;

    private ImageView switchImage;
    private DefaultItemView paySetLayout;
    private DefaultItemView loginSetLayout;
    private DefaultItemView albumSetLayout;

    //密码类型
    public static final int TYPE_PAY = 0;//支付密码
    public static final int TYPE_ALBUM = 1;//私密相簿密码
    public static final int TYPE_LOGIN = 2;//登录密码
    /**
     * Holds TYPE_PAY, TYPE_ALBUM or TYPE_LOGIN from the launching intent, or -1 when "KEY_ID" is
     * absent; with -1 no title is set and no request is ever sent.
     */
    private int mCodeType;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Starts this screen for the pay kind only; for the album or login kind, a caller must put
     * TYPE_ALBUM or TYPE_LOGIN under "KEY_ID" itself.
     */
    public static void startActionPay(Context context) {
        Intent intent = new Intent(context, SetCodeLockActivity.class);
        intent.putExtra("KEY_ID", TYPE_PAY);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_code_lock);
        // initData must come first, because initView switches on the mCodeType it fills.
        initData();
        initView();
    }

    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        completeText = (TextView) findViewById(R.id.tv_complete);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        et_passwordAgain = (EditTextWithDelete) findViewById(R.id.ed_make_sure_code);
        et_password = (EditTextWithDelete) findViewById(R.id.ed_new_code);

        headText.setTextColor(Color.BLACK);
        completeText.setOnClickListener(this);
        leftArrow.setOnClickListener(this);

        switch (mCodeType){
            case TYPE_PAY:
                headText.setText(getResources().getString(R.string.sys_pay_lock_set));
                // The length filter caps input at six characters and the number input type brings
                // up a numeric keyboard, matching the six-digit hints; the album and login kinds
                // keep the layout's own field settings.
                et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                et_passwordAgain.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                et_password.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);
                et_passwordAgain.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED);

                et_password.addTextChangedListener(mTextWatcher);
                et_passwordAgain.addTextChangedListener(mTextWatcher);
                et_password.setHint("请输入六位数字密码");
                et_passwordAgain.setHint("请再次输入六位数字密码");
                break;
            case TYPE_ALBUM:
                headText.setText(getResources().getString(R.string.sys_album_lock_set));
                break;
            case TYPE_LOGIN:
                headText.setText(getResources().getString(R.string.sys_login_lock_set));
                break;
        }
    }

    private void initData() {
        mCodeType = getIntent().getIntExtra("KEY_ID", -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                setPrivateAlbumLock();
                break;
        }
    }

    private void setPrivateAlbumLock() {
        String password = et_password.getText().toString().trim();
        String password2 = et_passwordAgain.getText().toString().trim();
        // The checks run in order and stop at the first failure, each with its own toast: first
        // field empty, then second field empty, then a mismatch. Both values are trimmed first, so
        // "123456 " and "123456" count as equal, and a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(password)) {
            ToastUitl.showShort(SetCodeLockActivity.this,R.string.password_tips_password_empty);
        }else if (TextUtils.isEmpty(password2)) {
            ToastUitl.showShort(SetCodeLockActivity.this,R.string.password_tips_password_empty2);
        }else if (!password.equals(password2)) {//两次密码是否一致
            ToastUitl.showShort(SetCodeLockActivity.this,R.string.password_tips_password_different);
        }else{
            String psw = password;
            // Dispatches on the same kind that initView used; an unknown kind matches no case, so
            // nothing is sent.
            switch (mCodeType){
                case TYPE_PAY:
                    requestSetPayCode(psw);
                    break;
                case TYPE_ALBUM:
                    requestSetAlbumCode(psw);
                    break;
                case TYPE_LOGIN:
                    requestSetLoginCode(psw);
                    break;
            }

        }
    }

    //修改登录密码接口
    private void requestSetLoginCode(String password) {
    }
    //修改私密相簿密码接口
    private void requestSetAlbumCode(String password) {
        GRequest.setAlbumLockCode(getActivity(), password, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(getActivity(), "修改密码成功");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("success", "success");
                intent.putExtras(bundle);
                // A caller that started this screen for a result receives code 2 with the
                // "success" extra after the album code is changed.
                setResult(2, intent);
                finish();
            }

            // On failure only the server message is shown and the screen stays open, so the user
            // can edit the fields and press complete again.
            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(SetCodeLockActivity.this,message);
            }
        });
    }

    //修改支付密码接口
    private void requestSetPayCode(String password) {
        GRequest.setUserPayPassword(getActivity(), password, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(SetCodeLockActivity.this,result.getMsg());
                // Records locally that a pay password now exists, then announces it by local
                // broadcast before closing.
                GCache.setPayPassword(true);
                sendLocalBroadcast("ACTION_USER_ACCOUNT_SET_PAY");
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(SetCodeLockActivity.this,message);
            }
        });
    }

}
