/*
 * Shows a password screen whose title depends on a TIP_KEY argument (PAY_CODE, ALBUM_CODE or
 * LOGIN_CODE) passed in by the fragment that opens it. The tag is read once in onCreate and
 * applied to the title in onCreateView. The back arrow replaces this screen with a fresh
 * CodedLockFragment in the settings container.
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
import com.zennorix.utils.ToastUitl;

public class MakeSureCodeFragment extends GBaseFragment implements View.OnClickListener{

    private View contentView;
    private TextView headText;
    private ImageView leftArrow;
    private boolean switchFlag = true;
    private String tittleTagStr;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must be given an arguments bundle containing TIP_KEY before
        // it is created, as CodedLockFragment.replaceFragment and PayCodeSetFragment both do.
        // Without the bundle, or without the key, this line throws a NullPointerException.
        tittleTagStr = getArguments().get("TIP_KEY").toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_make_sure_code, container, false);
        headText = (TextView) contentView.findViewById(R.id.tv_title);
        leftArrow = (ImageView) contentView.findViewById(R.id.iv_back);
        headText.setTextColor(Color.BLACK);

        leftArrow.setOnClickListener(this);

        //根据标志设置标题
        if (tittleTagStr.equals("PAY_CODE")){
            headText.setText(getResources().getString(R.string.sys_pay_lock_set));
        }if (tittleTagStr.equals("ALBUM_CODE")){
            headText.setText(getResources().getString(R.string.sys_album_lock_set));
        }if (tittleTagStr.equals("LOGIN_CODE")){
            headText.setText(getResources().getString(R.string.sys_login_lock_set));
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CodedLockFragment codeFragment = new CodedLockFragment();
                fragmentTransaction.replace(R.id.fregment_set_item, codeFragment);
                fragmentTransaction.commit();
                fragmentTransaction.show(codeFragment);
                break;
            case R.id.iv_secret_swith:
                ToastUitl.showShort(getActivity(), "别点了点击");
                break;
            case R.id.ry_personnal:
                ToastUitl.showShort(getActivity(), "别点了ll点击");;
                break;
        }
    }
}
