/*
 * Shows one shop's details: category, address, description, business hours, a picture banner and a
 * call button. initView reads the Shop stored under "KEY_DATA" in the arguments, looks up the
 * views, then bindData fills the texts and displayShopImages builds the banner. setShop must run
 * before the view is created, because initView reads the shop only from the arguments. The images
 * list filled by displayShopImages is also read by onResume and onStop to decide whether to start
 * or stop the banner's automatic paging.
 */
package com.zennorix.ui.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.db.ShopCategoryHelper;
import com.zennorix.ui.main.adapter.ShopBannerHolderView;
import com.zennorix.ui.main.adapter.ShopImageAdapter;
import com.zennorix.ui.main.bean.Shop;
import com.zennorix.ui.main.bean.ShopBusinessTime;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.SingleChoseDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopIntroductionFragment extends BaseFragment <GBaseActivity> {

    private TextView tvShopCategory, tvShopAddress, tvShopIntroduction, tvBussinessTime;
    private Shop shop;
    private ConvenientBanner convenientBanner;
    /**
     * URLs of the banner pages. displayShopImages clears and refills it on each call, and onResume
     * and onStop check its size.
     */
    private List <String> images = new ArrayList <>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_introduction;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        // Needs arguments holding a Shop under "KEY_DATA", normally set by setShop; bindData
        // dereferences shop straight away.
        shop = getArguments().getParcelable("KEY_DATA");
        tvShopCategory = (TextView) contentView.findViewById(R.id.tv_shop_category);
        tvShopAddress = (TextView) contentView.findViewById(R.id.tv_shop_address);
        tvShopIntroduction = (TextView) contentView.findViewById(R.id.tv_shop_introduction);
        tvBussinessTime = (TextView) contentView.findViewById(R.id.tv_shop_bussiness_time);
        convenientBanner = (ConvenientBanner) contentView.findViewById(R.id.convenientBanner);

        // The listener reads the shop field when the click happens, not when the listener is
        // created.
        contentView.findViewById(R.id.iv_phone_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhoneCallDialog(shop.getMobilePhone());
            }
        });
        // Runs after every view has been found, since bindData writes into all of them.
        bindData();
    }

    /**
     * Stores the reference, also in the arguments for a fragment the system recreates; views that
     * are already bound are not refreshed.
     */
    public void setShop(Shop shop) {
        this.shop = shop;
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", shop);
        setArguments(bundle);
    }

    //展示商家图片
    private void displayShopImages() {
        images.clear();
        String bgPic = shop.getBgPic();
        if (!TextUtils.isEmpty(bgPic)) {
            // bgPic is a comma-separated list of URLs, so "a.jpg,b.jpg" gives two banner pages;
            // String.split drops trailing empty strings.
            String[] urls = bgPic.split(",");
            for (String url : urls) {
                //商家的图片，都已经是网络图片路径
                ShopImageAdapter.ImageItem imageItem = new ShopImageAdapter.ImageItem();
                imageItem.setPath(url);
                imageItem.setFile(false);
                // The raw URL string goes into the banner list; each URL is added once per
                // occurrence, so a duplicated URL gives two pages.
                images.add(url);
            }
        }
        // Each page is drawn by a new ShopBannerHolderView; the two indicator drawables mark
        // unselected and selected pages, centred horizontally.
        convenientBanner.setPages(new CBViewHolderCreator<ShopBannerHolderView>() {
            @Override
            public ShopBannerHolderView createHolder() {
                return new ShopBannerHolderView();
            }
        }, images).setPageIndicator(new int[]{R.drawable.indicator, R.drawable.indicator_foucus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Pages turn every 3000 ms here whatever the image count; onResume and onStop restart or
        // stop the paging only when there is more than one image.
        convenientBanner.startTurning(3000);
    }

    //绑定商铺数据
    private void bindData() {
        String categoryName = shop.getCategoryName();
        if (TextUtils.isEmpty(categoryName)) {
            // Falls back to a local lookup by supplier category id when the shop arrives without a
            // category name.
            categoryName = ShopCategoryHelper.getInstance(getActivity()).getShopCategoryName(shop.getSuppliersCategoryId());
        }
        StringBuilder address = new StringBuilder();
        // Province, city and street are joined with no separator, and StringBuilder writes a null
        // part as the text "null".
        address.append("店面地址 | ")
                .append(shop.getProvince())
                .append(shop.getCity())
                .append(shop.getAddress());
        tvShopIntroduction.setText(shop.getSuppliersDesc());
        tvShopCategory.setText(String.format("行业类别 | %s", categoryName));
        tvShopAddress.setText(address.toString());
        //营业时间
        tvBussinessTime.setText(toBusinessTime());
        //展示商家图片
        displayShopImages();
    }

    //营业时间转换
    private String toBusinessTime() {
        // Each ShopBusinessTime adds "begin~end" plus a newline after the label. For example,
        // slots 09:00-12:00 and 14:00-18:00 give the label, then "09:00~12:00", a line break,
        // "14:00~18:00", and a final line break. A null or empty list returns the label alone.
        StringBuilder businessTime = new StringBuilder();
        businessTime.append("营业时间 | ");
        List <ShopBusinessTime> shopBusinessTimes = shop.getBusinessTimeJson();
        if (shopBusinessTimes != null && !shopBusinessTimes.isEmpty()) {
            for (ShopBusinessTime time : shopBusinessTimes) {
                businessTime.append(time.getBeginTime());
                businessTime.append("~").append(time.getEndTime()).append("\n");
            }
            return businessTime.toString();
        } else {
            return businessTime.toString();
        }
    }

    //打电话
    private void showPhoneCallDialog(final String mobilePhone) {
        // A null or empty number shows a toast and opens no dialog.
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUitl.showShort(getActivity(), "手机号码错误");
            return;
        }
        // The dialog has a single option, so only index 0 leads to a call.
        String[] phoneStrs = new String[]{
                String.format("拨打%s", mobilePhone),
        };
        SingleChoseDialog.create(getActivity(), phoneStrs, Color.parseColor("#00b4FF"), new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int which) {
                if (which == 0) phoneCall(mobilePhone);
            }
        }).show();
    }

    private void phoneCall(String mobilePhone) {
        // ACTION_CALL dials at once without showing the dialer; Android requires the CALL_PHONE
        // permission for it and throws a SecurityException otherwise.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobilePhone));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the paging when the fragment returns, but only when the banner has more than
        // one page.
        if (images.size() > 1)
            //开始自动翻页
            convenientBanner.startTurning(3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (images.size() > 1)
            //停止翻页
            convenientBanner.stopTurning();
    }
}
