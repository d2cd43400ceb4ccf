/*
 * Lets the user search malls by keyword and link a chosen result to a group. startAciton puts the
 * group id and a store id into the intent; onCreate reads them and closes the screen when the
 * group id is null or empty. A keyboard search action runs SearchGmallIntro, whose rows fill the
 * list through GmallListAdapter. The adapter calls back onclickAdd with a row position, which
 * reaches saveSecretCrowIntro, and a successful save posts a MediaGmallEvent and closes the
 * screen. Layout changes of the root view reveal the cancel text once the keyboard appears.
 */
package com.zennorix.ui.secrectroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.secrectroom.adapter.GmallListAdapter;
import com.zennorix.ui.secrectroom.bean.Gmall;
import com.zennorix.ui.secrectroom.bean.GmallInfo;
import com.zennorix.ui.secrectroom.secretevent.MediaGmallEvent;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.EditTextWithDelete;

import de.greenrobot.event.EventBus;

public class SecretCrowGmallInputActivity extends GBaseActivity implements View.OnLayoutChangeListener, View.OnClickListener, GmallListAdapter.onclickAddListener {
    @Bind(R.id.ed_search)
    EditTextWithDelete editTextSearch;

    @Bind(R.id.ll_root)
    LinearLayout ll_root;

    @Bind(R.id.tv_cancle)
    TextView tv_cancle;

    @Bind(R.id.list)
    ListView list;

    private int screenHeight = 0;
    /**
     * Minimum shrink of the root view's bottom, in pixels, treated as the keyboard opening;
     * onCreate sets it to a third of the screen height.
     */
    private int keyHeight = 0;
    private String crowId = "";
    private String storeId = "";
    private GmallListAdapter gmallListAdapter;
    private GmallInfo gmallInfo;
    /**
     * Extra keys shared by startAciton and onCreate; both sides must use the same constant for the
     * values to arrive.
     */
    private static String CROWID = "CROWID";
    private static String STOREID = "STOREID";


    public static void startAciton(Context context, String crowID, String storeId) {
        Intent intent = new Intent(context, SecretCrowGmallInputActivity.class);
        intent.putExtra(CROWID, crowID);
        intent.putExtra(STOREID, storeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmall_input);
        ButterKnife.bind(this);
        crowId = getIntent().getStringExtra(CROWID);
        storeId = getIntent().getStringExtra(STOREID);
        //获取屏幕高度
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
        // Returns true only when a search action with non-empty text was handled; otherwise false
        // leaves the key to the editor's default handling.
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(editTextSearch.getText().toString())) {
                        SearchGmallIntro(editTextSearch.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        if (TextUtils.isEmpty(crowId)) {
            DLog.d("SecretCrowGmallInputActivity", "群id为空！");
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ll_root.addOnLayoutChangeListener(this);
    }

    @OnClick({R.id.tv_cancle})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
        }
    }

    /**
     * 搜索商城
     */

    private void SearchGmallIntro(String keyWord) {
        // Each search sends the keyword with the same fixed values 40 and 1, and the result
        // arrives through the listener below.
        GRequest.GetGmallList(getActivity(), keyWord, 40, 1, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // keep the previous result while the list still shows it
                GmallInfo info = JSON.parseObject(result.getData(), GmallInfo.class);
                // gmallInfo and the adapter are replaced together, so a position reported by the
                // adapter always indexes gmallInfo's rows.
                if (info != null && info.getRows() != null && info.getRows().size() > 0) {
                    gmallInfo = info;
                    // The activity itself is handed in as the add listener, which links taps in a
                    // row to onclickAdd.
                    gmallListAdapter = new GmallListAdapter(getActivity(), storeId, gmallInfo.getRows(), SecretCrowGmallInputActivity.this);
                    list.setAdapter(gmallListAdapter);

                }

            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });
    }

    /**
     * 保存商城信息
     */
    private void saveSecretCrowIntro(final Gmall gmall) {
        // A null entry or one without a store id shows a tip and sends nothing.
        if (gmall != null && !TextUtils.isEmpty(gmall.getStoreId())) {
            GRequest.SecretCircleUpdateCirInfo(getActivity(), crowId, gmall.getStoreId(), "2", new GBaseRequest.OnRequestListener() {
                @Override
                public void onSuccess(GResult result) {
                    ToastUitl.showShort(getApplicationContext(), getResources().getString(R.string.secret_apply_success));
                    // SecretCrowSetting listens for this key and refreshes its mall label from the
                    // event.
                    EventBus.getDefault().post(new MediaGmallEvent("CIRCLE_ROOM_GMALL_CHANGE", gmall));
                    finish();
                }

                @Override
                public void onError(String errorCode, String message) {
                }
            });
        } else {
            ToastUitl.showShort(getApplicationContext(), getResources().getString(R.string.secret_gmall_url_tip));
        }

    }

    /**
     * 点击添加商城
     */
    @Override
    public void onclickAdd(int position) {
        // gmallInfo stays null until a search returns rows, so add taps before that are ignored.
        if (gmallInfo != null) {
            saveSecretCrowIntro(gmallInfo.getRows().get(position));
        }
    }

    //当键盘弹出隐藏的时候会 调用此方法。
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // Example: on a 1920-pixel screen keyHeight is 640; a bottom moving from 1800 to 1000
            // shrinks by 800, which exceeds 640, so the cancel text appears. The zero checks skip
            // layouts where either bottom is still unset.
            tv_cancle.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
        }
    }
}
