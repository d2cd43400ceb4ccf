/*
 * Lists stores (Gmall) with a cover image, the store name and a product-count line. Each row also
 * has an add button that reports its row position to onclickAddListener. The row whose store id
 * equals the storeId given at construction hides the button area and shows an "已添加" label instead.
 * storeId is set only in the constructor, so for this adapter's lifetime either one store is
 * marked or none is. Any change of selection has to happen through a new adapter.
 */
package com.zennorix.ui.secrectroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.ui.secrectroom.bean.Gmall;
import com.zennorix.ui.secrectroom.utils.ViewHolderUtil;
import com.zennorix.utils.FrescoUtil;

import java.util.List;

public class GmallListAdapter extends BaseAdapter {

    public List<Gmall> gmallLists;
    private Context context;
    /**
     * May be null; the click handler checks for null before calling it.
     */
    private onclickAddListener onclickAddListener;
    /**
     * Id of the store already added. If it is null or empty, no row is marked.
     */
    private String storeId;


    public GmallListAdapter(Context context,String storeId, List<Gmall> gmallLists,onclickAddListener onclickAddListener) {
        this.context = context;
        this.storeId = storeId;
        this.gmallLists = gmallLists;
        this.onclickAddListener = onclickAddListener;

    }

    @Override
    public int getCount() {
        return gmallLists.size();
    }

    @Override
    public Object getItem(int position) {
        return gmallLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the notify-item row layout. Its button text is overwritten on every bind
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.template_nexus_notify_item, parent, false);
        }

        SimpleDraweeView sd = ViewHolderUtil.get(convertView, R.id.sdv_head);
        TextView tv_name = ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tv_desc = ViewHolderUtil.get(convertView, R.id.tv_desc);
        Button btn_agree = ViewHolderUtil.get(convertView, R.id.btn_agree);
        LinearLayout ll_btn = ViewHolderUtil.get(convertView, R.id.ll_btn);
        TextView tv_status = ViewHolderUtil.get(convertView, R.id.tv_status);

        Gmall gmall = gmallLists.get(position);
        // Requests the cover image at size 100 through GImage before wrapping it as an HTTP Uri.
        sd.setImageURI(FrescoUtil.uriHttp(GImage.getTagterImageUrl(gmall.getCoverImg(), 100)));
        tv_name.setText(gmall.getStoreName());
        // Builds the count text by concatenation, e.g. a product count of 3 gives "商品共3件".
        tv_desc.setText("商品共" + gmall.getProductCount() + "件");

        btn_agree.setText("添加");
        // TextUtils.isEmpty covers both null and "". For example, storeId "12" and a store id of
        // "12" hide ll_btn and show the label.
        if (!TextUtils.isEmpty(storeId) && storeId.equals(gmall.getStoreId())) {
            ll_btn.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);

            tv_status.setText("已添加");

        } else {
            ll_btn.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind. It reports the position this row is bound to now,
        // not the row's previous use.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickAddListener != null){
                    onclickAddListener.onclickAdd(position);
                }

            }
        });

        return convertView;
    }

    /**
     * Callback for the add button. It receives the adapter position, which the caller resolves
     * against gmallLists.
     */
    public interface onclickAddListener {

        void onclickAdd(int position);
    }
}
