/*
 * Feeds a RecyclerView listing the current user's red envelope orders, framed by one summary
 * header at position 0 and one footer after the last order. getItemCount always reserves these two
 * extra slots. getViewHolderType maps each position to header, data or footer, and bindDataToView
 * applies the same mapping when binding, reading each order at position minus one. The header
 * shows mMoney and mCount, set through setHeaderData, together with mType, which is also passed to
 * every order row.
 */
package com.zennorix.ui.redenvelope.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.redenvelope.bean.RedEnvelopeOrder;
import com.zennorix.ui.redenvelope.viewholder.RedEnvelopeMineHeaderViewHolder;
import com.zennorix.ui.redenvelope.viewholder.RedEnvelopeMineViewHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class RedEnvelopeMineAdapter extends BaseReclyerViewAdapter<RedEnvelopeOrder> {
    private Context mContext;
    private static  final  int TYPE_LIST_ITEM_HEADER=0;
    private static  final  int TYPE_DATA=1;
    /**
     * Mode value from the constructor, handed unchanged to the header holder and to every order
     * row holder.
     */
    private int mType;
    private String mMoney="0";
    private String mCount="0";

    public RedEnvelopeMineAdapter(Activity mContext,int type) {
        super(mContext);
        this.mContext=mContext;
        mType=type;
    }

    private  int getViewHolderType(int position){

        if (position==0){
            return  TYPE_LIST_ITEM_HEADER;
        }
        // With three orders the rows are header 0, orders 1 to 3 and footer 4, because
        // getItemCount returns 5; with no orders the footer sits at position 1.
        if(position==data.size() +1){
           // footer item
           return  TYPE_LAST_ITEM;
        }
        return  TYPE_DATA;
    }








    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder  viewHolder=null;
        DLog.e("--------->view type:" +viewType);
        switch (viewType){
            case  TYPE_DATA:{
                viewHolder = RedEnvelopeMineViewHolder.create(mContext);
            }
                break;
            case   TYPE_LAST_ITEM:{
                // The footer reuses the single lastItemViewHolder instance held by the base
                // adapter instead of creating a new holder.
                viewHolder=lastItemViewHolder;
            }
                break;
            case   TYPE_LIST_ITEM_HEADER:{
                viewHolder=  RedEnvelopeMineHeaderViewHolder.create(mContext,parent);
            }
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindDataToView(holder,position);

    }

    @Override
    public int getItemCount() {
        if (data.size()==0){//加个空的输不出东西
            return  2;
        }

        return  data.size()+2;

    }
    @Override
    public int getItemViewType(int position) {
        return  getViewHolderType(position);
    }


    private void bindDataToView(RecyclerView.ViewHolder  holder,int position){
        if (position==0){
            if (holder instanceof  RedEnvelopeMineHeaderViewHolder){
                 ((RedEnvelopeMineHeaderViewHolder)holder).setData(mType,mMoney,mCount);
            }
            return;
        }
        // The footer slot keeps the base adapter's holder as it is and gets no order data.
        if (position==(data.size() +1)){
            return;
        }
        if (holder instanceof  RedEnvelopeMineViewHolder){
            ((RedEnvelopeMineViewHolder)holder).setData(data.get(position -1 ),mType);
            return;
        }
    }

    /**
     * Only stores the totals; they reach the screen when position 0 is next bound, and until then
     * the header shows "0" and "0".
     */
    public void setHeaderData(String  money,String  count){
         this.mMoney=money;
        this.mCount=count;

    }


}
