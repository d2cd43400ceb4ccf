/*
 * Lists RecordList entries, each with an avatar and a nickname. Tapping an avatar opens
 * UserCoverActivity for that user, passing the entry's user id, nickname and head photo.
 * DemoViewHolder finds the two child views once per inflated row. onBindViewHolder then only fills
 * those views and sets the click handler.
 */
package com.zennorix.ui.secrectroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.nexus.nexusexpand.activity.UserCoverActivity;
import com.zennorix.ui.secrectroom.bean.RecordList;
import com.zennorix.utils.FrescoUtil;

import java.util.List;

public class EmotionListAdapter extends RecyclerView.Adapter<EmotionListAdapter.DemoViewHolder> {
    private Context context;
    private List<RecordList> recordList;

    public EmotionListAdapter(Context context, List<RecordList> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    /**
     * Holds the avatar and name views found when the row is inflated, so binding does not search
     * the view tree again.
     */
    public static class DemoViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sd;
        public TextView tv_name;

        public DemoViewHolder(View itemView) {
            super(itemView);
            sd = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

    }

    @Override
    public DemoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, not the stored context field. That field is used
        // only when the click handler starts the activity.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_secretcrow_header_item, parent, false);
        DemoViewHolder avh = new DemoViewHolder(v);
        return avh;
    }

    @Override
    public void onBindViewHolder(DemoViewHolder demoViewHolder, final int position) {
        // Asks GImage for the head photo at size 120, then wraps the result as an HTTP Uri for
        // Fresco.
        demoViewHolder.sd.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(recordList.get(position).getHeadPhoto(), 120)));
        demoViewHolder.tv_name.setText(recordList.get(position).getNickname());

        // A new listener is set on every bind, replacing the one left by the row's previous use.
        // It reads the entry at the bound position when clicked.
        demoViewHolder.sd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCoverActivity.startAction(context, recordList.get(position).getUserId(),recordList.get(position).getNickname(),recordList.get(position).getHeadPhoto());

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return recordList == null ? 0 : recordList.size();
    }

}
