/*
 * Shows a privacy settings screen whose toggle image mirrors the add-friend verification flag kept
 * by GCache. After inflating its layout, the fragment wires a back arrow and the toggle image to
 * its own click handler. Each toggle tap writes the negated flag to GCache, reads it back and
 * redraws the image, so the image always follows GCache rather than a local field. initView looks
 * up child views in contentView, so it must run after the inflate in onCreateView.
 */
package com.zennorix.ui.system.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.utils.DLog;

/**
 *  隐私设置界面
 */
public class personalsecretFragment extends Fragment implements View.OnClickListener {
    private View contentView;
    private TextView headText;
    private ImageView leftArrow;
    private ImageView switchImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // contentView must be set here before initView searches it.
        contentView = inflater.inflate(R.layout.fragment_personalsecret,container,false);
        initView();
        initData();
        return contentView;
    }
    private void initView() {
        headText = (TextView) contentView.findViewById(R.id.tv_title);
        leftArrow = (ImageView)contentView.findViewById(R.id.iv_back);
        switchImage = (ImageView)contentView.findViewById(R.id.iv_secret_swith);

        headText.setText(getResources().getString(R.string.sys_private_set));
        headText.setTextColor(Color.BLACK);

        leftArrow.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        contentView.findViewById(R.id.ry_personnal).setOnClickListener(this);

        switchImage.setOnClickListener(this);
        // The starting image comes from the stored flag, so reopening the screen shows the value
        // last written by a toggle tap.
        setToggleButton(switchImage, GCache.isAddFriendVerify(getActivity()));

    }
    private void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.iv_back:
                // This closes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.iv_secret_swith:
                // This flips the current value, e.g. true is stored as false.
                GCache.setAddFriendVerify(getActivity(),!GCache.isAddFriendVerify(getActivity()));
                // The image is drawn from the value read back, so it matches whatever GCache now
                // returns.
                setToggleButton(switchImage, GCache.isAddFriendVerify(getActivity()));
                break;
            default:
                break;
        }
    }
    private  void setToggleButton(ImageView iv,boolean flag){
        DLog.e("add Friend",""+flag);
        // true selects the checked image and false the unchecked one, set as the background rather
        // than the image source.
        iv.setBackgroundResource(flag ? R.mipmap.toggle_btn_checked : R.mipmap.toggle_btn_unchecked);
    }

}
