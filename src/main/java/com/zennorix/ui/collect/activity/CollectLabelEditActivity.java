/*
 * Lets the user edit a list of labels shown in a TagGroup. onCreate sets up the title bar, seeds
 * the list with three fixed labels and hands it to the group. The right-hand title button then
 * appends the typed label and re-sends the same list, and the back icon closes the screen.
 */
package com.zennorix.ui.collect.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 编辑标签
 * </pre>
 */
public class CollectLabelEditActivity extends GBaseActivity implements View.OnClickListener {

    private TagGroup mTagGroup;

    private List<String> mTags;

    private EditText et_label;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_label_edit);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("编辑标签");
        TextView tv_right = (TextView) findViewById(R.id.tv_right_title);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);

        et_label = (EditText) findViewById(R.id.et_label);

        mTagGroup = (TagGroup) findViewById(R.id.tag_group);
        // mTags stays the one list that addLabel grows and passes to setTags.
        mTags = new ArrayList<>();
        mTags.add("好玩的");
        mTags.add("设计");
        mTags.add("搞笑");
        mTagGroup.setTags(mTags);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                addLabel();
                break;
            default:
                break;
        }
    }

    /**
     * The input is cleared before it is checked, so an empty or whitespace-only entry is discarded
     * with a prompt. There is no duplicate check, so entering an existing label adds it a second
     * time.
     */
    private void addLabel() {
        String label = et_label.getText().toString().trim();
        et_label.setText("");
        if (TextUtils.isEmpty(label)) {
            ToastUitl.showShort(CollectLabelEditActivity.this, "请输入标签...");
            return;
        }
        mTags.add(label);
        mTagGroup.setTags(mTags);
    }
}
