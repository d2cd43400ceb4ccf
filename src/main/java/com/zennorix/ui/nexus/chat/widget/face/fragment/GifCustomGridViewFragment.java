/*
 * Shows one page of custom GIFs in a grid and reports a tapped cell to OnClickCustomGifListener.
 * The page items and the listener come in through the constructor or setData, before the view is
 * created. The inner adapter loads each cell with Fresco: the "GIF_ADD" entry uses a local
 * drawable, and every other entry uses a remote URL.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GifCustom;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UnitUtil;

import java.util.List;

public class GifCustomGridViewFragment extends GBaseFragment {
    private View contentView;
    private GifBaseAdapter gifBaseAdapter;
    private GridView gv_gif;
    private List<GifCustom> data;

    public GifCustomGridViewFragment() {

    }

    /**
     * Takes the page data directly. A fragment that the system recreates uses the no-argument
     * constructor, leaving data null, so initView attaches no adapter and the grid stays empty.
     */
    @SuppressLint("ValidFragment")
    public GifCustomGridViewFragment(List<GifCustom> faceList, OnClickCustomGifListener onClickGifListener) {
        data = faceList;
        this.onClickGifListener = onClickGifListener;
    }

    /**
     * Has effect only if called before onCreateView, because initView reads data and the listener
     * once.
     */
    public void setData(List<GifCustom> faceList, OnClickCustomGifListener onClickGifListener) {
        data = faceList;
        this.onClickGifListener = onClickGifListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_gif_gridview, container, false);
        initView();
        return contentView;
    }

    private void initView() {
        gv_gif = (GridView) contentView.findViewById(R.id.gv_gif);
        gifBaseAdapter = new GifBaseAdapter(getActivity());
        // With null data nothing is bound, and the grid shows no cells and handles no clicks.
        if (data != null) {
            gifBaseAdapter.setData(data);
            gv_gif.setAdapter(gifBaseAdapter);
            gv_gif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onClickGifListener != null) {
                        onClickGifListener.onClickCustomGif(gifBaseAdapter.getItem(position));
                    }
                }
            });
        }
    }

    private OnClickCustomGifListener onClickGifListener;

    public interface OnClickCustomGifListener {
        void onClickCustomGif(GifCustom gifCustom);
    }

    private class GifBaseAdapter extends GBaseAdapter<GifCustom> {
        public GifBaseAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // Counts the fragment's own data list, which is the same list initView handed to the
            // adapter.
            return data.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_gif_custom, parent, false);
                viewHolder.sdv_gif = (SimpleDraweeView) convertView.findViewById(R.id.sdv_gif);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //固定每个条目的高度
            DLog.v(GifGridViewFragment.class.getSimpleName(), "width:" + AppConfig.SCREEN_WIDTH / 4 + ",height:" + UnitUtil.dp2px(mContext, 160) / 2);
            // Fixes each cell's height so two rows fill the panel: for example, with zero vertical
            // spacing, dp2px(144) / 2, where 144 = 160 - 0 - 16.
            convertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    UnitUtil.dp2px(mContext, 160 - gv_gif.getVerticalSpacing() - 16) / 2));
            // The placeholder is identified by its id alone and drawn from a bundled drawable;
            // every other item's URL is passed with 200 to GImage.getTagterImageUrl and loaded
            // over HTTP.
            if ("GIF_ADD".equals(data.get(position).getId())) {
                viewHolder.sdv_gif.setImageURI(FrescoUtil.uriRes(R.drawable.chat_gif_add));
            } else
                viewHolder.sdv_gif.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(data.get(position).getUrl(), 200)));
            return convertView;
        }
    }

    private class ViewHolder {
        private SimpleDraweeView sdv_gif;
    }
}
