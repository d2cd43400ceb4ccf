/*
 * Shows another user's encyclopedia profile in read-only form: it is started with a user id, loads
 * that user's entries in one request, and fills a fixed set of collapsible sections. onCreate
 * binds the views and creates the loading dialog, then initView wires the photo grid and calls
 * loadData, and showStatus puts every section into display mode. loadData parses the response on a
 * background thread into one object per section, chosen by position in the returned array, and
 * collects positions after 8 into customList. It then fills the views on the UI thread and hides
 * empty sections. Title taps toggle sections; photo and media taps open image viewers.
 */
package com.zennorix.ui.baike.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zennorix.ui.baike.adapter.CustomAdapter;
import com.zennorix.ui.baike.adapter.MediaAdapter;
import com.zennorix.ui.baike.bean.BaiKe;
import com.zennorix.ui.baike.bean.BaiKeBasicInfo;
import com.zennorix.ui.baike.bean.BaiKeMedia;
import com.zennorix.ui.baike.bean.BaiKeMediaInfo;
import com.zennorix.ui.baike.bean.BaiKeOccupationInfo;
import com.zennorix.ui.baike.bean.BaiKePhotoInfo;
import com.zennorix.ui.baike.bean.BaiKeSettingInfo;
import com.zennorix.ui.baike.bean.BaikeVoice;
import com.zennorix.ui.baike.widget.BasicInfoView;
import com.zennorix.ui.baike.widget.HeadPhotoView;
import com.zennorix.ui.baike.widget.InputView;
import com.zennorix.ui.baike.widget.ItemTitleView;
import com.zennorix.ui.nexus.chat.activity.BigImagePagerActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.GridViewForScrollview;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.MyListView;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 他人的百科点进去，是显示信息
 */
public class BaiKeOtherShowActivity extends GBaseActivity implements AdapterView.OnItemClickListener, MediaAdapter.onclickPhotoListener {

    /**
     * Nine-photo limit; its only use is to seed mMaxPhotoCount.
     */
    private static final int IMAGE_COUNT_MAX_TALK = 9;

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
    MyListView mlvCustom;

    /**
     * Both adapters are created only in onPostExecute, so they are null until the response has
     * been filled in. showStatus and editStatus test them for null for this reason.
     */
    private MediaAdapter mediaAdapter;
    private CustomAdapter customAdapter;
    private PhotoUtil photoUtil;


    /**
     * Intent extra key used by startAction to store the id and by onCreate to read it back; both
     * must use the same key for the id to arrive.
     */
    private static String USERID = "USERID";

    /**
     * Passing a null or empty userId makes onCreate show a toast and close at once.
     */
    public static void startAction(Context context, String userId) {
        Intent intent = new Intent(context, BaiKeOtherShowActivity.class);
        intent.putExtra(USERID, userId);
        context.startActivity(intent);
    }

    private LoadingDialog dialog;
    private String userId;
    /**
     * Static, so the flag is shared by every instance of this activity and readable from other
     * classes. showStatus and editStatus set it first and then push it into each section view.
     */
    public static boolean showEdit = true; //编辑状态下为false，确认状态下为true

