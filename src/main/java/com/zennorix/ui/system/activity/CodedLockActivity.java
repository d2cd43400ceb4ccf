/*
 * Presents the coded-lock settings screen and sends each tapped row to the screen that handles
 * that lock. onCreate reads the launching intent's extras into intentInt, then wires the back
 * arrow and the three rows to onClick. The album row checks the stored "ALBUM_LOCK_CODE"
 * preference to choose between confirming an existing code and setting a new one. Both album paths
 * use request code 2, so onActivityResult can record a successful result back into that same
 * preference.
 */
package com.zennorix.ui.system.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.SPUtil;
import com.zennorix.widget.DefaultItemView;

public class CodedLockActivity extends GBaseActivity implements View.OnClickListener {

    private View contentView;
    /**
     * 标题文本
     */
    private TextView headText;

    /**
     * 返回箭头图标
     */
    private ImageView leftArrow;

    /**
     * 支付设置
     */
    private DefaultItemView paySetLayout;
    private DefaultItemView albumSetLayout;
    private DefaultItemView loginSetLayout;


    /**
     * 开关图标
     */
    private ImageView switchImage;

    private Bundle bundle;
    private Intent intent;
    private Bundle codeBundle;

    /**
     * Holds the caller's "MY_TAG" extra and stays 0 when the extras bundle is empty.
     */
    private int intentInt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_coded_lock);
        initData();
        initView();
    }

    private void initData() {
        intent = getIntent();
        bundle = intent.getExtras();
        if (!bundle.isEmpty()) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "MY_TAG" also
            // leaves intentInt at 0.
            intentInt = bundle.getInt("MY_TAG");
        }
    }


    /**
     * Only click listeners are registered for the rows; the DefaultItemView fields declared above
     * are never assigned here.
     */
    private void initView() {
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);

        headText.setText(getResources().getString(R.string.sys_coded_lock_set));
        headText.setTextColor(Color.BLACK);

        View viewPay = findViewById(R.id.ly_pay_set);
        viewPay.setOnClickListener(this);

        View viewAlbum = findViewById(R.id.ly_album_lock_set);
        viewAlbum.setOnClickListener(this);

        View viewLogin = findViewById(R.id.ly_login_lock_set);
        viewLogin.setOnClickListener(this);


        leftArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new Bundle is built on every tap, so extras from an earlier tap never carry over to
        // the next screen.
        codeBundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:

                getActivity().finish();
                break;

            case R.id.ly_pay_set:
                codeBundle.clear();
                // KEY_ID 0 marks the pay path; the album path sends KEY_ID 1 to
                // SetCodeLockActivity, so the value tells the target screen which lock it is
                // setting.
                codeBundle.putInt("KEY_ID", 0);
                gotoActivity(PaySetLockCodeActivity.class, codeBundle);

                break;

            case R.id.ly_album_lock_set:
                codeBundle.clear();
                // A non-empty stored value means an album code already exists, so the user must
                // confirm it through MakeSureCodeActivity with TIP_KEY "ALBUM_CODE"; otherwise
                // SetCodeLockActivity creates one. Both are started with request code 2, which is
                // the only case onActivityResult handles.
                if(!TextUtils.isEmpty(SPUtil.getString(getActivity(),"ALBUM_LOCK_CODE"))){
                    codeBundle.putString("TIP_KEY","ALBUM_CODE");
                    gotoActivityForResult(MakeSureCodeActivity.class,codeBundle,2);


                }else {
                    codeBundle.putInt("KEY_ID", 1);
                    gotoActivityForResult(SetCodeLockActivity.class, codeBundle, 2);

                }
                break;

            case R.id.ly_login_lock_set:
                codeBundle.clear();
                // The login row is started without a request code, so its outcome never reaches
                // onActivityResult.
                codeBundle.putString("TIP_KEY","LOGIN_CODE");
                gotoActivity(MakeSureCodeActivity.class,codeBundle);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 2:
                // The result code is not inspected; only a returned intent whose "success" extra
                // equals "success" marks the album lock as set, and a null intent leaves the
                // preference as it was.
                if (data != null) {
                    if (data.getExtras().get("success").equals("success")) {
                        SPUtil.saveString(getActivity(),"ALBUM_LOCK_CODE","ture");
                    }

                }
                break;
            default:
        }
    }
}
