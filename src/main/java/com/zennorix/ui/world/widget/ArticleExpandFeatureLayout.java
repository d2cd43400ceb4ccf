/*
 * A LinearLayout that inflates a panel of seven feature labels (voice, photo, camera, video,
 * music, article, card) into itself and turns taps on them into calls on an
 * OnClickFeatureListener. Every constructor stores the context and runs initView, which inflates
 * with attachToRoot true and wires each label to this view's onClick. onClick passes each tap by
 * view id to the matching callback and does nothing while no listener is set.
 * SimpleFeatureListener supplies empty defaults, so callers override only the callbacks they need.
 */
package com.zennorix.ui.world.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;

public class ArticleExpandFeatureLayout extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private TextView tv_voice;
    private TextView tv_photo;
    private TextView tv_camrea;
    private TextView tv_video;
    private TextView tv_music;
    private TextView tv_article;
    private TextView tv_card;

    private OnClickFeatureListener mOnClickFeatureListener;

    /**
     * Replaces any earlier listener; passing null makes every tap a no-op.
     */
    public void setOnClickFeatureListener(OnClickFeatureListener onClickFeatureListener) {
        mOnClickFeatureListener = onClickFeatureListener;
    }

    /**
     * One callback per feature label, and onClick maps each label id to exactly one of them.
     */
    public interface OnClickFeatureListener{
        void onClickVoice();
        void onClickPhoto();
        void onClickCard();
        void onClickCamrea();
        void onClickVideo();
        void onClickMusic();
        void onClickArticle();
    }

    /**
     * The class is abstract even though it declares no abstract method, so it must be subclassed
     * to use it; each callback defaults to doing nothing.
     */
    public abstract static class SimpleFeatureListener implements OnClickFeatureListener {

        @Override
        public void onClickPhoto() {

        }

        @Override
        public void onClickCamrea() {

        }

        @Override
        public void onClickVideo() {

        }
        @Override
        public void onClickVoice() {

        }
        @Override
        public void onClickMusic() {

        }
        @Override
        public void onClickArticle() {

        }
        @Override
        public void onClickCard() {

        }
    }

    /**
     * Delegates to the two-argument constructor with no attributes, so instances created in code
     * go through the same initialization.
     */
    public ArticleExpandFeatureLayout(Context context) {
        this(context,null);
    }

    public ArticleExpandFeatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * LinearLayout's three-argument constructor exists from Honeycomb on, and TargetApi only
     * silences the lint check, so this constructor must not be called on older releases.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ArticleExpandFeatureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * The same applies to the four-argument form, which exists from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleExpandFeatureLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // With attachToRoot true, the inflated views become children of this layout, which is why
        // the findViewById calls below can search this view directly.
        LayoutInflater.from(mContext).inflate(R.layout.widget_article_expand_feature,this,true);

        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_camrea = (TextView) findViewById(R.id.tv_camrea);
        tv_video = (TextView) findViewById(R.id.tv_video);
        tv_voice = (TextView) findViewById(R.id.tv_voice);
        tv_music = (TextView) findViewById(R.id.tv_music);
        tv_article = (TextView) findViewById(R.id.tv_article);
        tv_card = (TextView) findViewById(R.id.tv_card);

        // Every label shares this view as its listener, and onClick separates them by id.
        tv_photo.setOnClickListener(this);
        tv_camrea.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_voice.setOnClickListener(this);
        tv_music.setOnClickListener(this);
        tv_article.setOnClickListener(this);
        tv_card.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // While no listener is set, taps are simply dropped.
        if(mOnClickFeatureListener != null){
            // An id outside the seven labels matches no case and triggers no callback.
            switch (v.getId()){
                case R.id.tv_voice:
                    mOnClickFeatureListener.onClickVoice();
                    break;
                case R.id.tv_photo:
                    mOnClickFeatureListener.onClickPhoto();
                    break;
                case R.id.tv_card://名片
                    mOnClickFeatureListener.onClickCard();
                    break;
                case R.id.tv_camrea:
                    mOnClickFeatureListener.onClickCamrea();
                    break;
                case R.id.tv_video:
                    mOnClickFeatureListener.onClickVideo();
                    break;
                case R.id.tv_music:
                    mOnClickFeatureListener.onClickMusic();
                    break;
                case R.id.tv_article:
                    mOnClickFeatureListener.onClickArticle();
                    break;
            }
        }
    }
}
