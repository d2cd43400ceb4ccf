/*
 * Shows the app's version name from AppUtil and offers an update check through the Umeng update
 * agent. The back arrow finishes the hosting activity, and tapping the version notice text starts
 * the update check.
 */
package com.zennorix.ui.system.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.utils.AppUtil;
import com.umeng.update.UmengUpdateAgent;

public class VersionUpdateFragment extends GBaseFragment implements View.OnClickListener{
    private View contentView;
    private TextView headText,
                    serviceText,
                    notyText,
                    numText;
    private ImageView leftArrow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_versionn_update, container, false);
        headText = (TextView) contentView.findViewById(R.id.tv_title);
        serviceText = (TextView) contentView.findViewById(R.id.tv_service_notify);
        numText = (TextView) contentView.findViewById(R.id.tv_version_num);
        notyText = (TextView) contentView.findViewById(R.id.tv_version_notify);
        contentView.findViewById(R.id.ry_update_version).setOnClickListener(this);
        leftArrow = (ImageView) contentView.findViewById(R.id.iv_back);

        headText.setText(getResources().getString(R.string.sys_version_updata_set));
        // The version name is read fresh each time the view is built.
        numText.setText(AppUtil.getVersionName(getActivity()));
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        notyText.setOnClickListener(this);
        // A View holds only one click listener, so this anonymous listener replaces the fragment
        // set on the line above. Taps on notyText run UmengUpdateAgent.update and never reach this
        // class's onClick.
        notyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUpdateAgent.update(getActivity());
            }
        });
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Only iv_back is handled here, and it closes the activity rather than returning to
        // another fragment.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }
}
