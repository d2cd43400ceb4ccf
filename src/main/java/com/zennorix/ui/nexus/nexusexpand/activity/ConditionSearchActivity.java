/*
 * Collects search filters (sex, age range, region and industry) and opens the result list with
 * them. Each row opens a chooser whose callback stores the filter code in a field and shows the
 * chosen label. Industry comes back from ChoooseIndustryActivity through onActivityResult. Age
 * starts at 18–22 and the other filters start null. The search button passes whatever the fields
 * hold at that moment.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.WheelDialog;

/**
 * 按条件查找界面
 */
public class ConditionSearchActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Order matters because the sex code sent is position + 1: the first entry sends "1", the
     * second sends "2", and 不限 sends an empty string.
     */
    private String[] SEX = {"男", "女", "不限"};
    /**
     * These labels must stay in the same order as the switch cases in the age callback and the
     * default index in initSearchData.
     */
    private String[] AGE = {"不限", "18岁以下", "18-22岁", "23-26岁", "27-35岁", "35岁以上"};

    private String mSex;
    private String mAgeFrom;
    private String mAgeTo;
    private String mCountry;
    private String mCity;
    private String mIndustry;
    private TextView tv_sex, tv_age, tv_city, tv_industry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditionsearch);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("按条件搜索");
        findViewById(R.id.bt_search_coupons).setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        findViewById(R.id.rl_industry).setOnClickListener(this);
        initSearchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_sex:
                SingleChoseDialog.create(getActivity(), SEX, Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        // For position 2 the code would be "3", but the 不限 check below replaces it
                        // with an empty string.
                        mSex = String.valueOf(position + 1);
                        if (SEX[position].equals("不限")) {
                            mSex = "";
                        }
                        tv_sex.setText(SEX[position]);
                    }
                }).show();
                break;
            case R.id.rl_age:
                SingleChoseDialog.create(getActivity(), AGE, Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        // Each index maps to a from/to pair sent as strings. For example, index 3
                        // gives "23" and "26", and index 0 clears both to empty strings.
                        switch (position) {
                            case 0:
                                mAgeFrom = "";
                                mAgeTo = "";
                                break;
                            case 1:
                                mAgeFrom = "0";
                                mAgeTo = "17";
                                break;
                            case 2:
                                mAgeFrom = "18";
                                mAgeTo = "22";
                                break;
                            case 3:
                                mAgeFrom = "23";
                                mAgeTo = "26";
                                break;
                            case 4:
                                mAgeFrom = "27";
                                mAgeTo = "35";
                                break;
                            case 5:
                                mAgeFrom = "36";
                                mAgeTo = "20000";
                                break;
                            default:
                                break;
                        }
                        tv_age.setText(AGE[position]);
                    }
                }).show();
                break;
            case R.id.rl_city:
                WheelDialog.createWheelForAddress(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] str) {
                        // str[0] is passed as the province and str[1] as the city. Choosing 不限
                        // first clears the city filter; otherwise, for example, A and B become "A
                        // B".
                        if (str[0].equals("不限")) {
                            mCity = "";
                            tv_city.setText("不限");
                        } else {
                            mCity = getAddressParameter(str[0], str[1]);
                            tv_city.setText(mCity);
                        }
                    }
                }).show();
                break;
            case R.id.rl_industry:
                // The chosen industry arrives later in onActivityResult, not here.
                ChoooseIndustryActivity.startActionForResult(this);
                break;
            case R.id.bt_search_coupons:
                // Filters that were never set stay null and reach the list screen as null extras.
                ConditionSearchListActivity.startAction(this, mSex, mAgeFrom, mAgeTo, mCountry, mCity, mIndustry);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and non-null data are checked, not resultCode. Backing out of the
        // picker gives no data, so the earlier industry is kept.
        if (data != null)
            switch (requestCode) {
                case ChoooseIndustryActivity.REQUEST_CODE:
                    // An empty or missing industry stores the 不限 label itself as the filter value,
                    // while the other rows store empty strings for their unrestricted choice.
                    mIndustry = TextUtils.isEmpty(data.getStringExtra(ChoooseIndustryActivity.INDUSTRY)) ? "不限" : data.getStringExtra(ChoooseIndustryActivity.INDUSTRY);
                    tv_industry.setText(mIndustry);
                    break;
            }
    }

    /**
     * 初始化默认搜索条件
     */
    private void initSearchData() {
        // These defaults must match AGE[2] and the case 2 values in the age callback, so the label
        // and the filter agree before the user makes any choice.
        mAgeFrom = "18";
        mAgeTo = "22";
        tv_age.setText(AGE[2]);
    }

    private String getAddressParameter(String province, String city) {
        // Joins the two parts with a single space; for example, X and Y give "X Y".
        return String.format("%s %s", province, city);
    }
}
