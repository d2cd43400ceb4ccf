/*
 * Displays GiftInfoBlock rows in a GRefreshListView and supplies them as fixed sample batches of
 * ten. The list view drives loading through onRefresh, which replaces the rows, and onLoadMore,
 * which appends them. Both wait three seconds on a worker thread and then update giftBlockList and
 * the indicator on the UI thread. The adapter reads giftBlockList directly.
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
import com.zennorix.bean.GImage;
import com.zennorix.bean.GiftInfoBlock;
import com.zennorix.ui.managercenter.adapter.WelfareGiftAdapter;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class WelfareGiftFragment extends GBaseFragment implements GRefreshListView.OnLoadingListener, ItemOnClickListener {

	private View contentView;

	private TextView headText;
	private GRefreshListView grlv_list;
	/**
	 * Incremented on the UI thread after each load-more batch; reaching 3 ends paging, and
	 * onRefresh never resets it.
	 */
	private int count = 0;
	private WelfareGiftAdapter giftAdapter;
	private List<GiftInfoBlock> giftBlockList = new ArrayList<GiftInfoBlock>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts each newly created fragment with no rows.
		giftBlockList.clear();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_welfare, container, false);
		initView();
		return contentView;
	}

	private void initView() {
		grlv_list = (GRefreshListView) contentView.findViewById(R.id.grlv_list);
		giftAdapter = new WelfareGiftAdapter(getActivity());
		giftAdapter.setOnItemClickListener(this);
		grlv_list.setOnLoadingListener(this);
		giftAdapter.setData(giftBlockList);
		grlv_list.setAdapter(giftAdapter);
		// The list stays empty here; only the loading callbacks call initData.
		grlv_list.showProgress();
	}

	// Adds ten sample entries to the list
	private void initData() {
		GiftInfoBlock giftInfoBlock = new GiftInfoBlock();
		for (int i = 0; i < 10; i++) {
			giftInfoBlock.setName("礼品");
			giftInfoBlock.setTittle("时尚图案背包");
			giftInfoBlock.setTime("上午：10：00");
			giftInfoBlock.setPrice("单价：100.00");
			giftInfoBlock.setState("已领完：10/10");
			GImage headImage = new GImage("");
			headImage.setImageUrl("http://v1.qzone.cc/avatar/201308/22/10/36/521579394f4bb419.jpg!200x200.jpg");
			giftInfoBlock.setRedHeadImage(headImage);
			giftBlockList.add(giftInfoBlock);
		}
		giftAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		new Thread() {
			public void run() {
				try {
					sleep(3000);
					Activity activity = getActivity();
					// Returns early if the fragment was detached during the three-second wait,
					// since there are no views left to update.
					if (activity == null) {
						return;
					}
					// The list view and adapter may only be touched on the UI thread, so the
					// update is posted there.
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
					// An interrupt ends the thread without posting, so no rows are added and
					// hideProgress is not called.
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
							// Emptying first makes a refresh leave one batch of ten rather than
							// adding to the old rows.
							giftBlockList.clear();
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
		// The click only reports the position.
		Toast.makeText(getActivity(), "GIFTOnItemClick " + postion, Toast.LENGTH_SHORT).show();
	}
}
