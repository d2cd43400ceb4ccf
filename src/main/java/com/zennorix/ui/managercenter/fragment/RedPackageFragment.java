/*
 * Fills a GRefreshListView of RedPackageBlock rows with fixed sample entries after a three-second
 * wait. The list view calls onRefresh or onLoadMore; each sleeps on a worker thread, then on the
 * UI thread rebuilds or extends redBlockList, which the adapter reads directly, and hides the
 * progress indicator. A row tap opens RedPaDetailActivity.
 */
package com.zennorix.ui.managercenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.GImage;
import com.zennorix.bean.RedPackageBlock;
import com.zennorix.ui.managercenter.adapter.WelfareRedPackageAdapter;
import com.zennorix.ui.managercenter.weldfaredetail.RedPaDetailActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class RedPackageFragment extends GBaseFragment implements GRefreshListView.OnLoadingListener, ItemOnClickListener{

	private View contentView;

	private TextView headText;
	private GRefreshListView grlv_list;
	/**
	 * Counts finished load-more batches; onRefresh never resets it, so the limit of three holds
	 * over the fragment's whole life.
	 */
	private int count = 0;
	private WelfareRedPackageAdapter redAdapter;
	private List<RedPackageBlock> redBlockList = new ArrayList<RedPackageBlock>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		redBlockList.clear();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself; the container still supplies the root's layout params.
		contentView = inflater.inflate(R.layout.fragment_welfare, container, false);
		initView();
		return contentView;
	}
	private void initView() {
		grlv_list = (GRefreshListView) contentView.findViewById(R.id.grlv_list);
		redAdapter = new WelfareRedPackageAdapter(getActivity());
		redAdapter.setOnItemClickListener(this);
		grlv_list.setOnLoadingListener(this);
		redAdapter.setData(redBlockList);
		grlv_list.setAdapter(redAdapter);
		// No rows exist yet, because initData runs only from the onRefresh and onLoadMore
		// callbacks.
		grlv_list.showProgress();
	}

	// Adds ten sample entries to the list
	private void initData() {
		RedPackageBlock redInfoBlock = new RedPackageBlock();
		for (int i = 0; i < 10; i++) {
			redInfoBlock.setName("红包");
			redInfoBlock.setTittle("拼手气红包");
			redInfoBlock.setTime("上午：10：00");
			redInfoBlock.setPrice("100.00 元");
			redInfoBlock.setState("已领完：9/10");
			GImage headImage = new GImage("");
			headImage.setImageUrl("http://v1.qzone.cc/avatar/201308/22/10/36/521579394f4bb419.jpg!200x200.jpg");
			redInfoBlock.setRedHeadImage(headImage);
			redBlockList.add(redInfoBlock);
		}
		redAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		new Thread() {
			public void run() {
				try {
					sleep(3000);
					Activity activity = getActivity();
					// getActivity is null once the fragment is detached, as when the user leaves
					// during the wait; returning skips views that are gone.
					if (activity == null) {
						return;
					}
					// The adapter and list view may only be changed on the UI thread, so the
					// update is posted there.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							initData();
							grlv_list.hideProgress(true);
							count++;
							// Example: three load-mores raise count to 1, 2 and 3, and only the
							// third calls setHasMore(false).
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
							redBlockList.clear();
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
		// The detail screen gets no extras, so the position is not passed on.
		Toast.makeText(getActivity(), "REDPOnItemClick" + postion, Toast.LENGTH_SHORT).show();
		startActivity(new Intent().setClass(getActivity(), RedPaDetailActivity.class));
	}
}
