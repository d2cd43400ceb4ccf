/*
 * Shows a swipeable full-screen gallery of local images. On each page the user can mark the
 * picture as chosen, open it in a photo editor, or long-press it to forward, save or scan it for a
 * QR code. startAction packs the image list, the already chosen images, the start index and a
 * selection cap into the launch Intent; onCreate then reads them, builds the pager and gives it an
 * adapter. Every page reads and writes the shared paths and selectPaths lists, and images are
 * matched by URL, so an image counts as chosen when any entry in selectPaths has the same URL.
 * Tapping a page's back text posts a non-empty selection on the EventBus before the screen closes.
 */
package com.zennorix.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.zennorix.widget.photopicker.event.GImageEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import draredor.examples.inteface.OnDealCompleteListener;
import draredor.examples.suite.EditSinglePhotoSample;

public class BigImagePagerWithBeautifyActivity extends GBaseActivity {

    private RelativeLayout rl_browser;

    /*****Member start******/
    public Bundle bundle = null;
    /**
     * Key for the start page index in the launch extras; onSaveInstanceState also uses it to store
     * the page shown at save time.
     */
    public static final String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";
    /**
     * 图片控件
     **/
    private HackyViewPager mViewPager;
    /**
     * 进度条
     **/
    private ProgressBar progress;
    /**
     * 适配器
     **/
    private SamplePagerAdapter adapter;
    /**
     * 当前图片集合
     **/
    private ArrayList<GImage> paths = new ArrayList<>();
    /**
     * 图片数量
     **/
    private TextView tv_num;
    public static final String ARG_PATH = "PATHS";
    public static final String ARG_HAS_ANIM = "HAS_ANIM";
    /**
     * Key under which the already chosen images travel as a Parcelable list.
     */
    public static final String ARG_CURRENT_PATH = "ARG_CURRENT_PATH";
    public static final long ANIM_DURATION = 200;
    private boolean hasAnim = false;
    private final ColorMatrix colorizerMatrix = new ColorMatrix();
    private int currentItem = 0;

    /**
     * Chosen images. Page code calls removeRepeat before each add, so an added image replaces
     * earlier entries with its URL, and the list size is checked against maxCount.
     */
    private ArrayList<GImage> selectPaths = new ArrayList<>();
    //最大选中数
    private static String MAXCOUNT = "MAXCOUNT";
    /**
     * Cap on the size of selectPaths. It is 0 when the extra is absent, and then every attempt to
     * pick a new image shows the over-limit toast.
     */
    private int maxCount;

    /**
     * Both lists are cast to ArrayList, so callers must pass ArrayList instances or the cast
     * throws ClassCastException. ARG_HAS_ANIM is always true from here, and the enter animation is
     * set right after startActivity so it applies to this transition.
     */
    public static void startAction(Activity activity, List<GImage> paths, List<GImage> selectPaths, int currentPos, int maxCount) {
        final Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PATH, (ArrayList<? extends Parcelable>) paths);
        args.putInt(ARG_CURRENT_ITEM, currentPos);
        args.putInt(MAXCOUNT, maxCount);
        args.putBoolean(ARG_HAS_ANIM, true);
        args.putParcelableArrayList(ARG_CURRENT_PATH, (ArrayList<? extends Parcelable>) selectPaths);

