/*
 * Binds the five drag widgets of the fate fragment to their layout views by id, and clears them
 * again when the fragment's views go away.
 */
package com.zennorix.ui.nexus.nexusAssistant.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.ui.luck.widget.DragPhotoBag;
import com.zennorix.ui.luck.widget.DragScore;
import com.zennorix.ui.luck.widget.DragText;
import com.zennorix.ui.luck.widget.DragVoice;

public class NexusAssistantFateFragment$$ViewBinder<T extends NexusAssistantFateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks the id up in source and fails with an error that names
   * the field when the view is absent. castView then casts it to the field's declared widget type,
   * so a layout holding a different widget type for that id fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dtv_sign, "field 'dtvSign'");
    target.dtvSign = finder.castView(view, R.id.dtv_sign, "field 'dtvSign'");
    view = finder.findRequiredView(source, R.id.dtv_topic, "field 'dtvTopic'");
    target.dtvTopic = finder.castView(view, R.id.dtv_topic, "field 'dtvTopic'");
    view = finder.findRequiredView(source, R.id.dtv_score, "field 'dtvScore'");
    target.dtvScore = finder.castView(view, R.id.dtv_score, "field 'dtvScore'");
    view = finder.findRequiredView(source, R.id.dpb_voice, "field 'dpbVoice'");
    target.dpbVoice = finder.castView(view, R.id.dpb_voice, "field 'dpbVoice'");
    view = finder.findRequiredView(source, R.id.dpb_photoBag, "field 'dpbPhotoBag'");
    target.dpbPhotoBag = finder.castView(view, R.id.dpb_photoBag, "field 'dpbPhotoBag'");
  }

  /**
   * Nulling the five fields lets the fragment release its views. Code that runs later, such as the
   * fragment's async callback, must therefore check a field for null before using it.
   */
  @Override public void unbind(T target) {
    target.dtvSign = null;
    target.dtvTopic = null;
    target.dtvScore = null;
    target.dpbVoice = null;
    target.dpbPhotoBag = null;
  }
}
