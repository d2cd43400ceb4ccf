/*
 * Shows a full-screen drop-down popup for filtering the favorites list, with a fixed list of type
 * labels and a fixed group of tags. Picking a list row or a tag forwards the choice to the
 * registered OnCollectTypeListener and then closes the popup. showPopupWindow toggles the popup,
 * so the same anchor tap opens and closes it.
 */
package com.zennorix.ui.collect.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennorix.R;
import com.zennorix.utils.DLog;
import com.zennorix.widget.TagGroup;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表的筛选文章类型的PopupWindow
 */
public class CollectPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, TagGroup.OnTagClickListener {
    private QuickAdapter<String> mAdapter;

    private ListView lv_type;
    private TagGroup mTagGroup;

    private List<String> mTagLists;

    /**
     * Receives the filter choice: onItemClick gets the row index in the label list, and onTagClick
     * gets the tag text.
     */
    public interface OnCollectTypeListener {
        void onItemClick(int position);

        void onTagClick(String tag);
    }

    private OnCollectTypeListener mCollectTypeListener;

    /**
     * Toggles: dismisses when already showing, otherwise drops down below the given anchor view.
     */
    public void showPopupWindow(View parent) {
        if (isShowing()) {
            dismiss();
        } else {
            DLog.v("show", "showAsDropDown");
            this.showAsDropDown(parent);
        }
    }

    public CollectPopupWindow(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.popup_collect_type, null);
        lv_type = (ListView) view.findViewById(R.id.lv_type);
        lv_type.setOnItemClickListener(this);

        mTagGroup = (TagGroup) view.findViewById(R.id.tag_group);

        this.setContentView(view);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // PopupWindow needs a background drawable on older platform versions for outside touches
        // and the back key to dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());

        // adapter
        mAdapter = new QuickAdapter<String>(context, R.layout.list_item_collect_popup) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.tv_name, item);
            }
        };
        lv_type.setAdapter(mAdapter);
        // Row positions reported to onItemClick follow this add order, so position 0 is the first
        // label; reordering these lines changes what each position means to the listener.
        mAdapter.add("所有");
        mAdapter.add("文章");
        mAdapter.add("链接");
        mAdapter.add("视频");
        mAdapter.add("图片");
        mAdapter.add("语音");
        mAdapter.add("文字");

        // TagGroup
        mTagLists = new ArrayList<>();
        mTagLists.add("好玩的");
        mTagLists.add("设计");
        mTagLists.add("搞笑");

        mTagGroup.setTags(mTagLists);
        mTagGroup.setOnTagClickListener(this);
    }

    public void setCollectTypeListener(OnCollectTypeListener listener) {
        mCollectTypeListener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Forwards the row index when a listener is set, then always dismisses, even with no listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCollectTypeListener != null) {
            mCollectTypeListener.onItemClick(position);
        }
        dismiss();
    }

    /**
     * Forwards the tapped tag text when a listener is set, then always dismisses.
     */
    @Override
    public void onTagClick(String s) {
        if (mCollectTypeListener != null) {
            mCollectTypeListener.onTagClick(s);
        }
        dismiss();
    }
}
