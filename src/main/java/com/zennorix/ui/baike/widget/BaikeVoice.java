/*
 * Lets the user record a voice clip, then keeps its file path and its length in whole seconds for
 * the caller to read. Tapping the record area opens RecordVoiceDialog. On completion the path is
 * stored, its duration is measured with MediaPlayer, the player view gets the clip, and the record
 * area is swapped for the playback row. The delete icon undoes this, so an empty path and a length
 * of 0 mean there is no clip.
 */
package com.zennorix.ui.baike.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennorix.R;
import com.zennorix.ui.personalcenters.personaldetails.widget.ArticleVoiceView;
import com.zennorix.ui.personalcenters.personaldetails.widget.RecordVoiceDialog;
import com.zennorix.utils.DLog;

public class BaikeVoice extends LinearLayout {
    private RelativeLayout item_voice, rl_voice;
    private ArticleVoiceView av_voice;
    private ImageView iv_voice_delete;
    private String filePate = "";
    private int length = 0;

    public BaikeVoice(Context context) {
        super(context);
        initView();
    }


    public BaikeVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaikeVoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaikeVoice(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added, so the XML root's layout params are not
        // applied. All four constructors run this.
        View view = inflate(getContext(), R.layout.activity_baike_voice, null);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        item_voice = (RelativeLayout) view.findViewById(R.id.item_voice);
        av_voice = (ArticleVoiceView) view.findViewById(R.id.av_voice);
        rl_voice = (RelativeLayout) view.findViewById(R.id.rl_voice);
        iv_voice_delete = (ImageView) view.findViewById(R.id.iv_voice_delete);

        item_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordVoiceDialog recordVoiceDialog = new RecordVoiceDialog(getContext());
                recordVoiceDialog.setRecordListener(new RecordVoiceDialog.OnRecordListener() {
                    @Override
                    public void onRecordComplete(String filePath) {
                        filePate = filePath;
                        // getLength(filePath) runs before setSource and, as a side effect, also
                        // stores the length field.
                        av_voice.setSource(Uri.parse(filePath), getLength(filePath));
                        setTakeVoiceVisible(false);
                    }
                }).show();
            }
        });

        iv_voice_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete swaps the visible views and clears filePate and length, so
                // getFilePath and getLength no longer return the removed recording.
                filePate = "";
                length = 0;
                item_voice.setVisibility(VISIBLE);
                rl_voice.setVisibility(GONE);
            }
        });


    }

    /**
     * Exactly one of the two rows is shown: true shows the record area, and false shows the
     * playback row.
     */
    public void setTakeVoiceVisible(boolean visible) {
        item_voice.setVisibility(visible ? VISIBLE : GONE);
        rl_voice.setVisibility(!visible ? VISIBLE : GONE);
    }

    /**
     * getDuration gives milliseconds, and integer division drops the remainder, so 2,750 ms
     * becomes 2. The player is released right after, and the result is also written to length.
     */
    private int getLength(String path) {
        MediaPlayer mp = MediaPlayer.create(getContext(), Uri.parse(path));
        System.out.print("voiceandemusicmp"+mp);
        DLog.d("voiceandemusicmp",mp.getDuration()+"");
        System.out.print("voiceandemusicmpgetDuration()"+mp.getDuration());
        length = mp.getDuration() / 1000;
        mp.release();
        return length;
    }

    /**
     * Whole seconds of the current clip. It is 0 before any recording and again after delete.
     */
    public int getLength(){
        return length;
    }

    public String getFilePath(){
        return filePate;
    }


}
