/*
 * Order confirmation screen. onCreate reads the shop and the picked products from the intent, and
 * it finishes at once if either is missing or the list is empty. initView lists every product,
 * sums its counts and money, and pre-fills the contact fields from the cached login. submitOrder
 * checks those fields, builds one ProductOrderUp with a ProductOrder per product, and sends it
 * through GRequest.supplierOrderAdd. shop and selectList are set once in onCreate, and both
 * initView and submitOrder read them.
 */
package com.zennorix.ui.main.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.UserInfoData;
import com.zennorix.ui.main.bean.Product;
import com.zennorix.ui.main.bean.ProductOrder;
import com.zennorix.ui.main.bean.ProductOrderUp;
import com.zennorix.ui.main.bean.Shop;
import com.zennorix.utils.ToastUitl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 * Shows the products picked in ShopProductListActivity (Bundle "shop" and "selectList") with
 * the buyer's name and phone, and submits them as one supplier order. On success the product
 * list is told to clear its selection (ACTION_CLEAN_SHOP_BOOK_LIST_SUCCESS) and RESULT_OK is
 * returned.
 */
public class ShopOrderSaveActivity extends GBaseActivity implements View.OnClickListener {

	private Shop shop;
	private ArrayList<Product> selectList;
	private EditText et_name;
	private EditText et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order_save);
		shop = getIntent().getParcelableExtra("shop");
		selectList = getIntent().getParcelableArrayListExtra("selectList");
		if (shop == null || selectList == null || selectList.isEmpty()) {
			// The return stops initView from running without a shop or products.
			finish();
			return;
		}
		setTopTitle("确认订单");
		setTopBackToFinish();
		initView();
	}

	private void initView() {
		// "0.00" always gives two decimals, for example 12.5 becomes "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		((TextView) findViewById(R.id.tv_shop_name)).setText(shop.getSuppliersName());
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		int count = 0;
		double money = 0.0;
		// Example: products at 3.5 × 2 and 10 × 1 give count 3 and money 17.0, shown as "3份" and
		// "￥17.00".
		for (Product p : selectList) {
			// Each selected product gets its own inflated row, so the container's height grows
			// with the list.
			View view = LayoutInflater.from(this).inflate(R.layout.item_shop_order_detail, null);
			((TextView) view.findViewById(R.id.tv_name)).setText(p.getGoodsName());
			((TextView) view.findViewById(R.id.tv_money)).setText(String.format("￥%s/" + p.getGoodsUnit(), df.format(p.getGoodsPrice())));
			((TextView) view.findViewById(R.id.tv_count)).setText("X " + p.getSelectCount());
			container.addView(view);
			count += p.getSelectCount();
			money += p.getGoodsPrice() * p.getSelectCount();
		}
		((TextView) findViewById(R.id.tv_mount)).setText(count + "份");
		((TextView) findViewById(R.id.tv_money)).setText("￥" + df.format(money));

		// The login info is assumed to be cached already, because its user info is read without
		// any null check.
		UserInfoData userInfo = GCache.getUserLoginInfo().getUserInfo();
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		// These are only defaults. submitOrder reads whatever the user has left in the fields.
		et_name.setText(userInfo.getDiaplayName());
		et_phone.setText(userInfo.getMobilePhone());
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the submit button is registered with this listener.
			case R.id.btn_submit:
				submitOrder();
				break;
		}
	}

	private void submitOrder() {
		// The text is trimmed first, so input made only of spaces counts as empty. The name is
		// checked before the phone.
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUitl.showShort(getActivity(), "请输入联系人");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUitl.showShort(getActivity(), "请输入手机号码");
			return;
		}
		// The user id and head photo come from the cache, while the name and phone come from the
		// edited fields.
		UserInfoData userInfo = GCache.getUserLoginInfo().getUserInfo();
		ProductOrderUp order = new ProductOrderUp();
		order.setUserId(userInfo.getUserId());
		order.setUserName(name);
		order.setMobilePhone(phone);
		order.setUserHeadPhoto(userInfo.getHeadPhoto());
		order.setSuppliersId(shop.getSuppliersId());
		order.setSuppliersName(shop.getSuppliersName());
		List<ProductOrder> details = new ArrayList<ProductOrder>();
		for (Product p : selectList) {
			// Each ProductOrder takes the product's selectCount as its number and price × count as
			// its amount.
			details.add(new ProductOrder(p));
		}
		order.setOrdersDetails(details);

		// The dialog stays up until one of the two callbacks dismisses it.
		showLoadingDialog("正在提交订单", false);
		GRequest.supplierOrderAdd(order, new GBaseRequest.OnRequestListener() {
			@Override
			public void onSuccess(GResult result) {
				dismissLoadingDialog();
				ToastUitl.showShort(getActivity(), "下单成功");
				// The broadcast and RESULT_OK are both sent before finish, so the list and the
				// caller learn of the order as the screen closes.
				sendLocalBroadcast("ACTION_CLEAN_SHOP_BOOK_LIST_SUCCESS");
				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onError(String errorCode, String message) {
				// On failure the screen stays open with its fields unchanged, so the user can
				// submit again. The server's message is shown as is.
				dismissLoadingDialog();
				ToastUitl.showShort(getActivity(), message);
			}
		});
	}
}
