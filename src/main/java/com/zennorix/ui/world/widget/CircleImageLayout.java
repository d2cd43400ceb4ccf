/*
 * Shows up to nine images from a list of GImage beans in a grid of nine preinflated
 * SimpleDraweeView slots. setImageList picks a mode by list size; each mode sets which slots are
 * visible, sets this view's height from wholeWidth, and loads each image through setImageUrl.
 * wholeWidth is only known after onMeasure, so a call made before measuring posts a second pass.
 * Clicks on a loaded slot reach the registered listener with the image's list index, not its slot
 * number. The String overload parses a JSON array into beans first and always asks for thumbnails.
 */
package com.zennorix.ui.world.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GImage;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 宫格式九图展示（朋友圈样式）
 */
public class CircleImageLayout extends RelativeLayout implements View.OnClickListener {

	private Context mContext;
	/**
	 * 显示九张图片的宫格布局
	 */
	private View contentView;
	private LinearLayout view_one, view_two, view_three;
	/**
	 * 保存九张图片的ImageView
	 */
	private List<SimpleDraweeView> mImageViewList;
	/**
	 * image四周外边距
	 */
	private int marginHeight = UiUtil.dip2px(getContext(), 5);
	/**
	 * Width in pixels used when the parent does not fix the width exactly; measureWidth caps it by
	 * the spec size under AT_MOST.
	 */
	private int mDefaultWidth = 200;
	/**
	 * May be null; onClick checks it before calling, so clicks before registration are ignored.
	 */
	private OnClickSudokuImageListener onClickSudokuImageListener;
	/**
	 * 控件的总宽高
	 */
	private int wholeWidth;
	/**
	 * Size of the last non-null list passed to setImageList; it selects the display mode.
	 */
	private int count = 0;

	/**
	 * Every constructor stores the context and runs initView, so the nine slots exist before any
	 * setImageList call.
	 */
	public CircleImageLayout(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public CircleImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CircleImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CircleImageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		initView();
	}

