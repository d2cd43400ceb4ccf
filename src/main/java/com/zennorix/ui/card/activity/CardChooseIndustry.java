/*
 * Lets the user pick one industry from a fixed tag list and returns it to the calling activity.
 * startActionForResult uses the caller's class to decide whether the list starts with the
 * all-industries tag. onCreate fills the TagGroup to match, and the first tag clicked ends the
 * screen with RESULT_OK.
 */
package com.zennorix.ui.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.card.widget.CardIndustryPopupWindow;
import com.zennorix.widget.TagGroup;

/**
 * Industry picker for cards. The picked tag goes back to the caller on request code 110 under the
 * String extra INDUSTRY. The other-cards list filters by industry, so there the first tag is
 * CardIndustryPopupWindow.ALL ("全部行业", meaning no filter); a card being created gets only real
 * industries.
 */
public class CardChooseIndustry extends GBaseActivity implements TagGroup.OnTagClickListener {

    public static final String INDUSTRY = "INDUSTRY";
    public static final int REQUEST_CODE = 110;
    private static final String KEY_SHOW_ALL = "KEY_SHOW_ALL";

    public static void startActionForResult(Activity activity) {
        Intent intent = new Intent(activity, CardChooseIndustry.class);
        // True only when the caller is CardCaseListOtherActivity; every other caller gets the list
        // without ALL.
        intent.putExtra(KEY_SHOW_ALL, activity instanceof CardCaseListOtherActivity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_choose_industry);
        setTopBackToFinish();
        setTopTitle("选择行业");

        TagGroup tagGroup = (TagGroup) findViewById(R.id.tag_group);
        tagGroup.setOnTagClickListener(this);
        // Same tags, in the same order, as CardIndustryPopupWindow.
        if (getIntent().getBooleanExtra(KEY_SHOW_ALL, false)) {
            tagGroup.setTags(CardIndustryPopupWindow.ALL, "物流", "旅游", "教育/培训", "建筑", "餐饮", "医疗", "电子", "广告", "设计", "互联网", "金融");
        } else {
            tagGroup.setTags("物流", "旅游", "教育/培训", "建筑", "餐饮", "医疗", "电子", "广告", "设计", "互联网", "金融");
        }
    }

    @Override
    public void onTagClick(String tag) {
        // The tag's text is returned unchanged and carries no separate code, so ALL can be told
        // apart only by comparing the text with CardIndustryPopupWindow.ALL.
        Intent intent = new Intent();
        intent.putExtra(INDUSTRY, tag);
        setResult(RESULT_OK, intent);
        // Finishing on the first click means only one industry can be picked per visit.
        finish();
    }
}
