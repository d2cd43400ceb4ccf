/*
 * Shows a map fragment for the Shop passed under the "shop" extra, below a fixed title. Without
 * the extra it closes through defaultFinish.
 */
package com.zennorix.ui.main.activity.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.bean.Shop;
import com.zennorix.ui.main.fragment.ShopMapFragment;

public class ShopLocationActivity extends GBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_location);
		setTopTitle("商家地址");
		
		Shop shop = getIntent().getParcelableExtra("shop");
		if (shop == null) {
			defaultFinish();
		} else {
			ShopMapFragment shopMapFragment = new ShopMapFragment();
			shopMapFragment.setShop(shop);

			FragmentManager fm = getSupportFragmentManager();// 加Fragment到activity中,获取fragment的管理器
			FragmentTransaction ft = fm.beginTransaction();// 开启fragment事务
			// replace puts the map into the fl_fragment_map container, and commitAllowingStateLoss
			// lets it commit even after state is saved.
			ft.replace(R.id.fl_fragment_map, shopMapFragment);// 将Fragment添加到activity中
			ft.commitAllowingStateLoss();
		}
	}

}
