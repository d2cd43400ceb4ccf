/*
 * Landing screen for the photo features. onCreate inflates the layout, binds the views, shows an
 * initialising status through TuSdk's message hub, and asks TuSdk to check its filter manager. The
 * delegate shows a success message once the manager is ready. The camera and edit buttons each
 * launch a sample component, and the back button finishes the activity.
 */
package com.zennorix.ui.originality.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;

import draredor.examples.suite.CameraComponentSample;
import draredor.examples.suite.EditMultipleComponentSample;

public class OriginalityActivity extends GBaseActivity {

    /**
     * These fields are package-private because the binder in this package assigns them directly.
     */
    @Bind(R.id.tv_camera)
    TextView tvCamera;
    @Bind(R.id.tv_deal)
    TextView tvDeal;
    @Bind(R.id.iv_back)
    ImageView ivBack;


    /**
     * Kept as a field and passed to checkFilterManager in onCreate; its callback shows the success
     * message through the message hub.
     */
    private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate() {
        @Override
        public void onFilterManagerInited(FilterManager manager) {
            TuSdk.messageHub().showSuccess(OriginalityActivity.this.getActivity(), R.string.lsq_inited);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_originality);
        ButterKnife.bind(this);
        TuSdk.messageHub().setStatus(this, R.string.lsq_initing);
        TuSdk.checkFilterManager(mFilterManagerDelegate);


    }


    @OnClick(R.id.tv_camera)
    public void camrea() {
        new CameraComponentSample().showSample(this, null);

    }

    @OnClick(R.id.tv_deal)
    public void deal() {
        new EditMultipleComponentSample().showSample(this, null);
    }

    @OnClick(R.id.iv_back)
    public void back(){
        finish();
    }
}
