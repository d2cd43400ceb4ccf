/*
 * Lets a user create a contact card or edit an existing one, chosen by the Mode extra given to one
 * of the two startAction overloads. Tapping the top-right finish text runs Saripaar validation
 * over the annotated fields. On success the photo is required, uploaded through FileUpload2,
 * written into mCard, and then submitCard sends a create or update request. Industry comes back
 * through onActivityResult, while the photo and location can also arrive as EventBus events
 * registered in onCreate. Each successful server call posts a string action on EventBus and
 * finishes the screen.
 */
package com.zennorix.ui.card.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GImage;
import com.zennorix.bean.GResult;
import com.zennorix.fileupload.FileUpload2;
import com.zennorix.fileupload.UploadImage;
import com.zennorix.ui.card.bean.Card;
import com.zennorix.ui.card.bean.CardLocation;
import com.zennorix.ui.card.widget.CardIndustryPopupWindow;
import com.zennorix.ui.personalcenters.privatephotoalbum.activity.SelectAlbumActivity;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.utils.photoutil.OnDealImageListener;
import com.zennorix.utils.photoutil.PhotoUtil;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.gridviewimage.adapter.GridViewImageAdapter;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ValidationListener so that validator.validate() reports back through
 * onValidationSucceeded or onValidationFailed.
 */
public class CardCaseCreateActivity extends GBaseActivity implements Validator.ValidationListener {


