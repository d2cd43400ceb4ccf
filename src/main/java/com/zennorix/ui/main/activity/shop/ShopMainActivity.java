/*
 * Shop home screen for a Shop passed under "shop"; startAction builds that intent. It shows the
 * logo, the cover image as both a plain and a blurred view, and call and location buttons. When
 * isShopStatus is false, a closed panel lists the business days, up to five time ranges and the
 * closing tips. Tapping either background toggles doBlur. The logo opens the product list and the
 * location button opens ShopLocationActivity, both with the shop in a bundle.
 */
package com.zennorix.ui.main.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zennorix.R;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.bean.Shop;
import com.zennorix.ui.main.bean.ShopBusinessTime;
import com.zennorix.utils.FglassUtil;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopMainActivity extends GBaseActivity implements View.OnClickListener {

	private SimpleDraweeView sdv_entry;
	private ImageView btn_call;
	private ImageView btn_location;
	private Shop shop;
	private SimpleDraweeView sdv_bg;
	private SimpleDraweeView sdv_blur_bg;
	/**
	 * Starts true, so the blurred cover is what first appears.
	 */
	private boolean doBlur = true;

	public static void startAction(final Context context, final Shop shop) {
		Intent intent = new Intent(context, ShopMainActivity.class);
		intent.putExtra("shop", shop);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_main);

		shop = getIntent().getParcelableExtra("shop");
		if (shop == null) {
			finish();
		} else {
			setTopTitle(shop.getSuppliersName());
			
			sdv_entry = (SimpleDraweeView) findViewById(R.id.sdv_entry);
			btn_call = (ImageView) findViewById(R.id.btn_call);
			btn_location = (ImageView) findViewById(R.id.btn_location);
			sdv_bg = (SimpleDraweeView) findViewById(R.id.sdv_bg);
			sdv_blur_bg = (SimpleDraweeView) findViewById(R.id.sdv_blur_bg);
			sdv_entry.setOnClickListener(this);
			btn_call.setOnClickListener(this);
			btn_location.setOnClickListener(this);
			sdv_bg.setOnClickListener(this);
			sdv_blur_bg.setOnClickListener(this);

			sdv_entry.setImageURI(FrescoUtil.uriHttp(shop.getLogo()));
			showBG();

			btn_call.setVisibility(View.VISIBLE);
			btn_location.setVisibility(View.VISIBLE);
			
			if(!shop.isShopStatus()){
				setCloseTip();
			}
		}
	}
	
	private LinearLayout ll_closed;
	private TextView tv_title;
	private TextView tv_time_title;
	private TextView tv_time;
	private TextView tv_week;
	private TextView tv_tip;
	
	/**
	 * Index i stands for weekday number i+1, with Monday as 1 and Sunday as 7. Only the short
	 * names are used below.
	 */
	public static final String WEEK_DAYS[] = { "每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日" };
	
	public static final String  SHORT_WEEK_DAYS[]= { "一", "二", "三", "四", "五", "六", "日" };
	
	private void setCloseTip(){
		ll_closed = (LinearLayout)findViewById(R.id.ll_closed);
		ll_closed.setVisibility(View.VISIBLE);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_time_title = (TextView)findViewById(R.id.tv_time_title);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_week = (TextView)findViewById(R.id.tv_week);
		tv_tip = (TextView)findViewById(R.id.tv_tip);
		
		tv_tip.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
		tv_week.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
		tv_time.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
		tv_title.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
		tv_time_title.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
		
		// The business week is comma-separated day numbers, and each entry must parse as an
		// integer. For example, "7,1,3" yields "每周一、三、日 营业": output follows weekday order,
		// duplicates print once, and numbers outside 1..7 are dropped.
		String tempWeeks = shop.getBusinessWeek();
		if(!TextUtils.isEmpty(tempWeeks)){
			String[] temp = tempWeeks.split(",");
			String weeks = "";
			List<Integer> selects = new ArrayList<Integer>();
			for(int j=0;j<temp.length; j++){
				selects.add(Integer.parseInt(temp[j]));
			}
			
			for (int i=0; i<WEEK_DAYS.length;i++){
				if(selects.contains((i+1))){
					weeks += SHORT_WEEK_DAYS[i]+"、";
				}
			}
			
			// Removes the trailing separator. If no entry fell in 1..7, weeks stays empty and the
			// label is just " 营业".
			if(weeks.length()>0){
				weeks = "每周"+weeks.substring(0,weeks.length()-1);
			}
			tv_week.setText(weeks + " 营业");
		}
		
		// Shows at most five ranges, one per line, with no newline after the last.
		if(shop.getBusinessTimeJson().size() > 0){
			String timeStr = "";
			int count = shop.getBusinessTimeJson().size();
			if(count>5)
				count = 5;
			for(int i=0; i<count; i++){
				ShopBusinessTime sbt = shop.getBusinessTimeJson().get(i);
				timeStr += sbt.getBeginTime() + "至" + sbt.getEndTime();
				if(i<count-1){
					timeStr+="\n";
				}
			}
			tv_time.setText(timeStr);
		}
		
		if(!TextUtils.isEmpty(shop.getClosingTips())){
			tv_tip.setText(shop.getClosingTips());
		}
	}

	/**
	 * The plain view always gets the cover. The blurred controller is rebuilt only when the URL
	 * differs from the one stored in the tag, so toggling does not request the image again.
	 */
	private void showBG() {
		String imageUrl = shop.getCoverPic();
		sdv_bg.setImageURI(FrescoUtil.uriHttp(imageUrl));

		if (!TextUtils.isEmpty(imageUrl)) {
			if (sdv_blur_bg.getTag() == null || !sdv_blur_bg.getTag().toString().equals(imageUrl)) {
				// 模糊
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(ImageRequestBuilder.newBuilderWithSource(FrescoUtil.uriHttp(imageUrl))
								.setPostprocessor(new BaseRepeatedPostProcessor() {

									@Override
									public void process(Bitmap bitmap) {
										// Runs on the decoded bitmap before display, blurring it
										// through FglassUtil.
										FglassUtil.doBlur(bitmap, 12, true);
									}

									@Override
									public String getName() {
										return null;
									}
								}).build())
						.build();
				sdv_blur_bg.setController(controller);
				sdv_blur_bg.setTag(imageUrl);
			}
		}

		// Both views keep their images; only which one is visible changes.
		if (doBlur) {
			sdv_bg.setVisibility(View.INVISIBLE);
			sdv_blur_bg.setVisibility(View.VISIBLE);
		} else {
			sdv_bg.setVisibility(View.VISIBLE);
			sdv_blur_bg.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// Built on every click, but only the two navigation cases use it.
		Bundle bundle = new Bundle();
		bundle.putParcelable("shop", shop);
		switch (v.getId()) {
		case R.id.sdv_bg:
		case R.id.sdv_blur_bg:
			doBlur = !doBlur;
			showBG();

			break;
		case R.id.btn_call:
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getMobilePhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			break;
		case R.id.sdv_entry:
			gotoActivity(ShopProductListActivity.class, bundle);
			break;
		case R.id.btn_location:
			gotoActivity(ShopLocationActivity.class, bundle);
			break;
		}

	}

}
