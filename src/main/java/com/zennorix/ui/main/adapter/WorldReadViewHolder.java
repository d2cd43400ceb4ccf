/*
 * Binds a WorldReadDataBean row with its cover, time text, title, author avatar and name, and
 * category name. Taps on the category and content cards show short toasts, and tapping the get
 * image swaps it for the collected label. Optional views are null-checked, so layouts without them
 * still bind.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldReadDataBean;
import com.zennorix.utils.ToastUitl;

public class WorldReadViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View mContentView;
    private SimpleDraweeView imgLeft;
    private TextView tvTime;
    private TextView tvArticleTitle;
    private SimpleDraweeView imgUser;
    private TextView tvUsername;
    private CardView cvCategory;
    private TextView tvTypeName;
    private CardView cvReadContent;
    private ImageView imgGet;
    private TextView tvGotton;

    public WorldReadViewHolder(View itemView, Context context) {
        super(itemView);
        mContentView = itemView;
        mContext = context;
        assignViews();
    }

    private View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    private void assignViews() {
        // The view with id img_right is stored as imgLeft and receives the article image.
        imgLeft = (SimpleDraweeView) findViewById(R.id.img_right);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvArticleTitle = (TextView) findViewById(R.id.tv_article_title);
        imgUser = (SimpleDraweeView) findViewById(R.id.img_user);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        tvGotton = (TextView) findViewById(R.id.tv_hasGoten);
        cvCategory = (CardView) findViewById(R.id.cv_category);
        cvReadContent = (CardView) findViewById(R.id.cv_read_content);
        imgGet = (ImageView) findViewById(R.id.img_get);
    }

    public void setData(final WorldReadDataBean data) {
        imgLeft.setImageURI(Uri.parse(data.getArticleImgUrl()));
        // The time arrives from the bean as display text and is shown unchanged, without going
        // through TimeUtils.
        tvTime.setText(data.getArticleTime());
        tvArticleTitle.setText(data.getArticleTitle());
        imgUser.setImageURI(Uri.parse(data.getAuthorImgUrl()));
        tvUsername.setText(data.getAuthorName());
        // findViewById yields null for ids the layout lacks, so each optional view is checked
        // before a listener or text is set on it.
        if (cvCategory != null) {
            cvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUitl.showShort(mContext, "点击文章");
                }
            });
        }

        if (tvTypeName != null) {
            tvTypeName.setText(data.getArticleType());
        }
        if (cvReadContent != null) {
            cvReadContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUitl.showShort(mContext, "点击类别");
                }
            });
        }

        // The switch to the collected label is made on the views only. Nothing in data records it,
        // so setData resets these two visibilities each time a row is bound.
        if (imgGet != null) {
            imgGet.setVisibility(View.VISIBLE);
            if (tvGotton != null) {
                tvGotton.setVisibility(View.GONE);
            }
            // A new listener replaces the one from the previous bind, so the toast names the title
            // of the row currently shown.
            imgGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast text is a fixed prefix with the article title appended.
                    ToastUitl.showShort(mContext, "点击get" + data.getArticleTitle());
                    // tvGotton is used here without a null check, so any layout that has img_get
                    // must also contain tv_hasGoten.
                    tvGotton.setVisibility(View.VISIBLE);
                    imgGet.setVisibility(View.GONE);
                }
            });

        }
    }
}
