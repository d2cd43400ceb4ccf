/*
 * Lists local audio files from the MediaStore and returns the chosen one to the caller.
 * loadMusicData reads every external audio row and keeps only files that exist and whose duration
 * is within fixed bounds. It then either fills a SelectMusicAdapter or shows an empty-state tip.
 * Tapping a row toggles the checkbox in that row's ViewHolder, and the Save action reads the
 * adapter's selected Music. Save then returns its path and duration under FILE_URL and
 * FILE_DURATION with RESULT_OK.
 */
package com.zennorix.ui.personalcenters.personaldetails.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.personalcenters.personaldetails.adapter.SelectMusicAdapter;
import com.zennorix.ui.personalcenters.personaldetails.widget.Player;
import com.zennorix.ui.personalcenters.privatephotoalbum.bean.Music;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

public class SelectMusicActivity extends GBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listview;
    private TextView tv_tip;
    private List<Music> musicList = new ArrayList<Music>();
    private SelectMusicAdapter selectMusicAdapter;
    private TextView tvSave;
    /**
     * Extra keys the caller uses to read the result; the duration is put as a long.
     */
    public static String FILE_URL = "fileUrl";
    public static String FILE_DURATION = "fileDuration";

    /**
     * 15 minutes, i.e. 900000, in the same units as the MediaStore DURATION column it is compared
     * with.
     */
    private static final int MAX_LENGTH = 1000 * 60 * 15;
    /**
     * One second, i.e. 1000; shorter tracks are left out of the list.
     */
    private static final int MIN_LENGTH = 1000 * 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        initView();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.lv_music);
        listview.setOnItemClickListener(this);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.music_title));
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.tv_right_title);
        tvSave.setText("完成");
        tvSave.setTextColor(getActivity().getResources().getColor(R.color.blue_bg));
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setOnClickListener(this);
        loadMusicData();
    }

    private void loadMusicData() {
        Cursor cursor = null;
        try {
            ContentResolver mContentResolver = getContentResolver();
            // A null projection, selection and sort order ask for every column of every external
            // audio row in the provider's default order.
            cursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            cursor.moveToFirst();
            // The list is rebuilt on each load, so repeated calls do not accumulate duplicates.
            musicList = new ArrayList<>();
            // Cursor游标决定是否向下移动,如果移动到了最后一行,说明已经取完数据,返回false,反之返回true
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)); // 获取歌曲名字
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));// 获得歌曲大小
                    String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));// 获取歌曲在SD卡上的存储路径
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));// 获得歌曲时长
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));//获取专辑名称
                    DLog.d("musicurl", url);
                    // 只加入文件存在且时长在MIN_LENGTH到MAX_LENGTH之间的歌曲
                    if (FileUtil.checkFilePathExists(url) && (duration >= MIN_LENGTH && duration <= MAX_LENGTH)) {
                        Music music = new Music();
                        music.setName(name);
                        music.setSize(size);
                        music.setUrl(url);
                        music.setDuration(duration);
                        DLog.d("durationcursor",duration+"");
                        musicList.add(music);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // This runs in finally, so an exception mid-query still shows whatever rows were
            // collected, or the tip when none were.
            if (musicList != null && musicList.size() > 0) {
                selectMusicAdapter = new SelectMusicAdapter(getActivity());
                selectMusicAdapter.setData(musicList);
                listview.setAdapter(selectMusicAdapter);
            }else {
                tv_tip.setText("本地无音乐！");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:
                // The Save button does nothing beyond the toast in checkSelect until a track is
                // selected, so the result intent is never built with a null selection.
                if (checkSelect()) {
                    Intent intent = new Intent();
                    intent.putExtra(FILE_URL, selectMusicAdapter.getSelectMusic().getUrl());
                    intent.putExtra(FILE_DURATION, selectMusicAdapter.getSelectMusic().getDuration());
                    DLog.d("duration",selectMusicAdapter.getSelectMusic().getDuration()+"");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 选中校验
     */
    private boolean checkSelect() {
        boolean result = true;
        // The adapter is null when no music was found, which is handled the same as having no
        // selection.
        if (selectMusicAdapter == null || selectMusicAdapter.getSelectMusic() == null) {
            ToastUitl.showShort(getActivity(), "请先选择一首音乐");
            result = false;
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag check skips rows whose tag is not the adapter's ViewHolder, so the cast is
        // guarded.
        if (view.getTag() instanceof SelectMusicAdapter.ViewHolder) {
            SelectMusicAdapter.ViewHolder holder = (SelectMusicAdapter.ViewHolder) view.getTag();
            holder.cb_select.toggle();
        }
    }


    @Override
    protected void onDestroy() {
        // Player.stop() is called before super.onDestroy() so it runs while the activity is still
        // being torn down.
        Player.stop();
        super.onDestroy();
    }
}
