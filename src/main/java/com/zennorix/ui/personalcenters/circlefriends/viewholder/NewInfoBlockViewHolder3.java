/*
 * A standalone RecyclerView holder, not derived from the info-block base, showing a title, a
 * relative date, an author nickname and a cover image. The constructor installs a whole-row click
 * handler and looks up the views. setData fills them for each bind and falls back to a default
 * drawable when the cover is missing or cannot be parsed.
 */
package com.zennorix.ui.personalcenters.circlefriends.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.article.expression.bean.ImgJsonBean;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FastJsonUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class NewInfoBlockViewHolder3 extends RecyclerView.ViewHolder {
    private Context mContext;
    private View contentView;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_name;
    private SimpleDraweeView sdv_image;
    protected ItemOnClickListener onClickListener;


    public NewInfoBlockViewHolder3(View itemView, Context context, ItemOnClickListener itemOnClickListener) {
        super(itemView);
        mContext = context;
        contentView = itemView;
        this.onClickListener = itemOnClickListener;
        // The whole row is clickable and reports getLayoutPosition at tap time; the listener must
        // be non-null, or the first tap throws.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read on each tap, so the position reflects the row's
                // current place rather than the one it had when bound.
                onClickListener.onItemClick(contentView, getLayoutPosition());
            }
        });
        initView();
    }

    public static NewInfoBlockViewHolder3 create(Activity context, ItemOnClickListener itemOnClickListener) {
        return new NewInfoBlockViewHolder3(LayoutInflater.from(context).inflate(R.layout.template_role_new_item3, null), context, itemOnClickListener);
    }

    protected void initView() {
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        sdv_image = (SimpleDraweeView) contentView.findViewById(R.id.sdv_image);
    }

    public void setData(final ArticleDetailData infoBlock) {
        tv_title.setText(infoBlock.getTitle());
        // The timestamp is first formatted as a year-month-day-hour-minute string, then turned
        // into descriptive text by formatDateStr2Desc using the same pattern.
        String date = DateUtil.getStringByFormat(infoBlock.getCreateTime(), DateUtil.dateFormatYMDHM);
        tv_date.setText(DateUtil.formatDateStr2Desc(date, DateUtil.dateFormatYMDHM));
        tv_name.setText(infoBlock.getNickName());
        // The cover field holds a JSON object, not a plain URL; it is parsed into ImgJsonBean and
        // its url is loaded.
        if (!TextUtils.isEmpty(infoBlock.getCoverImgUrl())) {
            ImgJsonBean imgJsonBean = FastJsonUtil.json2Bean(infoBlock.getCoverImgUrl(), ImgJsonBean.class);
            // A parse result of null, such as text that is not JSON, shows the default image
            // instead of failing.
            sdv_image.setImageURI(imgJsonBean == null ? FrescoUtil.uriRes(R.drawable.ic_def_image) : FrescoUtil.uriHttp(imgJsonBean.getUrl()));
        } else {
            // An empty or null cover field also falls back to the default image.
            sdv_image.setImageURI(FrescoUtil.uriRes(R.drawable.ic_def_image));
        }
    }
}
