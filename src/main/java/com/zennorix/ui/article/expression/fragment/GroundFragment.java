/*
 * Shows the fixed background-color grid on the preview pager, using a grounding-type FmGvAdapter
 * that needs no data. A click reports the chosen color pair and position to a static listener,
 * then makes only the clicked cell's slider visible. The listener is static, so it is shared by
 * every GroundFragment and has to be set before the first click.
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

/**
 * 背景元素的 Fragment
 */
public class GroundFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static ChangeBgColor sListener;
    /**
     * Created in initView, so it is null until onCreateView has run.
     */
    FmGvAdapter fmGvAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        GridView gv_layout = (GridView) view.findViewById(R.id.gv_layout);
        fmGvAdapter = FmGvAdapter.getInstanceGrounding();
        gv_layout.setAdapter(fmGvAdapter);
        gv_layout.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes color resource ids, not resolved colors. Position 1, for example, sends
        // R.color.blue_bg, R.color.white and 1.
        sListener.setInput(FmGvAdapter.bgColors[position], FmGvAdapter.tvColors[position], position);
        // 当某个元素被点击后只显示这个元素的 slider，其他元素的 slider隐藏掉
        ImageView slider = (ImageView) parent.getAdapter().getItem(position);
        for (int i = 0; i < parent.getAdapter().getCount(); i++) {
            ImageView itemImageSlider = (ImageView) parent.getAdapter().getItem(i);
            itemImageSlider.setVisibility(View.INVISIBLE);
        }
        // 设置当前元素对应的 slider 显示
        if (((Integer) slider.getTag()).intValue() == position) {
            slider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置监听
     */
    public static void setOnBgColorChangeListener(ChangeBgColor listener) {
        sListener = listener;
    }

    public interface ChangeBgColor {
        void setInput(int bgColor, int inputColor, int position);
    }
}