    /**
     * Asks for confirmation first. The negative button has no listener, so it only dismisses the
     * dialog.
     */
    @OnClick(R.id.tv_delete)
    public void delete() {
        new AlertDialog.Builder(this)
                .setMessage("确定要删除名片？")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDeleteCard();
                    }
                }).setNegativeButton(R.string.cancel, null).show();


    }

    /**
     * The sequence values order the rules across fields: name 1, industry 4, email 6, phone 7 and
     * 8, location 9.
     */
    @NotEmpty(messageResId = R.string.card_create_tips_empty_industry, sequence = 4)//行业
    @Bind(R.id.et_industry)
    TextView tvIndustry;
    /**
     * The chosen industry returns in onActivityResult under CardChooseIndustry.REQUEST_CODE as the
     * "INDUSTRY" extra.
     */
    @OnClick(R.id.et_industry)
    public void industry() {
        CardChooseIndustry.startActionForResult(this);
    }

    /**
     * No result is requested here; tvLocation is updated by the CardLocation event handler
     * instead.
     */
    @OnClick(R.id.et_location)
    public void location() {
        startActivity(new Intent(this, CardLocationActivity.class));
    }

    @NotEmpty(messageResId = R.string.card_create_tips_empty_name, sequence = 1)//姓名
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_company)//公司
    EditText etCompany;
    @Bind(R.id.et_job)//职位
    EditText etJob;
    @Email(messageResId = R.string.card_create_tips_invalid_email, sequence = 6)//邮箱
    @Bind(R.id.et_email)
    EditText etEmail;


    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.bar_title)
    LinearLayout barTitle;
    @Bind(R.id.sdv_photo)//头像
    SimpleDraweeView sdvPhoto;
    /**
     * Requires exactly 11 digits: one of the listed two-digit prefixes followed by eight digits.
     * For example, 13812345678 passes but 12812345678 fails. NotEmpty (sequence 7) is checked
     * before this pattern (sequence 8).
     */
    @Pattern(messageResId = R.string.card_create_tips_invalid_phone, regex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$", sequence = 8)
    @NotEmpty(messageResId = R.string.card_create_tips_empty_phone, sequence = 7)//电话号码
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_address)//地址
    EditText etAddress;
    @Bind(R.id.et_website)//网址
    EditText etWebsite;
    @NotEmpty(messageResId = R.string.card_create_tips_empty_location, sequence = 9)//位置
    @Bind(R.id.et_location)
    TextView tvLocation;


    /**
     * Stays null until a CardLocation event arrives. When set, submitCard sends it in place of the
     * card's stored location.
     */
    private CardLocation mCurrentLocationResult; //地理位置
    private PhotoUtil photoUtil;
    /**
     * Set when an image is picked or a GImage event arrives. Otherwise onValidationSucceeded
     * builds it from the card's stored photo URL.
     */
    private GridViewImageAdapter.GridViewImageBean mCardPhotoImageBean; //名片照片

    private Validator validator;

    private CardIndustryPopupWindow mCardIndustryPopupWindow;

    private Card mCard;

    /**
     * Passed as a Serializable extra under "KEY_TYPE".
     */
    enum Mode {CREATE, EDIT;}

    private Mode mMode;

    /**
     * Passes an empty Card so that mCard is non-null in every later step.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, CardCaseCreateActivity.class);
        intent.putExtra("KEY_TYPE", Mode.CREATE);
        intent.putExtra("KEY_DATA", new Card());
        context.startActivity(intent);
    }


    public static void startAction(Context context, Card card) {
        Intent intent = new Intent(context, CardCaseCreateActivity.class);
        intent.putExtra("KEY_TYPE", Mode.EDIT);
        intent.putExtra("KEY_DATA", card);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_create);
        ButterKnife.bind(this);
        setTopBackToFinish();
        // The validator is assigned a few lines below, but this click can only happen after
        // onCreate returns.
        setTopRightText(R.string.card_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });
        validator = new Validator(this);
        validator.setValidationListener(this);


        photoUtil = new PhotoUtil(this);
        photoUtil.setIsCrop(true);
        // Crops to a 14:10 ratio, for example 1400 by 1000 pixels.
        photoUtil.setCropAspect(14, 10);
        photoUtil.setOnDealImageListener(new OnDealImageListener() {
            @Override
            public void onDealSingleImageComplete(GImage image) {
                // Keeps a local-file bean for the upload step and only previews the file. mCard's
                // photo changes only after the upload finishes.
                mCardPhotoImageBean = GridViewImageAdapter.generateFileImageBean(image.getImageUrl());
                sdvPhoto.setImageURI(FrescoUtil.uriFile(image.getImageUrl()));
            }

            @Override
            public void onDealMultiImageComplete(List<GImage> imageList) {

            }
        });

        // The Mode extra decides between create and update requests in submitCard. In CREATE mode
        // the fields stay empty and the delete button stays hidden.
        mMode = (Mode) getIntent().getSerializableExtra("KEY_TYPE");
        mCard = getIntent().getParcelableExtra("KEY_DATA");
        if (mMode == Mode.EDIT) {
            tvDelete.setVisibility(View.VISIBLE);
            sdvPhoto.setImageURI(FrescoUtil.uriHttp(mCard.getPhoto()));
            etName.setText(mCard.getUserName());
            etCompany.setText(mCard.getOrganization());
            etJob.setText(mCard.getPosition());
            tvIndustry.setText(mCard.getIndustry());
            etEmail.setText(mCard.getEmail());
            etPhone.setText(mCard.getMobilePhone());
            etAddress.setText(mCard.getAddress());
            etWebsite.setText(mCard.getWebsite());
            tvLocation.setText(mCard.getLocation());
        }
        // Registered after the views are bound, because the event handlers write to sdvPhoto and
        // tvLocation; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void requestDeleteCard() {
        if (mCard != null) {
            // This loading dialog is cancelable, unlike the ones used for create, update and
            // upload.
            showLoadingDialog(R.string.loading_request, true);
            GRequest.cardCaseDelete(this, mCard.getCardId(), new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    dismissLoadingDialog();
                    // Posts a plain string action for EventBus subscribers; the create and update
                    // paths post their own strings.
                    EventBus.getDefault().post("ACTION_CARD_CASE_DELETE");
                    finish();
                }

                @Override
                public void onError(String errorCode, String message) {
                    dismissLoadingDialog();
                    ToastUitl.showShort(getActivity(), message);
                }
            });
        }
    }


    @OnClick(R.id.sdv_photo)
    public void choosePicture() {
        final List<String> items = new ArrayList<String>();
        items.add("拍照");
        items.add("相册");
        final SingleChoseDialog dialog = SingleChoseDialog.create(this, items.toArray(new String[items.size()]), Color.BLACK, new SingleChoseDialog.Action() {
            @Override
            public void onClickItem(int position) {
                // Matches on the item text rather than the position, so the list order can change
                // without breaking the mapping.
                switch (items.get(position)) {
                    case "拍照":
                        photoUtil.openCamera();
                        break;
                    case "私房照":
                        SelectAlbumActivity.startActionWithChoice(getActivity());
                        break;
                    case "相册":
                        photoUtil.openAlbum(1);
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that arrives without a data intent is ignored entirely, including image
        // results.
        if (data != null) {
            switch (requestCode) {
                case CardChooseIndustry.REQUEST_CODE: // industry chosen in CardChooseIndustry
                    tvIndustry.setText(data.getStringExtra("INDUSTRY"));
                    break;
                default:
                    photoUtil.dealImage(requestCode, resultCode, data);
                    break;
            }
        }

    }

    /**
     * Runs on the main thread for a posted GImage. It takes the image's URL as the card photo
     * straight away, without a local file.
     */
    public void onEventMainThread(GImage image) {
        updateCardPhoto(image.getImageUrl());
    }


    /**
     * Writes the URL into mCard, which is the value submitCard checks and the create or update
     * call sends.
     */
    private void updateCardPhoto(String url) {
        mCardPhotoImageBean = GridViewImageAdapter.generateUrlImageBean(url);
        mCard.setPhoto(url);
        sdvPhoto.setImageURI(FrescoUtil.uriHttp(url));
    }

    private void submitCard() {

        // With no photo URL the method returns silently, sending nothing and showing no message.
        if (!TextUtils.isEmpty(mCard.getPhoto())) {
            String userName = etName.getText().toString();
            String company = etCompany.getText().toString();
            String job = etJob.getText().toString();
            String industry = tvIndustry.getText().toString();
            String email = etEmail.getText().toString();
            String phone = etPhone.getText().toString();
            String address = etAddress.getText().toString();
            String website = etWebsite.getText().toString();

            // With no CardLocation event received, the card's own location, lat and lon are sent:
            // null for a new card, the stored ones in EDIT mode.
            String location = mCard.getLocation();
            String lat = mCard.getLatitude();
            String lon = mCard.getLongitude();

            // Coordinates are turned into strings with String.valueOf before they are sent.
            if (mCurrentLocationResult != null) {
                lat = String.valueOf(mCurrentLocationResult.getLat());
                lon = String.valueOf(mCurrentLocationResult.getLon());
                location = mCurrentLocationResult.getLocation();
            }
            if (mMode == Mode.CREATE) {
                requestCreateCard(userName, company, job, industry, email, phone, address, website, location, lat, lon);
            } else if (mMode == Mode.EDIT) {
                requestUpdateCard(mCard.getCardId(), userName, company, job, industry, email, phone, address, website, location, lat, lon);
            }

        }
    }


    private void requestCreateCard(String userName, String company, String job, String industry, String email,
                                   String phone, String address, String website, String location, String lat, String lon) {
        // Not cancelable, so the user cannot tap finish again while the request is running.
        showLoadingDialog(R.string.loading_request, false);
        GRequest.cardCaseCreate(this, mCard.getPhoto(), userName, company, job, industry, email, phone, address, website, location, lat, lon, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                EventBus.getDefault().post("ACTION_CARD_CASE_CREATE");
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }

    private void requestUpdateCard(String id, String userName, String company, String job, String industry, String email,
                                   String phone, String address, String website, String location, String lat, String lon) {
        showLoadingDialog(R.string.loading_request, false);
        GRequest.cardCaseUpdate(this, id, mCard.getPhoto(), userName, company, job, industry, email, phone, address, website, location, lat, lon, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                EventBus.getDefault().post("ACTION_CARD_CASE_UPDATE");
                finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }


    /**
     * Runs only after every annotated rule passes. A photo is then required, either a freshly
     * picked one or the URL already stored on the card.
     */
    @Override
    public void onValidationSucceeded() {

        if (mCardPhotoImageBean == null && TextUtils.isEmpty(mCard.getPhoto())) {
            // Posting the scroll defers it to a later message on the main thread instead of
            // running it during this callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
            ToastUitl.showShort(this, R.string.card_create_tips_empty_photo);
        } else {
            // In EDIT mode with an unchanged photo, the stored URL is wrapped as a URL bean, so
            // the upload step still receives a one-item list.
            if (mCardPhotoImageBean == null) {
                mCardPhotoImageBean = GridViewImageAdapter.generateUrlImageBean(mCard.getPhoto());
            }
            requestUploadImage();
        }


    }

    /**
     * Each failed rule is reported on its own. EditText views show the message inline, and any
     * other view gets a toast, so several toasts can queue up.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                ToastUitl.showShort(this, message);
            }
        }
    }

    /**
     * Uploads only the card photo. submitCard then runs whether or not an upload URI came back.
     */
    private void requestUploadImage() {
        showLoadingDialog(R.string.loading_request, false);
        List<GridViewImageAdapter.GridViewImageBean> list = new ArrayList<>();
        list.add(mCardPhotoImageBean);
        FileUpload2.start(this, list, new FileUpload2.FileUploadListener() {
            @Override
            public void onProgress(int index, int progress, int max) {

            }

            @Override
            public void onFinish(SparseArray<UploadImage> uriList) {
                dismissLoadingDialog();
                // With an empty result, mCard keeps its previous photo URL. submitCard then sends
                // it if one exists and otherwise silently does nothing.
                if (uriList.size() != 0) {
                    updateCardPhoto(uriList.get(0).getUri().toString());
                }
                submitCard();


            }
        });
    }


    /**
     * A null result shows the geo-error text and clears the override, so submitCard falls back to
     * the card's stored location and coordinates.
     */
    public void onEventMainThread(CardLocation result) {
        mCurrentLocationResult = result;
        if (result == null) {

            tvLocation.setText(R.string.card_location_geo_error);
        } else {
            tvLocation.setText(mCurrentLocationResult.getLocation());
        }
    }


}
