/*
 * Shows a system tip line whose content is rendered as HTML in one TextView.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.nexus.chat.bean.TipMessage;

public class TipViewHolder extends ChatViewHolder {
    private TextView tv_tip;
    /**
     * Inflates the shared tip layout without attaching it to the parent.
     */
    public static TipViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.template_chat_tip_message, parent, false);
        return new TipViewHolder(view);

    }

    public TipViewHolder(View itemView) {
        // The base ChatViewHolder field is set directly from the item view here.
        contentView = itemView;
        tv_tip= (TextView) itemView.findViewById(R.id.tv_tip);
    }

    public void setMessage(TipMessage tipMessage) {
        // Html.fromHtml turns markup in the content into styled text before it is shown.
        tv_tip.setText(Html.fromHtml(tipMessage.getContent()));
    }
}
