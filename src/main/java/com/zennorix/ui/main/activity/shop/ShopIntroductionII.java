/*
 * Shows a shop passed as the KEY_SHOP parcelable under two tabs, introduction and map. Each tab is
 * a fragment built once in onCreate and given the same Shop. Tapping a tab recolours both tab
 * TextViews through switchButton, then replaces the container's content with that tab's fragment.
 * The introduction tab is shown first.
 */
package com.zennorix.ui.main.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.bean.Shop;
import com.zennorix.ui.main.fragment.ShopIntroductionFragment;
import com.zennorix.ui.main.fragment.ShopMapFragment;

import java.util.ArrayList;
import java.util.List;

public class ShopIntroductionII extends GBaseActivity implements View.OnClickListener {

	private ShopIntroductionFragment shopIntroductionFragment;
	private ShopMapFragment shopMapFragment;
	private TextView tvMap;
	private TextView tvIntroduction;
	private Shop shop;
	/**
	 * Order matters: index 0 is the introduction tab and index 1 the map tab, matching the
	 * positions passed to switchButton.
	 */
	private List<TextView> tvList = new ArrayList<TextView>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_introduction_ii);
		tvMap = (TextView) findView(R.id.tv_map);
		tvIntroduction = (TextView) findView(R.id.tv_introduction);
		tvMap.setOnClickListener(this);
		tvIntroduction.setOnClickListener(this);
		
		tvList.add(tvIntroduction);
		tvList.add(tvMap);
		
		
		// A missing shop ends the activity and the return skips fragment creation entirely.
		shop = getIntent().getExtras().getParcelable("KEY_SHOP");
		if (shop == null) {
			finish();
			return;
		}
		setTopTitle(shop.getSuppliersName());
		shopIntroductionFragment = new ShopIntroductionFragment();
		shopMapFragment = new ShopMapFragment();
		
		shopIntroductionFragment.setShop(shop);
		shopMapFragment.setShop(shop);
		
		showIntroductionFragment();
	}
	
	/**
	 * Resets every tab to black text on the white square background, then highlights the chosen
	 * one in white on black. For example, position 1 highlights the map tab.
	 */
	private void switchButton(final int position){
		for(TextView textView : tvList){
			textView.setTextColor(getResources().getColor(R.color.black));
			textView.setBackgroundResource(R.drawable.bg_white_square);
		}
		
		TextView target = tvList.get(position);
		target.setTextColor(getResources().getColor(R.color.white));
		target.setBackgroundColor(Color.BLACK);
	}
	
	private void showIntroductionFragment(){
		switchButton(0);
		
		addFragment(shopIntroductionFragment);
	}
	private void showShopMapFragment(){
		switchButton(1);
		
		addFragment(shopMapFragment);
	}
	
	/**
	 * replace drops whatever fragment the container holds, so switching tabs never stacks
	 * fragments. commitAllowingStateLoss still commits after state is saved, but that change may
	 * be lost on restore.
	 */
	private void addFragment(Fragment fragment){
		FragmentManager fm = getSupportFragmentManager();// 加Fragment到activity中,获取fragment的管理器
		FragmentTransaction ft = fm.beginTransaction();// 开启fragment事务
		ft.replace(R.id.fl_fragment_container, fragment);// 将Fragment添加到activity中
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_introduction:
			showIntroductionFragment();
			break;
		case R.id.tv_map:
			showShopMapFragment();
			break;

		default:
			break;
		}
	}

}
