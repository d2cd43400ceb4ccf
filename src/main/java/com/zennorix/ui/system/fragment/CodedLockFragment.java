/*
 * Acts as the lock-settings menu shown in the R.id.fregment_set_item container; its three rows
 * open the pay, private album and login password screens, and its back arrow finishes the hosting
 * activity. Each row builds a new target fragment, tags it with a TIP_KEY argument naming the kind
 * of code, and hands it to replaceFragment, which swaps it into the container. The target screens
 * come back here by creating a new instance of this class in the same container.
 */
package com.zennorix.ui.system.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.zennorix.widget.DefaultItemView;

public class CodedLockFragment extends GBaseFragment implements View.OnClickListener{
    private View contentView;
    private TextView headText;
    private DefaultItemView paySetLayout,
                            loginSetLayout,
                            albumSetLayout;
    private ImageView leftArrow,
                        switchImage;
    /**
     * Created once in onCreate and reused for every row tap. Each tap clears it first, so it
     * carries only the one TIP_KEY value for the row that was chosen.
     */
    private Bundle codeBundle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeBundle = new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_coded_lock, container, false);
        headText = (TextView) contentView.findViewById(R.id.tv_title);
        leftArrow = (ImageView) contentView.findViewById(R.id.iv_back);

        headText.setText(getResources().getString(R.string.sys_coded_lock_set));
        headText.setTextColor(Color.BLACK);
        // Only the three rows and the back arrow get this fragment as their listener, and onClick
        // has a case for each of them.
        contentView.findViewById(R.id.ly_pay_set).setOnClickListener(this);
        contentView.findViewById(R.id.ly_album_lock_set).setOnClickListener(this);
        contentView.findViewById(R.id.ly_login_lock_set).setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.ly_pay_set:
                PayCodeSetFragment pyFragment = new PayCodeSetFragment();
                codeBundle.clear();
                codeBundle.putString("TIP_KEY","PAY_CODE");
                replaceFragment(pyFragment,codeBundle);
                ToastUitl.showShort(getActivity(), "支付密码设置");
                break;
            case R.id.ly_album_lock_set:
                AlbumLockFragment albumFragment = new AlbumLockFragment();
                codeBundle.clear();
                codeBundle.putString("TIP_KEY","ALBUM_CODE");
                replaceFragment(albumFragment,codeBundle);
                ToastUitl.showShort(getActivity(), "私密相册密码设置");
                break;
            case R.id.ly_login_lock_set:
                // The login row opens MakeSureCodeFragment, which reads TIP_KEY in its onCreate;
                // the value LOGIN_CODE makes it show the login lock title.
                MakeSureCodeFragment makeSureFragment = new MakeSureCodeFragment();
                codeBundle.clear();
                codeBundle.putString("TIP_KEY","LOGIN_CODE");
                replaceFragment(makeSureFragment,codeBundle);
                ToastUitl.showShort(getActivity(), "登录密码设置");
                break;
        }
    }

    /**
     * Sets the bundle as the fragment's arguments before the transaction is committed, so they are
     * in place when the new fragment's onCreate runs. The replace removes whatever fragment
     * currently sits in R.id.fregment_set_item, including this one.
     */
    public void replaceFragment(Fragment fragment,Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fregment_set_item,fragment);
        fragmentTransaction.commit();
        fragmentTransaction.show(fragment);

    }
}
