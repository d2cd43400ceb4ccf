/*
 * Shows one article in a list row. setData fills the title, time, author name, avatar, summary
 * text and a cover image grid. A tap on the cover area reports the row's layout position to the
 * listener given at creation.
 */
package com.zennorix.ui.secrectroom.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GImage;
import com.zennorix.ui.world.widget.SudokuImageLayout2;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.List;

public class SelfMediaViewHolder extends RecyclerView.ViewHolder{

    private SimpleDraweeView sdv_photo;
    private TextView tv_time,tv_name,tv_tip,tv_content,tv_click_in;
    private RelativeLayout rl_article_cover;
    private SudokuImageLayout2 sdv_cover;
    private View view;
    private Context context;
    private ItemOnClickListener mItemOnClickListener;

    public static SelfMediaViewHolder create(Context context, ItemOnClickListener mItemOnClickListener) {
        SelfMediaViewHolder selfMediaViewHolder = new SelfMediaViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_self_media_item, null),context,mItemOnClickListener);
        return selfMediaViewHolder;
    }


    public SelfMediaViewHolder(View itemView, Context context, ItemOnClickListener mItemOnClickListener) {
        super(itemView);
        this.mItemOnClickListener = mItemOnClickListener;
        view = itemView;
        this.context = context;
        // Needed because create inflates without a parent, which leaves the row with no layout
        // parameters from XML; the row fills the width and wraps its height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        initView(itemView);
    }

    private void initView(View itemView){
        rl_article_cover = (RelativeLayout) itemView.findViewById(R.id.rl_article_cover);
        sdv_cover = (SudokuImageLayout2) itemView.findViewById(R.id.sdv_cover);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);

        sdv_photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_tip = (TextView) itemView.findViewById(R.id.tv_tip);
        tv_click_in = (TextView) itemView.findViewById(R.id.tv_click_in);

        //点击跳转页面
        rl_article_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemOnClickListener != null){
                    // The position is read at tap time, so it matches the row's current place in
                    // the list; with a null listener, taps do nothing.
                    mItemOnClickListener.onItemClick(v, getLayoutPosition());
                }
            }
        });
    }


    public void setData(ArticleDetailData infoBlock){

        // Sizes are appended to image URLs unless the info type is "99" or "07"; e.g. type "01"
        // passes true, and type "07" passes false.
        setIconographUrl(infoBlock.getImgJsonList(), (!"99".equals(infoBlock.getInfoType()) && !"07".equals(infoBlock.getInfoType())));
        tv_content.setText(infoBlock.getTitle());
        tv_time.setText(DateUtil.getStringByFormat(infoBlock.getCreateTime(), DateUtil.dateFormatYMDHMofChinese));

        tv_name.setText(infoBlock.getNickName());
        tv_tip.setText(infoBlock.getContent());
        // The avatar loads the small version of the head photo as an http URI through Fresco.
        sdv_photo.setImageURI(FrescoUtil.uriHttp(GImage.getSmallImageUrl(infoBlock.getHeadPhoto())));
    }

    /**
     * 设置封面图片
     */
    public void setIconographUrl(List<GImage> iconograph, boolean appendSize) {

        // A null list hides the grid, while an empty but non-null list still shows it.
        if(iconograph != null){
            sdv_cover.setTopCircle(true);
            sdv_cover.setImageList(iconograph, appendSize);
            sdv_cover.setVisibility(View.VISIBLE);
        }else {
            sdv_cover.setVisibility(View.GONE);
        }

    }
}
