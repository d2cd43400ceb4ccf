/*
 * Shows a header row at adapter position 0, built from secretHeader, followed by one row per
 * SecretDetail in the inherited data list. Adapter position p maps to data index p - 1. Each
 * entry's getIsOpen value picks a closed or an info holder. Every data row also receives the whole
 * secretHeader along with its data index. The list's GRefreshListView is passed only to info
 * holders; the header holder is created from the context alone.
 */
package com.zennorix.ui.secrectroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.viewholder.SecretCloseViewHolder;
import com.zennorix.ui.secrectroom.viewholder.SecretHeaderViewHolder;
import com.zennorix.ui.secrectroom.viewholder.SecretInfoViewHolder;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**
 * 说明：筑巢广场 adapter
 */
public class SecretListAdapter extends BaseReclyerViewAdapter<SecretDetail> {

    /**
     * The row types equal the isOpen values 0 and 1. The header uses -1, so it never collides with
     * them.
     */
    protected static final int SECRET_IS_OPEN = 1;
    protected static final int SECRET_IS_CLOSE = 0;
    private GRefreshListView glv;
    private Context context;
    private SecretDetail secretHeader;

    public SecretListAdapter(Activity context, SecretDetail secretHeader, GRefreshListView glv) {
        super(context);
        this.glv = glv;
        this.context = context;
        this.secretHeader = secretHeader;
    }

    /**
     * Position 0 is always the header. Any other position looks up data index position - 1, e.g.
     * position 2 reads data.get(1).
     */
    private int getViewHolderType(int position) {
        return position == 0 ? -1 : getSecretViewHoldType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matches -1, closed, open and 11111111 (the inherited lastItemViewHolder) in order. Any
        // other type falls back to a new info holder.
        return viewType == -1 ? SecretHeaderViewHolder.create(context)
                : viewType == SECRET_IS_CLOSE ? SecretCloseViewHolder.create(context)
                : viewType == SECRET_IS_OPEN ? SecretInfoViewHolder.create(context,glv)
                : viewType == 11111111 ? lastItemViewHolder : SecretInfoViewHolder.create(context,glv);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is bound only if the holder really is a header holder.
        if (position == 0) {
            if (holder instanceof SecretHeaderViewHolder) {
                ((SecretHeaderViewHolder) holder).setData(secretHeader);
            }
        } else if (position != data.size() + 1 && position != 0) {
            // Converts the adapter position to a data index, e.g. position 1 binds data.get(0)
            // with index 0.
            int index = position - 1;
            if (holder instanceof SecretCloseViewHolder) {
                ((SecretCloseViewHolder) holder).setData(data.get(index), secretHeader, index);
            } else if (holder instanceof SecretInfoViewHolder) {
                ((SecretInfoViewHolder) holder).setData(data.get(index), secretHeader, index);
            }
        }


    }

    @Override
    public int getItemCount() {
        // Empty data still gives one row, so the header always shows. Otherwise the count is data
        // size plus one.
        return data.size() == 0 ? 1 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    /**
     * Takes a data index. getIsOpen 0 maps to closed and 1 to open.
     */
    protected int getSecretViewHoldType(int position) {
        int viewType;
        switch (data.get(position).getIsOpen()) {
            case 0:
                viewType = SECRET_IS_CLOSE;
                break;
            case 1:
                viewType = SECRET_IS_OPEN;
                break;
            // Any unknown isOpen value is shown as closed here, whereas SecretCrowListAdapter
            // shows such entries as open.
            default:
                viewType = SECRET_IS_CLOSE;
                break;
        }
        return viewType;
    }
}
