/*
 * Connects the comment activity's layout views to its fields and forwards clicks to its onClick
 * handler. bind looks up each required view by id in the source, casts it into the matching target
 * field, and for the love, bad and whole-screen containers also installs a debouncing listener
 * that calls target.onClick. unbind clears the same eight fields to null so the activity stops
 * holding the views.
 */
package com.zennorix.ui.luck.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

public class LuckPhotoBagCommentActivity$$ViewBinder<T extends LuckPhotoBagCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; the description string passed with each id names
        // the field, and for the three clickable ids also the method, so a missing view can be
        // reported against the binding that needed it.
        View view;
        view = finder.findRequiredView(source, R.id.sdv_background_blur, "field 'sdvBackgroundBlur'");
        target.sdvBackgroundBlur = finder.castView(view, R.id.sdv_background_blur, "field 'sdvBackgroundBlur'");
        view = finder.findRequiredView(source, R.id.vp_photo, "field 'vpPhoto'");
        target.vpPhoto = finder.castView(view, R.id.vp_photo, "field 'vpPhoto'");
        view = finder.findRequiredView(source, R.id.rl_love, "field 'rlLove' and method 'onClick'");
        target.rlLove = finder.castView(view, R.id.rl_love, "field 'rlLove'");
        // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession,
        // so a fast double tap on a button reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_bad, "field 'rlBad' and method 'onClick'");
        target.rlBad = finder.castView(view, R.id.rl_bad, "field 'rlBad'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The comment container and the two icon views are bound as fields only and get no click
        // listener.
        view = finder.findRequiredView(source, R.id.rl_comment, "field 'rlComment'");
        target.rlComment = finder.castView(view, R.id.rl_comment, "field 'rlComment'");
        view = finder.findRequiredView(source, R.id.iv_love, "field 'ivLove'");
        target.ivLove = finder.castView(view, R.id.iv_love, "field 'ivLove'");
        view = finder.findRequiredView(source, R.id.iv_bad, "field 'ivBad'");
        target.ivBad = finder.castView(view, R.id.iv_bad, "field 'ivBad'");
        view = finder.findRequiredView(source, R.id.rl_whole, "field 'rlWhole' and method 'onClick'");
        target.rlWhole = finder.castView(view, R.id.rl_whole, "field 'rlWhole'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // This mirrors bind field for field; any field added to bind must also be cleared here.
        target.sdvBackgroundBlur = null;
        target.vpPhoto = null;
        target.rlLove = null;
        target.rlBad = null;
        target.rlComment = null;
        target.ivLove = null;
        target.ivBad = null;
        target.rlWhole = null;
    }
}
