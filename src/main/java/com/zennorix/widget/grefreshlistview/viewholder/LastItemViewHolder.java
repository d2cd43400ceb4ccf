/*
 * Holds the footer row at the end of a RecyclerView list. The row shows a tip text and a "more"
 * area whose text and background can be changed. create inflates the end-item layout without a
 * parent, so the constructor sets full-width, wrap-height layout params itself and tags the view
 * "last". initView must run after contentView is assigned, because it looks up both child views
 * from it.
 */
package com.zennorix.widget.grefreshlistview.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;

public class LastItemViewHolder extends RecyclerView.ViewHolder {

  private Context mContext;
  private View contentView;
  private TextView tv_tip;
  private LinearLayout ll_more;

  /**
   * The layout is inflated with a null parent, so any layout params from its XML root are not
   * applied; the constructor supplies them.
   */
  public static LastItemViewHolder create(Context context) {
    return new LastItemViewHolder(context,
        LayoutInflater.from(context).inflate(R.layout.template_base_recylerview_end_item, null, false));
  }

  public LastItemViewHolder(Context context, View itemView) {
    super(itemView);
    this.contentView = itemView;
    itemView.setTag("last");
    itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    this.mContext = context;
    initView();
  }

  private void initView() {
    tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
    ll_more = (LinearLayout) contentView.findViewById(R.id.ll_more);
  }

  public void setItemText(String text){
    this.tv_tip.setText(text);
  }
  /**
   * Takes a color resource id, not a color value; it is resolved through the context's Resources.
   */
  public void setBackGroudColor(int resoure){
    this.ll_more.setBackgroundColor(mContext.getResources().getColor(resoure));
  }
}
