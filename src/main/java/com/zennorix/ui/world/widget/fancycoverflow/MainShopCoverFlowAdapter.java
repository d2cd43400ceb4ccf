/*
 * Supplies LuckInfo items to a FancyCoverFlow. When no view is handed back for reuse, it inflates
 * item_fate_cover_flow, sizes it from the screen width and stores its child views in a HoldClass
 * tag. Every call then rebinds both images through FrescoUtil.uriHttp and fills name, sex and
 * place, and distance. The list passed to the constructor is stored as given, so getCount and
 * getItem read that same list.
 */
package com.zennorix.ui.world.widget.fancycoverflow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.ui.luck.bean.LuckInfo;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

public class MainShopCoverFlowAdapter extends FancyCoverFlowAdapter {
	private List<LuckInfo> mList = new ArrayList<LuckInfo>();
	private Context mContext;
	/**
	 * Kept as a field, but it is reassigned on every getCoverFlowItem call and is only meaningful
	 * within that call.
	 */
	private HoldClass hold;

	public MainShopCoverFlowAdapter(Context context, List<LuckInfo> list) {
		mList = list;
		this.mContext = context;
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		LuckInfo luckInfo = mList.get(i);
		if (reuseableView == null) {
			hold = new HoldClass();
			reuseableView = LayoutInflater.from(mContext).inflate(R.layout.item_fate_cover_flow, null);
			hold.sdv = (SimpleDraweeView) reuseableView.findViewById(R.id.sdv_image);
			hold.sdv_header = (SimpleDraweeView) reuseableView.findViewById(R.id.sdv_header);
			hold.tv_name = (TextView) reuseableView.findViewById(R.id.tv_name);
			hold.tv_info = (TextView) reuseableView.findViewById(R.id.tv_info);
			hold.tv_dist = (TextView) reuseableView.findViewById(R.id.tv_dist);
			// Each card is about half the screen width less 20 px, 2.5 times as tall, and the
			// cover image takes the top half. With SCREEN_WIDTH 1080, w is 530, h is 1325 and the
			// image is 530 by 662.
			int w = (AppConfig.SCREEN_WIDTH - 20) / 2;
			int h = (int) (w * 2.5);
			hold.sdv.setLayoutParams(new LinearLayout.LayoutParams(w, h / 2));
			reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(w, h));
			reuseableView.setTag(hold);
		} else {
			hold = (HoldClass) reuseableView.getTag();
		}
		hold.sdv.setImageURI(FrescoUtil.uriHttp(luckInfo.getCoverPhoto()));
		hold.sdv_header.setImageURI(FrescoUtil.uriHttp(luckInfo.getHeadPhoto()));
		hold.tv_name.setText(luckInfo.getNickName());
		// A sex of "1" shows 男 and any other value shows 女, followed by "province-city".
		hold.tv_info.setText((luckInfo.getSex().equals("1") ? "男" : "女") + "," + luckInfo.getProvince() + "-" + luckInfo.getCity());
		// An empty distance leaves only the label.
		hold.tv_dist.setText("距离：" + (TextUtils.isEmpty(luckInfo.getDistance()) ? "" : luckInfo.getDistance()));

		return reuseableView;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the item id, so ids are not stable when the list changes.
		return i;
	}

	private class HoldClass {
		SimpleDraweeView sdv;
		SimpleDraweeView sdv_header;
		TextView tv_name;
		TextView tv_info;
		TextView tv_dist;
	}
}
