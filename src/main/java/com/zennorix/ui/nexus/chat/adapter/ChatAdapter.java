/*
 * BaseAdapter that maps each message to a holder class by its Java type and sender side.
 * getItemViewType combines a kind index and the from-me flag into one of 26 view types, so
 * ListView recycles rows only between same-kind, same-side messages. getView reuses the holder
 * stored in a recycled row's tag, or creates one through createHolder. It then binds through
 * bindHolder with the previous message's time. The caller owns the message list and must call
 * notifyDataSetChanged after changing it.
 */
package com.zennorix.ui.nexus.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennorix.db.ChatDBHelper;
import com.zennorix.db.ChatMessageDBHelper;
import com.zennorix.db.GroupChatMessageDBHelper;
import com.zennorix.push.netty.config.PushConstant;
import com.zennorix.ui.nexus.chat.bean.ArticleMessage;
import com.zennorix.ui.nexus.chat.bean.GifCustomFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GifFaceMessage;
import com.zennorix.ui.nexus.chat.bean.GmallProductMessage;
import com.zennorix.ui.nexus.chat.bean.ImageMessage;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.chat.bean.RedpacketMessage;
import com.zennorix.ui.nexus.chat.bean.SecretMessage;
import com.zennorix.ui.nexus.chat.bean.TextMessage;
import com.zennorix.ui.nexus.chat.bean.TipMessage;
import com.zennorix.ui.nexus.chat.bean.VideoMessage;
import com.zennorix.ui.nexus.chat.bean.VisitingCardMessage;
import com.zennorix.ui.nexus.chat.bean.VoiceMessage;
import com.zennorix.ui.nexus.chat.viewholder.ArticleViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.ChatViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.GifCustomFaceViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.GifFaceViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.GmallProductViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.ImageViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.RedPacketViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.SecretViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.TextViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.TipViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.UnkownViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.VideoViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.VisitingCardViewHolder;
import com.zennorix.ui.nexus.chat.viewholder.VoiceViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list of one conversation for ChatListView. Each message kind has its own holder, and
 * messages from me and from the other side use separate layouts, so every kind takes two view
 * types. The holders write send results through a ChatDBHelper: the single-chat table of
 * destId/role when dest is 1, else the group-chat table of destId.
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * The kinds must stay contiguous from 0 with KIND_COUNT one above the last, because view types
     * have to fall in 0 to getViewTypeCount minus 1.
     */
    private static final int KIND_TEXT = 0;
    private static final int KIND_VOICE = 1;
    private static final int KIND_IMAGE = 2;
    private static final int KIND_TIP = 3;
    private static final int KIND_RED_PACKET = 4;
    private static final int KIND_VIDEO = 5;
    private static final int KIND_GIF = 6;
    private static final int KIND_GIF_CUSTOM = 7;
    private static final int KIND_GMALL_PRODUCT = 8;
    private static final int KIND_VISITING_CARD = 9;
    private static final int KIND_ARTICLE = 10;
    private static final int KIND_SECRET = 11;
    private static final int KIND_UNKOWN = 12;
    private static final int KIND_COUNT = 13;

    private Context mContext;
    private List<Message> data = new ArrayList<>();
    /**
     * Chosen once in the constructor and shared by every holder this adapter creates.
     */
    private ChatDBHelper chatDBHelper;
    /**
     * Passed unchanged to each holder along with chatDBHelper.
     */
    private int dest;
    private boolean isShowNickName = false;

    public ChatAdapter(Context context, String role, String destId, int dest) {
        this.mContext = context;
        this.dest = dest;
        if (dest == PushConstant.DESTINATION_PERSON_TO_PERSON) {
            chatDBHelper = new ChatMessageDBHelper(context, destId, role);
        } else {
            chatDBHelper = new GroupChatMessageDBHelper(context, destId);
        }
    }

    /**
     * The list object is kept, not copied: the fragment adds to it and then calls
     * notifyDataSetChanged.
     */
    public void setData(List<Message> data) {
        this.data = data;
    }

    /**
     * Whether the sender's name shows above each incoming message (group chats).
     */
    public void setShowNickName(boolean isShowNickName) {
        this.isShowNickName = isShowNickName;
    }

    /**
     * Time of the oldest message shown, the point older history is loaded from. With no message
     * yet this is now.
     */
    public long getFirstChatTime() {
        // data.get(0) is used as the oldest, so the list must be kept in ascending time order.
        return data.size() == 0 ? System.currentTimeMillis() : data.get(0).getTime();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Tip and unknown holders ignore the sender side, yet they still take two view types each,
        // so the formula stays uniform.
        return KIND_COUNT * 2;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = data.get(position);
        // Example: an image message from me gives 2 × 2 + 1 = 5; a text from the other side gives
        // 0.
        return getKind(message) * 2 + (message.isFromMe() ? 1 : 0);
    }

    /**
     * The checks run in order and the first match wins, so a subtype of an earlier class takes the
     * earlier kind.
     */
    private int getKind(Message message) {
        if (message instanceof TextMessage) {
            return KIND_TEXT;
        } else if (message instanceof VoiceMessage) {
            return KIND_VOICE;
        } else if (message instanceof ImageMessage) {
            return KIND_IMAGE;
        } else if (message instanceof TipMessage) {
            return KIND_TIP;
        } else if (message instanceof RedpacketMessage) {
            return KIND_RED_PACKET;
        } else if (message instanceof VideoMessage) {
            return KIND_VIDEO;
        } else if (message instanceof GifFaceMessage) {
            return KIND_GIF;
        } else if (message instanceof GifCustomFaceMessage) {
            return KIND_GIF_CUSTOM;
        } else if (message instanceof GmallProductMessage) {
            return KIND_GMALL_PRODUCT;
        } else if (message instanceof VisitingCardMessage) {
            return KIND_VISITING_CARD;
        } else if (message instanceof ArticleMessage) {
            return KIND_ARTICLE;
        } else if (message instanceof SecretMessage) {
            return KIND_SECRET;
        }
        // Any other Message subtype falls back to the unknown holder rather than failing.
        return KIND_UNKOWN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = data.get(position);
        int kind = getKind(message);
        boolean isFromMe = message.isFromMe();
        ChatViewHolder holder;
        // Recycled rows come with the holder of the same view type in their tag.
        if (convertView == null || convertView.getTag() == null) {
            // The tag is set on the holder's content view, which is the view returned below, so a
            // recycled row brings this holder back.
            holder = createHolder(kind, parent, isFromMe);
            holder.getContentView().setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        // The date line is shown against the previous message; the first row compares with 0, so
        // it always shows its date.
        long previousChatTime = position == 0 ? 0 : data.get(position - 1).getTime();
        // kind is the same value that picked the view type, so the recycled holder's class matches
        // the casts in bindHolder.
        bindHolder(kind, holder, message, previousChatTime);
        return holder.getContentView();
    }

    /**
     * isFromMe picks the own-side or other-side layout. Tip and unknown holders take neither it,
     * the helper nor dest.
     */
    private ChatViewHolder createHolder(int kind, ViewGroup parent, boolean isFromMe) {
        switch (kind) {
            case KIND_TEXT:
                return TextViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_VOICE:
                return VoiceViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_IMAGE:
                return ImageViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_TIP:
                return TipViewHolder.create(mContext, parent);
            case KIND_RED_PACKET:
                return RedPacketViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_VIDEO:
                return VideoViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_GIF:
                return GifFaceViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_GIF_CUSTOM:
                return GifCustomFaceViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_GMALL_PRODUCT:
                return GmallProductViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_VISITING_CARD:
                return VisitingCardViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_ARTICLE:
                return ArticleViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            case KIND_SECRET:
                return SecretViewHolder.create(mContext, parent, isFromMe, chatDBHelper, dest);
            default:
                return UnkownViewHolder.create(mContext, parent);
        }
    }

    /**
     * Each cast relies on kind coming from getKind for this same message; a different kind would
     * throw ClassCastException.
     */
    private void bindHolder(int kind, ChatViewHolder holder, Message message, long previousChatTime) {
        switch (kind) {
            case KIND_TEXT:
                ((TextViewHolder) holder).setMessage((TextMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_VOICE:
                ((VoiceViewHolder) holder).setMessage((VoiceMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_IMAGE:
                ((ImageViewHolder) holder).setMessage((ImageMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_TIP:
                ((TipViewHolder) holder).setMessage((TipMessage) message);
                break;
            case KIND_RED_PACKET:
                ((RedPacketViewHolder) holder).setMessage((RedpacketMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_VIDEO:
                ((VideoViewHolder) holder).setMessage((VideoMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_GIF:
                ((GifFaceViewHolder) holder).setMessage((GifFaceMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_GIF_CUSTOM:
                ((GifCustomFaceViewHolder) holder).setMessage((GifCustomFaceMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_GMALL_PRODUCT:
                ((GmallProductViewHolder) holder).setMessage((GmallProductMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_VISITING_CARD:
                ((VisitingCardViewHolder) holder).setMessage((VisitingCardMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_ARTICLE:
                ((ArticleViewHolder) holder).setMessage((ArticleMessage) message, previousChatTime, isShowNickName);
                break;
            case KIND_SECRET:
                ((SecretViewHolder) holder).setMessage((SecretMessage) message, previousChatTime, isShowNickName);
                break;
            default:
                ((UnkownViewHolder) holder).setMessage();
                break;
        }
    }
}
