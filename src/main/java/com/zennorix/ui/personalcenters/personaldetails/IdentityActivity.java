/*
 * Shows the signed-in user's profile and lets the user edit it, and in the simple version also
 * shows app settings rows. onCreate registers with EventBus, sets up a cropping PhotoUtil, wires
 * views in initViews, starts three network fetches in initData and fills the rest from GCache's
 * cached login in bindUserDataToView. Each edit goes from a dialog or child activity to an update
 * method that calls GRequest. On success that method writes the new value back into GCache, and
 * for several fields it also sets one of the public static change flags. Head photo changes arrive
 * from three sources: camera or album through PhotoUtil and FileUpload, a private album result, or
 * an EventBus GImage, and all three end in updateUserHeadImg. Logout clears the cached login,
 * finishes activities and stops the background services.
 */
package com.zennorix.ui.personalcenters.personaldetails;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.AppManager;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.AddEducationExperience;
import com.zennorix.bean.EducationExperienceListBlock;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.bean.UserIdentityinfoBlock;
import com.zennorix.bean.UserInfoData;
import com.zennorix.bean.WorkCheckListBlock;
import com.zennorix.core.NexusCache;
import com.zennorix.fileupload.FileUpload;
import com.zennorix.push.netty.NettyConnection;
import com.zennorix.push.service.PushService;
import com.zennorix.service.OfflinePushService;
import com.zennorix.service.WlanOnlineService;
import com.zennorix.ui.nexus.nexusexpand.activity.ChoooseIndustryActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.EducationInfoActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.ProfileActivity;
import com.zennorix.ui.personalcenters.personaldetails.activity.WorkInfoActivity;
import com.zennorix.ui.personalcenters.personaldetails.adapter.ExperienceAdapter;
import com.zennorix.ui.personalcenters.personaldetails.adapter.WorkExperienceAdapter;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.ui.personalcenters.privatephotoalbum.adapter.AlbumAdapter2;
import com.zennorix.ui.startpage.LoginActivity;
import com.zennorix.ui.system.activity.CodedLockActivity;
import com.zennorix.ui.system.activity.SysFragmentActivity;
import com.zennorix.ui.system.activity.SystemActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FileUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.SPUtil;
import com.zennorix.utils.StrUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.UserInfoUtil;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.DefaultItemView;
import com.zennorix.widget.EditInfoDialog;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.MyListView;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.TextItemView;
import com.zennorix.widget.WheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人资料修改类
 */

public class IdentityActivity extends GBaseActivity implements View.OnClickListener, OnDealImageListener {
    private DefaultItemView defaultItemView;
    private TextItemView div_login_name;
    private TextItemView div_nike_name;
    private TextItemView div_user_sex;
    private TextItemView div_user_age;
    private TextItemView div_user_summary;
    private TextItemView div_phone;
    private TextItemView div_email;
    private TextItemView div_addr;
    private TextItemView div_industry;
    private TextView tv_register_time;
    private boolean companyFlag = false;
    /**
     * 经历开关
     */
    private boolean educateFlag = false;

    private String industry;
    private String company;
    private String college;
    private String sys;
    /**
     * Labels for the sex picker. The chosen index plus one is the value sent to the server, so
     * index 0 is sent as 1 and index 1 as 2, and updateUserSex maps back with sex - 1.
     */
    private String[] sexStr = new String[]{"男", "女"};

    /**
     * Created in onCreate with cropping on. Its camera and album results come back through
     * onActivityResult's default branch and then reach onDealSingleImageComplete.
     */
    private PhotoUtil photoUtil;

    private SimpleDraweeView sdv_head_photo;
    /**
     * Covers the whole head photo path, file upload plus profile update, and is dismissed only by
     * the upload failure callback or by updateUserHeadImg. loadingDialog below covers the
     * single-field updates.
     */
    private LoadingDialog uploadImageDialog;
    private LoadingDialog loadingDialog;

    private TextView headText;
    private ImageView leftArrow;
    /**
     * Holds the last parsed response of getIdentityInfo and is read only inside that callback to
     * fill the summary and address rows.
     */
    private UserIdentityinfoBlock identityUserInfo;

    private WorkExperienceAdapter workExperienceAdapter;
    private ExperienceAdapter educationAdapter;
    private MyListView experienceListView;
    private MyListView workListView;

