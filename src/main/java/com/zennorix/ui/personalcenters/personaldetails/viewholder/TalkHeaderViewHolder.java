/*
 * Builds the header row of the talk list. It inflates the header layout, stretches its container
 * to the stored screen width, and opens the publish screen when the write icon is tapped.
 */
package com.zennorix.ui.personalcenters.personaldetails.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2;

public class TalkHeaderViewHolder extends RecyclerView.ViewHolder {

    public static TalkHeaderViewHolder create(final Context context) {
        // Inflating with a null parent drops the layout root's own layout params, which is why the
        // width is set by hand in the constructor.
        final TalkHeaderViewHolder headerViewHolder = new TalkHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.template_my_talk_header, null), context);
        return headerViewHolder;
    }

    public TalkHeaderViewHolder(View itemView, final Context context) {
        super(itemView);
        LinearLayout ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
        // A minimum width keeps the header as wide as the screen even when its content is
        // narrower.
        ll_header.setMinimumWidth(AppConfig.SCREEN_WIDTH);
        View iv_write = itemView.findViewById(R.id.iv_write);
        iv_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PublishTalkActivity2.class));
            }
        });
    }
}
