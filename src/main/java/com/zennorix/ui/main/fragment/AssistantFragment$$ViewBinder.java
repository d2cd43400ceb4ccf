/*
 * Connects AssistantFragment to its inflated layout. bind looks up seven image views and stores
 * them in the fragment's fields, then attaches click listeners to seven container views that call
 * the matching fragment methods. findRequiredView throws when an id is missing from the source
 * view, and the error names the field or method from the description string, so every id here must
 * exist in the layout. unbind clears only the image fields.
 */
package com.zennorix.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

public class AssistantFragment$$ViewBinder<T extends AssistantFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. castView checks that the found view is a
        // SimpleDraweeView before the field is assigned.
        View view;
        view = (View) finder.findRequiredView(source, R.id.sdv_assistant_software, "field 'sdvAssistantSoftware'");
        target.sdvAssistantSoftware = (SimpleDraweeView) finder.castView(view, R.id.sdv_assistant_software, "field 'sdvAssistantSoftware'");
        view = (View) finder.findRequiredView(source, R.id.sdv_assistant_nexus, "field 'sdvAssistantNexus'");
        target.sdvAssistantNexus = (SimpleDraweeView) finder.castView(view, R.id.sdv_assistant_nexus, "field 'sdvAssistantNexus'");
        view = (View) finder.findRequiredView(source, R.id.sdv_assistant_sign, "field 'sdvAssistantSign'");
        target.sdvAssistantSign = (SimpleDraweeView) finder.castView(view, R.id.sdv_assistant_sign, "field 'sdvAssistantSign'");
        view = (View) finder.findRequiredView(source, R.id.sdv_assistant_crowd, "field 'sdvAssistantCrowd'");
        target.sdvAssistantCrowd = (SimpleDraweeView) finder.castView(view, R.id.sdv_assistant_crowd, "field 'sdvAssistantCrowd'");
        view = (View) finder.findRequiredView(source, R.id.sdv_assistant_chat, "field 'sdvAssistantChat'");
        target.sdvAssistantChat = (SimpleDraweeView) finder.castView(view, R.id.sdv_assistant_chat, "field 'sdvAssistantChat'");
        view = (View) finder.findRequiredView(source, R.id.sdv_assistant_file, "field 'sdvAssistantFile'");
        target.sdvAssistantFile = (SimpleDraweeView) finder.castView(view, R.id.sdv_assistant_file, "field 'sdvAssistantFile'");
        view = (View) finder.findRequiredView(source, R.id.sdv_assistant_originality, "field 'sdvAssistantOriginality'");
        target.sdvAssistantOriginality = (SimpleDraweeView) finder.castView(view, R.id.sdv_assistant_originality, "field 'sdvAssistantOriginality'");
        // From here on, the description string names the method that a missing view would have
        // served.
        view = (View) finder.findRequiredView(source, R.id.rl_assistant_software, "method 'clickSoftware'");
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, so a rapid double tap reaches the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final so the anonymous listener can capture it, and the listener keeps
                // the fragment reachable for as long as the view holds the listener.
                target.clickSoftware();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_assistant_nexus, "method 'clickNexus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNexus();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_assistant_sign, "method 'clickSign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSign();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_assistant_crowd, "method 'clickCrowd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCrowd();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_assistant_chat, "method 'clickChat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChat();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_assistant_file, "method 'clickFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFile();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_assistant_originality, "method 'clickOriginality'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOriginality();
            }
        });
    }

    /**
     * Nulls the seven image fields so the fragment drops its references to the old views. The
     * click listeners set in bind are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.sdvAssistantSoftware = null;
        target.sdvAssistantNexus = null;
        target.sdvAssistantSign = null;
        target.sdvAssistantCrowd = null;
        target.sdvAssistantChat = null;
        target.sdvAssistantFile = null;
        target.sdvAssistantOriginality = null;
    }
}
