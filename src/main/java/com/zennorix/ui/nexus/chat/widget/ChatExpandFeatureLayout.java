/*
 * Builds the panel of extra chat actions (camera, album, video, red packet, product) by inflating
 * its layout into itself. Each tap becomes a FLAG_ value sent to one listener. Every constructor
 * runs initView, so the entries and click handlers exist however the view is created. The product
 * entry is hidden when GCache reports the simple version. Red-packet taps reach the listener only
 * when a pay password exists; otherwise a screen for setting one opens instead.
 */
package com.zennorix.ui.nexus.chat.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.ui.system.activity.SetCodeLockActivity;

public class ChatExpandFeatureLayout extends LinearLayout implements View.OnClickListener {


    /**
     * Feature codes passed as featureType; the values 1 to 5 are distinct so a listener can switch
     * on them.
     */
    public static final int FLAG_CAMREA = 1;
    public static final int FLAG_ALBUM = 2;
    public static final int FLAG_VIDEO = 3;
    public static final int FLAG_REDPACKET = 4;
    public static final int FLAG_PRODUCT = 5;


    private Context mContext;
    private LinearLayout ll_camera, ll_album, ll_video,ll_red_packet,ll_product;
    private OnClickFeatureListener onClickFeatureListener;

    public ChatExpandFeatureLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ChatExpandFeatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The three- and four-argument super constructors need newer API levels, which these
     * annotations declare.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ChatExpandFeatureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatExpandFeatureLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }


    public void setOnClickFeatureListener(OnClickFeatureListener onClickFeatureListener) {
        this.onClickFeatureListener = onClickFeatureListener;
    }

    private void initView() {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below find them directly.
        LayoutInflater.from(mContext).inflate(R.layout.widget_chat_expand_feature, this, true);
        ll_camera = (LinearLayout) findViewById(R.id.ll_camera);
        ll_camera.setOnClickListener(this);
        ll_album = (LinearLayout) findViewById(R.id.ll_album);
        ll_album.setOnClickListener(this);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_video.setOnClickListener(this);
        ll_red_packet= (LinearLayout) findViewById(R.id.ll_red_packet);
        ll_red_packet.setOnClickListener(this);
        ll_product=(LinearLayout)findViewById(R.id.ll_product);
        ll_product.setOnClickListener(this);
        // Visibility is set both ways, so only the cache flag read during construction decides it.
        if(GCache.isSimpleVersion()){
            ll_product.setVisibility(View.GONE);
        }else{
            ll_product.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ll_album: {
                // Every branch checks for a listener, so with none set, taps in this panel do
                // nothing.
                if (onClickFeatureListener != null) {
                    onClickFeatureListener.onClickFeature(FLAG_ALBUM, "");
                }
            }
            break;
            case R.id.ll_camera: {
                if (onClickFeatureListener != null) {
                    onClickFeatureListener.onClickFeature(FLAG_CAMREA, "");
                }
            }
            break;

            case R.id.ll_video: {
                if (onClickFeatureListener != null) {
                    onClickFeatureListener.onClickFeature(FLAG_VIDEO, "");
                }
            }
            break;
            // When a listener is set but the user has no pay password, this opens
            // SetCodeLockActivity with KEY_ID 0 instead of starting a red packet, and the listener
            // is not called.
            case R.id.ll_red_packet:{//红包
                if (onClickFeatureListener != null) {
                    if(GCache.hasPayPassword()){
                        onClickFeatureListener.onClickFeature(FLAG_REDPACKET, "");
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_ID", 0);
                        Intent intent = new Intent(mContext, SetCodeLockActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                }
            }break;
            case R.id.ll_product:{
                if (onClickFeatureListener != null) {

                    onClickFeatureListener.onClickFeature(FLAG_PRODUCT, "");

                }
            }break;

        }
    }


    public interface OnClickFeatureListener {
        /**
         * featureType is one of the FLAG_ constants, and every call in this class passes a single
         * empty string as param.
         */
        void onClickFeature(int featureType, Object... param);

    }
}
