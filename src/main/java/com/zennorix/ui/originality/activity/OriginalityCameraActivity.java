/*
 * Screen with a photo view and restart and use buttons; ButterKnife binds the views and click
 * handlers after onCreate sets the layout.
 */
package com.zennorix.ui.originality.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

public class OriginalityCameraActivity extends GBaseActivity {
    /**
     * Package-private so that the binder in the same package can assign them.
     */
    @Bind(R.id.sdv_photo)
    SimpleDraweeView sdvPhoto;
    @Bind(R.id.tv_restart)
    TextView tvRestart;
    @Bind(R.id.tv_use)
    TextView tvUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_originality_camera);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.tv_restart)
    public void restart() {
    }

    @OnClick(R.id.tv_use)
    public void use() {
    }
}
