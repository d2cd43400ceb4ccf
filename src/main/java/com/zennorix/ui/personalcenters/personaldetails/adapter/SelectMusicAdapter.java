/*
 * Shows a numbered single-choice list of Music items in which the checked row is highlighted and
 * reveals a play/stop button that hands the track to Player. The check state lives in each Music
 * through setCheck, and the chosen index lives in selectPosition. Checking a row clears every
 * item, marks the tapped one and redraws the whole list, so at most one row stays checked.
 * getSelectMusic reads selectPosition back for the caller.
 */
package com.zennorix.ui.personalcenters.personaldetails.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.ui.personalcenters.privatephotoalbum.bean.Music;
import com.zennorix.utils.FrescoUtil;

import java.text.DecimalFormat;

/**
 * 选择音乐适配器
 */
public class SelectMusicAdapter extends GBaseAdapter<Music> {

    /**
     * Index into data of the checked track, or -1 when none is checked; only the check listener
     * changes it.
     */
    private int selectPosition = -1;

    public SelectMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row inflates its layout and caches its child views in a ViewHolder tag;
        // recycled rows reuse the cached references.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_select_music_item, null);
            viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            viewHolder.cb_select = (RadioButton) convertView.findViewById(R.id.cb_select);
            viewHolder.tv_music_name = (TextView) convertView.findViewById(R.id.tv_music_name);
            viewHolder.tv_music_id = (TextView) convertView.findViewById(R.id.tv_music_id);
            viewHolder.tv_play_stop = (TextView) convertView.findViewById(R.id.tv_play_stop);
            viewHolder.bt_play_stop = (Button) convertView.findViewById(R.id.bt_play_stop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Music music = data.get(position);
        final ViewHolder holder = viewHolder;

        // 转化序号
        DecimalFormat df = new DecimalFormat("00");
        // Turns the zero-based position into a one-based number of at least two digits: position 0
        // shows 01, position 11 shows 12, and position 99 shows 100, since the pattern sets a
        // minimum width, not a maximum.
        String strId = df.format(position + 1);

        viewHolder.tv_music_id.setText(strId);
        viewHolder.tv_music_name.setText(music.getName());
        // Detaches the listener before setChecked below; otherwise a recycled row's old listener,
        // bound to another position, would fire during binding, reset all items and call
        // notifyDataSetChanged from inside getView.
        viewHolder.cb_select.setOnCheckedChangeListener(null);
        // Checked rows get a black background with white text and visible play controls; unchecked
        // rows get the inverse and hide the controls.
        if (music.isCheck()) {
            viewHolder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            viewHolder.cb_select.setChecked(true);
            viewHolder.tv_play_stop.setVisibility(View.VISIBLE);
            viewHolder.tv_play_stop.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.bt_play_stop.setVisibility(View.VISIBLE);
            viewHolder.bt_play_stop.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv_music_id.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.cb_select.setChecked(false);
            viewHolder.tv_play_stop.setVisibility(View.GONE);
            viewHolder.tv_play_stop.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.bt_play_stop.setVisibility(View.GONE);
            viewHolder.bt_play_stop.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.tv_music_name.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.tv_music_id.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        viewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clears every item first so that at most one Music stays checked;
                // notifyDataSetChanged then redraws the rows so the highlight follows the new
                // choice.
                resetData();
                if (isChecked) {
                    data.get(position).setCheck(true);
                    selectPosition = position;
                } else {
                    data.get(position).setCheck(false);
                    selectPosition = -1;
                }
                notifyDataSetChanged();
            }
        });

        viewHolder.bt_play_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag records whether this row is playing; a fresh button has no tag,
                // so the first tap plays.
                if (!"play".equals(holder.bt_play_stop.getTag())) {
                    // 播放音乐
                    holder.bt_play_stop.setTag("play");
                    holder.bt_play_stop.setBackgroundResource(R.drawable.music_stop);
                    // Uses the holder and music captured when the row was last bound, so the click
                    // acts on that row's track.
                    Player.play(mContext, FrescoUtil.uriFile(music.getUrl()), null);
                } else {
                    holder.bt_play_stop.setTag("stop");
                    holder.bt_play_stop.setBackgroundResource(R.drawable.music_play);
                    Player.stop();
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the Music at selectPosition, or null when nothing is checked.
     */
    public Music getSelectMusic() {
        if (selectPosition == -1) {
            return null;
        } else {
            return data.get(selectPosition);
        }
    }

    /**
     * Only clears the flags; callers must notify the adapter themselves, as the check listener
     * does.
     */
    private void resetData() {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setCheck(false);
        }
    }

    /**
     * Cached child views of one row, stored as that row view's tag.
     */
    public static class ViewHolder {
        public LinearLayout ll_item;
        public RadioButton cb_select;
        public TextView tv_music_name;
        public TextView tv_music_id;
        public TextView tv_play_stop;
        public Button bt_play_stop;
    }
}
