/*
 * Shows one page of face stickers as a grid and reports a tapped sticker to the listener passed in
 * at construction. The inner adapter reads the list given to the constructor directly, both for
 * its count and for each cell, so the grid has content only when the fragment was built with the
 * two-argument constructor. onCreateView inflates the layout, then initView wires the grid, the
 * adapter and the click handler.
 */
package com.zennorix.ui.nexus.chat.widget.face.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.base.GBaseFragment;
import com.zennorix.ui.nexus.chat.widget.face.GifFace;
import com.zennorix.ui.nexus.chat.widget.face.GifPreviewWindow;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UnitUtil;

import java.util.List;

public class GifGridViewFragment extends GBaseFragment {
    private View contentView;
    private GridView gv_gif;
    private List<GifFace> data;
    private GifBaseAdapter gifBaseAdapter;

    private GifPreviewWindow gifPreviewWindow;


    private View touchView;

    /**
     * Leaves both the list and the listener null, so the grid shows no cells and taps are ignored.
     */
    public GifGridViewFragment() {

    }

    /**
     * The list and listener are kept only in fields. A fragment built through the empty
     * constructor has a null list, and getCount then reports an empty grid.
     */
    @SuppressLint("ValidFragment")
    public GifGridViewFragment(List<GifFace> faceList, OnClickGifListener onClickGifListener) {
        data = faceList;
        this.onClickGifListener = onClickGifListener;
    }

    private OnClickGifListener onClickGifListener;

    public interface OnClickGifListener {
        void onClickGif(GifFace gifFace);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_gif_gridview, container, false);
        initView();
        return contentView;
    }

    private void initView() {
        gifPreviewWindow = new GifPreviewWindow(getActivity());
        gv_gif = (GridView) contentView.findViewById(R.id.gv_gif);
        gifBaseAdapter = new GifBaseAdapter(getActivity());
        gifBaseAdapter.setData(data);
        gv_gif.setAdapter(gifBaseAdapter);
        gv_gif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are forwarded only when a listener was supplied, and the sticker is read
                // back from the adapter by the tapped position.
                if (onClickGifListener != null) {
                    onClickGifListener.onClickGif(gifBaseAdapter.getItem(position));
                }
            }
        });

    }

    /**
     * getCount and getView both read the fragment's data field, so the grid always reflects that
     * list.
     */
    private class GifBaseAdapter extends GBaseAdapter<GifFace> {


        public GifBaseAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled cell reuses the holder stored in its tag, so the child views are looked
            // up only when a cell is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.template_gif_item, parent, false);
                viewHolder.sdv_gif = (SimpleDraweeView) convertView.findViewById(R.id.sdv_gif);
                viewHolder.tv_gif_name = (TextView) convertView.findViewById(R.id.tv_gif_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DLog.v(GifGridViewFragment.class.getSimpleName(), "width:" + AppConfig.SCREEN_WIDTH / 4 + ",height:" + UnitUtil.dp2px(mContext, 160) / 2);
            // Each cell is a quarter of the screen width, so four fit per row; on a 1080 px screen
            // that is 270 px. The height is dp2px of 160 minus the grid's vertical spacing minus
            // 16, halved; with a spacing of 8 that is dp2px(136) / 2.
            convertView.setLayoutParams(new RelativeLayout.LayoutParams(AppConfig.SCREEN_WIDTH / 4, UnitUtil.dp2px(mContext, 160 - gv_gif.getVerticalSpacing() - 16) / 2));

            // type 1 is an animated gif loaded from file; others are bundled resources shown with their name
            if (GifFace.CUSTOM_TYPE == data.get(position).getType()) {
                viewHolder.tv_gif_name.setVisibility(View.GONE);
                viewHolder.sdv_gif.setImageURI(FrescoUtil.uriFile(data.get(position).getKey()));
            } else {
                viewHolder.tv_gif_name.setVisibility(View.VISIBLE);
                viewHolder.sdv_gif.setImageURI(FrescoUtil.uriRes(data.get(position).getValue()));
                // The label is the key with every square bracket removed, so a key such as [smile]
                // shows as smile.
                viewHolder.tv_gif_name.setText(data.get(position).getKey().replace("[", "").replace("]", ""));
            }
            return convertView;
        }

    }


    /**
     * Holds a cell's two child views so getView can refill a recycled cell without looking them up
     * again.
     */
    private class ViewHolder {

        private SimpleDraweeView sdv_gif;
        private TextView tv_gif_name;
    }
}
