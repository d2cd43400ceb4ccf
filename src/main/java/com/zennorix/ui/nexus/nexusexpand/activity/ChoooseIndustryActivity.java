/*
 * Shows the industry names from a string-array resource as a list and returns the tapped one to
 * the caller. Callers start it with startActionForResult. A tap puts the name under INDUSTRY, sets
 * RESULT_CODE and finishes. The back button finishes with no result data.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

public class ChoooseIndustryActivity extends GBaseActivity implements View.OnClickListener {


    public static final String INDUSTRY = "INDUSTRY";

    public static final int REQUEST_CODE = 110;
    /**
     * A custom code rather than RESULT_OK, so a caller that tests for RESULT_OK won't see a
     * selection.
     */
    public static final int RESULT_CODE = 120;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.lv_industry)
    ListView lvIndustry;
    private String[] industryArr;

    public static void startActionForResult(Activity activity) {
        Intent intent = new Intent(activity, ChoooseIndustryActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_industry);
        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        ivMore.setVisibility(View.GONE);
        tvTitle.setText("选择行业");
        getData();
    }

    private void getData() {
        industryArr = getResources().getStringArray(R.array.industry_array);
        lvIndustry.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, industryArr));
        lvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes industryArr directly because the adapter is built on the same
                // array. For example, tapping the third row returns industryArr[2].
                intent.putExtra(INDUSTRY, industryArr[position]);
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


}
