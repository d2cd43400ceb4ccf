/*
 * Shows one OrderDetail passed as "orderDetail": buyer name, phone and avatar, shop name and logo,
 * total amount, item count, update time, and one inflated row per line item. When "showDeleteBtn"
 * is true, the order number is shown as well. Finished orders hide the modify button. Without an
 * order, the views keep their layout defaults.
 */
package com.zennorix.ui.main.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.bean.OrderDetail;
import com.zennorix.ui.main.bean.OrderDetailItem;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ShopOrderDetailActivity extends GBaseActivity {
	private static final int REQUEST_MODIFY_ORDER = 1001;
	private OrderDetail orderDetail;
	private LinearLayout container;
	private Button btn_modify;
	private DecimalFormat df;
	private SimpleDraweeView sdv_bg;
	private TextView tv_name;
	private TextView tv_money;
	private TextView tv_phone;
	private SimpleDraweeView sdv_header;
	private TextView tv_mount;
	private TextView tv_shop_name;
	private TextView tv_time;
	private TextView order_num;
	private boolean deleteBtn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_order_detail);
		orderDetail = getIntent().getParcelableExtra("orderDetail");
		// Must be read before initView, which decides from it whether to look up the order number
		// view.
		deleteBtn = getIntent().getBooleanExtra("showDeleteBtn", false);

		initView();

		if (orderDetail != null) {
			bindData();
		}
	}

	private void initView() {
		setTopTitle("订单详情");
		if(deleteBtn){
			order_num = (TextView)findViewById(R.id.order_num);
		}
		sdv_bg = (SimpleDraweeView) findViewById(R.id.sdv_bg);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		btn_modify = (Button) findViewById(R.id.btn_modify);
		container = (LinearLayout) findViewById(R.id.container);

		tv_mount = (TextView) findViewById(R.id.tv_mount);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		sdv_header = (SimpleDraweeView) findViewById(R.id.sdv_header);

		// initView runs before onCreate's null check, so it guards the order itself.
		if (orderDetail != null && orderDetail.isFinish()) {
			btn_modify.setVisibility(View.GONE);
		}

		if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getSuppliersLogo())) {
			sdv_header.setImageURI(FrescoUtil.uriHttp(orderDetail.getSuppliersLogo()));
		}
	}

	private void bindData() {
		// "#.00" always prints two decimals but drops a leading zero. For example, 12.5 becomes
		// "12.50" and 0.5 becomes ".50".
		df = new DecimalFormat("#.00");

		// The order number view is only looked up when the delete button is shown
		if (order_num != null) {
			order_num.setText(String.format("%s", orderDetail.getOrdersNo()));
		}

		tv_money.setText(String.format("￥%s", df.format(orderDetail.getGoodsAmount())));
		tv_name.setText(orderDetail.getUserName());
		tv_phone.setText(orderDetail.getMobilePhone());
		// The update time is shown to the minute, e.g. "2000-01-31 09:05" style.
		tv_time.setText(DateUtil.getStringByFormat(orderDetail.getUpdateTime(), "yyyy-MM-dd HH:mm"));
		tv_mount.setText(orderDetail.getGoodsNumber() + "份");
		tv_shop_name.setText(orderDetail.getSuppliersName());
		sdv_bg.setImageURI(FrescoUtil.uriHttp(orderDetail.getUserHeadPhoto()));

		List<OrderDetailItem> datas = orderDetail.getOrdersDetails();
		// Returning here only skips the item rows; the header fields above are already filled.
		if (datas == null || datas.size() == 0) {
			return;
		}

		// Each pass appends a row to the container. bindData runs once from onCreate, so rows are
		// not duplicated.
		for (int i = 0; i < datas.size(); i++) {
			OrderDetailItem odi = datas.get(i);
			// Inflating with a null parent drops the row root's XML layout params, so addView
			// applies the container's defaults.
			View view = LayoutInflater.from(this).inflate(R.layout.item_shop_order_detail, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_count = (TextView) view.findViewById(R.id.tv_count);

			tv_name.setText(odi.getGoodsName());
			// The unit follows the formatted price. For example, price 8 with unit kg shows
			// "￥8.00/kg".
			tv_money.setText(String.format("￥%s/" + odi.getGoodsUnit(), df.format(odi.getGoodsPrice())));
			tv_count.setText("X " + odi.getGoodsNumber());

			container.addView(view);
		}
	}

}
