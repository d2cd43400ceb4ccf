/*
 * Shows one shop's products as a pager of category tabs under an optional image banner, and keeps
 * a basket of selected products with its total count and price. Loading runs from onCreate through
 * a category request whose success fills categories and then builds the pager adapter, one
 * ShopProductFragmentII per category. Those fragments report add and less taps back through the
 * IProductItemAddLessClick callbacks. The activity pushes basket clears and detail-screen changes
 * back to them through the IFragmentCallListener list filled in onAttachFragment. The basket,
 * selectList, is shared by the confirm dialog, the broadcast receiver and onActivityResult, and
 * each of them ends by calling refreshUI.
 */
package com.zennorix.ui.main.activity.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.inter.IFragmentCallListener;
import com.zennorix.inter.IProductItemAddLessClick;
import com.zennorix.ui.main.adapter.ShopBannerHolderView;
import com.zennorix.ui.main.bean.Category;
import com.zennorix.ui.main.bean.GmallCategory;
import com.zennorix.ui.main.bean.GmallResult;
import com.zennorix.ui.main.bean.Product;
import com.zennorix.ui.main.bean.Shop;
import com.zennorix.ui.main.fragment.ShopProductFragmentII;
import com.zennorix.ui.main.widget.CustomAlertDialog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.PagerSlidingTabStrip;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click, banner-item, product add/less and refresh-layout delegate, so all of
 * those events land on methods of this instance.
 */
