/*
 * Inflates the coupon detail layout and sets its title text and colour. CouponsItemActivity
 * creates this fragment and places it in its fr_coupons_contain container.
 */
package com.zennorix.ui.assets.coupons.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;

/**
 * 优惠券详情
 */
public class CouponsItemDetailFragment extends Fragment {
    private android.view.View contentView;
    private TextView headText;
    private ImageView leftArrow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would add it twice.
        contentView = inflater.inflate(R.layout.fragment_coupons_item_detail, container, false);
        headText = (TextView) contentView.findViewById(R.id.tv_title);
        leftArrow = (ImageView) contentView.findViewById(R.id.iv_back);
        headText.setText(getResources().getString(R.string.card_coupons_detail));
        headText.setTextColor(Color.BLACK);
        return contentView;
    }
}
