/*
 * Shows and edits the user's basic profile in a dialog: nickname visibility and text, sex, city, a
 * second city and birthday. The host LuckMeActivity hands over its LuckRootData through
 * setLuckFirstActivity before the view is built, and setData fills the rows from it. Each row
 * click opens a picker, and the chosen value is sent with a GRequest call while loadingDialog is
 * shown. On success the row text changes and the value is written into luckRootData, the cached
 * GUserLoginInfo or both; the second city only changes its row text. onDismiss hands luckRootData
 * back to the activity and hides its blurred background.
 */
package com.zennorix.ui.luck.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GUser;
import com.zennorix.bean.GUserLoginInfo;
import com.zennorix.ui.luck.activity.LuckMeActivity;
import com.zennorix.ui.luck.bean.LuckRootData;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditInfoDialog;
import com.zennorix.widget.LoadingDialog;
import com.zennorix.widget.SingleChoseDialog;
import com.zennorix.widget.WheelDialog;
import com.zennorix.widget.ios.IosItem;
import com.zennorix.widget.ios.IosItemToggle;

/**
 * 基本资料
 */

public class BasicInfoDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * 主页传过来的数据
     */
    private LuckRootData luckRootData;
    /**
     * 进度条
     */

    private LoadingDialog loadingDialog;
    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView.
     * These fields are package-private because the generated binder assigns them directly.
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.toggle_nick_name)
    IosItemToggle toggleNickName;
    @Bind(R.id.item_nick_name)
    IosItem itemNickName;
    @Bind(R.id.item_sex)
    IosItem itemSex;
    @Bind(R.id.item_city)
    IosItem itemCity;
    @Bind(R.id.item_old_city)
    IosItem itemOldCity;
    @Bind(R.id.item_age)
    IosItem itemAge;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_save)
    TextView tvSave;
    /**
     * 性别
     */
    private String[] sexStr = {"男", "女"};

    /**
     * Host activity. It is null until setLuckFirstActivity is called, which is why onDismiss
     * checks it before use.
     */
    private LuckMeActivity luckFirstActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns, so this step comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.activity_luck_setting_infomation, container);
        ButterKnife.bind(this, view);
        // One loading dialog is reused by every update request. Each request shows it before
        // sending and dismisses it in both its success and error callbacks.
        loadingDialog = LoadingDialog.create(getActivity(), "修改中...", false);
        // Each check change sends the new state at once, as "1" for shown or "0" for hidden.
        toggleNickName.setOnCheckChangeListener(new IosItemToggle.onCheckListener() {
            @Override
            public void onCheckChange(boolean isChecked) {
                isShowNickname(isChecked ? "1" : "0");
            }
        });
        // setData runs after bind so the rows exist. It does nothing when setLuckFirstActivity was
        // not called first.
        setData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }

    /**
     * Must be called before the dialog's view is created, because setData reads luckRootData only
     * once, during onCreateView. The object taken here is edited in place by the update callbacks
     * and handed back in onDismiss.
     */
    public void setLuckFirstActivity(LuckMeActivity luckFirstActivity) {
        this.luckFirstActivity = luckFirstActivity;
        this.luckRootData = luckFirstActivity.getLuckRootData();
    }

    /**
     * 根据基础资料设置部分数据展示
     */
    private void setData() {
        if (luckRootData != null) {
            // An isShow of "1" checks the toggle and any other value leaves it off. The city text
            // joins province and city with no separator, matching what upDateAddress writes.
            toggleNickName.setChecked(luckRootData.getLuckInfo().getIsShow().equals("1"));
            itemNickName.setContentText(luckRootData.getLuckInfo().getLuckNick());
            itemSex.setContentText(GUser.getSexString(luckRootData.getLuckInfo().getSex()));
            itemCity.setContentText(luckRootData.getLuckInfo().getProvince() + luckRootData.getLuckInfo().getCity());
            // This listener reads the toggle's state after the click and sends it in the same
            // "1"/"0" form as the check listener set in onCreateView.
            toggleNickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isShowNickname(toggleNickName.getChecked() ? "1" : "0");
                }
            });
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save, R.id.item_nick_name, R.id.item_sex, R.id.item_city, R.id.item_old_city, R.id.item_age})
    @Override
    public void onClick(View view) {
        // Cancel and save both just close the dialog. Each field is saved on its own when its
        // picker returns, not by the save button.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_save:
                dismiss();
                break;
            case R.id.item_nick_name:
                // Prefills the editor with the current nickname. The entered text goes to
                // setLuckNick when the editor reports it through the listener registered below.
                EditInfoDialog.create(getActivity(), 1).show(itemNickName.getContentText(), 6);
                EditInfoDialog.setOnDismissListener(new EditInfoDialog.OnDismissListener() {
                    @Override
                    public void onClickItem(int position, String content) {
                        setLuckNick(content);
                    }
                });
                break;
            case R.id.item_sex:
                SingleChoseDialog.create(getActivity(), sexStr, Color.BLACK, new SingleChoseDialog.Action() {
                    @Override
                    public void onClickItem(int position) {
                        // Positions are 0-based and sex values 1-based: choosing the second entry
                        // (position 1) sends sex 2.
                        updateUserSex(position + 1);
                    }
                }).show();
                break;
            case R.id.item_city:
                WheelDialog.createWheelForAddress(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] result) {
                        // result[0] is taken as the province and result[1] as the city.
                        upDateAddress(result[0], result[1]);
                    }
                }).show();
                break;
            case R.id.item_old_city:
                WheelDialog.createWheelForAddress(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] result) {
                        // The second city is only displayed. No request is sent and nothing is
                        // stored.
                        itemOldCity.setContentText(result[0] + result[1]);
                    }
                }).show();
                break;
            case R.id.item_age:
                WheelDialog.createWheelForDate(getActivity(), new WheelDialog.OnClickOkListenter() {
                    @Override
                    public void onClickOkBtn(String[] result) {
                        // Joins the wheel parts into a year-month-day string, e.g. "1990", "05",
                        // "12" give "1990-05-12". The string is parsed with
                        // DateUtil.dateFormatYMD, and getTime turns it into epoch milliseconds,
                        // which is the value sent.
                        final String birthday = result[0] + "-" + result[1] + "-" + result[2];
                        updateUserAge(DateUtil.getDateByFormat(birthday, DateUtil.dateFormatYMD).getTime(), birthday);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the sex as a string. On success the label is looked up at sex - 1, so sex must be 1 or
     * 2, and the cached login info is read, changed and stored back. On error the server message
     * is shown as a toast.
     */
    private void updateUserSex(final int sex) {
        loadingDialog.show();
        GRequest.updateUserBaseInfo(getActivity(), "sex", String.valueOf(sex), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                itemSex.setContentText(sexStr[sex - 1]);
                GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                userLoginInfo.getUserInfo().setSex(String.valueOf(sex));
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

    /**
     * age carries the birthday in epoch milliseconds. The row shows the age computed from the
     * birthday string, luckRootData keeps the milliseconds as a string, and the cached user keeps
     * them as a long.
     */
    private void updateUserAge(final long age, final String birthday) {
        loadingDialog.show();
        GRequest.updateUserBaseInfo(getActivity(), "birthday", String.valueOf(age), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                itemAge.setContentText(String.valueOf(DateUtil.getAgeByBirthday(DateUtil.getDateByFormat(birthday, DateUtil.dateFormatYMD))));
                if (luckRootData != null) {
                    luckRootData.getLuckInfo().setBirthday(String.valueOf(age));
                }
                GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                userLoginInfo.getUserInfo().setBirthday(age);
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

    /**
     * 是否隐藏昵称
     */
    private void isShowNickname(final String isShow) {
        // On success the nickname row is hidden for "0" and shown for "1", and luckRootData
        // records the value. On error only the loading dialog is closed: no message is shown and
        // the toggle keeps the state the user set.
        loadingDialog.show();
        GRequest.LuckIsShowLuckNick(getActivity(), isShow, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                itemNickName.setVisibility(isShow.equals("1") ? View.VISIBLE : View.GONE);
                if (luckRootData != null) {
                    luckRootData.getLuckInfo().setIsShow(isShow);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 设置匿名昵称
     */
    private void setLuckNick(final String nickName) {
        // Only luckRootData is updated, not the cached login info. Errors close the loading dialog
        // without a message.
        loadingDialog.show();
        GRequest.LuckSetLuckNick(getActivity(), nickName, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                itemNickName.setContentText(nickName);
                if (luckRootData != null) {
                    luckRootData.getLuckInfo().setLuckNick(nickName);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 更新地址信息
     *
     * @param provinceStr 省
     * @param cityStr     市
     */
    private void upDateAddress(final String provinceStr, final String cityStr) {
        loadingDialog.show();
        // The third argument is passed empty. The city row and the cached user's province and city
        // change only after the request succeeds.
        GRequest.addressUpdate(getActivity(), provinceStr, cityStr, "", new
                GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        itemCity.setContentText(provinceStr + cityStr);
                        GUserLoginInfo userLoginInfo = GCache.getUserLoginInfo();
                        userLoginInfo.getUserInfo().setProvince(provinceStr);
                        userLoginInfo.getUserInfo().setCity(cityStr);
                        GCache.setUserLoginInfo(userLoginInfo);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUitl.showShort(getActivity(), "更新地址失败" + message);
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including cancel and save. The activity gets luckRootData back
        // with whichever updates succeeded while the dialog was open.
        super.onDismiss(dialog);
        if (luckFirstActivity != null) {
            luckFirstActivity.setSdvBackgroundBlurVisible(false);
            luckFirstActivity.setLuckRootData(luckRootData);
        }
    }

}
