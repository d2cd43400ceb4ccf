/*
 * Collects an account and a name for the pay type chosen on the previous screen and forwards them
 * to IdentifyCodeActivity. onCreate reads the "PayClass" extra before building views, because
 * initView picks the title and field labels from it. The Next row starts unclickable and becomes
 * clickable only while the check box is ticked. Each tap on the box flips isCheck together with
 * the box icon, the button's clickability and its background.
 */
package com.zennorix.ui.assets.bundle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;

/**
 * @desc 输入账号类型
 */
public class BundlePayclassActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Mirrors whether the check box is ticked; it starts false to match Next being disabled in
     * initView.
     */
    private boolean isCheck = false;
    private ImageView leftArrow;
    private ImageView checkImage;
    private TextView headText;
    private TextView accountsText;
    private TextView nameText;

    private EditTextWithDelete inputAccount;
    private EditTextWithDelete inputName;

    private LinearLayout nextLayout;

    private String payclassStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bundle_payclass);

        initData();
        initView();

    }

    private void initView() {

        headText = (TextView) findViewById(R.id.tv_title);
        accountsText = (TextView) findViewById(R.id.tv_calsspay_accounts);
        nameText = (TextView) findViewById(R.id.tv_calsspay_name);

        leftArrow = (ImageView) findViewById(R.id.iv_back);
        checkImage = (ImageView) findViewById(R.id.im_check_box);
        inputAccount = (EditTextWithDelete) findViewById(R.id.et_input_count_num);
        inputName = (EditTextWithDelete) findViewById(R.id.et_input_name);
        nextLayout = (LinearLayout) findViewById(R.id.ly_bundle_next);

        // Any value other than these two strings leaves the layout's default title and label text
        // in place.
        if ("Alipay".equals(payclassStr)) {
            headText.setText(getString(R.string.bundle_alipay));
            accountsText.setText("支付宝账户");
            nameText.setText("真实姓名");
        }
        if ("Weixinpay".equals(payclassStr)) {
            headText.setText(getString(R.string.bundle_wxpay));
            accountsText.setText("微信账号");
            nameText.setText("用户名");
        }
        headText.setTextColor(Color.BLACK);

        leftArrow.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable; reversing the two
        // lines would leave Next tappable before the box is ticked.
        nextLayout.setClickable(false);
    }

    private void initData() {
        // Requires both the extras bundle and its "PayClass" entry; if either is missing, this
        // call chain throws.
        payclassStr = getIntent().getExtras().get("PayClass").toString();
    }

    private void nextPay() {
        String accountStr = inputAccount.getText().toString().trim();
        String nameStr = inputName.getText().toString().trim();

        // Both strings are already trimmed, so input of only spaces counts as empty. The account
        // is checked first, so each tap shows at most one toast.
        if (null == accountStr || "".equals(accountStr)) {
            ToastUitl.showShort(getActivity(), "账号不能为空...");


        } else if (null == nameStr || "".equals(nameStr)) {
            ToastUitl.showShort(getActivity(), "用户名不能为空...");

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("account", accountStr);
            // The name goes under the key "tureName", and any reader of this bundle must use that
            // key as it stands.
            bundle.putString("tureName", nameStr);
            gotoActivity(IdentifyCodeActivity.class, bundle);
            // Closing here means that going back from the code screen returns to BundleActivity
            // rather than to this form.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.im_check_box:
                if (isCheck) {
                    checkImage.setBackgroundResource(R.mipmap.login_no_gou_icon);
                    isCheck = false;

                    nextLayout.setClickable(false);
                    nextLayout.setBackgroundResource(R.mipmap.bg_btn_gray);
                } else {
                    checkImage.setBackgroundResource(R.mipmap.login_gou_icon);
                    isCheck = true;

                    nextLayout.setClickable(true);
                    nextLayout.setBackgroundResource(R.mipmap.bg_btn_green);

                }
                break;
            case R.id.ly_bundle_next:
                nextPay();
                break;
            default:
                break;
        }
    }
}
