/*
 * Fills phone-contact rows from NexusAssistantContactBean entries and lets the user send a friend
 * request from a row. getView binds the nickname, phone number and avatar, and uses the bean's
 * friend flag to choose between an add button and an already-added label. Tapping add opens an
 * EditInfoDialog. The dialog's result is passed, together with the row's friendId, to the
 * IMakeFriends listener given through setMakeFriendsListener.
 */
package com.zennorix.ui.nexus.nexusAssistant.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.ui.nexus.nexusAssistant.bean.NexusAssistantContactBean;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.widget.EditInfoDialog;

public class NexusAssistantContactAdapter extends GBaseAdapter<NexusAssistantContactBean> {

    /**
     * Receives the dialog text and the friend id. It must be set before any dialog's onClickItem
     * runs, because that callback calls it directly.
     */
    private IMakeFriends iMakeFriendsListener;

    public NexusAssistantContactAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhoneContactViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.template_nexus_assistant_contact_list_item, null);
            viewHolder = new PhoneContactViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhoneContactViewHolder) convertView.getTag();
        }

        if (data != null && data.size() > 0) {
            NexusAssistantContactBean itemBean = data.get(position);
            if (itemBean != null) {
                viewHolder.tv_contact_name.setText(itemBean.getNickName());
                viewHolder.tv_phone_num.setText(itemBean.getMobliePhone());
                // Only the exact string "0" counts as not yet a friend and shows the add button.
                // Any other value, null included, hides the button and shows the already-added
                // label.
                if ("0".equals(itemBean.getIsFriend())) {
                    viewHolder.btn_add.setVisibility(View.VISIBLE);
                    viewHolder.tv_has_add.setVisibility(View.GONE);
                } else {
                    viewHolder.btn_add.setVisibility(View.GONE);
                    viewHolder.tv_has_add.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(itemBean.getHeadPhoto())) {
                    viewHolder.sd_contact.setImageURI(FrescoUtil.uriRes(R.drawable.ic_avatar));
                } else {
                    viewHolder.sd_contact.setImageURI(Uri.parse(itemBean.getHeadPhoto()));

                }
                // The id is stored on the holder rather than captured from the bean. After the row
                // is recycled, the click handler therefore reads the id of whichever item is now
                // bound to that holder.
                viewHolder.friendId = itemBean.getFriendId();
                final PhoneContactViewHolder holder = viewHolder;
                viewHolder.btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddDialog(holder);
                    }
                });
            }
        }
        return convertView;
    }

    public void setMakeFriendsListener(IMakeFriends iMakeFriends) {
        this.iMakeFriendsListener = iMakeFriends;
    }

    public interface IMakeFriends {
        void onMakeFriends(String content, String friendId);
    }

    private class PhoneContactViewHolder {
        private SimpleDraweeView sd_contact;
        private TextView tv_contact_name;
        private TextView tv_phone_num;
        private TextView tv_has_add;
        private Button btn_add;
        private String friendId;

        public PhoneContactViewHolder(View contentView) {
            sd_contact = (SimpleDraweeView) contentView.findViewById(R.id.sd_contact);
            tv_contact_name = (TextView) contentView.findViewById(R.id.tv_contact_name);
            tv_phone_num = (TextView) contentView.findViewById(R.id.tv_phone_num);
            tv_has_add = (TextView) contentView.findViewById(R.id.tv_has_add);
            btn_add = (Button) contentView.findViewById(R.id.btn_add);
        }
    }

    //弹窗
    private void showAddDialog(final PhoneContactViewHolder viewHolder) {
        // The dialog is created with a fixed prompt. It is shown with text built from a fixed
        // prefix followed by the current user's nickname from UserInfoUtil.
        EditInfoDialog.create(mContext, "\u4f60\u9700\u8981\u53d1\u9001\u9a8c\u8bc1\u7801\u7533\u8bf7")
                .show("\u6211\u662f" + UserInfoUtil.getPrivateLifeNickName());
        // The listener is registered through a static method after show. Its onClickItem forwards
        // the entered content and the holder's friendId to iMakeFriendsListener.
        EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
            @Override
            public void onClickItem(int which, String content) {
                iMakeFriendsListener.onMakeFriends(content, viewHolder.friendId);
            }
        });
    }
}
