/*
 * Header row for the condition-search result list: it inflates its own layout into the parent
 * without attaching it, and fills one count text from a string resource.
 */
package com.zennorix.ui.nexus.nexusexpand.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;

public class ConditionSearchHeaderViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private View contentView;
    private TextView tv_count;

    public static ConditionSearchHeaderViewHolder create(Context context, ViewGroup viewGroup) {
        return new ConditionSearchHeaderViewHolder(
                LayoutInflater.from(context).inflate(R.layout.include_conditionsearch_header, viewGroup, false),
                context);
    }

    public ConditionSearchHeaderViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        contentView = itemView;
        tv_count = (TextView) contentView.findViewById(R.id.tv_count);
    }

    /**
     * The count is passed as the format argument of the resource string, so "12" is placed into
     * that template.
     */
    public void setData(String count) {
        // A null or empty count leaves the text as it was, so the count shown earlier stays.
        if (!TextUtils.isEmpty(count)) {
            tv_count.setText(mContext.getString(R.string.nexus_expand_condition_search_user_count, count));
        }
    }
}
