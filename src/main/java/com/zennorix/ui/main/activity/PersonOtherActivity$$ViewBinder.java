/*
 * Binds PersonOtherActivity's tv_chat view. bind finds the required view, casts it into
 * target.tvChat and sends its clicks to target.chat(); unbind clears the field.
 */
package com.zennorix.ui.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class PersonOtherActivity$$ViewBinder<T extends PersonOtherActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'chat'");
    target.tvChat = (TextView) finder.castView(view, R.id.tv_chat, "field 'tvChat'");
    // DebouncingOnClickListener drops rapid repeat clicks, so chat() runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.chat();
      }
    });
  }

  @Override
  public void unbind(T target)
  {
    target.tvChat = null;
  }
}
