/*
 * Detail page for one product, where the user can change its picked count. onCreate reads the
 * product from the intent and finishes if it is absent; otherwise it fills in the image, name,
 * price, monthly sales and description, then wires the plus and minus buttons. onClick changes
 * selectCount on the same Product object, and refreshCount redraws the count. finish is
 * overridden, so any path that closes the page hands the edited product back.
 */
package com.zennorix.ui.main.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.bean.Product;
import com.zennorix.utils.FrescoUtil;

/**
 * 商品详情
 * Started for a result with the Product under "product". The count picked here is written back
 * into that product, which is returned with RESULT_OK under the same key when the page closes.
 */
public class ShopProductDetailActivity extends GBaseActivity implements View.OnClickListener {

    private Product product;
    private TextView tv_selected;
    private Button btn_del;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product_detail);
        product = getIntent().getParcelableExtra("product");
        if (product == null) {
            // finish runs here while product is still null, so no result is set and the caller
            // receives RESULT_CANCELED.
            finish();
            return;
        }
        setTopTitle(product.getGoodsName());
        setTopBackToFinish();
        SimpleDraweeView sdv_image = (SimpleDraweeView) findViewById(R.id.sdv_image);
        // The price is joined as a raw double, not formatted: 12.5 with unit "kg" shows
        // "￥12.5/kg". A null or empty unit drops the "/" part.
        sdv_image.setImageURI(FrescoUtil.uriHttp(product.getGoodsImg()));
        ((TextView) findViewById(R.id.tv_name)).setText(product.getGoodsName());
        ((TextView) findViewById(R.id.tv_money)).setText("￥" + product.getGoodsPrice()
                + (TextUtils.isEmpty(product.getGoodsUnit()) ? "" : "/" + product.getGoodsUnit()));
        ((TextView) findViewById(R.id.tv_sales_volume)).setText("月售" + product.getSalesVolume());
        ((TextView) findViewById(R.id.tv_content)).setText(product.getDescription());
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        btn_del = (Button) findViewById(R.id.btn_del);
        btn_del.setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        refreshCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                product.setSelectCount(product.getSelectCount() + 1);
                refreshCount();
                break;
            case R.id.btn_del:
                // The count never drops below 0. At 0 a tap on minus only redraws the view.
                if (product.getSelectCount() > 0) {
                    product.setSelectCount(product.getSelectCount() - 1);
                }
                refreshCount();
                break;
        }
    }

    /**
     * The minus button and the count are shown only while something is picked, as in the list.
     */
    private void refreshCount() {
        int count = product.getSelectCount();
        tv_selected.setText("" + count);
        // INVISIBLE rather than GONE keeps both views' space in the layout when the count is 0.
        tv_selected.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        btn_del.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void finish() {
        // RESULT_OK is sent on every close, even when the count was not changed.
        if (product != null) {
            Intent data = new Intent();
            data.putExtra("product", product);
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }
}
