/*
 * Backs a list of gift entries: the caller's list is kept by reference, addFirst and addLast
 * insert into it, and getView fills one template_gift_list_item row per entry with title, price,
 * description, time and an icon. Rows are recycled through a ViewHolder stored as the view's tag,
 * so findViewById runs only when a new row is inflated.
 */
package com.zennorix.ui.assets.gift.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.ui.assets.gift.bean.GiftBean;

import java.util.List;

public class GiftAdapter<T extends GiftBean> extends GBaseAdapter {
    /**
     * The same list object the caller passed in, so inserts made here also show up in the caller's
     * list and the other way round.
     */
    private List<GiftBean> data;

    public GiftAdapter(Context context,List<GiftBean> list) {
        super(context);
        data=list;
    }

    /**
     * Inserting at index 0 shifts every existing row down by one; nothing here triggers a redraw,
     * so the caller has to notify the list.
     */
    public void addFirst(GiftBean giftBean) {
        data.add(0, giftBean);
    }


    public void addLast(GiftBean giftBean) {
        data.add(giftBean);
    }

    @Override
    public void setData(List data) {
        this.data = data;
    }

    @Override
    public void clearAll() {
        super.clearAll();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.template_gift_list_item,null);
            viewHolder.title=(TextView) convertView.findViewById(R.id.tv_gift_tittle);
            viewHolder.price=(TextView)convertView.findViewById(R.id.tv_gift_price);
            viewHolder.describe=(TextView) convertView.findViewById(R.id.tv_gift_describe);
            viewHolder.limitTime=(TextView) convertView.findViewById(R.id.tv_gift_time);
            viewHolder.imageViewIcon=(ImageView) convertView.findViewById(R.id.im_gift_hv_icon);
            convertView.setTag(viewHolder);
        }else{
          // A recycled row already carries its holder from the branch above, so only the texts and
          // icon are rebound below.
          viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.title.setText(data.get(position).getTittle());
        viewHolder.price.setText(data.get(position).getPrice());
        viewHolder.describe.setText(data.get(position).getDescribe());
        viewHolder.limitTime.setText(data.get(position).getTime());
        // getViewId is used as a drawable resource id and set as the background, not as the image
        // content.
        viewHolder.imageViewIcon.setBackgroundResource(data.get(position).getViewId());
        return convertView;
    }

    class ViewHolder{
      TextView title;
      TextView price;
      TextView describe;
      TextView limitTime;
       ImageView imageViewIcon;

    }
}