    /**
     * Grid adapter for the personal photos. It is created in initView before loadData so
     * onPostExecute can add images to it.
     */
    private GridViewImageAdapter mAdapter;
    private int mMaxPhotoCount = IMAGE_COUNT_MAX_TALK; //默认照片最多9张
    private String headerPhotoUrl = ""; // 头像地址
    /**
     * Replaced as a whole by the fastjson parse in onSuccess. onPostExecute reads positions 3, 5,
     * 6 and 8 directly from it. For positions 9 and later, its getType decides which class the
     * custom entry is parsed into.
     */
    private List<BaiKe> baiKeList = new ArrayList<>(); //全部百科信息集合
    /**
     * The section objects start as empty instances so onPostExecute can call getValue on them even
     * when the background parse skipped or failed their position.
     */
    private BaiKeSettingInfo baiKeSettingInfo = new BaiKeSettingInfo(); //baiKeList 0
    private BaiKeBasicInfo baiKeBasicInfo = new BaiKeBasicInfo(); //baiKeList 1
    private BaiKePhotoInfo baiKePhotoInfo = new BaiKePhotoInfo(); //baiKeList 2
    private BaiKeOccupationInfo baiKeOccupationInfo = new BaiKeOccupationInfo(); //baiKeList 4
    /**
     * Filled from position 7 of the response array.
     */
    private BaiKeMediaInfo baiKeMediaInfo = new BaiKeMediaInfo();
    /**
     * Holds mixed types in array order: a BaiKe for type 1, and a BaiKePhotoInfo, BaikeVoice or
     * BaiKeMediaInfo for types 2 to 4. It is written on the background thread and handed to
     * CustomAdapter only in onPostExecute.
     */
    private List<Object> customList = new ArrayList<>();//自定义的数据集

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baike_main);
        // Binding must happen before any field use, because initView and showStatus below read the
        // bound views.
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra(USERID);
        // Without a user id there is nothing to request, so the activity closes and returns before
        // the dialog and views are set up.
        if (TextUtils.isEmpty(userId)) {
            ToastUitl.showShort(getApplicationContext(), "用户id为空！");
            finish();
            return;
        }
        // The dialog must exist before initView, because initView calls loadData, which shows it.
        dialog = LoadingDialog.create(this, "请稍后...", false);
        initView();
        // showStatus runs right after the request is sent. If the response has not arrived yet,
        // mediaAdapter and customAdapter are still null and showStatus skips them.
        showStatus();
    }

    @OnClick({R.id.itv_basic_info, R.id.itv_personal_photo, R.id.itv_personal_product, R.id.itv_occupation,
            R.id.itv_personal_experience, R.id.itv_personal_achiment, R.id.itv_community, R.id.tv_cancel, R.id.iv_back,
            R.id.tv_finish, R.id.ll_custom_add, R.id.itv_media})
    public void onClick(View v) {
        // Each title view toggles the section body below it: a GONE body opens with openSnimate,
        // any other state closes with animateClose. Cancel and back both close the activity.
        // tv_finish and ll_custom_add are bound to this method but fall through to the default
        // branch, so tapping them does nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.itv_basic_info:
                // Only GONE counts as closed, so an INVISIBLE body would be treated as open and
                // closed again.
                if (bifBasicInfo.getVisibility() == View.GONE) {
                    itvBasicInfo.openSnimate(bifBasicInfo);
                } else {
                    itvBasicInfo.animateClose(bifBasicInfo);
                }
                break;
            case R.id.itv_personal_photo:
                // When there are no photos, setPersonalPhotoVisible hides this title together with
                // the grid, so in that case this branch cannot be reached by a tap.
                if (gridView.getVisibility() == View.GONE) {
                    itvPersonalPhoto.openSnimate(gridView);
                } else {
                    itvPersonalPhoto.animateClose(gridView);
                }
                break;
            case R.id.itv_personal_product:
                if (etPersonal_product.getVisibility() == View.GONE) { //代表要打开了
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
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {
        slSrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On every touch the scroll view is made focusable and asked for focus. Returning
                // false leaves the event to the scroll view's normal handling, so scrolling still
                // works.
                slSrollView.setFocusable(true);
                slSrollView.setFocusableInTouchMode(true);
                slSrollView.requestFocus();
                slSrollView.requestFocusFromTouch();
                return false;
            }
        });

        // The adapter is attached before loadData so photos added in onPostExecute appear in the
        // grid, and taps on cells go to onItemClick.
        mAdapter = new GridViewImageAdapter(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);

        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add cell, present only after addDefaultAddButton in edit style, opens nothing. Any
        // other cell opens the pager at that position over all of the grid's images, with the
        // tapped view passed along.
        if (!mAdapter.isClickAdd(position)) {
            BigImagePagerActivity.startAction(getActivity(), mAdapter.getGImageWithFileAndHttp(),
                    position,
                    view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        dialog.updateTip("正在获取数据，请稍后...");
        dialog.show();
        // The dialog is dismissed on an error or once the views are filled. If the data is empty,
        // onSuccess only dismisses the dialog.
        GRequest.BaiKeShowOtherIno(getActivity(), userId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(final GResult result) {
                // Non-empty data is parsed twice: here on the UI thread into plain BaiKe entries,
                // and again in the background into the class that belongs to each position.
                if (!TextUtils.isEmpty(result.getData())) {
                    // This list determines the size that onPostExecute checks and supplies getType
                    // for positions 9 and later. It is assigned before the task starts so the
                    // background loop can read it.
                    baiKeList = JSON.parseArray(result.getData(), BaiKe.class);
                    DLog.d("百科返回信息", result.getData());
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            JSONArray jsonArray;
                            try {
                                // org.json is used only to pull out each element as its own
                                // object. fastjson then re-reads that object into the class for
                                // its position.
                                jsonArray = new JSONArray(String.valueOf(result.getData()));
                                // With fewer than nine elements no section is parsed. Every
                                // section object keeps its empty default, and onPostExecute
                                // returns at its size check, since both parses read the same array
                                // and count the same elements.
                                if (jsonArray.length() >= 9) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // For positions 0 to 8 the position alone picks the class:
                                        // 0 is settings, 1 basic info, 2 photos, 4 occupation and
                                        // 7 media. Positions 3, 5, 6 and 8 are skipped here
                                        // because onPostExecute reads their values straight from
                                        // baiKeList.
                                        switch (i) {
                                            case 0:
                                                try {
                                                    baiKeSettingInfo = JSON.parseObject(jsonArray.getJSONObject(0).toString(), BaiKeSettingInfo.class);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 1:
                                                try {
                                                    baiKeBasicInfo = JSON.parseObject(jsonArray.getJSONObject(1)
                                                            .toString(), BaiKeBasicInfo.class);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 2:
                                                try {
                                                    baiKePhotoInfo = JSON.parseObject(jsonArray.getJSONObject(2)
                                                            .toString(), BaiKePhotoInfo.class);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 3:
                                                break;
                                            case 4:
                                                try {
                                                    baiKeOccupationInfo = JSON.parseObject(jsonArray.getJSONObject(4)
                                                            .toString(), BaiKeOccupationInfo.class);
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
                                                    baiKeMediaInfo = JSON.parseObject(jsonArray.getJSONObject(7)
                                                            .toString(), BaiKeMediaInfo.class);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case 8:
                                                break;
                                            default:
                                                // Positions after 8 are added entries, and the type
                                                // from the fastjson parse picks the class. Example:
                                                // in an 11-element array where positions 9 and 10
                                                // have types 3 and 6, position 9 adds a BaikeVoice
                                                // to customList and position 10 is dropped, because
                                                // 6 matches no case.
                                                switch (baiKeList.get(i).getType()) {
                                                    case 1:
                                                        // Type 1 needs no further parsing, so the BaiKe from
                                                        // the first parse is added as it is.
                                                        customList.add(baiKeList.get(i));
                                                        break;
                                                    case 2:
                                                        customList.add(JSON.parseObject(jsonArray.getJSONObject(i).toString(), BaiKePhotoInfo.class));
                                                        break;
                                                    case 3:
                                                        customList.add(JSON.parseObject(jsonArray.getJSONObject(i).toString(), BaikeVoice.class));
                                                        break;
                                                    case 4:
                                                        customList.add(JSON.parseObject(jsonArray.getJSONObject(i).toString(), BaiKeMediaInfo.class));
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                break;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A failure outside the per-section catches, either while building
                                // the array or while reading a custom element, stops the loop
                                // there. Sections parsed before that point keep their values.
                                // onPostExecute still runs afterwards and, if baiKeList has nine
                                // or more entries, fills the views from whatever was set.
                                e.printStackTrace();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // Sections 3, 5, 6 and 8 are read by index from baiKeList, so this
                            // step returns early when the list holds fewer than 9 entries. A section with
                            // no content has its title hidden as well as its body.
                            super.onPostExecute(aVoid);
                            if (baiKeList.size() < 9) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                return;
                            }
                            //开始填充数据
                            if (baiKeBasicInfo != null && baiKeBasicInfo.getValue() != null) {//基本信息
                                bifBasicInfo.setData(null, baiKeBasicInfo.getValue());
                                etItendifyOccupation.setText(baiKeBasicInfo.getValue().getWork());
                                etName.setText(baiKeBasicInfo.getValue().getZhName());
                                // headerPhotoUrl keeps the cover photo address as well as passing
                                // it to the head photo view.
                                headerPhotoUrl = baiKeBasicInfo.getValue().getCoverPhoto();
                                headPhotoView.setHeaderPhoto(baiKeBasicInfo.getValue().getCoverPhoto());
                                // An empty profile hides only the intro body. The intro has no
                                // title view, so unlike the other sections there is nothing else
                                // to hide.
                                if (TextUtils.isEmpty(baiKeBasicInfo.getValue().getProfile())) {
                                    setPersonalIntroVisible(View.GONE);
                                } else {
                                    etPersonalIntro.setInputText(baiKeBasicInfo.getValue().getProfile());
                                }
                            }
                            // Each photo url is wrapped with generateGImageWithFile and then
                            // generateGImageBean and appended to the grid adapter in order. An
                            // empty or missing list hides the title and the grid together.
                            if (baiKePhotoInfo.getValue() != null && baiKePhotoInfo.getValue().size() > 0) {//个人相册
                                for (int i = 0; i < baiKePhotoInfo.getValue().size(); i++) {
                                    mAdapter.add(GridViewImageAdapter.generateGImageBean(GImage.generateGImageWithFile(baiKePhotoInfo.getValue().get(i).getUrl())));
                                }
                            } else {
                                setPersonalPhotoVisible(View.GONE);
                            }
                            if (TextUtils.isEmpty(baiKeList.get(3).getValue())) { // 代表：代表作
                                setPersonalProductVisible(View.GONE);
                            } else {
                                etPersonal_product.setInputText(baiKeList.get(3).getValue().toString());
                            }

                            // The section is hidden when the value is missing or when orgName and
                            // job are both empty. If only one is present, both fields are still
                            // filled and the other stays blank.
                            if (baiKeOccupationInfo.getValue() != null) {//代表：职业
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

                            // Sections 5, 6 and 8 are shown as the text form of their value. An
                            // empty or missing value hides the section.
                            if (TextUtils.isEmpty(baiKeList.get(5).getValue())) {//代表：个人经历
                                setPersonalExperienceVisible(View.GONE);
                            } else {
                                etPersonalExperience.setInputText(baiKeList.get(5).getValue().toString());
                            }

                            if (TextUtils.isEmpty(baiKeList.get(6).getValue())) {//代表：个人成就
                                setPersonalAchimentVisible(View.GONE);
                            } else {
                                etAchiment.setInputText(baiKeList.get(6).getValue().toString());
                            }

                            if (baiKeMediaInfo.getValue() != null && baiKeMediaInfo.getValue().size() > 0) {//代表：媒体报道
                                mediaAdapter = new MediaAdapter(getActivity(), baiKeMediaInfo.getValue(), BaiKeOtherShowActivity.this);
                            } else {
                                // For an empty list, one blank BaiKeMedia is appended so the
                                // adapter is built on a one-entry list while the section is
                                // hidden.
                                BaiKeMedia mediaValue = new BaiKeMedia();
                                baiKeMediaInfo.getValue().add(mediaValue);
                                mediaAdapter = new MediaAdapter(getActivity(), baiKeMediaInfo.getValue(), BaiKeOtherShowActivity.this);
                                setPersonalMediaVisible(View.GONE);
                            }
                            // The adapter is set in either branch, and it shares the list that
                            // onclickPhoto indexes by position.
                            mlvMedia.setAdapter(mediaAdapter);

                            if (TextUtils.isEmpty(baiKeList.get(8).getValue())) {//代表：社区，公益。
                                setPersonalCommunityVisible(View.GONE);
                            } else {
                                etCommunity.setInputText(baiKeList.get(8).getValue().toString());
                            }


                            // customAdapter is built even when customList is empty. The list holds
                            // only entries from positions 9 onward, in array order.
                            customAdapter = new CustomAdapter(getActivity(), customList);
                            mlvCustom.setAdapter(customAdapter);

                            // The dialog is dismissed only after every section has been filled, so
                            // it covers the whole update.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }.execute();
                } else if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // The server's message is shown and the dialog closed. The views keep their
                // initial, unfilled state.
                ToastUitl.showShort(getApplicationContext(), message);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示得样式
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showStatus() {
        // Display mode: the operation bar turns white, back is shown, and cancel and finish are
        // hidden. showEdit set to true is pushed into each input view, the basic info view, the
        // head photo and the media adapter.
        tvFinish.setText(getResources().getString(R.string.text16));
        ivBack.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        rrOperation.setBackgroundColor(getResources().getColor(R.color.white));
        tvFinish.setTextColor(getResources().getColor(R.color.pl_poor_bg));
        tvFinish.setVisibility(View.GONE);
        showEdit = true;
        etPersonalIntro.showOrEdit(showEdit);
        etPersonal_product.showOrEdit(showEdit);
        // setBackground(null) removes the underline so the two EditTexts read as plain text, and
        // disabling them stops input. setBackground needs API 16, which is why this method carries
        // the TargetApi annotation.
        etOrgonizationName.setBackground(null);
        etOrgonizationName.setEnabled(false);
        etOccupation2Name.setBackground(null);
        etOccupation2Name.setEnabled(false);
        etPersonalExperience.showOrEdit(showEdit);
        etAchiment.showOrEdit(showEdit);
        etCommunity.showOrEdit(showEdit);
        bifBasicInfo.showOrEdit(showEdit);
        headPhotoView.showEdit(showEdit);
        // The add cell is removed from the grid in display mode. The null tests cover calls made
        // before the adapters exist.
        if (mAdapter != null) {
            mAdapter.removeDefaultAddButton();
        }
        if (mediaAdapter != null) {
            mediaAdapter.showEdit(showEdit);
        }
        // The custom-add row is hidden in this style and in editStatus alike. customAdapter is
        // only told to redraw its rows.
        llCustomAdd.setVisibility(View.GONE);
        if (customAdapter != null) {
            customAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 编辑的样式
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void editStatus() {
        // Edit mode reverses showStatus. The bar turns black with white finish text, cancel
        // replaces back, and the two EditTexts are re-enabled with their underline selector.
        // showEdit set to false is pushed to every section, and the grid gets its add cell back.
        tvFinish.setText(getResources().getString(R.string.text20));
        ivBack.setVisibility(View.GONE);
        tvCancel.setVisibility(View.VISIBLE);
        rrOperation.setBackgroundColor(getResources().getColor(R.color.black));
        tvFinish.setTextColor(getResources().getColor(R.color.white));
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
        llCustomAdd.setVisibility(View.GONE);
        if (customAdapter != null) {
            customAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onclickPhoto(int position) {
        //点击每一项的大图展示
        if (!TextUtils.isEmpty(baiKeMediaInfo.getValue().get(position).getImgUrl())) {
            ImageBrowserActivity.StartActionSingleImage(getActivity(), baiKeMediaInfo.getValue().get(position).getImgUrl());
        }
    }

    /**
     * Shows or hides only the intro body. Each helper below sets a section's title and body
     * together, so an empty section leaves no title behind.
     */
    private void setPersonalIntroVisible(int visible) {
        etPersonalIntro.setVisibility(visible);
    }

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
}
