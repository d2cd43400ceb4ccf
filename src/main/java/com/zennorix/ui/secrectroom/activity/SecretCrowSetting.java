/*
 * Settings screen for one group, showing whether mall and self-media links exist, plus a
 * prohibit-talk toggle and an open/close button. Its state comes from the intent in getIntentData,
 * and crowStatus then drives the button text and toggle through updateCrowStatus. Taps and toggle
 * changes go to updateStatus, which changes crowStatus only after the server succeeds and then
 * broadcasts a CircleRoomStatusEvent. The screen registers with EventBus in onCreate, takes link
 * changes from MediaGmallEvent and unregisters in onDestroy.
 */
package com.zennorix.ui.secrectroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.secrectroom.secretevent.CircleRoomStatusEvent;
import com.zennorix.ui.secrectroom.secretevent.MediaGmallEvent;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.ios.IosItem;
import com.zennorix.widget.ios.IosItemToggle;

import de.greenrobot.event.EventBus;

public class SecretCrowSetting extends GBaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.item_gmall)
    IosItem itemGmall;
    @Bind(R.id.item_medial)
    IosItem itemMedial;
    @Bind(R.id.toggle_prohibit_talk)
    IosItemToggle toggleProhibitTalk;
    @Bind(R.id.bt_open_close)
    Button btOpenClose;
    private String crowdId = "";
    private String crowStatus = "";
    private String info2 = "";
    private String info1 = "";
    private static String CROWSTATUS = "CROWSTATUS";
    private static String INFO1 = "INFO1";
    private static String INFO2 = "INFO2";
    /**
     * True while updateCrowStatus sets the toggle itself, so the check listener does not send that
     * change back to the server.
     */
    private boolean syncingToggle = false;

    /**
     * EventBus delivers this on the main thread because of the method name, so views can be
     * updated here; the change key picks which label and info field to refresh.
     */
    public void onEventMainThread(MediaGmallEvent mediaGmallEvent) {
        if (mediaGmallEvent != null) {
            switch (mediaGmallEvent.getStChange()) {
                case "CIRCLE_ROOM_GMALL_CHANGE":
                    info2 = mediaGmallEvent.getInfo();
                    itemGmall.setContentText(TextUtils.isEmpty(info2) ? "未联接" : "已关联");
                    // Reposts the unchanged id and status so other subscribers refresh after a
                    // link change.
                    EventBus.getDefault().post(CircleRoomStatusEvent.getInstant(crowdId, crowStatus));
                    break;
                case "CIRCLE_ROOM_SELFMEDIA_CHANGE":
                    info1 = mediaGmallEvent.getInfo();
                    itemMedial.setContentText(TextUtils.isEmpty(info1) ? "未联接" : "已关联");
                    EventBus.getDefault().post(CircleRoomStatusEvent.getInstant(crowdId, crowStatus));
            }
        }
    }

    public static void startAction(Context context, String crowdId, String crowStatus, String info1, String info2) {
        Intent intent = new Intent(context, SecretCrowSetting.class);
        // The group id key is a literal while the others use constants; getIntentData must read
        // the same strings.
        intent.putExtra("KEY_GROUP_ID", crowdId);
        intent.putExtra(CROWSTATUS, crowStatus);
        intent.putExtra(INFO1, info1);
        intent.putExtra(INFO2, info2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_crow_setting);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        getIntentData();
        // Attached after getIntentData, so the initial setChecked there does not trigger a
        // request.
        toggleProhibitTalk.setOnCheckChangeListener(new IosItemToggle.onCheckListener() {
            @Override
            public void onCheckChange(boolean isChecked) {
                if (!syncingToggle) {
                    // Checked sends "4" and unchecked sends "1"; both are values that
                    // updateCrowStatus handles.
                    updateStatus(isChecked ? "4" : "1");
                }
            }
        });

    }

    private void getIntentData() {
        crowdId = getIntent().getStringExtra("KEY_GROUP_ID");
        crowStatus = getIntent().getStringExtra(CROWSTATUS);
        info1 = getIntent().getStringExtra(INFO1);
        info2 = getIntent().getStringExtra(INFO2);
        itemGmall.setContentText(TextUtils.isEmpty(info2) ? "未联接" : "已关联");
        itemMedial.setContentText(TextUtils.isEmpty(info1) ? "未联接" : "已关联");
        toggleProhibitTalk.setChecked("4".equals(crowStatus));
        updateCrowStatus();

    }

    /**
     * Status values other than "1", "2" and "4", including null, leave the button text as it was.
     */
    private void updateCrowStatus() {
        if ("1".equals(crowStatus)) {//运营
            btOpenClose.setText("暂时关闭部落");
        } else if ("2".equals(crowStatus)) {//关闭
            btOpenClose.setText("重新恢复部落");
        } else if ("4".equals(crowStatus)) {//禁言

            btOpenClose.setText("暂时关闭部落");
        }
        // The flag brackets setChecked so this programmatic change is not mistaken for a user
        // toggle.
        syncingToggle = true;
        toggleProhibitTalk.setChecked("4".equals(crowStatus));
        syncingToggle = false;


    }

    @OnClick({R.id.iv_back, R.id.bt_open_close, R.id.item_gmall, R.id.item_medial})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_open_close:
                // Example: "1" or "4" sends "2", while "2" sends "1".
                updateStatus("1".equals(crowStatus) || "4".equals(crowStatus) ? "2" : "1");
                break;
            case R.id.item_gmall:
                // info2 is passed as the store id argument of the mall search screen.
                SecretCrowGmallInputActivity.startAciton(getActivity(), crowdId, info2);
                break;
            case R.id.item_medial:
                ChooseMediaActivity.startAction(getActivity(), crowdId);
                break;

        }
    }

    private void updateStatus(final String status) {
        showLoadingDialog("正在请求...", false);
        GRequest.SecretCircleUpdateStatus(getApplicationContext(), crowdId, status, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                dismissLoadingDialog();
                // Local status changes only after success, and then the button and toggle are
                // redrawn from it.
                crowStatus = status;
                updateCrowStatus();
                EventBus.getDefault().post(CircleRoomStatusEvent.getInstant(crowdId, status));
            }

            @Override
            public void onError(String errorCode, String message) {
                // On failure crowStatus and the button keep their old values and the server
                // message is shown.
                ToastUitl.showShort(getApplicationContext(), message);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so events stop reaching this closed screen.
        EventBus.getDefault().unregister(this);
    }
}
