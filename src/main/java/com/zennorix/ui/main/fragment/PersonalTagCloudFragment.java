/*
 * Hosts a tag cloud view that is added in code to the root layout at three times the screen width
 * and height, and keeps it focusable in touch mode. The article list handed to getInstance travels
 * in the arguments bundle under "KEY_DATA" and is read back in onCreateView. The cloud itself is
 * created with an empty list, and tags reach it only through addAll, which then starts scrolling.
 * Scrolling is stopped in onPause, or by the host calling stopTagCloud.
 */
package com.zennorix.ui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.widget.tagcloud.Tag;
import com.zennorix.widget.tagcloud.TagCloudViewGone;

import java.util.ArrayList;
import java.util.List;

public class PersonalTagCloudFragment extends GBaseFragment {

    private TagCloudViewGone mTagCloudViewGone;

    /**
     * Keeps the articles in the arguments bundle rather than a field, because Android restores
     * arguments when it recreates the fragment.
     */
    public static PersonalTagCloudFragment getInstance(ArrayList<ArticleDetailData> articles) {
        PersonalTagCloudFragment fragment = new PersonalTagCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_DATA", articles);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<ArticleDetailData> articles = new ArrayList<>();
        if (getArguments() != null) {
            articles = getArguments().getParcelableArrayList("KEY_DATA");
        }
        View view = inflater.inflate(R.layout.fragment_personal_tag_cloud, null);
        RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        mTagCloudViewGone = new TagCloudViewGone(getActivity(), 0, 0, new ArrayList());
        // The cloud is laid out three screen widths by three screen heights, using the sizes
        // cached in AppConfig, so it extends well past the visible area.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppConfig.SCREEN_WIDTH * 3, AppConfig.SCREEN_HEIGHT * 3);
        rl_root.addView(mTagCloudViewGone, lp);
        mTagCloudViewGone.requestFocus();
        mTagCloudViewGone.setFocusableInTouchMode(true);
        return view;
    }

    /**
     * mTagCloudViewGone is only assigned in onCreateView, so calling this before the view exists
     * throws a NullPointerException.
     */
    public void addAll(List<ArticleDetailData> list) {
        mTagCloudViewGone.addAllTag(list);
        startTagCloud();
    }

    /**
     * Builds 50 tags labelled "P0" to "P49", each with 1 and an empty string as the other
     * constructor arguments.
     */
    private List<Tag> createTags() {
        List<Tag> tempList = new ArrayList<Tag>();
        for (int i = 0; i < 50; i++) {
            tempList.add(new Tag("P" + i, 1, ""));
        }
        return tempList;
    }

    /**
     * 启动云图
     */
    private void startTagCloud() {
        // The null check makes this a no-op when the view has not been created yet.
        if (mTagCloudViewGone != null) {
            mTagCloudViewGone.startTagCloudScroll();
        }
    }

    @Override
    public void onPause() {
        // Scrolling is stopped before the superclass pause runs, so the cloud does not keep
        // animating while the fragment is in the background.
        stopTagCloud();
        super.onPause();
    }

    /**
     * 停止云图
     */
    public void stopTagCloud() {
        if (mTagCloudViewGone != null) {
            mTagCloudViewGone.stopTagCloudScroll();
        }
    }

}
