/*
 * Connects each @Bind field of ArticleReportActivity to its view in the given source and routes
 * clicks on iv_back and bt_save to the target's onClick. unbind nulls the same eight fields so the
 * activity no longer holds its views.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;
import com.zennorix.widget.GridViewForScrollview;

public class ArticleReportActivity$$ViewBinder<T extends ArticleReportActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView reports the quoted field description when the id is absent from the layout,
    // and castView reports it when the view's type does not match the field.
    View view = (View)finder.findRequiredView(source, R.id.tv_left_title, "field 'tvLeftTitle'");
    target.tvLeftTitle = ((TextView)finder.castView(view, R.id.tv_left_title, "field 'tvLeftTitle'"));
    View view1 = (View)finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = ((ImageView)finder.castView(view1, R.id.iv_back, "field 'ivBack'"));
    // DebouncingOnClickListener drops clicks that follow another in quick succession, so a rapid
    // double tap reaches onClick once.
    view1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View view2 = (View)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = ((TextView)finder.castView(view2, R.id.tv_title, "field 'tvTitle'"));
    View view3 = (View)finder.findRequiredView(source, R.id.tv_right_title, "field 'tvRightTitle'");
    target.tvRightTitle = ((TextView)finder.castView(view3, R.id.tv_right_title, "field 'tvRightTitle'"));
    View view4 = (View)finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = ((ImageView)finder.castView(view4, R.id.iv_right, "field 'ivRight'"));
    View view5 = (View)finder.findRequiredView(source, R.id.et_report, "field 'etReport'");
    target.etReport = ((EditText)finder.castView(view5, R.id.et_report, "field 'etReport'"));
    View view6 = (View)finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = ((GridViewForScrollview)finder.castView(view6, R.id.gridView, "field 'gridView'"));
    View view7 = (View)finder.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onClick'");
    target.btSave = ((Button)finder.castView(view7, R.id.bt_save, "field 'btSave'"));
    // bt_save gets the same debounced forwarding, so a double tap on save does not start two
    // submissions.
    view7.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }
  
  /**
   * Only the fields are cleared; the click listeners attached in bind remain on the views.
   */
  @Override
  public void unbind(T target)
  {
    target.tvLeftTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightTitle = null;
    target.ivRight = null;
    target.etReport = null;
    target.gridView = null;
    target.btSave = null;
  }
}
