/*
 * Shows the cover-picture grid on the preview pager. getInstance stores the bean list in the
 * fragment's arguments under KEY_IMAGE_URL, and onCreateView reads it back to build a cover-type
 * FmGvAdapter. A click first reports the position and its bean to the static listener, then hides
 * every cell's slider and shows the clicked one. Because the listener is static, every
 * CoverFragment shares it and the last setter call wins.
 */
package com.zennorix.ui.article.expression.fragment;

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

/**
 * 封面元素的 Fragment
 */
public class CoverFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so it is shared by every instance, and it must be set through setOnCoverListener
     * before any cell is clicked.
     */
    public static CoverPictureItemListener sListener;
    private FmGvAdapter fmGvAdapter;
    private ArrayList<GridViewImageAdapter.GridViewImageBean> mCoverList;

    /**
     *  数据传到Fragment
     */
    public static CoverFragment getInstance(ArrayList<GridViewImageAdapter.GridViewImageBean> coverList) {
        CoverFragment coverFragment = new CoverFragment();
        Bundle bundle = new Bundle();
        // Passing the list through arguments keeps it across fragment re-creation by the
        // framework.
        bundle.putParcelableArrayList("KEY_IMAGE_URL", coverList);
        coverFragment.setArguments(bundle);
        return coverFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null list here gives an empty grid, because FmGvAdapter replaces null with an empty
        // list.
        mCoverList = getArguments().getParcelableArrayList("KEY_IMAGE_URL");
        View view = inflater.inflate(R.layout.fragment_preview_layout, null);
        GridView gv_layout = (GridView) view.findViewById(R.id.gv_layout);
        fmGvAdapter = FmGvAdapter.getInstanceCover(mCoverList);
        gv_layout.setAdapter(fmGvAdapter);
        gv_layout.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mCoverList is indexed by the same position as the adapter, since the cover grid's count
        // is this list's size.
        sListener.onItemClick(position,mCoverList.get(position));
        ImageView slider = (ImageView) parent.getAdapter().getItem(position);
        // getItem returns each position's cached slider from mSliderList, so this loop reaches
        // every cell built so far and hides its slider.
        for (int i = 0; i < parent.getAdapter().getCount(); i++) {
            ImageView itemImageSlider = (ImageView) parent.getAdapter().getItem(i);
            itemImageSlider.setVisibility(View.INVISIBLE);
        }

        // The tag was set to the cell's position when the cell was built, so this shows the slider
        // only if it belongs to the clicked cell.
        if (((Integer) slider.getTag()).intValue() == position) {
            slider.setVisibility(View.VISIBLE);
        }
    }

    public static void setOnCoverListener(CoverPictureItemListener coverPicture) {
        sListener = coverPicture;
    }

    public interface CoverPictureItemListener {
        void onItemClick(int position, GridViewImageAdapter.GridViewImageBean imageBean);
    }
}
