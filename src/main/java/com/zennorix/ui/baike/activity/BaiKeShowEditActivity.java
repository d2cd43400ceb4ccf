/*
 * Shows a multi-section profile record and lets the user switch it into an edit mode and save it.
 * loadData fetches a JSON array whose first nine entries are fixed sections shown in fixed views,
 * and whose later entries are custom items listed in mlvCustom. saveData rebuilds the array in the
 * same slot order from the views and posts it. The static showEdit flag and the text of tvFinish
 * together decide whether tapping tvFinish enters edit mode or saves. Chosen images, from
 * PhotoUtil callbacks or GImage events, are uploaded and then routed by the static
 * PHOTO_REQUEST_CODE to the photo grid, a media row or the header photo. EventBus events also add
 * or remove media rows and custom items.
 */
package com.zennorix.ui.baike.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.baike.BaiKeEvent.CustomDeleteEvent;
import com.zennorix.ui.baike.BaiKeEvent.MediaEvent;
import com.zennorix.ui.baike.adapter.CustomAdapter;
import com.zennorix.ui.baike.adapter.MediaAdapter;
import com.zennorix.ui.baike.bean.BaiKe;
import com.zennorix.ui.baike.bean.BaiKeBasic;
import com.zennorix.ui.baike.bean.BaiKeBasicInfo;
import com.zennorix.ui.baike.bean.BaiKeMedia;
import com.zennorix.ui.baike.bean.BaiKeMediaInfo;
import com.zennorix.ui.baike.bean.BaiKeOccupationInfo;
import com.zennorix.ui.baike.bean.BaiKePhoto;
import com.zennorix.ui.baike.bean.BaiKePhotoInfo;
import com.zennorix.ui.baike.bean.BaiKeSettingInfo;
import com.zennorix.ui.baike.bean.BaikeVoice;
import com.zennorix.ui.baike.bean.EntryValue;
import com.zennorix.ui.baike.widget.BasicInfoView;
import com.zennorix.ui.baike.widget.HeadPhotoView;
import com.zennorix.ui.baike.widget.InputView;
import com.zennorix.ui.baike.widget.ItemTitleView;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.GridViewForScrollview;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.MyListView;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BaiKeShowEditActivity extends GBaseActivity implements View.OnLayoutChangeListener, OnDealImageListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MediaAdapter.onclickPhotoListener {
    /**
     * Upper limit for the personal photo grid; it seeds mMaxPhotoCount.
     */
    private static final int IMAGE_COUNT_MAX_TALK = 9;
    //设置当前的模式 true预览 false编辑

    public static boolean showEdit = true;
    /**
     * The three values below are tags compared against PHOTO_REQUEST_CODE to decide where an
     * uploaded image goes.
     */
    public static int PHOTO_PERSONAL = 0;//个人相册
    public static int PHOTO_HEAD = 1;//头像
    public static int PHOTO_MEDIA = 2;//个人平台 媒体链接图片

    /**
     * Static and public, holding the destination of the next chosen image. This class assigns
     * PHOTO_PERSONAL before picking grid photos and PHOTO_MEDIA before picking a media row image;
     * it is read when the image arrives, so it must be set before the picker opens.
     */
    public static int PHOTO_REQUEST_CODE = PHOTO_PERSONAL;//请求图片的来源


    @Bind(R.id.rl_root)
    RelativeLayout rlRoot;
    @Bind(R.id.sl_srollView)
    ScrollView slSrollView;
    @Bind(R.id.hpv_headerPhoto)
    HeadPhotoView headPhotoView;

    @Bind(R.id.et_itendify_occupation)
    TextView etItendifyOccupation;
    @Bind(R.id.et_name)
    TextView etName;
    @Bind(R.id.et_personal_intro)
    InputView etPersonalIntro;
    @Bind(R.id.itv_basic_info)
    ItemTitleView itvBasicInfo;
    @Bind(R.id.bif_basic_info)
    BasicInfoView bifBasicInfo;
    @Bind(R.id.itv_personal_photo)
    ItemTitleView itvPersonalPhoto;
    @Bind(R.id.gridView)
    GridViewForScrollview gridView;
    @Bind(R.id.itv_personal_product)
    ItemTitleView itvPersonalProduct;
    @Bind(R.id.et_personal_product)
    InputView etPersonal_product;
    @Bind(R.id.ic_occupation)
    LinearLayout icOccupation;
    @Bind(R.id.itv_occupation)
    ItemTitleView itvOccupation;
    @Bind(R.id.et_orgonization_name)
    EditText etOrgonizationName;
    @Bind(R.id.et_occupation2_name)
    EditText etOccupation2Name;
    @Bind(R.id.itv_personal_experience)
    ItemTitleView itvPersonalExperience;
    @Bind(R.id.et_personal_experience)
    InputView etPersonalExperience;
    @Bind(R.id.itv_personal_achiment)
    ItemTitleView itvPersonalAchiment;
    @Bind(R.id.et_achiment)
    InputView etAchiment;
    @Bind(R.id.itv_community)
    ItemTitleView itvCommunity;
    @Bind(R.id.et_community)
    InputView etCommunity;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_finish)
    TextView tvFinish;
    @Bind(R.id.rr_operation)
    RelativeLayout rrOperation;
    @Bind(R.id.ll_custom_add)
    LinearLayout llCustomAdd;
    @Bind(R.id.itv_media)
    ItemTitleView itvMedia;
    @Bind(R.id.mlv_media)
    MyListView mlvMedia;
    @Bind(R.id.mlv_custom)
    MyListView mlvCustom;//自定义添加的内容





    //数据部分
    private GridViewImageAdapter mAdapter;
    /**
     * Created once in initView and shared by the grid, the media rows and headPhotoView; its crop
     * settings are changed before each pick, so whichever caller sets them last decides the crop.
     */
    private PhotoUtil photoUtil;
    private int mMaxPhotoCount = IMAGE_COUNT_MAX_TALK;
    /**
     * Kept in step with the basic info cover photo; saveData writes this value back as the cover
     * even if the user never changed it.
     */
    private String headerPhotoUrl = "";//头像地址
    private LoadingDialog dialog;


    /**
     * Replaced by the fastjson parse in loadData. Slots 3, 5, 6 and 8 are displayed and saved
     * straight from these BaiKe objects, so saveData needs at least nine entries.
     */
    private List<BaiKe> baiKeList = new ArrayList<>();



    /**
     * The five objects below start empty and are replaced by the parsed slots 0, 1, 2, 4 and 7
     * when loading succeeds; saveData writes them back to the same slots.
     */
    private BaiKeSettingInfo baiKeSettingInfo = new BaiKeSettingInfo();
    private BaiKeBasicInfo baiKeBasicInfo = new BaiKeBasicInfo();
    private BaiKePhotoInfo baiKePhotoInfo = new BaiKePhotoInfo();
    private BaiKeOccupationInfo baiKeOccupationInfo = new BaiKeOccupationInfo();
    private BaiKeMediaInfo baiKeMediaInfo = new BaiKeMediaInfo();

    private MediaAdapter mediaAdapter;

    private int screenHeight = 0;//屏幕高度
    /**
     * Set to one third of the screen height in onCreate; onLayoutChange treats a root-layout
     * height change larger than this as the soft keyboard opening or closing.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值

    /**
     * Row index of the media entry whose image is being picked; the upload callback writes the new
     * image URL into this row.
     */
    private int mediaPosition;//点中的是哪一个

    private CustomAdapter customAdapter;

    /**
     * Mixed list of BaiKe, BaiKePhotoInfo, BaiKeMediaInfo and BaikeVoice objects. Its order is the
     * order in which custom items are shown and appended after slot 8 on save.
     */
    private List<Object> customList = new ArrayList<>();//自定义布局总的list.扩容


    /*********************************************EventBus**************************************************/

    public void onEventMainThread(MediaEvent bEvent) {
        // Type 1 inserts a blank row right after the event's position, e.g. position 2 puts the
        // new row at index 3. Type 2 removes the event's media value by equality, not by index.
        // Any other type is ignored.
        if (bEvent != null) {

            // 1：在当前位置之后新增一项，2：删除该项
            if (1 == bEvent.getType()) {
                BaiKeMedia baiKeMedia = new BaiKeMedia();
                // The list is modified in place; mediaAdapter was built on this same list, so
                // notifyDataSetChanged is enough to show the change.
                baiKeMediaInfo.getValue().add(bEvent.getPosition() + 1, baiKeMedia);
                if (mediaAdapter != null) {
                    mediaAdapter.notifyDataSetChanged();
                }

            } else if (2 == bEvent.getType()) {

                baiKeMediaInfo.getValue().remove(bEvent.getMediaValue());
                if (mediaAdapter != null) {
                    mediaAdapter.notifyDataSetChanged();
                }

            }

        }
    }

    /**
     * 自定义扩容数据
     */
    public void onEventMainThread(final BaiKe baiKe) {
        // Each item coming back from the custom-add screen goes to the end of customList, so it is
        // saved after every loaded custom entry.
        if (baiKe != null) {

            customList.add(baiKe);

            if (customAdapter != null) {
                customAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 自定义扩容数据
     */
    public void onEventMainThread(final BaiKePhotoInfo baiKePhotoInfo) {
        // A photo group coming back from the custom-add screen is appended after all existing
        // custom items.
        if (baiKePhotoInfo != null) {

            customList.add(baiKePhotoInfo);

            if (customAdapter != null) {
                customAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 自定义扩容数据
     */
    public void onEventMainThread(final BaiKeMediaInfo baiKeMediaInfo) {
        // A media group from the custom-add screen is queued at the end of customList like other
        // custom items.
        if (baiKeMediaInfo != null) {

            customList.add(baiKeMediaInfo);

            if (customAdapter != null) {
                customAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 自定义扩容数据
     */
    public void onEventMainThread(final BaikeVoice baikeVoices) {
        // A voice item is stored as-is and saved after the earlier custom items.
        if (baikeVoices != null) {

            customList.add(baikeVoices);

            if (customAdapter != null) {
                customAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(CustomDeleteEvent customDeleteEvent) {
        // Removes by index, so the position must refer to customList's current order; the check
        // skips the call when the list is empty.
        if (customDeleteEvent != null && customList != null && customList.size() >0){
            customList.remove(customDeleteEvent.getPosition());
            customAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_main);
        // Binding has to come before initView and showStatus, which use the bound views straight
        // away.
        ButterKnife.bind(this);
        // Registration must happen before the custom-add screen or the photo picker can post
        // results; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        //屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
        // Created before initView because loadData, called from there, updates and shows this
        // dialog.
        dialog = LoadingDialog.create(this, "请稍后...", true);
        initView();
        // Starts in preview mode; the media and custom adapters do not exist yet at this point and
        // are created when the load finishes.
        showStatus();//展示模式

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener drives the keyboard detection in onLayoutChange.
        rlRoot.addOnLayoutChangeListener(this); //最外层的rootLayout绑定视图树变化监听
    }

    @Override
    @OnClick({R.id.itv_basic_info, R.id.itv_personal_photo, R.id.itv_personal_product, R.id.itv_occupation, R.id.itv_personal_experience, R.id.itv_personal_achiment, R.id.itv_community, R.id.itv_media, R.id.tv_cancel, R.id.tv_finish, R.id.iv_back, R.id.ll_custom_add})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;


            case R.id.tv_finish:
                // Both the flag and the button text must agree. In preview the button reads text16
                // and a tap enters edit mode; in edit mode it reads text20 and a tap saves. A
                // mismatch between the two makes the tap do nothing.
                if (showEdit && getResources().getString(R.string.text16).equals(tvFinish.getText())) {

                    editStatus();


                } else if (!showEdit && getResources().getString(R.string.text20).equals(tvFinish.getText())) {

                    saveData();

                }
                break;


            case R.id.ll_custom_add:

                // The added item comes back later as a BaiKe, BaiKePhotoInfo, BaiKeMediaInfo or
                // BaikeVoice event and is appended to customList.
                BaiKeCustomAddActivity.startAcition(getActivity());


                break;


            case R.id.itv_basic_info:

                // Each section title below opens or closes its content view depending on whether
                // that view is currently GONE.
                if (bifBasicInfo.getVisibility() == View.GONE) {
                    itvBasicInfo.openSnimate(bifBasicInfo);
                } else {
                    itvBasicInfo.animateClose(bifBasicInfo);
                }
                break;


            case R.id.itv_personal_photo:

                if (gridView.getVisibility() == View.GONE) {
                    itvPersonalPhoto.openSnimate(gridView);
                } else {
                    itvPersonalPhoto.animateClose(gridView);
                }
                break;


            case R.id.itv_personal_product:

                if (etPersonal_product.getVisibility() == View.GONE) {
                    itvPersonalProduct.openSnimate(etPersonal_product);
                } else {
                    itvPersonalProduct.animateClose(etPersonal_product);
                }
                break;


            case R.id.itv_occupation:

                if (icOccupation.getVisibility() == View.GONE) {
                    itvOccupation.openSnimate(icOccupation);
                } else {
                    itvOccupation.animateClose(icOccupation);
                }
                break;


            case R.id.itv_personal_experience:

                if (etPersonalExperience.getVisibility() == View.GONE) {
                    itvPersonalExperience.openSnimate(etPersonalExperience);
                } else {
                    itvPersonalExperience.animateClose(etPersonalExperience);
                }
                break;

            case R.id.itv_personal_achiment:

                if (etAchiment.getVisibility() == View.GONE) {
                    itvPersonalAchiment.openSnimate(etAchiment);
                } else {
                    itvPersonalAchiment.animateClose(etAchiment);
                }
                break;

            case R.id.itv_media:

                if (mlvMedia.getVisibility() == View.GONE) {
                    itvMedia.openSnimate(mlvMedia);
                } else {
                    itvMedia.animateClose(mlvMedia);
                }
                break;


            case R.id.itv_community:
                if (etCommunity.getVisibility() == View.GONE) {
                    itvCommunity.openSnimate(etCommunity);
                } else {
                    itvCommunity.animateClose(etCommunity);
                }
                break;


            case R.id.tv_cancel:
                finish();
                break;


            default:
                break;

        }
    }

    /**
     * GImage events take the same routing as onDealSingleImageComplete, but wrap the image with
     * generateGImageBean instead of a file-path bean. Each branch uploads a one-item list; an
     * unmatched PHOTO_REQUEST_CODE value drops the image.
     */
    public void onEventMainThread(GImage model) {
        if (model != null) {

            if (PHOTO_REQUEST_CODE == PHOTO_HEAD) {

                List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeanList = new ArrayList<>();
                gridViewImageBeanList.add(GridViewImageAdapter.generateGImageBean(model));
                requestUploadImageOrVoice(PHOTO_HEAD, gridViewImageBeanList);


            } else if (PHOTO_REQUEST_CODE == PHOTO_MEDIA) {

                List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeanList = new ArrayList<>();
                gridViewImageBeanList.add(GridViewImageAdapter.generateGImageBean(model));
                requestUploadImageOrVoice(PHOTO_MEDIA, gridViewImageBeanList);

            } else if (PHOTO_REQUEST_CODE == PHOTO_PERSONAL) {

                List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeanList = new ArrayList<>();
                gridViewImageBeanList.add(GridViewImageAdapter.generateGImageBean(model));
                requestUploadImageOrVoice(PHOTO_PERSONAL, gridViewImageBeanList);

            }
        }
    }

    private void initView() {
        //解决scrollview自动往下滑动
        slSrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slSrollView.setFocusable(true);
                slSrollView.setFocusableInTouchMode(true);
                slSrollView.requestFocus();
                slSrollView.requestFocusFromTouch();
                return false;
            }
        });

        mAdapter = new GridViewImageAdapter(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        // The long-click handler returns true, so a long press never also triggers onItemClick.
        gridView.setOnItemLongClickListener(this);

        photoUtil = new PhotoUtil(this);
        photoUtil.setOnDealImageListener(this);
        photoUtil.setIsCrop(true);
        // headPhotoView receives the shared PhotoUtil, so header photo picks also come back
        // through this activity's onDealImageListener callbacks.
        headPhotoView.initPhoto(this, photoUtil);

        // The load runs from initView, before showStatus in onCreate; its result arrives later on
        // the main thread.
        loadData();
    }


    /*************************************相片选择*****************************************************/

    private void choosePicture() {


        final List<String> items = new ArrayList<String>();
        items.add("拍照");
        items.add("相册");

        // The labels are matched back by text, so the tapped index is turned into the label before
        // deciding between camera and album.
        final List<String> itemNeedTrans = new ArrayList<>(items);

        SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int which) {
                String select = itemNeedTrans.get(which);
                switch (select) {
                    case "拍照":
                        photoUtil.openCamera();
                        break;

                    case "相册":
                        // The album limit is what is left under the cap, e.g. 4 photos already in
                        // the grid allows 5 more picks.
                        photoUtil.openAlbum(mMaxPhotoCount - mAdapter.getFileAndUrlCount());
                        break;
                }
            }
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to PhotoUtil, which decides by request code whether it belongs to
        // a camera or album pick.
        photoUtil.dealImage(requestCode, resultCode, data);

    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long arg3) {

        //是编辑状态
        if (!showEdit) {

            if (!mAdapter.isClickAdd(position)) {
                new AlertDialog.Builder(BaiKeShowEditActivity.this).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                // The same position is removed from the grid adapter and from
                                // baiKePhotoInfo so both lists stay aligned for saving; this
                                // relies on the add tile not sitting before the photos.
                                mAdapter.remove(position);
                                baiKePhotoInfo.getValue().remove(position);
                                break;
                        }
                    }
                }).show();
            }
        }

        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        if (mAdapter.isClickAdd(position)) {
            // The limit check here counts file images only, while choosePicture's album limit
            // counts files and URLs together.
            int count = mAdapter.getFileCount();
            if (count >= mMaxPhotoCount) {
                ToastUitl.showShort(BaiKeShowEditActivity.this, getString(R.string.format_pick_photo,
                        String.valueOf(mMaxPhotoCount)));
            } else {

                PHOTO_REQUEST_CODE = PHOTO_PERSONAL;
                // Grid photos are picked uncropped; the 1:1 aspect is set anyway because the
                // shared PhotoUtil may still hold values from another pick.
                photoUtil.setIsCrop(false);
                photoUtil.setCropAspect(1, 1);
                choosePicture();
            }

        } else {
            // Non-add tiles open a full-screen pager over every grid image, starting at the tapped
            // one.
            BigImagePagerActivity.startAction(getActivity(), mAdapter.getGImageWithFileAndHttp(), position, view);
        }
    }


    @Override
    public void onDealSingleImageComplete(GImage model) {
        // The crop or camera result is a local file path, so each branch wraps it as a file bean
        // for upload. The static PHOTO_REQUEST_CODE chooses the destination, which is whatever was
        // set before the picker opened.
        if (PHOTO_REQUEST_CODE == PHOTO_HEAD) {

            List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeanList = new ArrayList<>();
            gridViewImageBeanList.add(GridViewImageAdapter.generateFileImageBean(model.getImageUrl()));
            requestUploadImageOrVoice(PHOTO_HEAD, gridViewImageBeanList);


        } else if (PHOTO_REQUEST_CODE == PHOTO_MEDIA) {

            List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeanList = new ArrayList<>();
            gridViewImageBeanList.add(GridViewImageAdapter.generateFileImageBean(model.getImageUrl()));
            requestUploadImageOrVoice(PHOTO_MEDIA, gridViewImageBeanList);

        } else if (PHOTO_REQUEST_CODE == PHOTO_PERSONAL) {

            List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeanList = new ArrayList<>();
            gridViewImageBeanList.add(GridViewImageAdapter.generateFileImageBean(model.getImageUrl()));
            requestUploadImageOrVoice(PHOTO_PERSONAL, gridViewImageBeanList);

        }
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> list) {

        // Several images at once only come from an album pick, which is only started for the
        // personal grid, so these always go to PHOTO_PERSONAL.
        List<GridViewImageAdapter.GridViewImageBean> gridViewImageBeanList = new ArrayList<>();

        for (GImage gImage : list) {
            gridViewImageBeanList.add(GridViewImageAdapter.generateFileImageBean(gImage.getImageUrl()));
        }

        requestUploadImageOrVoice(PHOTO_PERSONAL, gridViewImageBeanList);
    }

    private void getPrivateAlbumUrl(Intent data) {
        if (data != null) {
            // Adds the image to the grid adapter only; baiKePhotoInfo is not changed, so saveData
            // does not include it.
            GImage model = data.getParcelableExtra("KEY_ALBUM_GIMAGE");
            mAdapter.add(GridViewImageAdapter.generateGImageBean(model));
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters from the same default bus that onCreate registered with.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 展示百科数据
     */
    private void loadData() {

        dialog.updateTip("正在获取数据，请稍后...");
        dialog.show();


        GRequest.BaiKeShowIno(getActivity(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {

                // An empty response leaves the default empty objects in place and skips the parse,
                // so baiKeList stays empty and saveData will refuse to save.
                if (TextUtils.isEmpty(result.getData())){
                    dialog.dismiss();
                    return ;

                }

                // The fastjson parse gives the BaiKe view of every slot; the background task below
                // parses the same text again to map individual slots to their specific classes.
                baiKeList = JSON.parseArray(result.getData(), BaiKe.class);

                DLog.d("百科返回信息", result.getData());
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {

                        try {


                            final JSONArray jsonArray = new JSONArray(String.valueOf(result.getData()));

                            // Fewer than nine entries means the fixed slots are incomplete, so no
                            // slot is mapped; onPostExecute then stops on the same size check.
                            if (jsonArray.length() < 9) {

                                return null;

                            }

                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Slots 0, 1, 2, 4 and 7 are parsed into their specific types and
                                // replace the fields. Slots 3, 5, 6 and 8 are left as BaiKe
                                // objects in baiKeList. Every index from 9 on is a custom item.
                                switch (i) {

                                    case 0:


                                        try {

                                            // A JSONException here only skips this slot and keeps
                                            // the previous object; the loop carries on with the
                                            // next index.
                                            baiKeSettingInfo = JSON.parseObject(jsonArray.getJSONObject(0).toString(), BaiKeSettingInfo.class);


                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }


                                        break;

                                    case 1:

                                        try {

                                            baiKeBasicInfo = JSON.parseObject(jsonArray.getJSONObject(1).toString(), BaiKeBasicInfo.class);


                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                        break;

                                    case 2:

                                        try {

                                            baiKePhotoInfo = JSON.parseObject(jsonArray.getJSONObject(2).toString(), BaiKePhotoInfo.class);


                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                        break;

                                    case 3:


                                        break;

                                    case 4:


                                        try {

                                            baiKeOccupationInfo = JSON.parseObject(jsonArray.getJSONObject(4).toString(), BaiKeOccupationInfo.class);


                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                        break;

                                    case 5:


                                        break;

                                    case 6:


                                        break;

                                    case 7:


                                        try {

                                            baiKeMediaInfo = JSON.parseObject(jsonArray.getJSONObject(7).toString(), BaiKeMediaInfo.class);


                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                        break;

                                    case 8:


                                        break;

                                    default:

                                        // 自定义内容按类型解析：1 文本，2 图片，3 语音，4 媒体
                                        switch (baiKeList.get(i).getType()) {
                                            case 1:

                                                    customList.add(baiKeList.get(i));
                                                break;

                                            case 2:

                                              customList.add(
                                                      JSON.parseObject(jsonArray.getJSONObject(i).toString(),
                                                        BaiKePhotoInfo.class));

                                                break;


                                            case 3:
                                                customList.add(
                                                        JSON.parseObject(jsonArray.getJSONObject(i).toString(),
                                                                BaikeVoice.class
                                                                ));
                                                break;
                                            case 4:

                                                customList.add(
                                                        JSON.parseObject(jsonArray.getJSONObject(i).toString(),
                                                        BaiKeMediaInfo.class));

                                                break;

                                            default:
                                                //默认情况不处理
                                                break;

                                            }
                                        break;
                                }


                            }

                        } catch (JSONException e) {

                            // A failure on the outer parse leaves every slot that was not yet
                            // reached at its earlier value.
                            e.printStackTrace();

                        }

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                        // Checked again on the main thread because doInBackground returns null
                        // both for a short array and for a completed parse.
                        if (baiKeList.size() < 9) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            return;
                        }

                        if (baiKeBasicInfo != null && baiKeBasicInfo.getValue() != null) {
                            // The header photo URL is stored as well as displayed, so saving keeps
                            // the loaded cover unless a new one is uploaded.
                            bifBasicInfo.setData(BaiKeShowEditActivity.this, baiKeBasicInfo.getValue());

                            headerPhotoUrl = baiKeBasicInfo.getValue().getCoverPhoto();
                            headPhotoView.setHeaderPhoto(baiKeBasicInfo.getValue().getCoverPhoto());

                            // Sections with no loaded content are hidden here; editStatus makes
                            // them all visible again so they can be filled.
                            if (TextUtils.isEmpty(baiKeBasicInfo.getValue().getProfile())) {
                                setPersonalIntroVisible(View.GONE);
                            } else {

                                etPersonalIntro.setInputText(baiKeBasicInfo.getValue().getProfile());
                            }

                        }

                        if (baiKePhotoInfo.getValue() != null && baiKePhotoInfo.getValue().size() > 0) {

                            for (int i = 0; i < baiKePhotoInfo.getValue().size(); i++) {

                                // Loaded photo URLs are added through generateGImageWithFile;
                                // their order matches baiKePhotoInfo, which long-press deletion
                                // depends on.
                                mAdapter.add(GridViewImageAdapter.generateGImageBean(GImage.generateGImageWithFile(baiKePhotoInfo.getValue().get(i).getUrl())));

                            }

                        } else {
                            setPersonalPhotoVisible(View.GONE);
                        }

                        // Slots are read straight from baiKeList, which holds at least nine entries
                        // here.
                        if (TextUtils.isEmpty(baiKeList.get(3).getValue())) {
                            setPersonalProductVisible(View.GONE);
                        } else {

                            etPersonal_product.setInputText(baiKeList.get(3).getValue().toString());
                        }

                        if (baiKeOccupationInfo.getValue() != null) {


                            // The occupation section is hidden only when both the organisation and
                            // the job are empty.
                            if (TextUtils.isEmpty(baiKeOccupationInfo.getValue().getOrgName()) &&
                                    TextUtils.isEmpty(baiKeOccupationInfo.getValue().getJob())) {

                                setPersonalOccupationVisible(View.GONE);

                            } else {
                                etOrgonizationName.setText(baiKeOccupationInfo.getValue().getOrgName());
                                etOccupation2Name.setText(baiKeOccupationInfo.getValue().getJob());

                            }

                        } else {
                            setPersonalOccupationVisible(View.GONE);
                        }

                        if (TextUtils.isEmpty(baiKeList.get(5).getValue())) {
                            setPersonalExperienceVisible(View.GONE);
                        } else {
                            etPersonalExperience.setInputText(baiKeList.get(5).getValue().toString());

                        }

                        if (TextUtils.isEmpty(baiKeList.get(6).getValue())) {
                            setPersonalAchimentVisible(View.GONE);
                        } else {
                            etAchiment.setInputText(baiKeList.get(6).getValue().toString());

                        }


                        if (baiKeMediaInfo.getValue() != null && baiKeMediaInfo.getValue().size() > 0) {
                            mediaAdapter = new MediaAdapter(getActivity(), baiKeMediaInfo.getValue(), BaiKeShowEditActivity.this);
                        } else {
                            // An empty media list still gets one blank row so there is something
                            // to edit later; the section is hidden in preview.
                            BaiKeMedia baiKeMedia = new BaiKeMedia();
                            baiKeMediaInfo.getValue().add(baiKeMedia);
                            mediaAdapter = new MediaAdapter(getActivity(), baiKeMediaInfo.getValue(), BaiKeShowEditActivity.this);
                            setPersonalMediaVisible(View.GONE);

                        }

                        mlvMedia.setAdapter(mediaAdapter);

                        if (TextUtils.isEmpty(baiKeList.get(8).getValue())) {
                            setPersonalCommunityVisible(View.GONE);
                        } else {
                            etCommunity.setInputText(baiKeList.get(8).getValue().toString());

                        }




                        // The custom adapter is created only after the background parse has filled
                        // customList; events that arrive earlier add to the list without a
                        // refresh.
                        customAdapter = new CustomAdapter(getActivity(), customList);

                        mlvCustom.setAdapter(customAdapter);




                        if (dialog != null) {
                            dialog.dismiss();
                        }


                    }
                }.execute();


            }

            @Override
            public void onError(String errorCode, String message) {

                ToastUitl.showShort(getApplicationContext(), message);

                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });


    }

    /**
     * 保存百科数据
     */
    private void saveData() {

        // Saving needs the nine fixed slots from a successful load; without them the dialog is
        // dismissed and nothing is sent.
        if (baiKeList.size() >= 9) {

            dialog.updateTip("正在保存数据，请稍后...");
            dialog.show();

            // The basic info object is rebuilt from the form, with the intro text and the current
            // header URL added, and replaces the loaded value.
            BaiKeBasic baiKeBasic = bifBasicInfo.getData();
            baiKeBasic.setProfile(etPersonalIntro.getInputText());
            baiKeBasic.setCoverPhoto(headerPhotoUrl);
            baiKeBasicInfo.setValue(baiKeBasic);

            baiKeList.get(3).setValue(etPersonal_product.getInputText());

            // Occupation may have loaded without a value, so an empty EntryValue is created before
            // the two text fields are written into it.
            if (baiKeOccupationInfo.getValue() == null) {
                baiKeOccupationInfo.setValue(new EntryValue());
            }
            baiKeOccupationInfo.getValue().setOrgName(traslateToString(etOrgonizationName));
            baiKeOccupationInfo.getValue().setJob(traslateToString(etOccupation2Name));

            baiKeList.get(5).setValue(etPersonalExperience.getInputText());

            baiKeList.get(6).setValue(etAchiment.getInputText());

            // When the media adapter reports an invalid URL the save stops before anything is
            // sent. Fields already copied into the slot objects above keep their new values.
            if (mediaAdapter != null && !mediaAdapter.checkUrlValid()) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                return;
            }


            baiKeList.get(8).setValue(etCommunity.getInputText());



            // Custom items get the same URL check, and a failure again ends the save without a
            // request.
            if (customAdapter != null && !customAdapter.checkUrlValid()) {

                if (dialog != null) {
                    dialog.dismiss();
                }

                return;
            }


            // Slots are added at fixed indices 0 to 8 in the loaded order, then custom items in
            // customList order. For example, three custom items give a twelve-entry array.
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();

            jsonArray.add(0, baiKeSettingInfo);
            jsonArray.add(1, baiKeBasicInfo);
            jsonArray.add(2, baiKePhotoInfo);
            jsonArray.add(3,baiKeList.get(3));
            jsonArray.add(4, baiKeOccupationInfo);
            jsonArray.add(5, baiKeList.get(5));
            jsonArray.add(6, baiKeList.get(6));
            jsonArray.add(7, baiKeMediaInfo);
            jsonArray.add(8, baiKeList.get(8));

            for (int i = 0; i < customList.size(); i++){

                jsonArray.add(customList.get(i));
            }




            DLog.d("DDD", jsonArray.toJSONString());

            GRequest.BaiKeSave(getActivity(), jsonArray.toJSONString(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {

                    DLog.d("百科保存返回信息", result.getData());

                    ToastUitl.showShort(getApplicationContext(), "百科保存成功");
                    // On success the screen returns to preview mode and shows the top of the form.
                    showStatus();

                    if (dialog != null) {
                        dialog.dismiss();
                    }


                    slSrollView.fullScroll(ScrollView.FOCUS_UP);//保存成功后滚动到顶部

                    // A plain string event tells other subscribers that the saved record changed.
                    EventBus.getDefault().post("ACTION_BAIKE_CASE_UPDATE");

                }

                @Override
                public void onError(String errorCode, String message) {

                    ToastUitl.showShort(getApplicationContext(), message);

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            });


        } else {

            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    /**
     * The destination tag is passed in as a parameter, hiding the static field. The callback
     * therefore uses the value from when the upload started, even if PHOTO_REQUEST_CODE changes
     * while it runs.
     */
    private void requestUploadImageOrVoice(final int PHOTO_REQUEST_CODE, List<GridViewImageAdapter.GridViewImageBean> GridViewImageBeanList) {

        showLoadingDialog("正在上传...", true);
        FileUpload2.start(getActivity(), GridViewImageBeanList, new FileUpload2.FileUploadListener() {
            @Override
            public void onFinish(SparseArray<UploadImage> uploadImageSparseArray) {

                dismissLoadingDialog();

                // A null or empty result updates nothing and shows no message.
                if (uploadImageSparseArray != null && uploadImageSparseArray.size() > 0) {


                    if (PHOTO_REQUEST_CODE == PHOTO_PERSONAL) {

                        //添加数据
                        for (int i = 0; i < uploadImageSparseArray.size(); i++) {

                            // Entries are read by key i, so this loop relies on the upload result
                            // being keyed 0 to size minus 1. Each photo goes to both
                            // baiKePhotoInfo and the grid adapter in the same order.
                            BaiKePhoto baiKePhoto = new BaiKePhoto();
                            baiKePhoto.setUrl(uploadImageSparseArray.get(i).getUri().toString());
                            baiKePhoto.setHeight(uploadImageSparseArray.get(i).getHeight() + "");
                            baiKePhoto.setWidth(uploadImageSparseArray.get(i).getWidth() + "");
                            baiKePhotoInfo.getValue().add(baiKePhoto);

                            mAdapter.add(GridViewImageAdapter.generateUrlImageBean(uploadImageSparseArray.get(i).getUri().toString()));

                        }


                        ToastUitl.showShort(getApplicationContext(), "上传成功！");

                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }

                    } else if (PHOTO_REQUEST_CODE == PHOTO_MEDIA) {
                        //添加数据

                        baiKeMediaInfo.getValue().get(mediaPosition).setImgUrl(uploadImageSparseArray.get(0).getUri().toString());
                        ToastUitl.showShort(getApplicationContext(), "上传成功！");
                        if (mediaAdapter != null) {
                            mediaAdapter.notifyDataSetChanged();
                        }

                    } else if (PHOTO_REQUEST_CODE == PHOTO_HEAD) {

                        // The new header URL is kept in three places: the field, the basic info
                        // value and the header view.
                        headerPhotoUrl = uploadImageSparseArray.get(0).getUri().toString();
                        baiKeBasicInfo.getValue().setCoverPhoto(headerPhotoUrl);
                        headPhotoView.setHeaderPhoto(headerPhotoUrl);

                    }

                }
            }

            @Override
            public void onProgress(int currentIndex, int bytesWritten, int totalSize) {
                // Progress for the current file is passed to the base class dialog shown at the
                // start of the upload.
                updateLoadingDialog(currentIndex, bytesWritten, totalSize);
            }
        });

    }


    /**
     * Copies another EditText's text into the header TextView; an empty source gives "" rather
     * than null.
     */
    public void setEtItendifyOccupation(EditText etItendifyOccupation) {
        this.etItendifyOccupation.setText(traslateToString(etItendifyOccupation));
    }

    public void setEtName(EditText etName) {

        this.etName.setText(traslateToString(etName));

    }

    /**
     * Returns "" for an empty text so callers never store a null string.
     */
    private String traslateToString(EditText view) {

        return TextUtils.isEmpty(view.getText()) ? "" : view.getText().toString();

    }

    /**
     * 显示模式
     */

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showStatus() {


        // This text is what the tvFinish branch in onClick compares against, so it must stay
        // text16 for preview.
        tvFinish.setText(getResources().getString(R.string.text16));
        ivBack.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        rrOperation.setBackgroundColor(getResources().getColor(R.color.white));

        tvFinish.setTextColor(getResources().getColor(R.color.pl_poor_bg));

        //头像设置预览

        showEdit = true;

        etPersonalIntro.showOrEdit(showEdit);

        etPersonal_product.showOrEdit(showEdit);

        // Clearing the background and disabling the two occupation fields makes them read-only
        // labels; editStatus restores both.
        etOrgonizationName.setBackground(null);
        etOrgonizationName.setEnabled(false);
        etOccupation2Name.setBackground(null);
        etOccupation2Name.setEnabled(false);

        etPersonalExperience.showOrEdit(showEdit);

        etAchiment.showOrEdit(showEdit);

        etCommunity.showOrEdit(showEdit);


        bifBasicInfo.showOrEdit(showEdit);

        headPhotoView.showEdit(showEdit);

        if (mAdapter != null) {
            // Preview removes the grid's add tile, and editStatus adds it back.
            mAdapter.removeDefaultAddButton();
        }

        if (mediaAdapter != null) {
            mediaAdapter.showEdit(showEdit);
        }

        // Hiding the custom-add row keeps new custom items from being added while in preview.
        llCustomAdd.setVisibility(View.GONE);
        if (customAdapter != null) {
            customAdapter.setShowEdit(false);
            customAdapter.notifyDataSetChanged();
        }


    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void editStatus() {

        // Runs first so that sections hidden for having no data become visible and can be filled
        // in edit mode.
        setAllVisible();

        // text20 is the label onClick expects before it will save.
        tvFinish.setText(getResources().getString(R.string.text20));
        ivBack.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
        rrOperation.setBackgroundColor(getResources().getColor(R.color.black));

        tvFinish.setTextColor(getResources().getColor(R.color.white));

        //头像设置编辑


        showEdit = false;

        etPersonalIntro.showOrEdit(showEdit);

        etPersonal_product.showOrEdit(showEdit);

        etOrgonizationName.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
        etOrgonizationName.setEnabled(true);

        etOccupation2Name.setBackgroundResource(R.drawable.selector_edit_bottom_line_gray2blue);
        etOccupation2Name.setEnabled(true);

        etPersonalExperience.showOrEdit(showEdit);

        etAchiment.showOrEdit(showEdit);

        etCommunity.showOrEdit(showEdit);

        bifBasicInfo.showOrEdit(showEdit);

        headPhotoView.showEdit(showEdit);


        if (mAdapter != null) {
            mAdapter.addDefaultAddButton();
        }

        if (mediaAdapter != null) {
            mediaAdapter.showEdit(showEdit);
        }

        llCustomAdd.setVisibility(View.VISIBLE);
        if (customAdapter != null) {
            customAdapter.setShowEdit(false);
            customAdapter.notifyDataSetChanged();
        }


    }


    @Override
    public void onclickPhoto(int position) {

        // In preview a tap opens the row's image, if it has one. In edit mode it remembers the row
        // and opens the picker, with a 1:1 crop, to replace that row's image.
        if (showEdit) {

            if (!TextUtils.isEmpty(baiKeMediaInfo.getValue().get(position).getImgUrl())) {
                ImageBrowserActivity.StartActionSingleImage(getActivity(),
                        baiKeMediaInfo.getValue().get(position).getImgUrl());
            }


        } else {

            mediaPosition = position;
            PHOTO_REQUEST_CODE = PHOTO_MEDIA;
            photoUtil.setIsCrop(true);
            photoUtil.setCropAspect(1, 1);
            choosePicture();

        }


    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Zero bottoms, which occur before the first layout, are ignored. A drop of the root
        // bottom by more than keyHeight hides the operation bar, e.g. screen 1920 gives 640, and
        // 1800 to 1000 is a drop of 800. A rise of the same size shows the bar again.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {

            rrOperation.setVisibility(View.GONE);


        } else if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight)) {


            rrOperation.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Only the intro content is toggled; unlike the helpers below it has no separate title view to
     * toggle.
     */
    private void setPersonalIntroVisible(int visible) {
        etPersonalIntro.setVisibility(visible);
    }

    /**
     * Each helper below toggles a section's title and its content together so they never disagree.
     */
    private void setPersonalPhotoVisible(int visible) {
        itvPersonalPhoto.setVisibility(visible);
        gridView.setVisibility(visible);
    }

    private void setPersonalProductVisible(int visible) {
        itvPersonalProduct.setVisibility(visible);
        etPersonal_product.setVisibility(visible);
    }

    private void setPersonalOccupationVisible(int visible) {
        itvOccupation.setVisibility(visible);
        icOccupation.setVisibility(visible);
    }

    private void setPersonalExperienceVisible(int visible) {
        itvPersonalExperience.setVisibility(visible);
        etPersonalExperience.setVisibility(visible);
    }

    private void setPersonalAchimentVisible(int visible) {
        itvPersonalAchiment.setVisibility(visible);
        etAchiment.setVisibility(visible);
    }

    private void setPersonalMediaVisible(int visible) {
        itvMedia.setVisibility(visible);
        mlvMedia.setVisibility(visible);
    }

    private void setPersonalCommunityVisible(int visible) {
        itvCommunity.setVisibility(visible);
        etCommunity.setVisibility(visible);
    }

    private void setAllVisible() {
        setPersonalIntroVisible(View.VISIBLE);
        setPersonalPhotoVisible(View.VISIBLE);
        setPersonalProductVisible(View.VISIBLE);
        setPersonalOccupationVisible(View.VISIBLE);
        setPersonalExperienceVisible(View.VISIBLE);
        setPersonalAchimentVisible(View.VISIBLE);
        setPersonalMediaVisible(View.VISIBLE);
        setPersonalCommunityVisible(View.VISIBLE);
    }


}
