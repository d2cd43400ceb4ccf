/*
 * Backs a shop product grid: getView inflates or reuses a row, fills it from the Product at that
 * position, and marks it selected when the shared mSelect list contains that product. The add,
 * remove and image taps are passed to the IProductItemAddLessClick listener with the position and
 * product. The adapter only reads mSelect and never changes it, so the caller owns the selection
 * and must refresh the adapter after changing it. setGmall must be called before rows are first
 * inflated, because its flag is only read while building a new row.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.inter.IProductItemAddLessClick;
import com.zennorix.ui.main.bean.Product;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UnitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品列表适配器
 */
public class ShopProductListAdapter extends BaseAdapter{
    private IProductItemAddLessClick mOnItemAddLessClick;
    private List<Product> mList;
    private Context mContext;
    /**
     * Replaced by the constructor argument, so the empty list built here is never used once the
     * adapter exists.
     */
    private List<Product> mSelect=new ArrayList<>();
    private  boolean isGmall;
    /**
     * A single holder field shared by all rows; getView reassigns it on every call, so it only
     * points to the row being bound at that moment.
     */
    private HoldClass hold;
    /**
     * The given lists are kept by reference, so later changes to list or mSelect show up on the
     * next getView.
     */
    public ShopProductListAdapter(Context context , List<Product> list, List<Product> mSelect, IProductItemAddLessClick listener){
        this.mContext=context;
        this.mList=list;
        this.mSelect=mSelect;
        this.mOnItemAddLessClick=listener;
    }
    /**
     * Only read while inflating a new row, so rows built before this call keep their earlier
     * button and badge visibility.
     */
    public void setGmall(boolean gmall){
        isGmall=gmall;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Product p=mList.get(position);
        if(convertView==null){
            hold=new HoldClass();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_shop_product_list,null);
            hold.vHeader=convertView.findViewById(R.id.vHeader);
            hold.sdv_image=(SimpleDraweeView)convertView.findViewById(R.id.sdv_image);
            hold.tv_selected=(TextView)convertView.findViewById(R.id.tv_selected);
            hold.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            hold.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
            hold.btn_del=(Button)convertView.findViewById(R.id.btn_del);
            hold.btn_add=(Button)convertView.findViewById(R.id.btn_add);
            // Image side length is half of what is left after taking 56dp from the screen width;
            // for example, a width of 1080 and a dp2px result of 168 give (1080-168)/2 = 456
            // pixels per side.
            int size = (AppConfig.SCREEN_WIDTH - UnitUtil.dp2px(mContext,56)) / 2;
            hold.sdv_image.setLayoutParams(new LinearLayout.LayoutParams(size,size));
            if(isGmall){
                hold.btn_del.setVisibility(View.INVISIBLE);
                hold.btn_add.setVisibility(View.INVISIBLE);
                hold.tv_selected.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(hold);
        }else{
            hold=(HoldClass)convertView.getTag();
        }
        // Positions 0 and 1 show vHeader and all later positions hide it; this is set on every
        // bind because a recycled row keeps whatever visibility it last had.
        if(position ==0||position==1){
            hold.vHeader.setVisibility(View.VISIBLE);
        }else{
            hold.vHeader.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind so a recycled row reports its current position and
        // product, not the one it was first built for.
        hold.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemAddLessClick!=null){
                    mOnItemAddLessClick.onAddClick(position,p);
                }
            }
        });
        hold.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemAddLessClick!=null){
                    mOnItemAddLessClick.onLessClick(position,p);
                }
            }
        });
        hold.sdv_image.setImageURI(FrescoUtil.uriHttp(p.getGoodsImg()));
        hold.tv_name.setText(p.getGoodsName());
        hold.tv_money.setText("￥"+p.getGoodsPrice());
        // contains and indexOf rely on Product equality, so the count shown comes from the
        // matching element in mSelect rather than from p itself.
        if(mSelect.contains(p)){
            hold.btn_del.setVisibility(View.VISIBLE);
            hold.tv_selected.setVisibility(View.VISIBLE);
            hold.tv_selected.setText(""+mSelect.get(mSelect.indexOf(p)).getSelectCount());
        }else{
            // An unselected row hides the remove button and the count and resets the text to 0, so
            // a recycled row does not keep an old count.
            hold.btn_del.setVisibility(View.INVISIBLE);
            hold.tv_selected.setVisibility(View.INVISIBLE);
            hold.tv_selected.setText("0");
        }
        hold.sdv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemAddLessClick!=null){
                    mOnItemAddLessClick.onItemClick(position,p);
                }
            }
        });
        return convertView;
    }
   static class HoldClass{
        View vHeader,vFooter;
       SimpleDraweeView sdv_image;
       TextView tv_selected,tv_name,tv_money;
       Button btn_del,btn_add;
   }
}
