/*
 * Fragment whose view is only the inflated wemedia header template, created without attaching so
 * its container can add it.
 */
package com.zennorix.ui.article.wemedia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;

public class WeMediaArticleFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.template_wemedia_header, container, false);
    }
}
