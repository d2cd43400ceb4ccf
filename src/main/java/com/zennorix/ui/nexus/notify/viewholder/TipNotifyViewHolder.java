/*
 * Binds a plain tip notification to the shared notify item row: avatar, nickname and message text,
 * selection state, read status and the button state for its stored status, with no click handlers
 * attached here.
 */
package com.zennorix.ui.nexus.notify.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.ui.nexus.notify.adapter.NotifyListAdapter;
import com.zennorix.ui.nexus.notify.bean.TipNotify;

public class TipNotifyViewHolder extends NexusBaseNotifyViewHolder{
    /**
     * Uses the same item layout as the other notify holders, inflated without attaching to parent.
     */
    public static TipNotifyViewHolder create(Context context, ViewGroup parent, NexusNotifyDBHelper nexusNotifyDBHelper, NotifyListAdapter.OnItemClickListener onItemClickListener){
        return new TipNotifyViewHolder(LayoutInflater.from(context).inflate(R.layout.template_nexus_notify_item, parent, false), context, nexusNotifyDBHelper, onItemClickListener);
    }
    public TipNotifyViewHolder(View view, Context context, NexusNotifyDBHelper nexusNotifyDBHelper, NotifyListAdapter.OnItemClickListener onItemClickListener) {
        super(view, context, onItemClickListener);
        // Assigned after super into the inherited field; setData here calls no helper method on it
        // directly.
        this.nexusNotifyDBHelper = nexusNotifyDBHelper;
    }

    public void setData(TipNotify bean, int position){
        contentView.setTag(position);
        changeViewSelectStatus(bean.isSelected());
        showHeaderImageUrl(bean.getHeadphoto(), R.drawable.ic_avatar);
        tv_name.setText(bean.getNickName());
        tv_desc.setText(bean.getMessage());
        // The read-status update runs after the texts are set, and the button state is applied
        // last from the notify's stored status.
        updateNexusNotifyReadStatus(bean);
        changeControlBtnStatus(bean.getStatus());
    }
}
