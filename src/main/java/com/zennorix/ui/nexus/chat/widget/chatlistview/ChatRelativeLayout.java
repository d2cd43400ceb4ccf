/*
 * A RelativeLayout that creates one ChatListView in every constructor, sized to fill it, and
 * exposes it through getChatListView. Callers configure the list (adapter, listeners, pull modes)
 * through that getter rather than finding it by id.
 */
package com.zennorix.ui.nexus.chat.widget.chatlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Container of the chat message list. It builds its ChatListView in code, filling the layout,
 * without dividers and with the list stacked from the bottom like a conversation.
 */
public class ChatRelativeLayout extends RelativeLayout {
    private ChatListView chatListView;

    public ChatRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        chatListView = new ChatListView(context);
        chatListView.setDivider(null);
        // A cache colour hint of 0, which is transparent, avoids a solid fill behind rows while
        // scrolling.
        chatListView.setCacheColorHint(0);
        chatListView.setSelector(android.R.color.transparent);
        // TRANSCRIPT_MODE_NORMAL scrolls to the newest row on a data change only when the last row
        // was already visible.
        chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        addView(chatListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ChatListView getChatListView() {
        return chatListView;
    }
}
