/*
 * Lists WelfareInfoBlock rows in a GRefreshListView fed with fixed sample entries. onRefresh and
 * onLoadMore both sleep three seconds on a new thread and skip everything if the fragment has been
 * detached. Otherwise they post the list change and hideProgress to the UI thread.
 * welfareBlockList is shared by reference with the adapter, so initData's notifyDataSetChanged is
 * what makes new rows visible.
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
import com.zennorix.bean.WelfareInfoBlock;
import com.zennorix.ui.managercenter.adapter.WelfareAllAdapter;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends GBaseFragment implements GRefreshListView.OnLoadingListener, ItemOnClickListener{

	private View contentView;

	private TextView headText;
	private GRefreshListView grlv_list;
	/**
	 * Counts completed load-mores only; refreshes leave it untouched, so paging stops after the
	 * third load-more whenever it happens.
	 */
	private int count = 0;
	private WelfareAllAdapter welAdapter;
	private List<WelfareInfoBlock> welfareBlockList = new ArrayList<WelfareInfoBlock>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		welfareBlockList.clear();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with the container but attachToRoot false lets the parent's layout params
		// apply while the framework does the attaching.
		contentView = inflater.inflate(R.layout.fragment_welfare, container, false);
		initView();
		return contentView;
	}
	private void initView() {
		grlv_list = (GRefreshListView) contentView.findViewById(R.id.grlv_list);
		welAdapter = new WelfareAllAdapter(getActivity());
		welAdapter.setOnItemClickListener(this);
		grlv_list.setOnLoadingListener(this);
		welAdapter.setData(welfareBlockList);
		grlv_list.setAdapter(welAdapter);
		// Rows appear only once the list view calls one of the two loading callbacks, the sole
		// callers of initData.
		grlv_list.showProgress();
	}

	// Adds ten sample entries to the list
	private void initData() {
		WelfareInfoBlock welfareInfoBlock = new WelfareInfoBlock();
		for (int i = 0; i < 10; i++) {
			welfareInfoBlock.setName("福利");
			welfareInfoBlock.setTittle("时尚图案背包");
			welfareInfoBlock.setTime("上午：10：00");
			welfareInfoBlock.setPrice("单价：100.00");
			welfareInfoBlock.setState("已领完：10/10");
			GImage headImage = new GImage("");
			headImage.setImageUrl("http://v1.qzone.cc/avatar/201308/22/10/36/521579394f4bb419.jpg!200x200.jpg");
			welfareInfoBlock.setRedHeadImage(headImage);
			welfareBlockList.add(welfareInfoBlock);
		}
		welAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		new Thread() {
			public void run() {
				try {
					// The wait runs off the UI thread so the screen keeps responding while the
					// indicator shows.
					sleep(3000);
					Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					// View and adapter updates must run on the UI thread, hence the post.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							initData();
							grlv_list.hideProgress(true);
							count++;
							// Example: count goes 1, 2, 3 over three load-mores, and only at 3 is
							// more-data turned off.
							if (count == 3) {
								grlv_list.setHasMore(false);
							}
						}
					});
				} catch (InterruptedException e) {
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
							welfareBlockList.clear();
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
		// Only the position is shown.
		Toast.makeText(getActivity(), "OnItemClick " + postion, Toast.LENGTH_SHORT).show();
	}
}
