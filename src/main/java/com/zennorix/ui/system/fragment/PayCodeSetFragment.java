/*
 * Shows the pay password options: one row opens GestureLockActivity for a result, and another
 * opens MakeSureCodeFragment tagged PAY_CODE. Like the other lock screens, its back arrow replaces
 * it with a new CodedLockFragment in R.id.fregment_set_item instead of finishing the activity.
 */
package com.zennorix.ui.system.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.ui.system.gesturelock.activity.GestureLockActivity;
import com.zennorix.widget.DefaultItemView;

public class PayCodeSetFragment extends GBaseFragment implements View.OnClickListener {
    private View contentView;
    private TextView headText;
    private DefaultItemView paySetLayout,
            loginSetLayout,
            albumSetLayout;
    private ImageView leftArrow, switchImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_pay_code_set, container, false);
        headText = (TextView) contentView.findViewById(R.id.tv_title);
        leftArrow = (ImageView) contentView.findViewById(R.id.iv_back);

        headText.setText(getResources().getString(R.string.sys_pay_lock_set));
        headText.setTextColor(Color.BLACK);
        contentView.findViewById(R.id.ly_handle_lock_set).setOnClickListener(this);
        contentView.findViewById(R.id.ly_state_lock_set).setOnClickListener(this);

        leftArrow.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A fresh CodedLockFragment is built on each tap, so the menu is recreated from
                // its layout rather than restored.
                FragmentManager fManager = getFragmentManager();
                FragmentTransaction fTransaction = fManager.beginTransaction();
                CodedLockFragment codeFragment = new CodedLockFragment();
                fTransaction.replace(R.id.fregment_set_item, codeFragment);
                fTransaction.commit();
                fTransaction.show(codeFragment);
                break;
            case R.id.ly_handle_lock_set:
                // Starts the gesture lock screen with no extras, using 77 as the request code that
                // any result will carry.
                gotoActivityForResult(GestureLockActivity.class, null, 77);
                break;
            case R.id.ly_state_lock_set:
                // A new bundle is made on each tap and holds only TIP_KEY = PAY_CODE, which makes
                // MakeSureCodeFragment show the pay lock title.
                Bundle codeBundle = new Bundle();
                codeBundle.clear();
                codeBundle.putString("TIP_KEY", "PAY_CODE");
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                MakeSureCodeFragment makeSureFragment = new MakeSureCodeFragment();
                // The arguments must be set before the commit, because MakeSureCodeFragment reads
                // TIP_KEY in onCreate and fails without it.
                makeSureFragment.setArguments(codeBundle);
                fragmentTransaction.replace(R.id.fregment_set_item, makeSureFragment);
                fragmentTransaction.commit();
                fragmentTransaction.show(makeSureFragment);
                break;
            default:
                break;
        }
    }

}
