/*
 * Fallback holder that reuses the tip layout to show a fixed notice for message data it cannot
 * display.
 */
package com.zennorix.ui.nexus.chat.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;

public class UnkownViewHolder extends ChatViewHolder {
    private TextView tv_tip;
    public static UnkownViewHolder create(Context context, ViewGroup parent) {
        // Uses the same template_chat_tip_message layout as TipViewHolder, so it looks like a tip
        // line.
        View view = LayoutInflater.from(context).inflate(
                R.layout.template_chat_tip_message, parent, false);
        return new UnkownViewHolder(view);

    }

    public UnkownViewHolder(View itemView) {
        contentView = itemView;
        tv_tip= (TextView) itemView.findViewById(R.id.tv_tip);
    }

    /**
     * Takes no message and always writes the same fixed text, whatever the data was.
     */
    public void setMessage() {
        tv_tip.setText("未知聊天数据类型");
    }
}
