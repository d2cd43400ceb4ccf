/*
 * Feeds coupon beans to a swipe-capable list. generateView inflates a row and caches its child
 * views in a ViewHolder stored as the row's tag; fillValues later reads that tag to bind the bean
 * at a position. The adapter keeps the caller's list by reference, so addFirst, addLast and
 * checkbox taps change that list directly. Callers must call notifyDataSetChanged to redraw.
 * cancleItem and selectCancleItem only store flags.
 */
package com.zennorix.ui.assets.coupons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.assets.coupons.bean.CouponsBean;
import com.zennorix.widget.swipe.SwipeLayout;
import com.zennorix.widget.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

public class CouponsAdapter extends BaseSwipeAdapter {
    private List<CouponsBean> data;
    private Context mContext;
    private LayoutInflater mInflater;
    private int itemCheckPosition;
    /**
     * Written by cancleItem; it starts as true.
     */
    private boolean isCancle = true;
    private boolean isFocusCheck = false;


    public CouponsAdapter(Context context, List<CouponsBean> data) {
        this.data = data;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Inserting at index 0 shifts every existing bean's position up by one. No redraw is requested
     * here.
     */
    public void addFirst(CouponsBean item) {
        data.add(0, item);
    }

    public void addLast(CouponsBean item) {
        data.add(item);
    }

    public void cancleItem(boolean isCancle) {
        this.isCancle = isCancle;
    }

    /**
     * Stores its argument in isFocusCheck, not in isCancle.
     */
    public void selectCancleItem(boolean isCancle) {
        this.isFocusCheck = isCancle;
    }


    /**
     * The parameter is a raw List, so a list with other element types is accepted here and fails
     * only when a row is bound and its bean is read.
     */
    public void setData(List data) {
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.template_coupons_list_item, null);
        viewHolder.title = (TextView) convertView.findViewById(R.id.tv_coupons_tittle);
        viewHolder.content = (TextView) convertView.findViewById(R.id.tv_coupons_content);
        viewHolder.price = (TextView) convertView.findViewById(R.id.tv_coupons_price);
        viewHolder.limitTime = (TextView) convertView.findViewById(R.id.tv_coupons_time);
        viewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.im_hv_icon);
        viewHolder.itemCheckbox = (ImageView) convertView.findViewById(R.id.iv_item_checkbox);

        // fillValues gets the holder back through this tag, so the tag must be set before the view
        // is returned.
        convertView.setTag(viewHolder);
        viewHolder.swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        viewHolder.swipeLayout.setBottomSwipeEnabled(true);
        // Registers the checkbox view for the left drag edge of the row's SwipeLayout.
        viewHolder.swipeLayout.setDrag(SwipeLayout.DragEdge.Left, convertView.findViewById(R.id.iv_item_checkbox));
        return convertView;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.title.setText(data.get(position).getTittle());
        viewHolder.content.setText(data.get(position).getContent());
        viewHolder.price.setText(data.get(position).getPrice());
        viewHolder.limitTime.setText(data.get(position).getTime());
        viewHolder.imageViewIcon.setBackgroundResource(data.get(position).getViewId());
        // The icon follows the bean's checked state: yuan_check_gou when checked, yuan_check
        // otherwise.
        viewHolder.itemCheckbox.setImageResource(data.get(position).isChecked() ? R.mipmap.yuan_check_gou : R.mipmap.yuan_check);
        // A new listener is set on every bind and replaces the previous one, so a reused row
        // toggles the bean at its current position. A tap flips that bean and updates only this
        // ImageView, with no full refresh.
        viewHolder.itemCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.get(position).setIsChecked(!data.get(position).isChecked());
                ((ImageView) v).setImageResource(data.get(position).isChecked() ? R.mipmap.yuan_check_gou : R.mipmap.yuan_check);
            }
        });
    }

    /**
     * Holds one row's child views; it is kept as the row's tag between generateView and
     * fillValues.
     */
    class ViewHolder {
        TextView title;
        TextView content;
        TextView price;
        TextView limitTime;
        ImageView imageViewIcon;
        ImageView itemCheckbox;
        SwipeLayout swipeLayout;
    }
}
