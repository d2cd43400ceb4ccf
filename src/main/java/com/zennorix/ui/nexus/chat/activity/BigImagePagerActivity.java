/*
 * Shows a swipeable, full-screen gallery of chat images and offers actions on each one. A caller
 * starts it through either `startAction` overload, which packs the image list, the start index and
 * an animation flag into the intent. `onCreate` then reads those extras, builds the pager and
 * selects the start page. The inner adapter creates one zoomable view per page and loads it from
 * the network or from a local file. A single shared progress bar covers all loads, a tap closes
 * the screen, and a long press opens a menu to forward, save or decode the image.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GConstant;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.GImage;
import com.zennorix.ui.baike.widget.HackyViewPager;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.utils.BitmapUtil;
import com.zennorix.utils.DLog;
import com.zennorix.utils.QRcodeUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.photopicker.widget.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BigImagePagerActivity extends GBaseActivity {
	public static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";
	public static final String ARG_PATH = "PATHS";
	public static final String ARG_HAS_ANIM = "HAS_ANIM";
	public static final long ANIM_DURATION = 200;
	public Bundle bundle = null;
	private ArrayList<GImage> paths = new ArrayList<GImage>();
	private boolean hasAnim = false;
	private HackyViewPager mViewPager;
	private SamplePagerAdapter adapter;
	private RelativeLayout rl_browser;
	private final ColorMatrix colorizerMatrix = new ColorMatrix();
	private TextView tv_num;
	private int currentItem = 0;
	private ProgressBar progress;

	public static void startAction(Context context, List<GImage> paths, int currentItem) {
		Bundle args = new Bundle();
		// The cast needs the caller's list to really be an `ArrayList`; any other `List`
		// implementation throws `ClassCastException` here.
		args.putParcelableArrayList(ARG_PATH, (ArrayList<? extends Parcelable>) paths);
		args.putInt(ARG_CURRENT_ITEM, currentItem);
		args.putBoolean(ARG_HAS_ANIM, false);

		Intent intent = new Intent(context, BigImagePagerActivity.class);
		intent.putExtras(args);
		context.startActivity(intent);
	}

	/**
	 * 打开
	 */
	public static void startAction(Activity activity, List<GImage> paths, int currentItem, View view) {
		// Same extras as the `Context` overload, but with the animation flag set, and the
		// transition is overridden right after `startActivity` so the big-image enter animation
		// replaces the default one.
		Bundle args = new Bundle();
		args.putParcelableArrayList(ARG_PATH, (ArrayList<? extends Parcelable>) paths);
		args.putInt(ARG_CURRENT_ITEM, currentItem);
		args.putBoolean(ARG_HAS_ANIM, true);

		Intent intent = new Intent(activity, BigImagePagerActivity.class);
		intent.putExtras(args);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_big_image_enter, R.anim.anim_big_image_nothing);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_browser);
		// Must run before `setData`, which reads `paths` and `currentItem`; `initView` must also
		// come first because `setData` uses `tv_num` and `mViewPager`.
		getIntentData();
		initView();
		setData(savedInstanceState);
	}

	private void getIntentData() {
		bundle = getIntent().getExtras();
		// With no extras, `paths` stays the empty list, and `setData` then closes the screen.
		if (bundle != null) {
			this.paths = bundle.getParcelableArrayList(ARG_PATH);
			this.hasAnim = bundle.getBoolean(ARG_HAS_ANIM);
			this.currentItem = bundle.getInt(ARG_CURRENT_ITEM);
		}
	}

	private void initView() {
		rl_browser = (RelativeLayout) findViewById(R.id.rl_browser);
		tv_num = (TextView) findViewById(R.id.tv_num);
		progress = (ProgressBar) findViewById(R.id.progress);

		// The pager is built in code instead of the layout and added as a child of `rl_browser`.
		mViewPager = new HackyViewPager(this);
		rl_browser.addView(mViewPager);
	}

	private void setData(Bundle savedInstanceState) {
		// A missing `ARG_PATH` extra gives null here; either null or an empty list ends the
		// activity before any adapter is attached.
		if (paths == null || paths.size() <= 0) {
			DLog.d("bigimageURL", "图片链接为空");
			finish();
			return;
		}
		// The counter is one-based: `currentItem` 2 with 5 images shows "3/5".
		tv_num.setText((currentItem + 1) + "/" + paths.size());

		adapter = new SamplePagerAdapter();
		mViewPager.setAdapter(adapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				System.out.println("----------mViewPagerChanged:" + position);
				tv_num.setText((position + 1) + "/" + paths.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// After recreation, the page saved in `onSaveInstanceState` overrides the start index from
		// the intent, so rotation keeps the page the user was on.
		if (savedInstanceState != null) {
			currentItem = savedInstanceState.getInt(ARG_CURRENT_ITEM);
		}
		mViewPager.setCurrentItem(currentItem);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same key the intent uses, so `setData` can read it back from the saved
		// state.
		outState.putInt(ARG_CURRENT_ITEM, mViewPager.getCurrentItem());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with the enter transition of the animated `startAction`, so the big-image exit
		// animation plays on back.
		overridePendingTransition(R.anim.anim_big_image_nothing, R.anim.anim_big_image_exit);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public ArrayList<GImage> getPaths() {
		return paths;
	}

	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	public class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per image; `setData` guarantees the list is non-empty before this adapter
			// is created.
			return paths.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// `progress` is one bar shared by all pages, and the pager also builds neighbouring
			// pages off screen, so the first callback to finish on any page hides it.
			progress.setVisibility(View.VISIBLE);
			final TouchImageView imageView = new TouchImageView(container.getContext());
			progress.setVisibility(View.VISIBLE);
			final String url = paths.get(position).getUrl();

			// Any URL containing "http" is loaded from the network; everything else is treated as
			// a file path, e.g. "/sdcard/a.jpg" becomes `new File("/sdcard/a.jpg")`.
			if (url.contains("http")) {
				Picasso.with(getActivity()).load(url).into(imageView, new Callback() {

					@Override
					public void onSuccess() {
						progress.setVisibility(View.GONE);
					}

					@Override
					public void onError() {
						progress.setVisibility(View.GONE);
						ToastUitl.showShort(getActivity(), "图片加载失败");
					}
				});
			} else {
				Picasso.with(getActivity()).load(new File(url)).into(imageView, new Callback() {

					@Override
					public void onSuccess() {
						progress.setVisibility(View.GONE);
					}

					@Override
					public void onError() {
						progress.setVisibility(View.GONE);
						ToastUitl.showShort(getActivity(), "图片加载失败");
					}
				});
			}
			imageView.setTag(position);
			// A tap goes through `onBackPressed` so that the exit animation is applied.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					// The dialog's `which` index matches this array: 0 forward, 1 save, 2 decode
					// QR.
					String[] arrItem = new String[]{"转发到聊天", "保存到手机", "识别二维码"};
					AlertDialog.Builder builder = new AlertDialog.Builder(BigImagePagerActivity.this);
					builder.setItems(arrItem, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:// "转发到聊天",
									// The image is handed to the contact list through static
									// fields on `GConstant`, not the intent; the bundle attached
									// below is empty.
									GConstant.isSendImageToOther = true;
									GConstant.sendImage = paths.get(position);
									Bundle bundle = new Bundle();
									Intent it = new Intent(BigImagePagerActivity.this, ContactListActivity.class);
									it.putExtras(bundle);
									startActivity(it);

									break;
								case 1:// "保存到手机"
									// Saves from the clicked view itself, so it captures what is
									// currently shown.
									BitmapUtil.saveBitmap(BigImagePagerActivity.this, v);
									ToastUitl.showShort(BigImagePagerActivity.this, "已保存...");
									break;
								case 2:// "识别二维码"
									QRcodeUtil.parseQRcodeUrl(BigImagePagerActivity.this, getUri(url));
									break;
							}
						}

					}).show();
					return true;
				}
			});
			// The returned view is also the page key object, which `isViewFromObject` matches by
			// identity.
			container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private Uri getUri(String url) {
		Uri uri;
		if (url.startsWith("http")) {
			uri = Uri.parse(url);
		} else if (url.startsWith("file://")) {
			uri = Uri.parse(url);
		} else {
			uri = Uri.fromFile(new File(url));
		}
		return uri;
	}
}
