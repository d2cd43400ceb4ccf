/*
 * Shows visitor avatars in a RecyclerView, using the data list kept by BaseReclyerViewAdapter.
 * Each bound holder loads the visitor's head photo through FrescoUtil. A tap on the avatar opens
 * PersonOtherActivity with that visitor's id, nickname and photo.
 */
package com.zennorix.ui.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.Visitor;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class VisitorAdapter extends BaseReclyerViewAdapter<Visitor> {


    public VisitorAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is guarded so that only holders made by this adapter's onCreateViewHolder are
        // bound.
        if (holder instanceof VisitorViewHolder) {
            ((VisitorViewHolder) holder).setAvatar(data.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached here; RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_mine_visitor, null);
        return new VisitorViewHolder(view);
    }


    public static class VisitorViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdv_avatar;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            sdv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
        }

        /**
         * Sets the click listener again on every bind, so a reused holder opens the profile of the
         * visitor it is currently showing.
         */
        public void setAvatar(final Visitor visitor) {
            sdv_avatar.setImageURI(FrescoUtil.uriHttpAvatarNormal(visitor.getHeadPhoto()));
            sdv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonOtherActivity.startAction(v.getContext(), visitor.getUserId(), visitor.getNickname(), visitor.getHeadPhoto());
                }
            });
        }
    }

}
