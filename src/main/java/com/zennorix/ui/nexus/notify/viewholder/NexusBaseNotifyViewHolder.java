/*
 * Holds the item views and behaviour shared by the notify list rows. The constructor finds the
 * child views of the inflated item. It also makes a row tap report, to the adapter's listener, the
 * index that a subclass stored in the view's tag. Subclasses bind their own notify type and use
 * the helpers here to load the avatar, show selection, switch between action buttons and status
 * text, and mark a notify read. They must assign nexusNotifyDBHelper themselves.
 */
package com.zennorix.ui.nexus.notify.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GConstant;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GNotify;
import com.zennorix.bean.NexusNotify;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.ui.nexus.notify.adapter.NotifyListAdapter;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.LoadingDialog;

public class NexusBaseNotifyViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    /**
     * One loading dialog per holder, created with the holder's context; subclasses show it while a
     * request is in flight.
     */
    protected LoadingDialog loadingDialog;

    protected SimpleDraweeView sdv_head;
    protected TextView tv_name;
    protected TextView tv_status;
    protected Button btn_agree;
    protected Button btn_refuse;
    protected LinearLayout ll_btn;
    protected TextView tv_desc;
    protected View contentView;
    /**
     * Not set in this class. The null check in updateNexusNotifyReadStatus covers a subclass that
     * never assigns it.
     */
    protected NexusNotifyDBHelper nexusNotifyDBHelper;

    protected NotifyListAdapter.OnItemClickListener onItemClickListener;

    public NexusBaseNotifyViewHolder(View itemView, Context context, NotifyListAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        contentView = itemView;
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        initView();
    }

    private void initView(){
        loadingDialog = LoadingDialog.create(mContext, "请求中...", false);
        sdv_head = (SimpleDraweeView) contentView.findViewById(R.id.sdv_head);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_status = (TextView) contentView.findViewById(R.id.tv_status);
        btn_agree = (Button) contentView.findViewById(R.id.btn_agree);
        btn_refuse = (Button) contentView.findViewById(R.id.btn_refuse);
        ll_btn = (LinearLayout) contentView.findViewById(R.id.ll_btn);
        tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
        // Only the description text uses the chat font type.
        tv_desc.setTypeface(TypefaceSwitch.getTypeface(GConstant.CHAT_FONT_TYPE, false));

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer index set by a subclass's setData. A tap before any bind
                // would unbox null and throw NullPointerException.
                int index = (int) v.getTag();
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(index);
                }
            }
        });
    }

    /**
     * Falls back to the drawable resource def when the URL is null or empty. Otherwise the URL is
     * first passed through GImage.getNomalImageUrl and then loaded as a remote URI.
     */
    protected void showHeaderImageUrl(String headerImageUrl, int def){
        if (TextUtils.isEmpty(headerImageUrl)){
            sdv_head.setImageURI(FrescoUtil.uriRes(def));
        }else {
            headerImageUrl = GImage.getNomalImageUrl(headerImageUrl);
            sdv_head.setImageURI(FrescoUtil.uriHttp(headerImageUrl));
        }
    }

    public void changeViewSelectStatus(boolean isSelected){
        if (isSelected){
            // Selected rows get a fixed colour. Unselected rows get the selector drawable back,
            // which clears that colour on a recycled view.
            contentView.setBackgroundColor(Color.parseColor("#FFF3C7C6"));
        }else {
            contentView.setBackgroundResource(R.drawable.selector_single_chose_dialog_item);
        }
    }

    /**
     * Both views have their visibility set in every case, so rebinding is enough to reset a
     * recycled row. The status text is set even while it is hidden.
     */
    public void changeControlBtnStatus(int status){
        // 只有状态 3 和 6 时显示操作按钮
        if (status == NexusNotify.STATUS_NO_DEAL || status == NexusNotify.STATUS_NO_APPLY){
            ll_btn.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
        }else {
            ll_btn.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
        }
        tv_status.setText(NexusNotify.getStatusTip(status));
    }

    /**
     * Only an unread notify reaches the database. The helper's result becomes the notify's read
     * flag, so a later bind calls the helper again only while that flag stays false.
     */
    public void updateNexusNotifyReadStatus(GNotify notify){
        if (!notify.isReaded()) {
            if (nexusNotifyDBHelper != null) {
                notify.setIsReaded(nexusNotifyDBHelper.updateNotifyReadStatus(notify.getNotifyId()));
            }
        }
    }

}
