/*
 * Shows the illustration grid, the optional third pager page. Unlike CoverFragment, it gets its
 * bean list through a constructor and keeps it only in a field, not in the arguments. initView
 * builds an illustration-type FmGvAdapter from that list. A click reports the position and bean to
 * a static listener shared by every IllustrationFragment, then makes only the clicked cell's
 * slider visible.
 */
package com.zennorix.ui.article.expression.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.zennorix.R;
import com.zennorix.ui.article.expression.adapter.FmGvAdapter;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.ArrayList;

public class IllustrationFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static IllustrationPictureItemListener sListener;
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mIllustrationList;

    /**
     * Leaves the list null, which gives an empty grid because FmGvAdapter replaces null with an
     * empty list.
     */
    public IllustrationFragment() {
    }

    /**
     * The suppression silences the lint check that flags fragment constructors taking arguments.
     */
    @SuppressLint("ValidFragment")
    public IllustrationFragment(ArrayList<GridViewImageAdapter.GridViewImageBean> illustrationList) {
        this.mIllustrationList = illustrationList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        GridView gv_layout = (GridView) view.findViewById(R.id.gv_layout);
        FmGvAdapter fmGvAdapter = FmGvAdapter.getInstanceIllustration(mIllustrationList);
        gv_layout.setAdapter(fmGvAdapter);
        gv_layout.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // sListener must have been set through setOnIllustrationListener first. The position
        // indexes the same list that sized the grid.
        sListener.onItemClick(position, mIllustrationList.get(position));
        ImageView slider = (ImageView) parent.getAdapter().getItem(position);
        // Each getItem call returns that position's cached slider, so every built cell's slider is
        // hidden before the clicked one is shown.
        for (int i = 0; i < parent.getAdapter().getCount(); i++) {
            ImageView itemImageSlider = (ImageView) parent.getAdapter().getItem(i);
            itemImageSlider.setVisibility(View.INVISIBLE);
        }
        // The tag holds the position the slider was built for, so only the clicked cell's slider
        // becomes visible.
        if (((Integer) slider.getTag()).intValue() == position) {
            slider.setVisibility(View.VISIBLE);
        }
    }

    public static void setOnIllustrationListener(IllustrationPictureItemListener illustrationPicture) {
        sListener = illustrationPicture;
    }

    public interface IllustrationPictureItemListener {
        void onItemClick(int position, GridViewImageAdapter.GridViewImageBean imageBean);
    }
}
