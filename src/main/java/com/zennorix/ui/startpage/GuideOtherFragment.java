/*
 * Shows the closing guide page, whose skip link simply finishes the hosting activity.
 */
package com.zennorix.ui.startpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;

public class GuideOtherFragment extends GBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_other_layout, null);
        TextView tv_skip_main_page = (TextView) view.findViewById(R.id.tv_skip_main_page);
        tv_skip_main_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host rather than starting a screen means whatever lies beneath it
                // in the back stack appears next.
                getActivity().finish();
            }
        });
        return view;
    }
}
