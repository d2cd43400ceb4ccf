/*
 * Shows a header row at adapter position 0, built from secretHeader, followed by one row per
 * SecretDetail in the inherited data list. Adapter position p maps to data index p - 1.
 * getItemViewType picks a holder type from each entry's getIsOpen value, and onCreateViewHolder
 * turns that type into a header, closed or info holder. Closed and info rows also receive the
 * header's status, so each row is drawn with the state of the whole item. The list's
 * GRefreshListView is handed to the header and info holders.
 */
package com.zennorix.ui.secrectroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.ui.secrectroom.viewholder.SecretCrowCloseViewHolder;
import com.zennorix.ui.secrectroom.viewholder.SecretCrowHeaderViewHolder;
import com.zennorix.ui.secrectroom.viewholder.SecretCrowInfoViewHolder;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**
 * 说明：通知群发 adapter
 */
public class SecretCrowListAdapter extends BaseReclyerViewAdapter<SecretDetail> {

    /**
     * The row types reuse the isOpen values 0 and 1. The header uses -1, so it never collides with
     * them.
     */
    protected static final int SECRET_IS_OPEN = 1;
    protected static final int SECRET_IS_CLOSE = 0;
    private Context context;
    private SecretDetail secretHeader;
    private GRefreshListView glv;

    public SecretCrowListAdapter(Activity context, SecretDetail secretHeader, GRefreshListView glv) {
        super(context);
        this.context = context;
        this.glv = glv;
        this.secretHeader = secretHeader;
    }

    /**
     * Position 0 is always the header. Any other position looks up data index position - 1, e.g.
     * position 3 reads data.get(2).
     */
    private int getViewHolderType(int position) {
        return position == 0 ? -1 : getSecretViewHoldType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matches -1, closed, open and 11111111 (the inherited lastItemViewHolder) in that order.
        // Any other type falls back to a new info holder.
        return viewType == -1 ? SecretCrowHeaderViewHolder.create(context,glv)
                : viewType == SECRET_IS_CLOSE ? SecretCrowCloseViewHolder.create(context)
                : viewType == SECRET_IS_OPEN ? SecretCrowInfoViewHolder.create(context,glv)
                : viewType == 11111111 ? lastItemViewHolder : SecretCrowInfoViewHolder.create(context,glv);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is bound only if the holder really is a header holder. Any other holder at
        // position 0 is left unbound.
        if (position == 0) {
            if (holder instanceof SecretCrowHeaderViewHolder) {
                ((SecretCrowHeaderViewHolder)holder).setData(secretHeader);
            }
        } else if (position != data.size() + 1 && position != 0) {
            // Converts the adapter position back to a data index, e.g. position 1 binds
            // data.get(0).
            int index = position - 1;
            if (holder instanceof SecretCrowCloseViewHolder) {
                ((SecretCrowCloseViewHolder)holder).setData(data.get(index), index,secretHeader.getStatus());
            } else if (holder instanceof SecretCrowInfoViewHolder) {
                ((SecretCrowInfoViewHolder)holder).setData(data.get(index), index,secretHeader.getStatus());
            }
        }


    }

    @Override
    public int getItemCount() {
        // Empty data still yields one row, so the header stays visible. Otherwise the header adds
        // one to the data count.
        return data.size() == 0 ? 1 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    /**
     * Takes a data index, not an adapter position. getIsOpen 0 maps to closed, 1 to open, and any
     * other value is also shown as open.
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
            default:
                viewType = SECRET_IS_OPEN;
                break;
        }
        return viewType;
    }
}
