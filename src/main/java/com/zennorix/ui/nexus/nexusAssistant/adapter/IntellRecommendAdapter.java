/*
 * Fills list rows from IntellRecommenditemBean entries using the same row layout as the
 * find-friends rows: a nickname, a place and an avatar. getView reuses a recycled row or inflates
 * a new one whose child views are cached in a holder set as its tag. It then binds the bean at the
 * given position.
 */
package com.zennorix.ui.nexus.nexusAssistant.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.ui.nexus.nexusAssistant.bean.IntellRecommenditemBean;
import com.zennorix.utils.FrescoUtil;

public class IntellRecommendAdapter extends GBaseAdapter<IntellRecommenditemBean> {
    public IntellRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IntellRecommendHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.template_nexus_assistant_intell_recommend_list_item, null);
            viewHolder = new IntellRecommendHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IntellRecommendHolder) convertView.getTag();
        }

        // Rows are bound only when the inherited data list has entries and the item at position is
        // non-null; otherwise the row is returned showing whatever it last held.
        if (data != null && data.size() > 0) {
            IntellRecommenditemBean recommenditemBean = data.get(position);
            if (recommenditemBean != null) {
                viewHolder.tv_name.setText(recommenditemBean.getNickName());
                // The place is the province and the city joined by one space, so a province of "A"
                // and a city of "B" show as "A B". A null part appears as the text null, per Java
                // string concatenation.
                viewHolder.tv_address.setText(recommenditemBean.getProvince() + " " + recommenditemBean.getCity());
                if (TextUtils.isEmpty(recommenditemBean.getHeadPhoto())) {
                    viewHolder.sd_headerimg.setImageURI(FrescoUtil.uriRes(R.drawable.ic_avatar));
                } else {
                    viewHolder.sd_headerimg.setImageURI(Uri.parse(recommenditemBean.getHeadPhoto()));
                }

            }
        }
        return convertView;
    }


    private class IntellRecommendHolder {
        private SimpleDraweeView sd_headerimg;
        private TextView tv_name;
        private TextView tv_address;

        public IntellRecommendHolder(View contentView) {
            sd_headerimg = (SimpleDraweeView) contentView.findViewById(R.id.sd_headerimg);
            tv_name = (TextView) contentView.findViewById(R.id.tv_name);
            tv_address = (TextView) contentView.findViewById(R.id.tv_address);
        }
    }
}
