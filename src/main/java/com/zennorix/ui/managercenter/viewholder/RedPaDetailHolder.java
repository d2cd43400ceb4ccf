/*
 * Shows one red-package detail entry in a RecyclerView row; unlike the other holders here, it
 * takes no listener and sets no click handler. create inflates the detail row layout. The
 * constructor caches five text views through initView, and setData copies the name, content, time,
 * the getJia value and the price from a RedPackageDetailBlock into them on each bind.
 */
package com.zennorix.ui.managercenter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.RedPackageDetailBlock;

public class RedPaDetailHolder extends RecyclerView.ViewHolder{
    private TextView nameText;
    private TextView contentText;
    private TextView timeText;
    private TextView jiaText;
    private TextView priceText;
    private ImageView iconImageView;

    private Context mContext;
    private View contentViews;

    /**
     * initView runs last because it searches inside contentViews, which must be assigned first.
     */
    public RedPaDetailHolder(View itemView, Context mContext) {
        super(itemView);

        this.mContext = mContext;
        this.contentViews = itemView;

        initView();
    }

    public static RedPaDetailHolder create(Context context) {
        // Inflated with no parent, so the row is attached only when the RecyclerView places the
        // holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.template_red_detail_item, null);
        RedPaDetailHolder holder = new RedPaDetailHolder(itemView, context);

        return holder;
    }

    private void initView() {
        // Looks up only the five text views; the detail layout's ids differ from the gift rows'
        // ids.
        nameText = (TextView) contentViews.findViewById(R.id.tv_detail_name);
        contentText = (TextView) contentViews.findViewById(R.id.tv_detail_content);
        timeText = (TextView) contentViews.findViewById(R.id.tv_detail_time);
        jiaText = (TextView) contentViews.findViewById(R.id.tv_detail_jia);
        priceText = (TextView) contentViews.findViewById(R.id.tv_detail_money);
    }

    /**
     * Overwrites every text view on each bind, so recycled rows show only the current entry's
     * data.
     */
    public void setData(RedPackageDetailBlock redDetailBlock){
        nameText.setText(redDetailBlock.getName());
        contentText.setText(redDetailBlock.getContent());
        timeText.setText(redDetailBlock.getTime());
        jiaText.setText(redDetailBlock.getJia());
        priceText.setText(redDetailBlock.getPrice());
    }

}
