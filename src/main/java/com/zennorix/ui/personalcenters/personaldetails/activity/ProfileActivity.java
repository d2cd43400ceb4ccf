/*
 * Edits the user's profile text, starting from the text passed in "KEY_CONTENT". When "KEY_ROLE"
 * is "PrivateMediaActivity", the finish button only hands the text back with result code 3. For
 * any other role, updateUserDesc sends the text to the server under field "profile". On success it
 * updates the cached login info, saves the text through SPUtil under "Profile", posts
 * "ACTION_IDENTITY_INTRO" on the default EventBus and returns the same result. The launching
 * intent is reused as the result intent, so its original extras travel back along with "Profile".
 */
package com.zennorix.ui.personalcenters.personaldetails.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.UserInfoData;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

public class ProfileActivity extends GBaseActivity implements View.OnClickListener {
    private View fragmentView;
    private Intent intent;
    private String itemTAG;

    private TextView headText, endText;
    private ImageView leftArrow;

    private EditText editIntroduce;

    private Bundle bunde;

    private String mContent;
    /**
     * The caller's role, read from "KEY_ROLE"; onClick calls equals on it, so the launcher must
     * supply it.
     */
    private String roleStr;
    /**
     * Shown for the whole update request and dismissed on both success and error.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        // initView must run first, because initData writes into editIntroduce.
        initView();
        initData();
    }

    public void initView() {
        loadingDialog = LoadingDialog.create(getActivity(), "修改中...", false);
        headText = (TextView) findViewById(R.id.tv_title);
        endText = (TextView) findViewById(R.id.tv_end);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        editIntroduce = (EditText) findViewById(R.id.edit_introduce);

        headText.setText("编辑简介");
        headText.setTextColor(Color.BLACK);

        leftArrow.setOnClickListener(this);
        endText.setOnClickListener(this);
    }

    public void initData() {
        intent = getIntent();

        roleStr = intent.getStringExtra("KEY_ROLE");
        mContent = intent.getStringExtra("KEY_CONTENT");

        // Empty or missing content leaves the field blank.
        if (!TextUtils.isEmpty(mContent)) {
            editIntroduce.setText(mContent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_end://完成
                // This role skips the server: the text, possibly empty, is returned directly with
                // result code 3.
                if (roleStr.equals("PrivateMediaActivity")) {
                    bunde = new Bundle();
                    bunde.putString("Profile", editIntroduce.getText().toString());
                    intent.putExtras(bunde);
                    getActivity().setResult(3, intent);
                    finish();
                } else {
                    if (editIntroduce.getText() != null) {
                        updateUserDesc(editIntroduce.getText().toString());
                    } else {
                        ToastUitl.showLong(getActivity(), "你所填写的信不能为空");

                    }
                }
                break;
            default:
                break;
        }
    }


    private void updateUserDesc(final String desc) {
        loadingDialog.show();
        String field = "profile";
        GRequest.updateUserBaseInfo(getActivity(), field, desc, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The cached user info is updated in place with the value that was sent, so later
                // reads of GCache reflect the new text.
                UserInfoData userInfoData = GCache.getUserLoginInfo().getUserInfo();
                userInfoData.setProfile(desc);
                GCache.getUserLoginInfo().setUserInfo(userInfoData);
                loadingDialog.dismiss();

                // The result reads the field again rather than using desc; the two match unless
                // the text changed while the request ran.
                bunde = new Bundle();
                bunde.putString("Profile", editIntroduce.getText().toString());
                SPUtil.saveString(getActivity(), "Profile", editIntroduce.getText().toString());
                intent.putExtras(bunde);
                EventBus.getDefault().post("ACTION_IDENTITY_INTRO");
                getActivity().setResult(3, intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                // Only the dialog is closed; the screen stays open so the user can try again.
                loadingDialog.dismiss();
            }
        });

    }
}
