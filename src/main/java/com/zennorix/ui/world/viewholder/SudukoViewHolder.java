/*
 * Wraps a grid cell view and looks up its SimpleDraweeView once at construction, so adapters can
 * load images through the public draweeView field without repeated lookups.
 */
package com.zennorix.ui.world.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

public class SudukoViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView draweeView;

    public SudukoViewHolder(View view) {
        super(view);
        draweeView = (SimpleDraweeView) view.findViewById(R.id.draweeView);
    }
}
