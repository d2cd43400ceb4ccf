/*
 * A LinearLayout that inflates a seven-column GridView backed by an EmojiAdapter. It turns item
 * clicks into OnClickEmojiListener calls, sending the delete marker cell to onEmojiDeleteClick and
 * every other cell to onEmojiClick. Each constructor stores the context before initView, since
 * initView inflates with it.
 */
package com.zennorix.widget.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

@SuppressLint("NewApi")
public class EmojiGridView extends LinearLayout implements AdapterView.OnItemClickListener {
    private Context mContext;
    private View contentView;
    private GridView gv_emoji;
    private EmojiAdapter mAdapter;

    private OnClickEmojiListener onClickEmojiListener;


    public EmojiGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;

        initView();
    }

    public EmojiGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public EmojiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public EmojiGridView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * mAdapter exists only after initView, which every constructor runs. The list replaces the
     * adapter's data and the grid redraws.
     */
    public void setEmojiData(List<Emojicon> list) {
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnClickEmojiListener(OnClickEmojiListener onClickEmojiListener) {
        this.onClickEmojiListener = onClickEmojiListener;
    }


    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_emoji_grid_view, this);

        gv_emoji = (GridView) contentView.findViewById(R.id.gv_emoji);
        mAdapter = new EmojiAdapter(mContext);
        gv_emoji.setAdapter(mAdapter);
        // Seven columns make EmojiLayout's 21-cell pages three full rows: 20 emoji plus the delete
        // cell, or 21 emoji when delete is off.
        gv_emoji.setNumColumns(7);
        gv_emoji.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks do nothing until a listener is set; the type argument is 0 in both calls.
        if (onClickEmojiListener != null) {
            // Matches the marker cell that EmojiLayout appends to each page when delete is
            // enabled.
            if (String.valueOf(EmojiLayout.DELETE_CODE).equals(mAdapter.getItem(position).getEmoji())) {
                onClickEmojiListener.onEmojiDeleteClick(mAdapter.getItem(position).getEmoji(), 0);
            } else {
                onClickEmojiListener.onEmojiClick(mAdapter.getItem(position).getEmoji(), 0);
            }
        }
    }
}
