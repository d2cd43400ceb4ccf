/*
 * Shows CouponsInfoBlock rows in a GRefreshListView, adding fixed sample entries in batches of
 * ten. Refresh and load-more requests from the list view each wait three seconds on a worker
 * thread. Then, on the UI thread, they change copBlockList, the same list the adapter was given,
 * and hide the progress indicator. A refresh replaces the rows, while a load-more appends and,
 * after the third, tells the list there is no more.
 */
package com.zennorix.ui.managercenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.CouponsInfoBlock;
import com.zennorix.bean.GImage;
import com.zennorix.ui.managercenter.adapter.WelfareCouponsAdapter;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class WelfareCouponsFragment extends GBaseFragment implements GRefreshListView.OnLoadingListener, ItemOnClickListener{

	private View contentView;

	private TextView headText;
	private GRefreshListView grlv_list;
	private int count = 0;
	private WelfareCouponsAdapter coupAdapter;
	/**
	 * The adapter holds this same list, so every change must end with notifyDataSetChanged, as
	 * initData's does.
	 */
	private List<CouponsInfoBlock> copBlockList = new ArrayList<CouponsInfoBlock>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A newly created fragment starts empty until a refresh or load-more fills it.
		copBlockList.clear();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_welfare, container, false);
		initView();
		return contentView;
	}
	private void initView() {
		grlv_list = (GRefreshListView) contentView.findViewById(R.id.grlv_list);
		coupAdapter = new WelfareCouponsAdapter(getActivity());
		coupAdapter.setOnItemClickListener(this);
		grlv_list.setOnLoadingListener(this);
		coupAdapter.setData(copBlockList);
		grlv_list.setAdapter(coupAdapter);
		grlv_list.showProgress();
	}

	// Adds ten sample entries to the list
	private void initData() {
		CouponsInfoBlock copInfoBlock = new CouponsInfoBlock();
		for (int i = 0; i < 10; i++) {
			copInfoBlock.setName("卡券");
			copInfoBlock.setTittle("姑爷詹优惠券");
			copInfoBlock.setTime("上午：10：00");
			copInfoBlock.setPrice("单价：100.00");
			copInfoBlock.setState("已领完：8/10");
			GImage headImage = new GImage("");
			headImage.setImageUrl("http://v1.qzone.cc/avatar/201308/22/10/36/521579394f4bb419.jpg!200x200.jpg");
			copInfoBlock.setRedHeadImage(headImage);
			copBlockList.add(copInfoBlock);
		}
		// One notify after the loop redraws the list once for all ten additions.
		coupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		new Thread() {
			public void run() {
				try {
					sleep(3000);
					Activity activity = getActivity();
					// A detached fragment gets null here; stopping avoids posting work to an
					// activity that is gone.
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							initData();
							grlv_list.hideProgress(true);
							count++;
							if (count == 3) {
								grlv_list.setHasMore(false);
							}
						}
					});
				} catch (InterruptedException e) {
					// After an interrupt nothing is posted, so no rows are added and hideProgress
					// is not called.
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onRefresh() {
		new Thread() {
			public void run() {
				try {
					sleep(3000);
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
                            // Clearing before initData leaves exactly one batch of ten rows after
                            // a refresh.
                            copBlockList.clear();
							initData();
							grlv_list.hideProgress(true);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(View view, int postion) {
		// The click only shows the position.
		Toast.makeText(getActivity(), "COUPONSOnItemClick " + postion, Toast.LENGTH_SHORT).show();
	}
}
