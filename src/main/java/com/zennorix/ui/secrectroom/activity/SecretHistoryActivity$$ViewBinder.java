/*
 * Binds the history screen's views to its fields. It finds the background image and the list by
 * id, casts each into the target activity's fields, and attaches a click listener on the back text
 * that calls the activity's close method. unbind clears the two field references again.
 */
package com.zennorix.ui.secrectroom.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

public class SecretHistoryActivity$$ViewBinder<T extends com.zennorix.ui.secrectroom.activity.SecretHistoryActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the layout lacks the id; the quoted description names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg'");
        target.sdvBg = finder.castView(view, R.id.sdv_bg, "field 'sdvBg'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        // The back view is looked up only to attach the listener and is never stored on the
        // target.
        view = finder.findRequiredView(source, R.id.tv_back, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.sdvBg = null;
        target.listView = null;
    }
}
