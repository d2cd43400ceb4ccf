/*
 * Shows one guide page built from its arguments: three lines of text and, only when the showRes
 * flag is set, an icon resource. The fragment must be created with an arguments Bundle holding the
 * keys text1, text2, text3, iconRes and showRes. A missing text key sets null text, and with
 * showRes false the layout's own image stays.
 */
package com.zennorix.ui.startpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;

public class GuideFragment extends Fragment {

    TextView tv_start1, tv_start2, tv_start3;
    ImageView iv_start_icon;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_start1 = (TextView) view.findViewById(R.id.tv_start1);
        tv_start2 = (TextView) view.findViewById(R.id.tv_start2);
        tv_start3 = (TextView) view.findViewById(R.id.tv_start3);
        iv_start_icon = (ImageView) view.findViewById(R.id.iv_start_icon);

        Bundle args = getArguments();
        String text1 = args.getString("text1");
        String text2 = args.getString("text2");
        String text3 = args.getString("text3");
        int iconRes = args.getInt("iconRes");
        tv_start1.setText(text1);
        tv_start2.setText(text2);
        tv_start3.setText(text3);
        // iconRes is always read, but it is applied only when showRes is true.
        if (args.getBoolean("showRes")) {
            iv_start_icon.setImageResource(iconRes);
        }
    }


}
