/*
 * Shows a finished award from three String extras that startAction puts into the intent: avatar,
 * name and sentence. onCreate reads them back under the same keys. It fills the avatar image
 * through FrescoUtil.uriHttpAvatarNormal, then the name and the sentence line. A caller that
 * builds its own intent instead of using startAction must use the same private keys.
 */
package com.zennorix.ui.assets.award.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.utils.FrescoUtil;

/**
 * Shown after an award has been paid: the rewarded user's avatar and name, and the sentence the
 * server returned with the award (empty after an Alipay award). Back and confirm both close it.
 */
public class AwardFinishActivity extends GBaseActivity implements View.OnClickListener {
    /**
     * Keys shared by startAction and onCreate; renaming one side only would leave the matching
     * field empty.
     */
    private final static String KEY_HEAD_PHOTO = "KEY_HEAD_PHOTO";
    private final static String KEY_NAME = "KEY_NAME";
    private final static String KEY_SENTENCE = "KEY_SENTENCE";

    /**
     * Any of the three values may be null; a null or empty sentence hides the sentence line.
     */
    public static void startAction(Context context, String avatar, String name, String sentence) {
        Intent intent = new Intent(context, AwardFinishActivity.class);
        intent.putExtra(KEY_HEAD_PHOTO, avatar);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_SENTENCE, sentence);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_finish);
        setTopTitle(R.string.award_finish_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        SimpleDraweeView sdv_header = (SimpleDraweeView) findViewById(R.id.sdv_header);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_sentence = (TextView) findViewById(R.id.tv_sentence);

        String sentence = getIntent().getStringExtra(KEY_SENTENCE);
        sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(getIntent().getStringExtra(KEY_HEAD_PHOTO)));
        tv_name.setText(getIntent().getStringExtra(KEY_NAME));
        // No sentence (e.g. after Alipay) hides the line.
        tv_sentence.setText(sentence);
        tv_sentence.setVisibility(TextUtils.isEmpty(sentence) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The back arrow and confirm share one path, a plain finish() that sets no result.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_confirm:
                finish();
                break;
        }
    }
}