	/**
	 * Inflates the grid without a parent and collects the nine drawee views in id order, so
	 * mImageViewList.get(n) is always slot sdv_image n; the modes rely on that order.
	 */
	private void initView() {
		contentView = inflate(getContext(), R.layout.widget_circle_nice_photo, null);
		mImageViewList = new ArrayList<>();
		mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image0));
		mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image1));
		mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image2));
		mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image3));
		mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image4));
		mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image5));
		mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image6));
		mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image7));
		mImageViewList.add((SimpleDraweeView) contentView.findViewById(R.id.sdv_image8));
		view_one = (LinearLayout) findViewById(R.id.view_one);
		view_two = (LinearLayout) findViewById(R.id.view_two);
		view_three = (LinearLayout) findViewById(R.id.view_three);
		// contentView becomes this layout's only child; until this line the inflated grid is not
		// part of this view.
		addView(contentView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Super runs first so the children are measured; the two lines below then replace this
		// view's own measured size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//设置宽度
		wholeWidth = measureWidth(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// Height is the spec size plus vertical padding; the height itself comes from the layout
		// params that setHeight installs.
		setMeasuredDimension(measureWidth(widthMeasureSpec), getPaddingTop() + MeasureSpec.getSize(heightMeasureSpec) + getPaddingBottom());
	}

	/**
	 * EXACTLY returns the spec size; otherwise mDefaultWidth, capped by the spec under AT_MOST.
	 * Example: AT_MOST 150 gives min(200, 150) = 150, UNSPECIFIED gives 200.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = 0;

		// 模式图
		//UNSPECIFIED 父容器没有对当前view有任何限制，当前view可以任意取尺寸
		//EXACTLY  当前的尺寸就是当前view应该取的尺寸
		//AT_MOST  当前尺寸是当前view能取的最大尺寸

		if (specMode == MeasureSpec.EXACTLY) {//match_parent , accurate
			result = specSize;
		} else {
			result = mDefaultWidth;

			if (specMode == MeasureSpec.AT_MOST) {//wrap_content
				result = Math.min(result, specSize);
			}

		}
		return result;
	}

	/**
	 * 动态解析九宫格的布局
	 *
	 * @param list 图片数据的集合
	 */
	public void setImageList(List<GImage> list, boolean isLoadThumbnail) {
		// A null list hides the whole grid and returns at once, leaving count, slot images and
		// height as they were and posting no retry.
		if (list != null) {
			count = list.size();
			contentView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.GONE);
			return;
		}
		// A size above nine matches no case: the grid is made visible but the slots and height
		// keep whatever the previous call set.
		switch (count) {
		case 0:
			zeroImageMode();
			break;
		case 1:
			oneImageMode(list, isLoadThumbnail);
			break;
		case 2:
			twoImageMode(list, isLoadThumbnail);
			break;
		case 3:
			threeImageMode(list, isLoadThumbnail);
			break;
		case 4:
			fourImageMode(list, isLoadThumbnail);
			break;
		case 5:
			fiveImageMode(list, isLoadThumbnail);
			break;
		case 6:
			sixImageMode(list, isLoadThumbnail);
			break;
		case 7:
			sevenImageMode(list, isLoadThumbnail);
			break;
		case 8:
			eightImageMode(list, isLoadThumbnail);
			break;
		case 9:
			niceImageMode(list, isLoadThumbnail);
			break;
		}
		if (wholeWidth == 0) {
			// Not measured yet, so the heights above took a zero width: set them again once this
			// view has been laid out and onMeasure has given wholeWidth.
			post(new Runnable() {
				@Override
				public void run() {
					// If the view is still unmeasured when this runs, the retry is dropped and
					// nothing is posted again; when it does run with a width, wholeWidth is
					// non-zero, so it does not post another.
					if (wholeWidth != 0) {
						setImageList(list, isLoadThumbnail);
					}
				}
			});
		}
	}

	/**
	 * 设置显示图片区域的高度
	 *
	 * @param nineImageLayoutHeight 高度
	 */
	private void setHeight(int nineImageLayoutHeight) {
		// Builds fresh params with MATCH_PARENT width and the given height plus vertical padding,
		// replacing the whole params object; e.g. 350 with 10 top and bottom gives 370.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getPaddingTop() + nineImageLayoutHeight + getPaddingBottom());
		setLayoutParams(params);

	}

	/**
	 * 解析图片JSON并显示图片
	 */
	public List<GImage> setImageList(String imageString) {
		// Stays null for an empty string, so callers get null both when nothing was shown and when
		// the string was empty.
		List<GImage> nineImageBeanList = null;
		if (TextUtils.isEmpty(imageString)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			// Parsed beans go through the list overload with thumbnails on, and the same list is
			// returned so the caller can keep it.
			nineImageBeanList = JSON.parseArray(imageString, GImage.class);
			setImageList(nineImageBeanList, true);
		}
		return nineImageBeanList;
	}

	/**
	 * 显示零张图片几何宽高显示
	 */
	private void zeroImageMode() {
		// Only hides the grid; slot visibility, loaded images and height stay from the last call.
		contentView.setVisibility(View.GONE);
	}

	/**
	 * 显示一张图片几何宽高显示
	 */
	private void oneImageMode(List<GImage> list, boolean isLoadThumbnail) {

		// Each mode sets all nine slots, so slots from a larger previous list are hidden again.
		mImageViewList.get(0).setVisibility(View.VISIBLE);
		mImageViewList.get(1).setVisibility(View.GONE);
		mImageViewList.get(2).setVisibility(View.GONE);
		mImageViewList.get(3).setVisibility(View.GONE);
		mImageViewList.get(4).setVisibility(View.GONE);
		mImageViewList.get(5).setVisibility(View.GONE);
		mImageViewList.get(6).setVisibility(View.GONE);
		mImageViewList.get(7).setVisibility(View.GONE);
		mImageViewList.get(8).setVisibility(View.GONE);

		// One or two images take half the width, e.g. 700 wide gives 350 high.
		setHeight(wholeWidth / 2);
		setImageUrl(0, 0, list, isLoadThumbnail);
	}

	/**
	 * 显示两张图片几何宽高显示
	 */
	private void twoImageMode(List<GImage> list, boolean isLoadThumbnail) {
		mImageViewList.get(0).setVisibility(View.VISIBLE);
		mImageViewList.get(1).setVisibility(View.VISIBLE);
		mImageViewList.get(2).setVisibility(View.GONE);
		mImageViewList.get(3).setVisibility(View.GONE);
		mImageViewList.get(4).setVisibility(View.GONE);
		mImageViewList.get(5).setVisibility(View.GONE);
		mImageViewList.get(6).setVisibility(View.GONE);
		mImageViewList.get(7).setVisibility(View.GONE);
		mImageViewList.get(8).setVisibility(View.GONE);
		setHeight(wholeWidth / 2);
		setImageUrl(0, 0, list, isLoadThumbnail);
		setImageUrl(1, 1, list, isLoadThumbnail);
	}

	/**
	 * 显示显示三张图片几何宽高显示
	 */
	private void threeImageMode(List<GImage> list, boolean isLoadThumbnail) {
		mImageViewList.get(0).setVisibility(View.VISIBLE);
		mImageViewList.get(1).setVisibility(View.VISIBLE);
		mImageViewList.get(2).setVisibility(View.VISIBLE);
		mImageViewList.get(3).setVisibility(View.GONE);
		mImageViewList.get(4).setVisibility(View.GONE);
		mImageViewList.get(5).setVisibility(View.GONE);
		mImageViewList.get(6).setVisibility(View.GONE);
		mImageViewList.get(7).setVisibility(View.GONE);
		mImageViewList.get(8).setVisibility(View.GONE);
		// Three images take a third of the width, e.g. 700 gives 233 after integer division.
		setHeight(wholeWidth / 3);
		setImageUrl(0, 0, list, isLoadThumbnail);
		setImageUrl(1, 1, list, isLoadThumbnail);
		setImageUrl(2, 2, list, isLoadThumbnail);

	}

	/**
	 * 显示四张图片几何宽高显示
	 */
	private void fourImageMode(List<GImage> list, boolean isLoadThumbnail) {
		mImageViewList.get(0).setVisibility(View.VISIBLE);
		mImageViewList.get(1).setVisibility(View.VISIBLE);
		// Slot 2 stays hidden and slots 3 and 4 are used instead, so the four images fill slots 0,
		// 1, 3 and 4 and use the full width as height.
		mImageViewList.get(2).setVisibility(View.GONE);
		mImageViewList.get(3).setVisibility(View.VISIBLE);
		mImageViewList.get(4).setVisibility(View.VISIBLE);
		mImageViewList.get(5).setVisibility(View.GONE);
		mImageViewList.get(6).setVisibility(View.GONE);
		mImageViewList.get(7).setVisibility(View.GONE);
		mImageViewList.get(8).setVisibility(View.GONE);

		setHeight(wholeWidth);
		setImageUrl(0, 0, list, isLoadThumbnail);
		setImageUrl(1, 1, list, isLoadThumbnail);
		// List indices 2 and 3 go to slots 3 and 4; the tags still hold the list indices.
		setImageUrl(2, 3, list, isLoadThumbnail);
		setImageUrl(3, 4, list, isLoadThumbnail);

	}

	/**
	 * 显示五张图片几何宽高显示
	 */
	private void fiveImageMode(List<GImage> list, boolean isLoadThumbnail) {
		mImageViewList.get(0).setVisibility(View.VISIBLE);
		mImageViewList.get(1).setVisibility(View.VISIBLE);
		mImageViewList.get(2).setVisibility(View.VISIBLE);
		mImageViewList.get(3).setVisibility(View.VISIBLE);
		mImageViewList.get(4).setVisibility(View.VISIBLE);
		mImageViewList.get(5).setVisibility(View.GONE);
		mImageViewList.get(6).setVisibility(View.GONE);
		mImageViewList.get(7).setVisibility(View.GONE);
		mImageViewList.get(8).setVisibility(View.GONE);
		// Five or six images take two thirds of the width; the multiply comes first, so 700 gives
		// 1400 / 3 = 466.
		setHeight(wholeWidth * 2 / 3);
		setImageUrl(0, 0, list, isLoadThumbnail);
		setImageUrl(1, 1, list, isLoadThumbnail);
		setImageUrl(2, 2, list, isLoadThumbnail);
		setImageUrl(3, 3, list, isLoadThumbnail);
		setImageUrl(4, 4, list, isLoadThumbnail);
	}

	/**
	 * 显示六张图片几何宽高显示
	 */
	private void sixImageMode(List<GImage> list, boolean isLoadThumbnail) {
		mImageViewList.get(0).setVisibility(View.VISIBLE);
		mImageViewList.get(1).setVisibility(View.VISIBLE);
		mImageViewList.get(2).setVisibility(View.VISIBLE);
		mImageViewList.get(3).setVisibility(View.VISIBLE);
		mImageViewList.get(4).setVisibility(View.VISIBLE);
		mImageViewList.get(5).setVisibility(View.VISIBLE);
		mImageViewList.get(6).setVisibility(View.GONE);
		mImageViewList.get(7).setVisibility(View.GONE);
		mImageViewList.get(8).setVisibility(View.GONE);
		setHeight(wholeWidth * 2 / 3);
		setImageUrl(0, 0, list, isLoadThumbnail);
		setImageUrl(1, 1, list, isLoadThumbnail);
		setImageUrl(2, 2, list, isLoadThumbnail);
		setImageUrl(3, 3, list, isLoadThumbnail);
		setImageUrl(4, 4, list, isLoadThumbnail);
		setImageUrl(5, 5, list, isLoadThumbnail);
	}

	/**
	 * 显示七张图片几何宽高显示
	 */
	private void sevenImageMode(List<GImage> list, boolean isLoadThumbnail) {
		mImageViewList.get(0).setVisibility(View.VISIBLE);
		mImageViewList.get(1).setVisibility(View.VISIBLE);
		mImageViewList.get(2).setVisibility(View.VISIBLE);
		mImageViewList.get(3).setVisibility(View.VISIBLE);
		mImageViewList.get(4).setVisibility(View.VISIBLE);
		mImageViewList.get(5).setVisibility(View.VISIBLE);
		mImageViewList.get(6).setVisibility(View.VISIBLE);
		mImageViewList.get(7).setVisibility(View.GONE);
		mImageViewList.get(8).setVisibility(View.GONE);
		// Seven to nine images use the full width as height.
		setHeight(wholeWidth);
		setImageUrl(0, 0, list, isLoadThumbnail);
		setImageUrl(1, 1, list, isLoadThumbnail);
		setImageUrl(2, 2, list, isLoadThumbnail);
		setImageUrl(3, 3, list, isLoadThumbnail);
		setImageUrl(4, 4, list, isLoadThumbnail);
		setImageUrl(5, 5, list, isLoadThumbnail);
		setImageUrl(6, 6, list, isLoadThumbnail);
	}

	/**
	 * 显示八张图片几何宽高显示
	 */
	private void eightImageMode(List<GImage> list, boolean isLoadThumbnail) {
		mImageViewList.get(0).setVisibility(View.VISIBLE);
		mImageViewList.get(1).setVisibility(View.VISIBLE);
		mImageViewList.get(2).setVisibility(View.VISIBLE);
		mImageViewList.get(3).setVisibility(View.VISIBLE);
		mImageViewList.get(4).setVisibility(View.VISIBLE);
		mImageViewList.get(5).setVisibility(View.VISIBLE);
		mImageViewList.get(6).setVisibility(View.VISIBLE);
		mImageViewList.get(7).setVisibility(View.VISIBLE);
		mImageViewList.get(8).setVisibility(View.GONE);
		setHeight(wholeWidth);
		setImageUrl(0, 0, list, isLoadThumbnail);
		setImageUrl(1, 1, list, isLoadThumbnail);
		setImageUrl(2, 2, list, isLoadThumbnail);
		setImageUrl(3, 3, list, isLoadThumbnail);
		setImageUrl(4, 4, list, isLoadThumbnail);
		setImageUrl(5, 5, list, isLoadThumbnail);
		setImageUrl(6, 6, list, isLoadThumbnail);
		setImageUrl(7, 7, list, isLoadThumbnail);
	}

	/**
	 * 显示九宫格多张图片几何宽高显示
	 */
	private void niceImageMode(List<GImage> list, boolean isLoadThumbnail) {
		mImageViewList.get(0).setVisibility(View.VISIBLE);
		mImageViewList.get(1).setVisibility(View.VISIBLE);
		mImageViewList.get(2).setVisibility(View.VISIBLE);
		mImageViewList.get(3).setVisibility(View.VISIBLE);
		mImageViewList.get(4).setVisibility(View.VISIBLE);
		mImageViewList.get(5).setVisibility(View.VISIBLE);
		mImageViewList.get(6).setVisibility(View.VISIBLE);
		mImageViewList.get(7).setVisibility(View.VISIBLE);
		mImageViewList.get(8).setVisibility(View.VISIBLE);
		setHeight(wholeWidth);
		setImageUrl(0, 0, list, isLoadThumbnail);
		setImageUrl(1, 1, list, isLoadThumbnail);
		setImageUrl(2, 2, list, isLoadThumbnail);
		setImageUrl(3, 3, list, isLoadThumbnail);
		setImageUrl(4, 4, list, isLoadThumbnail);
		setImageUrl(5, 5, list, isLoadThumbnail);
		setImageUrl(6, 6, list, isLoadThumbnail);
		setImageUrl(7, 7, list, isLoadThumbnail);
		setImageUrl(8, 8, list, isLoadThumbnail);
	}

	/**
	 * 从集合中获取路径，并加载图片到对应控件
	 *
	 * @param index        数组索引
	 * @param position     imageview索引
	 * @param list         图片数据
	 * @param isLoadSmalll 是否添加参数，加载略缩图
	 */
	private void setImageUrl(int index, int position, List<GImage> list, boolean isLoadSmalll) {
		// position picks the slot view, index picks the bean; they differ only in the four-image
		// mode.
		SimpleDraweeView sdv_image = mImageViewList.get(position);
		String imagePath = "";
		GImage gImage = list.get(index);
		// A null bean leaves the path empty, and that path still goes through the thumbnail step
		// and the URI build.
		if (gImage != null) {
			imagePath = gImage.getImageUrl();
		}
		if (isLoadSmalll) {
			// With thumbnails on, the path is rewritten by the GImage helper with 300 as its
			// second argument before the URI is built.
			imagePath = GImage.getTagterImageUrl(imagePath, 300);
		}
		Uri uri = FrescoUtil.uriHttp(imagePath);
		sdv_image.setImageURI(uri);

		// Makes the slot visible even if the mode had not, so any slot loaded here is shown.
		sdv_image.setVisibility(View.VISIBLE);
		// The tag holds the list index, not the slot, so onClick reports the data position.
		sdv_image.setTag(index);
		sdv_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Unboxes the tag; only views wired in setImageUrl use this listener, and each of them had
		// its tag set there first.
		int position = (int) v.getTag();
		if (onClickSudokuImageListener != null) {
			onClickSudokuImageListener.onClickSudokuImage(v, position);
		}
	}

	/**
	 * Passing null clears the listener; later clicks then do nothing.
	 */
	public void setOnClickSudokuImageListener(OnClickSudokuImageListener onClickSudokuImageListener) {
		this.onClickSudokuImageListener = onClickSudokuImageListener;
	}

	/**
	 * Called with the clicked drawee view and the list index of its image.
	 */
	public interface OnClickSudokuImageListener {
		void onClickSudokuImage(View view, int position);
	}
}
