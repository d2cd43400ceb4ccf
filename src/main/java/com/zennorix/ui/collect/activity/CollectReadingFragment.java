/*
 * Shows a grid of reading sets passed in through newInstance and opens CollectListActivity for the
 * tapped one. newInstance stores the list as a parcelable argument, and onActivityCreated reads it
 * back. It then builds a QuickAdapter that binds each set's cover, read count and name, sizes each
 * cell from the grid height, and adds the sets. The datas field feeds both the adapter and
 * onItemClick, so grid positions line up with datas indexes.
 */
package com.zennorix.ui.collect.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.ui.collect.bean.CollectReadingSet;
import com.zennorix.widget.gridpasswordview.Util;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectReadingFragment extends GBaseFragment implements AdapterView.OnItemClickListener {
    GridView gridView;
    private List<CollectReadingSet> datas;
    private QuickAdapter<CollectReadingSet> mAdapter;
    private int mVSpace;

    public static CollectReadingFragment newInstance(ArrayList<CollectReadingSet> data) {
        CollectReadingFragment fragment = new CollectReadingFragment();
        Bundle args = new Bundle();
        // The key "data" must match the one read back in onActivityCreated.
        args.putParcelableArrayList("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root is itself the GridView and is returned directly as the
        // fragment's view.
        gridView = (GridView) inflater.inflate(R.layout.fragment_collect_reading, null);
        return gridView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            datas = getArguments().getParcelableArrayList("data");
        }
        // mVSpace holds Util.dp2px's result for 48 and is the gap subtracted from the grid height
        // before it is split into rows.
        mVSpace = Util.dp2px(getActivity(), 48);
        mAdapter = new QuickAdapter<CollectReadingSet>(getActivity(), R.layout.list_item_collect_reading) {
            @Override
            protected void convert(BaseAdapterHelper helper, CollectReadingSet item) {
                helper.setImageUrl(R.id.sdv_cover, item.getImgUrl()).
                        setText(R.id.tv_count, String.format("已读 %d/%s", item.getReadNum(), item.getTotal()))
                        .setText(R.id.tv_name, item.getName());
                ((SimpleDraweeView) helper.getView(R.id.sdv_cover)).setAspectRatio(1.33f);
                // two rows fill the grid height, minus the vertical spacing
                ViewGroup.LayoutParams lp = helper.getView().getLayoutParams();
                // Example: with a parent 1000 px tall and mVSpace at 96, each cell gets (1000 -
                // 96) / 2 = 452 px; integer division drops any odd pixel.
                lp.height = (helper.getParent().getHeight() - mVSpace) / 2;
                helper.getView().setLayoutParams(lp);
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        // Sets are added after setAdapter and in datas order, which is what lets onItemClick index
        // datas by grid position.
        mAdapter.addAll(datas);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas directly; this holds because the adapter's items came from datas
        // in the same order.
        CollectReadingSet collectReadingSet = datas.get(position);
        CollectListActivity.startAction(getActivity(),collectReadingSet.getCollectId(),collectReadingSet.getYear(),collectReadingSet.getMonth());
    }

}
