/*
 * Welfare screen. The frame_welfare container holds one of three fragments, which are created once
 * in initFragment and reused. welfareFragment is shown first. welFareItemOnclick replaces the
 * frame's content according to the tapped tab's id. The tv_add view opens a single-choice dialog
 * whose options 1 and 2 go to the gift screen and to WelfareCouponsActivity. initFragment runs
 * before initView, so the first fragment is committed before the title bar is wired.
 */
package com.zennorix.ui.managercenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.assets.gift.activity.GiftActivity;
import com.zennorix.ui.managercenter.fragment.WelfareCouponsFragment;
import com.zennorix.ui.managercenter.fragment.WelfareFragment;
import com.zennorix.ui.managercenter.fragment.WelfareGiftFragment;
import com.zennorix.utils.camerautil.CameraUtil;
import com.zennorix.widget.SingleChoseDialog;

/**
 * 福利主页
 */
public class WelfareActivity extends GBaseActivity implements View.OnClickListener {

    private TextView headText;
    private WelfareFragment welfareFragment;
    private WelfareCouponsFragment welfareCouponsFragment;
    private WelfareGiftFragment welfareGiftFragment;
    /**
     * transaction is the one committed in initFragment; transaction2 is rebuilt on every tab
     * click.
     */
    private FragmentTransaction transaction;
    private FragmentTransaction transaction2;

    private SingleChoseDialog choseDialog;
    private ImageView leftArrow;
    private CameraUtil cameraUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        initFragment();
        initView();
    }

    private void initView(){
        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText("福利");
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this); // 点击添加
        cameraUtil = new CameraUtil(this);
    }

    //初始Fragment
    private void initFragment(){
        // The three fragments are built once here, so switching tabs swaps these same instances
        // instead of creating new ones.
        welfareCouponsFragment = new WelfareCouponsFragment();  //代金券display
        welfareGiftFragment = new WelfareGiftFragment();    //礼品display
        welfareFragment = new WelfareFragment();  //福利display
        // replace clears anything already in frame_welfare before adding welfareFragment.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_welfare,welfareFragment);
        transaction.show(welfareFragment);
        transaction.commit();
    }
    //选择福利条目
    public void welFareItemOnclick(View view){
        // A new transaction is started on each click because a committed FragmentTransaction
        // cannot be committed again.
        transaction2 = getSupportFragmentManager().beginTransaction();
        switch (view.getId()){
            case R.id.ly_welfare://红包
                // replace swaps whatever fragment is in frame_welfare for the chosen one.
                transaction2.replace(R.id.frame_welfare,welfareFragment);
                transaction2.show(welfareFragment);

                break;
            case R.id.ly_welfare_gift://礼品
                transaction2.replace(R.id.frame_welfare,welfareGiftFragment);
                transaction2.show(welfareGiftFragment);
                break;
            case R.id.ly_welfare_coupons://代金券
                transaction2.replace(R.id.frame_welfare,welfareCouponsFragment);
                transaction2.show(welfareCouponsFragment);
                break;
            // An unknown id adds no operations, so the commit below changes nothing.
            default :

                break;
        }
        transaction.remove(welfareFragment);
        transaction2.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:// 点击添加
                // The option order sets the index passed to onClickItem: 0 is 红包, 1 is 礼品, 2 is
                // 代金券.
                String[] welfare = {"红包","礼品","代金券"};
                choseDialog.create(getActivity(), welfare, Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int index) {
                        // Index 0 (红包) matches neither check, so choosing it does not start any
                        // screen.
                        if(index == 1) {
                            gotoActivity(GiftActivity.class); // 跳转到礼品添加界面
                        }
                        if(index == 2){
                            gotoActivity(WelfareCouponsActivity.class); // 跳转到福利代金券
                        }
                    }
                }).show();

                break;
        }
    }
}