public class ShopProductListActivity extends GBaseActivity implements
		View.OnClickListener, OnItemClickListener,IProductItemAddLessClick,BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * Under this request code, onActivityResult reads a "product" extra and merges it into the
	 * basket.
	 */
	public final static int REQUEST_DETAIL_CODE = 1001;
	/**
	 * Request code used when btn_next opens ShopOrderSaveActivity.
	 */
	public final static int REQUEST_BOOK_CODE = 1002;
	private ViewPager mViewPager;
	private Button btn_next;
	private LinearLayout ll_bottom;
	private TextView tv_count, tv_money,tv_shop_introduction;
	private FragmentPagerAdapter adapter;
	private PagerSlidingTabStrip indicator;
	/**
	 * Banner image URLs. It stays empty when the shop has no background picture, and its size
	 * decides whether the banner auto-turns in onResume and onPause.
	 */
	private List<String> images = new ArrayList<String>();
	private ConvenientBanner convenientBanner;
	private Shop shop;
	/**
	 * Filled once by the MainFragmentAdapter constructor, so each index matches the same index in
	 * categories.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Filled by whichever category request succeeds, and also supplies the tab titles and the page
	 * count.
	 */
	private List<Category> categories = new ArrayList<Category>();
	/**
	 * Basket of chosen products. Each add first checks contains, so a product is held at most once
	 * and its quantity lives in its own select count.
	 */
	private ArrayList<Product> selectList = new ArrayList<Product>();
	/**
	 * Set only when the shop's supplier id equals the constant in onCreate. It switches the
	 * category source and hides the bottom order bar.
	 */
	private boolean isGamll;
	private BGARefreshLayout refreshLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_product_list);
		shop = getIntent().getParcelableExtra("shop");
		// Without a shop nothing can be shown, so the activity closes before any view setup,
		// request or receiver registration.
		if (shop == null) {
			finish();
		} else {
			setTopTitle(shop.getSuppliersName());
			// Putting the constant first keeps this false, rather than throwing, when the supplier
			// id is null.
			if ("196023772723035904".equals(shop.getSuppliersId())) {
				isGamll = true;
			}
			// initView must run first, because the request callbacks call initContentView, which
			// uses mViewPager and indicator.
			initView();
			loadCategorysData();
			// The receiver clears the basket whenever this local action is broadcast.
			registerLocalReceiver(mReceiver, new String[]{"ACTION_CLEAN_SHOP_BOOK_LIST_SUCCESS"});
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setOffscreenPageLimit(1);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_money = (TextView) findViewById(R.id.tv_money);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
		tv_shop_introduction=(TextView)findView(R.id.tv_shop_introduction);
		ll_bottom=(LinearLayout)findView(R.id.ll_bottom);
		// Background pictures arrive as one comma-separated string, so "a.jpg,b.jpg" gives two
		// banner pages.
		if (!TextUtils.isEmpty(shop.getBgPic())) {
			String[] urls = shop.getBgPic().split(",");
			images = Arrays.asList(urls);
		} else {
			// The banner is hidden but is still configured below with the empty list.
			convenientBanner.setVisibility(View.GONE);
		}
		convenientBanner
				.setPages(new CBViewHolderCreator<ShopBannerHolderView>() {
					@Override
					public ShopBannerHolderView createHolder() {
						return new ShopBannerHolderView();
					}
				}, images)
				.setPageIndicator(
						new int[] { R.drawable.indicator,
								R.drawable.indicator_foucus })
				.setPageIndicatorAlign(
						ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
				.setOnItemClickListener(this)
				.setOnClickListener(this);
		refreshLayout=(BGARefreshLayout)findView(R.id.refreshLayout);
		refreshLayout.setDelegate(this);
		// Pull-down refresh is off. Only load-more is used, and it is forwarded to the fragment on
		// the current page.
		refreshLayout.setPullDownRefreshEnable(false);
		refreshLayout.setIsShowLoadingMoreView(false);
		refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
		tv_shop_introduction.setOnClickListener(this);
		// With the order bar hidden, this supplier shows no basket totals and no order button.
		if (isGamll){
			ll_bottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Called only once categories is non-empty. The adapter constructor reads categories at that
	 * moment, so categories must be complete before this call.
	 */
	private void initContentView() {

		adapter = new MainFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		indicator.setViewPager(mViewPager);
		setTab(ShopProductListActivity.this, indicator, getResources()
				.getDisplayMetrics(), 10);
	}

	private void loadCategorysData() {
		// Each callback dismisses this dialog on both success and error.
		showLoadingDialog(R.string.loading_shop_category_list, true);
		if (isGamll) {
			GRequest.getGmallBusinessList("35", "1", "50",
					new GBaseRequest.OnGmallRequestListener() {
						@Override
						public void onSuccess(GmallResult result) {
							dismissLoadingDialog();
							// The data string is parsed as JSON and its rows array is mapped to
							// GmallCategory. Each entry becomes a Category built from its business
							// name and id, so the rest of the screen handles a single category
							// type.
							List<GmallCategory> gList = JSON.parseArray(
									JSON.parseObject(result.getData())
											.getString("rows"),
									GmallCategory.class);
							// An empty or missing list only shows a toast and leaves the pager
							// without an adapter.
							if (gList != null && gList.size() != 0) {
								for (int i = 0; i < gList.size(); i++) {
									Category c = new Category();
									GmallCategory gc = gList.get(i);
									c.setCategoryName(gc.getBusinessName());
									c.setGoodsCategoryId(gc.getId());
									categories.add(c);
								}
								initContentView();
							} else {
								ToastUitl.showShort(getActivity(),
										"商品类别为空");
							}
						}

						@Override
						public void onError(String errorCode, String message) {
							dismissLoadingDialog();
							ToastUitl.showShort(getActivity(),
									message);
						}
					});
		} else {
			// Other shops fetch their categories by supplier id, and the listData array parses
			// straight into Category.
			GRequest.getProductCategoryList(shop.getSuppliersId(),
					new GBaseRequest.OnRequestListener() {
						@Override
						public void onSuccess(GResult result) {
							dismissLoadingDialog();
							List<Category> cList = JSON.parseArray(
									JSON.parseObject(result.getData())
											.getString("listData"),
									Category.class);
							if (cList != null && cList.size() != 0) {
								categories.addAll(cList);
								initContentView();
							} else {
								ToastUitl.showShort(getActivity(),
										"商品类别为空");
							}
						}

						@Override
						public void onError(String errorCode, String message) {
							dismissLoadingDialog();
							ToastUitl.showShort(getActivity(),
									message);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The banner and the introduction text both open the shop introduction.
		case R.id.convenientBanner:
		case R.id.tv_shop_introduction:
			toShopIntroduction();
			break;
			case R.id.btn_next:
				String content="";
				// A shop that is not open blocks ordering. Confirming the dialog empties the
				// basket, resets the totals and tells each fragment to clear its counts, and the
				// method then returns without opening the order screen.
				if (!shop.isShopStatus()){
					content="商家不在营业时间,不能下单!";
				}
				if (!TextUtils.isEmpty(content)){
					CustomAlertDialog.showConfirmDialog(this, "提示", content, R.color.black, new CustomAlertDialog.IAlertDialogListener() {
						@Override
						public void onSure(Object obj) {
							selectList.clear();
							refreshUI();
							for (int i = 0; i < mFragmentCallListeners.size(); i++) {
								mFragmentCallListeners.get(i).onProductClean();
							}
						}
					});
					return;
				}
				// An empty basket shows a toast instead of opening the order screen.
				if (selectList.size() == 0) {
				ToastUitl.showShort(getActivity(),
						"您还没有选择菜式");
				return;
			}
				Bundle bundle = new Bundle();
				// The shop and the whole basket are passed to the order screen under "shop" and
				// "selectList".
				bundle.putParcelable("shop", shop);
				bundle.putParcelableArrayList("selectList", selectList);
				gotoActivityForResult(ShopOrderSaveActivity.class, bundle, REQUEST_BOOK_CODE);
			break;
		}
	}

	// 开始自动翻页
	@Override
	protected void onResume() {
		super.onResume();
		// 开始自动翻页
		if (images.size() > 1) {
			// Turns every 3000 ms. A single image gets no turning, so there is nothing to stop in
			// onPause either.
			convenientBanner.startTurning(3000);
		}
	}

	// 停止自动翻页
	@Override
	protected void onPause() {
		super.onPause();
		// 停止翻页
		if (images.size() > 1) {
			convenientBanner.stopTurning();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterLocalReceiver(mReceiver);
	}
	/**
	 * Clears the basket from outside this screen with the same steps as the closed-shop confirm:
	 * empty selectList, reset the totals, then notify each attached fragment.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("ACTION_CLEAN_SHOP_BOOK_LIST_SUCCESS".equals(action)) {
					selectList.clear();
				refreshUI();
					for (int i = 0; i < mFragmentCallListeners.size(); i++) {
						mFragmentCallListeners.get(i).onProductClean();
					}
			}
		}
	};
	@Override
	public void onItemClick(int position) {
		toShopIntroduction();
	}

	private void toShopIntroduction(){
		Bundle bundle = new Bundle();
		bundle.putParcelable("KEY_SHOP", shop);
		gotoActivity(ShopIntroductionII.class, bundle);
	}

	/**
	 * Converts dip and sp sizes to pixels with the screen metrics. At density 2, the 3 dip
	 * indicator height becomes 6 px and padsize 10 becomes 20 px. The underline height is 0, the
	 * divider is transparent, and the indicator and the selected text are red.
	 */
	private void setTab(Context context,
			PagerSlidingTabStrip indicator, DisplayMetrics dm, int padsize) {

		indicator.setIndicatorleftrightpadsize((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padsize, dm));
		indicator.setShouldExpand(true);
		indicator.setDividerColor(Color.TRANSPARENT);
		indicator.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		indicator.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 3, dm));
		indicator.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, dm));
		indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, dm));
		indicator.setTabPadding((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, dm));
		indicator.setIndicatorColor(context.getResources().getColor(
				R.color.red));
		indicator.setSelectedTextColor(context.getResources().getColor(
				R.color.red));
		indicator.setTabBackground(0);
	}

	@Override
	public void onAddClick(int position, Product product) {
		if (!selectList.contains(product)) {
			selectList.add(product);
		}
		refreshUI();
	}

	@Override
	public void onLessClick(int position, Product product) {
		if (product.getSelectCount()==0) {
			selectList.remove(product);
		}
		refreshUI();
	}

	@Override
	public void onItemClick(int position, Product product) {

	}

	/**
	 * Recomputes the totals from selectList on every call. For example, 2 of a 12.5 item and 1 of
	 * a 3 item give count 3 and money 28.0, shown as ￥28.00. When money is not above zero, the
	 * count badge hides and the button switches to its order_color look.
	 */
	private void refreshUI() {
		int count = 0;
		double money = 0.0;
		for (int i = 0; i < selectList.size(); i++) {
			count +=  selectList.get(i).getSelectCount();
			money +=  selectList.get(i).getGoodsPrice()*selectList.get(i).getSelectCount();
		}
		tv_count.setVisibility(View.VISIBLE);
		tv_count.setText(count + "");
		if (money > 0) {
			DecimalFormat df = new DecimalFormat("#.00");
			tv_money.setText("￥" + df.format(money));
			btn_next.setBackgroundResource(R.drawable.button_shop_product_bg);
			btn_next.setTextColor(getResources().getColor(R.color.black));
		} else {
			tv_count.setVisibility(View.GONE);
			tv_money.setText("￥0.00");
			btn_next.setTextColor(getResources().getColor(R.color.order_color));
			btn_next.setBackgroundResource(R.drawable.button_shop_product_order_bg);
		}
	}

	/**
	 * An overload that adds a request code, so the screen is started for a result.
	 */
	public void gotoActivity(Class<? extends Activity> activity, Bundle bundle,
			int requestCode) {
		gotoActivityForResult(activity, bundle, requestCode);
	}

	/**
	 * Gains one entry for each attached ShopProductFragmentII. The confirm dialog, the receiver
	 * and onActivityResult loop over it to push basket changes down to the pages.
	 */
	private List<IFragmentCallListener> mFragmentCallListeners = new ArrayList<>();
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			if (fragment instanceof ShopProductFragmentII) {
				mFragmentCallListeners.add((IFragmentCallListener) fragment);
			}
		} catch (Exception e) {

		}
		super.onAttachFragment(fragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity. RESULT_OK) {
			switch (requestCode) {
				case REQUEST_DETAIL_CODE:
					Product p = data.getParcelableExtra("product");
					if (p != null) {
						if (selectList.contains(p)) {
							if (p.getSelectCount() == 0) {
								selectList.remove(selectList.indexOf(p));
							} else {
								selectList.get(selectList.indexOf(p)).setSelectCount(p.getSelectCount());
							}
						} else if (p.getSelectCount() > 0) {
							selectList.add(p);
						}
						refreshUI();
						for (int i = 0; i < mFragmentCallListeners.size(); i++) {
							mFragmentCallListeners.get(i).onProductChange(p);
						}
					}
					break;
			}
		}
	}
	/**
	 * Serves the fragments built in its constructor, and its page count follows categories.
	 */
	class MainFragmentAdapter extends FragmentPagerAdapter {

		/**
		 * One fragment is built per category, in category order, when the adapter is created. The
		 * index in fragments must match the pager position, because getItem and the load-more delegate
		 * both index fragments by position.
		 */
		public MainFragmentAdapter(FragmentManager fm) {
			super(fm);
			for (int i = 0; i < categories.size(); i++) {
				fragments.add(new ShopProductFragmentII(shop, categories.get(i),isGamll));
			}
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside categories, and titles are shown upper-cased.
			return categories.get(position % categories.size())
					.getCategoryName().toUpperCase();
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * Stops the shared layout's refreshing state.
	 */
	public void endRefreshing(){
		refreshLayout.endRefreshing();
	}

	/**
	 * Stops the shared layout's load-more indicator once the current page's load is done.
	 */
	public void endLoadingMore(){
		refreshLayout.endLoadingMore();
	}
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		int currentItem=mViewPager.getCurrentItem();
		// Load-more is handed to the fragment on the visible page. The cast holds because fragments
		// only ever contains ShopProductFragmentII instances.
		return ((ShopProductFragmentII)fragments.get(currentItem)).onBGARefreshLayoutBeginLoadingMore(refreshLayout);
	}
}