    private List<AddEducationExperience> educationList = new ArrayList<AddEducationExperience>();
    private LinearLayout rayoutCompany, rayoutEducation;

    /**
     * Both lists are replaced wholesale by their fetch callbacks with the freshly parsed list
     * before it is handed to the matching adapter.
     */
    private List<EducationExperienceListBlock.EducationsEntity> eduExperienceList = new ArrayList<EducationExperienceListBlock.EducationsEntity>();
    private List<WorkCheckListBlock.WorksEntity> workExperienceList = new ArrayList<WorkCheckListBlock.WorksEntity>();

    /**
     * Created anew on each clearCache call and dismissed by mHandler when the worker thread posts
     * message 1000, so that message must only arrive after clearCache has run.
     */
    private LoadingDialog clearDialog;
    /**
     * 判断需不需要更新
     */
    public static boolean isHeadPhotoChange = false;
    /**
     * These flags are static, so they outlive this activity and can be read by other screens. Each
     * is set true after a successful server update, and nothing in this class sets them back to
     * false.
     */
    public static boolean isNikeNameChange = false;
    public static boolean isSexChange = false;
    public static boolean isAgeChange = false;
    public static boolean isAddressChange = false;
    public static boolean isIndustry = false;
    private String EducationData;

    /**
     * Built during field initialisation on the thread that creates the activity, which is the main
     * thread, so handleMessage can touch the dialog and show a toast after clearCache's background
     * thread finishes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 1000 is the only code this class sends, posted by clearCache's thread whether or
                // not the folder deletes threw.
                case 1000:
                    clearDialog.dismiss();
                    ToastUitl.showShort(getActivity(), "清除缓存成功");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate. Without it the bus would keep a reference to
        // the finished activity and keep delivering GImage events to onEventMainThread.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identity);
        //activity和fragment中接受数据
        EventBus.getDefault().register(this);
        // PhotoUtil must exist before any click reaches the head photo chooser, which calls
        // openCamera or openAlbum on it. Completed images come back to this activity as the
        // OnDealImageListener.
        photoUtil = new PhotoUtil(getActivity());
        photoUtil.setIsCrop(true);
        photoUtil.setOnDealImageListener(this);

        // initData only starts async requests whose callbacks write into views, so initViews must
        // run first. The summary row is set from GCache by bindUserDataToView and again when
        // getIdentityInfo's response arrives, so the server value replaces the cached one once it
        // returns.
        initViews();
        initData();
        bindUserDataToView();
    }

    private void initViews() {
        // Both dialogs are created once here and reused by every upload and update, so they are
        // shown and dismissed many times over the activity's life.
        uploadImageDialog = LoadingDialog.create(getActivity(), "正在上传图片...", false);
        loadingDialog = LoadingDialog.create(getActivity(), "修改中...", false);

        headText = (TextView) findViewById(R.id.tv_title);
        leftArrow = (ImageView) findViewById(R.id.iv_back);
        headText.setText("设置");
        headText.setTextColor(Color.BLACK);
        leftArrow.setOnClickListener(this);

        rayoutCompany = (LinearLayout) findViewById(R.id.ry_work_info);
        rayoutEducation = (LinearLayout) findViewById(R.id.ry_edu_info);
        sdv_head_photo = (SimpleDraweeView) findViewById(R.id.sdv_head_photo);
        experienceListView = (MyListView) findViewById(R.id.list_experience);
        workListView = (MyListView) findViewById(R.id.list_work_experience);
        workExperienceAdapter = new WorkExperienceAdapter(getActivity());
        educationAdapter = new ExperienceAdapter(getActivity());
        experienceListView.setAdapter(educationAdapter);
        workListView.setAdapter(workExperienceAdapter);

        div_login_name = (TextItemView) findViewById(R.id.ly_login_name);
        div_login_name.setDeleteArrow();
        div_nike_name = (TextItemView) findViewById(R.id.ly_nike_name);
        div_nike_name.setOnClickListener(this);
        div_user_sex = (TextItemView) findViewById(R.id.ly_sex);
        div_user_sex.setOnClickListener(this);
        div_user_age = (TextItemView) findViewById(R.id.ly_age);
        div_user_age.setOnClickListener(this);
        div_user_summary = (TextItemView) findViewById(R.id.ly_summary);
        div_user_summary.setOnClickListener(this);
        div_phone = (TextItemView) findViewById(R.id.ly_phone);
        div_phone.setOnClickListener(this);
        div_email = (TextItemView) findViewById(R.id.ly_email);
        div_email.setOnClickListener(this);
        div_addr = (TextItemView) findViewById(R.id.ly_addr);
        div_addr.setOnClickListener(this);
        div_industry = (TextItemView) findViewById(R.id.ly_industry);
        div_industry.setOnClickListener(this);
        tv_register_time = (TextView) findViewById(R.id.tv_regist_time);

        // These rows only need routing to onClick. ly_identity_head, ry_work_info and ry_edu_info
        // have no case there and fall through to default.
        int[] idArray = new int[]{R.id.ly_identity_head, R.id.ry_head_photo, R.id.ly_addr
                , R.id.ly_work_info, R.id.ly_teach_info, R.id.ry_work_info, R.id.ry_edu_info,};

        for (int i = 0; i < idArray.length; i++) {
            findViewById(idArray[i]).setOnClickListener(this);
        }

        //教育经历
        experienceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle educateBundle = new Bundle();
                educateBundle.putString("EDIT_EDUCATION", "EDIT_EDUCATION");
                educateBundle.putInt("INT_EDUCATION", position);
                gotoActivityForResult(EducationInfoActivity.class, educateBundle, 2);
            }
        });
        //工作经历
        workListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle workBundle = new Bundle();
                workBundle.putString("EDIT_WORK", "EDIT_WORK");
                workBundle.putInt("INT_WORK", position);
                gotoActivityForResult(WorkInfoActivity.class, workBundle, 1);
            }
        });

        View viewCodedLock = findViewById(R.id.ly_coded_lock);
        View viewPowerSys = findViewById(R.id.ly_power_sys);
        View viewMessageSys = findViewById(R.id.ly_message_sys);
        View viewUpdateVersion = findViewById(R.id.ly_update_version);
        View viewCleanCache = findViewById(R.id.ly_clean_cache);
        View viewLogout = findViewById(R.id.btn_logout);

        // Outside the simple version, all six settings rows and the logout button are hidden.
        // Their listeners are still attached below, but hidden views receive no taps.
        if (!GCache.isSimpleVersion()) {
            viewCodedLock.setVisibility(View.GONE);
            viewPowerSys.setVisibility(View.GONE);
            viewMessageSys.setVisibility(View.GONE);
            viewUpdateVersion.setVisibility(View.GONE);
            viewCleanCache.setVisibility(View.GONE);
            viewLogout.setVisibility(View.GONE);
        }
        viewMessageSys.setOnClickListener(this);
        viewCodedLock.setOnClickListener(this);
        viewPowerSys.setOnClickListener(this);
        viewUpdateVersion.setOnClickListener(this);
        viewCleanCache.setOnClickListener(this);
        viewLogout.setOnClickListener(this);
    }

    private void bindUserDataToView() {
        // Nothing is filled when no login info is cached. The head photo is loaded only when the
        // cached login has a target role "01".
        if (GCache.getUserLoginInfo() != null) {
            if (GCache.getUserLoginInfo().getTargetRole("01") != null) {
                sdv_head_photo.setImageURI(FrescoUtil.uriHttpAvatarNormalSelf());
            }

            UserInfoData userInfo = GCache.getUserLoginInfo().getUserInfo();
            if (userInfo != null) {
                div_login_name.setContentText(userInfo.getLoginName());
                div_nike_name.setContentText(userInfo.getDiaplayName());
                div_user_sex.setContentText(TextUtils.isEmpty(userInfo.getSexString()) ? "未知" : userInfo.getSexString());
                // Birthday is a millisecond timestamp. A negative result from
                // DateUtil.getAgeByBirthday is shown as 未设置 instead of a number.
                Date date = new Date();
                date.setTime(userInfo.getBirthday());
                int age = DateUtil.getAgeByBirthday(date);
                div_user_age.setContentText(age < 0 ? "未设置" : age + "");
                div_user_summary.setContentText(userInfo.getProfile());
                div_phone.setContentText(userInfo.getLandline());
                div_email.setContentText(userInfo.getEmail());
                tv_register_time.setText(DateUtil.getStringByFormat(userInfo.getRegisterDate(), DateUtil.dateFormatYMDofChinese));
                div_industry.setContentText(userInfo.getIndustry());
            }
        }
    }

    private void initData() {
        // These are three independent requests whose callbacks may arrive in any order. Each
        // callback touches only its own views: summary and address, the education block, or the
        // work block.
        getIdentityInfo();
        updateUserEducationExperience();
        updateUserWorkExperience();
    }

    @Override
    public void onClick(View v) {
        // Shared by the settings cases. Each of them puts a SystemActivity constant under MY_TAG
        // before starting its screen.
        Bundle pbundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ry_head_photo://修改头像
                // The labels double as the switch keys in onClickItem, so dialog text and case
                // strings must match exactly. items2 copies the same list, so a position maps back
                // to the shown label: in the simple version 0 is 拍照 and 1 is 相册; otherwise 私房照
                // sits at 1 and 相册 moves to 2.
                final List<String> items = new ArrayList<String>();                                 // 定义一个选择列表
                items.add("拍照");

                if (!GCache.isSimpleVersion()) {
                    items.add("私房照");
                }
                items.add("相册");
                final List<String> items2 = new ArrayList<String>(items);                                    // 定义一个选择列表

                SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        String itemStr = items2.get(position);
                        switch (itemStr) {
                            case "拍照":
                                photoUtil.openCamera();
                                break;

                            case "私房照":
                                // The private album result comes back in onActivityResult as a URL
                                // that is passed straight to updateUserHeadImg, without going
                                // through FileUpload.
                                SelectAlbumActivity.startActionWithChoice(IdentityActivity.this);
                                break;
                            case "相册":
                                photoUtil.openAlbum(1);
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.ly_login_name: //修改登录用户名
                EditInfoDialog.create(getActivity(), 1).show();
                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                    @Override
                    public void onClickItem(int id, String str) {
                        DefaultItemView dfi = (DefaultItemView) findViewById(R.id.ly_login_name);
                        dfi.setContentText(str);
                    }
                });
                break;
            case R.id.ly_nike_name: //修改昵称
                // The dialog is prefilled with the cached private-life nickname.
                EditInfoDialog.create(getActivity(), 1).show(UserInfoUtil.getPrivateLifeNickName(), 6);
                // EditInfoDialog.setOnDismissListener is static, so each case registers its own
                // listener right after showing its dialog, and only the most recently registered
                // listener receives the result.
                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                    @Override
                    public void onClickItem(int id, String str) {
                        // The row text changes at once, independent of the server result.
                        // updateUserNikeName rejects empty input with a toast before any request
                        // is sent.
                        div_nike_name.setContentText(str);
                        updateUserNikeName(str);
                    }
                });
                break;
            case R.id.ly_sex:   //性别
                SingleChoseDialog.create(getActivity(), sexStr, Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        // Position 0 (男) becomes 1 and position 1 (女) becomes 2. The row text is
                        // only changed in the success callback.
                        updateUserSex(position + 1);
                    }
                }).show();

                break;
            case R.id.ly_age://年龄
                WheelDialog.createWheelForDate(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] result) {
                        // The three wheel values are joined with dashes, so {"1990","05","12"}
                        // gives "1990-05-12". That string is parsed with dateFormatYMD into epoch
                        // milliseconds for the server and is also kept so the age can be
                        // recomputed on success.
                        String birthday = result[0] + "-" + result[1] + "-" + result[2];
                        updateUserAge(DateUtil.getDateByFormat(birthday, DateUtil.dateFormatYMD).getTime(), birthday);
                    }
                }).show();
                break;

            case R.id.ly_addr://城市
                WheelDialog.createWheelForAddress(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] result) {
                        // Province and city are concatenated without a separator, shown, and saved
                        // under NowAddr in shared preferences before the server call, so neither
                        // write depends on upDateAddress succeeding.
                        div_addr.setContentText(result[0] + result[1]);
                        SPUtil.saveString(getActivity(), "NowAddr", result[0] + result[1]);
                        upDateAddress(result[0], result[1]);
                    }
                }).show();
                break;
            case R.id.ly_industry://行业
                // The chosen industry returns with ChoooseIndustryActivity.RESULT_CODE and is
                // handled in onActivityResult.
                ChoooseIndustryActivity.startActionForResult(this);
                break;
            case R.id.ly_summary: //个人简介
                // Passes the current summary text so ProfileActivity can edit it. The new text
                // comes back under Profile with result code 3.
                Bundle prokBundle = new Bundle();
                prokBundle.putString("KEY_ROLE", "IdentityActivity");
                prokBundle.putString("KEY_CONTENT", div_user_summary.getContentText());
                gotoActivityForResult(ProfileActivity.class, prokBundle, 3);
                break;
            case R.id.ly_work_info: //工作信息
                Class<WorkInfoActivity> c = com.zennorix.ui.personalcenters.personaldetails.activity.WorkInfoActivity.class;
                // The bundle is empty, so WorkInfoActivity opens without the EDIT_WORK key, unlike
                // item clicks, which add EDIT_WORK and the position.
                Bundle wBundle = new Bundle();

                gotoActivityForResult(c, wBundle, 1);
                break;
            case R.id.ly_teach_info: //教育经历
                Class<EducationInfoActivity> cc = com.zennorix.ui.personalcenters.personaldetails.activity.EducationInfoActivity.class;
                Bundle eBundle = new Bundle();
                gotoActivityForResult(cc, eBundle, 2);
                break;
            case R.id.ly_phone://电话
                EditInfoDialog.create(getActivity(), "修改电话").show(div_phone.getContentText());
                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                    @Override
                    public void onClickItem(int id, String str) {
                        // StrUtil.isMobileNo gates the request, and the row is changed only in
                        // updatePhone's success callback. The email case below instead sets its
                        // row before its request.
                        if (StrUtil.isMobileNo(str)) {
                            updatePhone(str);
                        } else {
                            ToastUitl.showShort(getActivity(), "这不是一个合法的手机号码...");
                        }
                    }
                });
                break;
            case R.id.ly_email://邮箱
                EditInfoDialog.create(getActivity(), "修改邮箱").show(div_email.getContentText());
                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                    @Override
                    public void onClickItem(int id, String str) {
                        if (StrUtil.isEmail(str)) {
                            div_email.setContentText(str);
                            updateEmail(str);
                        } else {
                            ToastUitl.showShort(getActivity(), "这不是一个合法的邮箱...");
                        }
                    }
                });
                break;
            case R.id.ly_sys_private:
                pbundle.putInt("MY_TAG", SystemActivity.PRIVATE_IN);
                gotoActivity(SysFragmentActivity.class, pbundle);
                break;
            case R.id.ly_coded_lock:
                pbundle.putInt("MY_TAG", SystemActivity.LOCK_IN);
                gotoActivity(CodedLockActivity.class, pbundle);
                break;
            case R.id.ly_power_sys:
                pbundle.putInt("MY_TAG", SystemActivity.POWER_IN);
                gotoActivity(SysFragmentActivity.class, pbundle);
                break;
            case R.id.ly_message_sys:
                pbundle.putInt("MY_TAG", SystemActivity.MESSAGE_IN);
                gotoActivity(SysFragmentActivity.class, pbundle);
                break;

            case R.id.ly_clean_cache:
                clearCache();
                break;

            case R.id.ly_update_version:
                pbundle.putInt("MY_TAG", SystemActivity.VERSION_IN);
                gotoActivity(SysFragmentActivity.class, pbundle);
                break;

            case R.id.btn_logout:
                // A confirmation dialog guards logout. Only the positive button calls quitOut, and
                // cancelling or dismissing does nothing.
                new AlertDialog.Builder(this)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                quitOut();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setMessage("确定退出?")
                        .setCancelable(true)
                        .show();
                break;

            default:
                break;
        }
    }

    /**
     * Deletes the image, secondary image and log folders on a background thread so file I/O stays
     * off the main thread. Because exceptions are caught, a failing delete still reaches
     * sendEmptyMessage and the dialog still gets dismissed.
     */
    private void clearCache() {
        clearDialog = LoadingDialog.create(getActivity(), "正在清理缓存...", false);
        clearDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.delFolder(AppConfig.IMAGE_PATH);
                    FileUtil.delFolder(AppConfig.IMAGE_PATH2);
                    FileUtil.delFolder(AppConfig.LOG_PATH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(1000);
            }
        }).start();
    }

    /**
     * The cached login is cleared and all tracked activities are finished before LoginActivity is
     * started. Then the WLAN, push and offline push services are stopped, and the shared
     * NexusCache and Netty channel are released.
     */
    public void quitOut() {
        GCache.clearUserLoginInfo();
        AppManager.getAppManager().finishAllActivity();
        gotoActivity(LoginActivity.class);

        Intent wlanService = new Intent(getActivity(), WlanOnlineService.class);
        stopService(wlanService);

        // The static isRunPush flag is cleared before the push service is stopped.
        PushService.isRunPush = false;
        Intent intent = new Intent(getActivity(), PushService.class);
        stopService(intent);

        Intent offlinePushServiceIntent = new Intent(getActivity(), OfflinePushService.class);
        stopService(offlinePushServiceIntent);
        NexusCache.getInstance().release();
        NettyConnection.closeChannel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatch is on resultCode, not requestCode: child screens report what changed through
        // the result code. Any other result code, including camera, album and crop results, goes
        // to photoUtil.dealImage together with the original request code.
        switch (resultCode) {
            case 1://返回工作经历
                updateUserWorkExperience();
                break;
            case 2://返回教育经历
                updateUserEducationExperience();
                break;
            case 3://返回个人简介
                // Cases 3, the private album and industry read extras from data directly, so those
                // child screens must return an Intent that carries the expected key.
                String identity = data.getExtras().get("Profile").toString();
                div_user_summary.setContentText(identity);
                break;
            case AlbumAdapter2.RESULT_PRIVATE_PHOTO_ALBUM:

                String headImgPath = "";
                String headImgUrl = data.getExtras().get("KEY_IMAGE_URL").toString();
                updateUserHeadImg(headImgPath, headImgUrl);
                break;
            case ChoooseIndustryActivity.RESULT_CODE:
                String industry = data.getStringExtra("INDUSTRY");
                div_industry.setContentText(industry);
                updateUserIndustry(industry);
                break;
            default:
                photoUtil.dealImage(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onDealSingleImageComplete(GImage gImage) {
        // The cropped image's local path is handed to uploadImage; width and height are only
        // logged.
        DLog.e(TAG, "imagePath:" + gImage.getImageUrl() + ",widht:" + gImage.getW() + ",height:" + gImage.getH());
        uploadImage(gImage.getImageUrl());
    }

    @Override
    public void onDealMultiImageComplete(List<GImage> imageList) {
        for (int i = 0; i < imageList.size(); i++) {
            DLog.e(TAG, "imagePath:" + imageList.get(i).getImageUrl() + ",widht:" + imageList.get(i).getW() + ",height:" + imageList.get(i).getH());
        }
    }

    /////////////////////////////////////////update////////////////////////////////////
    private void updateUserSex(final int sex) {
        loadingDialog.show();
        String field = "sex";
        // updateUserBaseInfo sends one field name and its string value per call. The update
        // methods here share one shape: show a dialog and send; on success refresh the cache and
        // dismiss, setting a change flag for some fields; on error toast the server message and
        // dismiss.
        GRequest.updateUserBaseInfo(getActivity(), field, String.valueOf(sex), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // The row is looked up again by id; it is the same view held in div_user_sex.
                TextItemView dfv = (TextItemView) findViewById(R.id.ly_sex);
                dfv.setContentText(sexStr[sex - 1]);
                //更新GCache
                GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                userLoginInfo.getUserInfo().setSex(String.valueOf(sex));
                GCache.setUserLoginInfo(userLoginInfo);
                loadingDialog.dismiss();
                isSexChange = true;
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    private void updatePhone(final String phone) {
        loadingDialog.show();

        // The phone value is sent and cached as the landline field, the same field
        // bindUserDataToView reads with getLandline.
        String field = "landline";
        GRequest.updateUserBaseInfo(getActivity(), field, phone, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                div_phone.setContentText(phone);
                //更新GCache
                GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                userLoginInfo.getUserInfo().setLandline(phone);
                GCache.setUserLoginInfo(userLoginInfo);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    private void updateEmail(final String email) {
        loadingDialog.show();

        String field = "email";
        GRequest.updateUserBaseInfo(getActivity(), field, email, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                //更新GCache
                GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                userLoginInfo.getUserInfo().setEmail(email);
                GCache.setUserLoginInfo(userLoginInfo);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    private void updateUserAge(final long birthdayTime, final String birthday) {
        loadingDialog.show();

        String field = "birthday";
        // The birthday is sent as epoch milliseconds in string form. On success the displayed age
        // is recomputed from the kept date string rather than from the timestamp.
        GRequest.updateUserBaseInfo(getActivity(), field, String.valueOf(birthdayTime), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                div_user_age.setContentText(String.valueOf(DateUtil.getAgeByBirthday(DateUtil.getDateByFormat(birthday, DateUtil.dateFormatYMD))));
                //更新GCache
                GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                userLoginInfo.getUserInfo().setBirthday(birthdayTime);
                GCache.setUserLoginInfo(userLoginInfo);
                loadingDialog.dismiss();
                isAgeChange = true;
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    private void updateUserIndustry(final String industry) {
        // An empty industry never reaches the server; only a toast is shown and no dialog opens.
        if (TextUtils.isEmpty(industry)) {
            ToastUitl.showShort(getActivity(), "行业不能为空...");
            return;
        }

        loadingDialog.show();

        String field = "industry";
        GRequest.updateUserBaseInfo(getActivity(), field, industry, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                //更新GCache
                GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                userLoginInfo.getUserInfo().setIndustry(industry);
                GCache.setUserLoginInfo(userLoginInfo);
                loadingDialog.dismiss();
                isIndustry = true;
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    private void updateUserNikeName(final String nikeName) {
        if (TextUtils.isEmpty(nikeName)) {
            ToastUitl.showShort(getActivity(), "新的昵称不能为空...");
            return;
        }
        loadingDialog.show();
        String field = "nickName";
        GRequest.updateUserBaseInfo(getActivity(), field, nikeName, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Unlike other fields, the nickname is cached through setPrivateLifeNickName
                // rather than on the user info object. A local broadcast then notifies listeners,
                // and NexusCache's entry for role "01" is refreshed from the cached user info.
                GCache.setPrivateLifeNickName(nikeName);
                sendLocalBroadcast("ACTION_IDENTITY_NICK_NAME_UPDATE");
                NexusCache.getInstance().updateTargetRoleUser("01", GCache.getUserLoginInfo().getUserInfo());
                loadingDialog.dismiss();
                isNikeNameChange = true;
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Shared end point for every head photo source. It sends the remote URL, caches it, shows a
     * 200 by 200 variant built by GImage.getTagterWidthAndHeightImageUrl, broadcasts
     * ACTION_IDENTITY_AVATAR_UPDATE and refreshes NexusCache before dismissing uploadImageDialog.
     */
    private void updateUserHeadImg(final String localImageUrl, final String uploadImageUrl) {

        String field = "headPhoto";
        GRequest.updateUserBaseInfo(getActivity(), field, uploadImageUrl, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                GCache.setPrivateLifeHeadPhoto(uploadImageUrl);
                sdv_head_photo.setImageURI(FrescoUtil.uriHttp(GImage.getTagterWidthAndHeightImageUrl(uploadImageUrl, 200, 200)));
                sendLocalBroadcast("ACTION_IDENTITY_AVATAR_UPDATE");
                NexusCache.getInstance().updateTargetRoleUser("01", GCache.getUserLoginInfo().getUserInfo());
                uploadImageDialog.dismiss();
                isHeadPhotoChange = true;
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), message);
                uploadImageDialog.dismiss();
            }
        });
    }

    private void upDateAddress(final String provinceStr, final String cityStr) {
        // The third argument is always empty here, and no loading dialog is shown. On success the
        // flag is set and province and city are cached as separate fields. On failure only a toast
        // appears, since the row and NowAddr preference were already written by the click handler.
        GRequest.addressUpdate(getActivity(), provinceStr, cityStr, "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                IdentityActivity.isAddressChange = true;
                GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                userLoginInfo.getUserInfo().setProvince(provinceStr);
                userLoginInfo.getUserInfo().setCity(cityStr);
                GCache.setUserLoginInfo(userLoginInfo);
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), "更新地址失败" + message);
            }
        });
    }

    //上传头像
    private void uploadImage(final String headImageUrl) {
        // The dialog stays up on success and is dismissed by updateUserHeadImg once the profile
        // update finishes, so only the failure branch dismisses it here.
        uploadImageDialog.show();
        FileUpload.upload(getActivity(), headImageUrl, new FileUpload.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(List<String> imageUrlList) {
                // One file is uploaded, so only the first returned URL is used as the new head
                // photo.
                updateUserHeadImg(headImageUrl, imageUrlList.get(0));
            }

            @Override
            public void onImageUploadFail(List<String> imageUrlList) {
                uploadImageDialog.dismiss();
                ToastUitl.showShort(getActivity(), "上传图片失败...");
            }

            @Override
            public void onImageUploadProgress(int index, int bytesWritten, int totalSize) {
                // Shows raw byte counts as they arrive, for example 正在上传图片:512/2048 midway through
                // a 2048-byte upload.
                uploadImageDialog.updateTip("正在上传图片:" + bytesWritten + "/" + totalSize);
            }
        });
    }

    ///////////////////////////////////get//////////////////////////////////////////////////
    //获取基本信息
    private void getIdentityInfo() {
        // An error is ignored without a message, leaving the rows as they were before the call.
        GRequest.getMyIdentityInfo(getActivity(), "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                identityUserInfo = null;
                identityUserInfo = JSON.parseObject(result.getData(), UserIdentityinfoBlock.class);
                div_user_summary.setContentText(identityUserInfo.getProfile());
                // Province and city are joined without a separator, the same way the address
                // picker displays them.
                div_addr.setContentText(identityUserInfo.getProvince() + identityUserInfo.getCity());
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    //获取教育经历信息
    private void updateUserEducationExperience() {
        GRequest.getEducationList(getActivity(), "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {

                EducationExperienceListBlock eduExperience = JSON.parseObject(result.getData(), EducationExperienceListBlock.class);
                eduExperienceList = eduExperience.getEducations();
                // An empty list hides the whole education block. A non-empty one shows the block
                // and hands the list to the adapter before refreshing it.
                if (eduExperienceList.size() == 0) {
                    rayoutEducation.setVisibility(View.GONE);
                } else {
                    rayoutEducation.setVisibility(View.VISIBLE);
                    educationAdapter.setData(eduExperienceList);
                    educationAdapter.notifyDataSetChanged();
                }
                String dataStr = result.getData();
                /**
                 * 本地缓存教育经历
                 */
                SPUtil.saveString(getActivity(), "EducationExperience", "");
                // The raw response JSON is kept under EducationExperience in shared preferences,
                // replacing the previous copy.
                SPUtil.saveString(getActivity(), "EducationExperience", dataStr);
            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), "获取教育经历失败");
            }
        });
    }

    //获取工作经历信息
    private void updateUserWorkExperience() {
        GRequest.getWorkExperience(getActivity(), "", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {

                WorkCheckListBlock workExperience = JSON.parseObject(result.getData(), WorkCheckListBlock.class);
                workExperienceList = workExperience.getWorks();
                // Same visibility rule as for education: an empty list hides the work block, and
                // otherwise the adapter gets the new list.
                if (workExperienceList.size() == 0) {
                    rayoutCompany.setVisibility(View.GONE);
                } else {
                    rayoutCompany.setVisibility(View.VISIBLE);
                    workExperienceAdapter.setData(workExperienceList);
                    workExperienceAdapter.notifyDataSetChanged();
                }
                String dataStr = result.getData();
                /**
                 * 本地缓存工作经历
                 */
                SPUtil.saveString(getActivity(), "WorkExperience", "");
                // The raw work response JSON is kept under WorkExperience in shared preferences,
                // replacing the previous copy.
                SPUtil.saveString(getActivity(), "WorkExperience", dataStr);

            }

            @Override
            public void onError(String errorCode, String message) {
                ToastUitl.showShort(getActivity(), "获取工作经历失败");
            }
        });
    }

    /**
     * EventBus calls this on the main thread for any GImage posted while the activity is
     * registered, from onCreate to onDestroy. Its URL goes straight to updateUserHeadImg without
     * FileUpload, and a null event is ignored.
     */
    public void onEventMainThread(GImage gImage) {
        if (gImage != null) {
            updateUserHeadImg("", gImage.getImageUrl());
        }
    }
}