        Intent intent = new Intent(activity, BigImagePagerWithBeautifyActivity.class);
        intent.putExtras(args);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_big_image_enter, R.anim.anim_big_image_nothing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calls below depend on their order: setData reads paths and currentItem filled by
        // getIntentData, and it attaches the adapter to the mViewPager created in initView.
        setContentView(R.layout.activity_photo_browser);
        //初始化数据
        getIntentData();
        //初始化布局
        initView();
        //配置图片数据
        setData(savedInstanceState);
    }

    /**
     * 获取传递过来的图片集合和选中位置
     */
    private void getIntentData() {
        // Without extras every field keeps its initial value; paths stays an empty list, so
        // setData finishes the activity at once.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            paths = bundle.getParcelableArrayList(ARG_PATH);
            hasAnim = bundle.getBoolean(ARG_HAS_ANIM);
            currentItem = bundle.getInt(ARG_CURRENT_ITEM);
            maxCount = bundle.getInt(MAXCOUNT, 0);
            // A missing list is replaced by an empty one, so later size checks and loops over
            // selectPaths see an empty list instead of null.
            selectPaths = bundle.getParcelableArrayList(ARG_CURRENT_PATH);
            if (selectPaths == null) {
                selectPaths = new ArrayList<>();
            }
        }
    }

    /**
     * 配置布局内容
     */
    private void initView() {
        rl_browser = (RelativeLayout) findViewById(R.id.rl_browser);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setVisibility(View.GONE);
        progress = (ProgressBar) findViewById(R.id.progress);

        // The pager is built in code rather than inflated, and it is added as a child of
        // rl_browser from activity_photo_browser.
        mViewPager = new HackyViewPager(this);
        rl_browser.addView(mViewPager);

    }

    /**
     * 配置图片数据
     *
     * @param savedInstanceState 存储的当前位置
     */
    private void setData(Bundle savedInstanceState) {
        // With nothing to show, the activity closes before any adapter is set, and the return
        // skips the pager setup below.
        if (paths == null || paths.size() <= 0) {
            DLog.d("bigimageURL", "图片链接为空");
            finish();
            return;
        }
        adapter = new SamplePagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageSelected(int arg0) {
                System.out.println("----------mViewPagerChanged:" + arg0);
            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // A restored state wins over the intent's start index. Example: launched at index 2,
        // swiped to 4, then rotated; index 4 is restored.
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt(ARG_CURRENT_ITEM);
        }
        mViewPager.setCurrentItem(currentItem);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Saves the page visible now; setData reads it back when the activity is recreated.
        outState.putInt(ARG_CURRENT_ITEM, mViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置图片的适配器
     */
    public class SamplePagerAdapter extends PagerAdapter {


        /**
         * 获取图片的长度
         */
        @Override
        public int getCount() {
            // setData creates this adapter only after checking that paths is not empty, so the
            // count is at least one.
            return paths.size();
        }

        /**
         * 加载图片布局，返回图片布局
         */
        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Hiding the progress bar on every page build means it disappears as soon as the first
            // page is created.
            progress.setVisibility(View.GONE);
            // Inflated without a parent; the pager supplies MATCH_PARENT params when the view is
            // added at the end.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_beautify_photo_tip, null);
            final ImageView sdv_photo = (ImageView) view.findViewById(R.id.sdv_photo);
            TextView tv_retake_photo = (TextView) view.findViewById(R.id.tv_retake_photo);
            tv_retake_photo.setText("返回");
            ImageView iv_beautify = (ImageView) view.findViewById(R.id.iv_beautify);
            TextView tv_use = (TextView) view.findViewById(R.id.tv_use);
            // The text button is hidden and the image toggle below takes its place. The toggle's
            // starting state comes from a URL match in selectPaths.
            tv_use.setVisibility(View.GONE);

            final ImageView tv_img_use = (ImageView) view.findViewById(R.id.tv_img_use);
            tv_img_use.setVisibility(View.VISIBLE);
            tv_img_use.setSelected(checkSelect(paths.get(position)));

            // url is captured when the page is built, so after an edit the QR action still uses
            // this value, while the forward action reads the updated image from paths.
            final String url = paths.get(position).getUrl();

            tv_retake_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is broadcast only when it is non-empty; with nothing chosen
                    // the screen just closes.
                    if (selectPaths != null && selectPaths.size() > 0) {
                        EventBus.getDefault().post(GImageEvent.getInstance(selectPaths));
                    }
                    finish();
                }
            });

            iv_beautify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入美化编辑界面
                    EditSinglePhotoSample editSinglePhotoSample = new EditSinglePhotoSample();
                    // The editor gets the image's current URL, so a second edit starts from the
                    // result of the first.
                    editSinglePhotoSample.showEditSample(getActivity(), paths.get(position).getUrl(), new OnDealCompleteListener() {
                        @Override
                        public void onComplete(String path) {
                            // The old entry is removed while the image still holds its old URL;
                            // after setUrl the match would use the edited path. The edited image
                            // is then added once, if it was selected or maxCount is not reached.
                            boolean canSelect = checkSelect(paths.get(position))
                                    || selectPaths.size() < maxCount;
                            removeRepeat(paths.get(position));
                            paths.get(position).setUrl(path);
                            if (canSelect) {
                                paths.get(position).setIsSelected(true);
                                tv_img_use.setSelected(true);
                                selectPaths.add(paths.get(position));
                            }
                            //加载美化后的图片
                            Glide.with(getActivity())
                                    .load(new File(path))
                                    .centerCrop()
                                    .thumbnail(0.1f)
                                    .placeholder(R.drawable.ic_photo_black_48dp)
                                    .error(R.drawable.ic_broken_image_black_48dp)
                                    .into(sdv_photo);
                        }
                    });
                }
            });

            tv_img_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is always allowed; removeRepeat drops this image and at most one
                    // other entry with the same URL.
                    if (tv_img_use.isSelected()) {
                        tv_img_use.setSelected(false);
                        paths.get(position).setIsSelected(false);
                        removeRepeat(paths.get(position));
                    } else {
                        // Example: with maxCount 3 and three chosen images, tapping a fourth image
                        // only shows the over-limit toast and changes nothing.
                        if (selectPaths.size() >= maxCount) {
                            Toast.makeText(getActivity(), getString(R.string.over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
                        } else {
                            tv_img_use.setSelected(true);
                            paths.get(position).setIsSelected(true);
                            // Clearing same-URL entries before the add leaves one entry for this
                            // image.
                            removeRepeat(paths.get(position));
                            selectPaths.add(paths.get(position));
                        }
                    }
                }
            });

            // The URL is loaded as a local File, so it is expected to be a file system path; a
            // failed load shows the broken-image drawable.
            Glide.with(getActivity())
                    .load(new File(url))
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.ic_photo_black_48dp)
                    .error(R.drawable.ic_broken_image_black_48dp)
                    .into(sdv_photo);

            sdv_photo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] arrItem = new String[]{"转发到聊天", "保存到手机", "识别二维码"};
                    new AlertDialog.Builder(BigImagePagerWithBeautifyActivity.this).setItems(arrItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index into arrItem, so the case order must match the
                            // array order.
                            switch (which) {
                                case 0://转发到聊天
                                    // The image is handed over through static fields on GConstant
                                    // rather than Intent extras; the bundle put on the intent is
                                    // empty.
                                    GConstant.isSendImageToOther = true;
                                    GConstant.sendImage = paths.get(position);
                                    Bundle bundle = new Bundle();
                                    Intent contactListIntent = new Intent(BigImagePagerWithBeautifyActivity.this, ContactListActivity.class);
                                    contactListIntent.putExtras(bundle);
                                    startActivity(contactListIntent);
                                    break;
                                case 1://保存到手机
                                    // v is the long-pressed ImageView, so the view itself is
                                    // passed to BitmapUtil, and the toast is shown once the call
                                    // returns.
                                    BitmapUtil.saveBitmap(BigImagePagerWithBeautifyActivity.this, v);
                                    ToastUitl.showShort(BigImagePagerWithBeautifyActivity.this, "已保存...");
                                    break;
                                case 2://识别二维码
                                    // getUri turns the captured url into a Uri before it is passed
                                    // to the QR parser.
                                    QRcodeUtil.parseQRcodeUrl(BigImagePagerWithBeautifyActivity.this, getUri(url));
                                    break;
                            }
                        }
                    }).show();
                    // Returning true consumes the long press so the gesture is not handled
                    // further.
                    return true;
                }
            });


            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return view;
        }

        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // links a key to its page.
            return view == object;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager no longer keeps. If that page returns, instantiateItem
            // builds a fresh view with new listeners.
            container.removeView((View) object);
        }
    }

    /**
     * 移除之前选中的相同图片
     *
     * @param gImage
     */
    private void removeRepeat(GImage gImage) {
        // Removes gImage through List.remove(Object), then at most one more entry whose URL equals
        // gImage's URL. The break right after the second removal leaves the for-each loop before
        // its iterator is used again on the changed list. Example: [A(u1), B(u1), C(u1)] called
        // with A: A and B go, C stays.
        if (selectPaths != null && selectPaths.size() > 0) {
            selectPaths.remove(gImage);
            for (GImage img : selectPaths) {
                if (img.getUrl().equals(gImage.getUrl())) {
                    selectPaths.remove(img);
                    break;
                }
            }
        }
    }

    /**
     * Linear scan that compares URLs only, so a different object with the same URL counts as
     * selected; an empty list gives false.
     */
    private boolean checkSelect(GImage gImage) {
        boolean isImgSelected = false;
        for (GImage img : selectPaths) {
            if (img.getUrl().equals(gImage.getUrl())) {
                isImgSelected = true;
                break;
            }
        }
        return isImgSelected;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super has finished the activity, so it applies to
        // closing this screen.
        this.overridePendingTransition(R.anim.anim_big_image_nothing, R.anim.anim_big_image_exit);
    }

    /***Member end******/

    /***getter and setter******/
    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ArrayList<GImage> getPaths() {
        return paths;
    }

    public int getCurrentItem() {
        // Reads the pager's live position rather than the currentItem field, which holds only the
        // start or restored index.
        return mViewPager.getCurrentItem();
    }
    /***getter and setter******/

    private Uri getUri(String s) {
        Uri uri;
        if (s.startsWith("http"))
            uri = Uri.parse(s);
        else if (s.startsWith("file://"))
            uri = Uri.parse(s);
        else
            uri = Uri.fromFile(new File(s));
        return uri;
    }
}
