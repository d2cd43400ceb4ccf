/*
 * Opens one red envelope and shows the result. startAction passes the envelope id and
 * RedEnvelopeType as extras, and onCreate reads them and immediately sends the grab request, then
 * picks a layout by type and builds the views. updateUI does nothing while mRedEnvelope is null.
 * The success callback parses the envelope, broadcasts the new counts and calls updateUI again to
 * fill the header, count line, status badge and list of recipients.
 */
package com.zennorix.ui.redenvelope;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;
import com.zennorix.ui.redenvelope.bean.RedEnvelope;
import com.zennorix.ui.redenvelope.bean.RedEnvelopeOrder;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

public class RedEnvelopeDetailActivity extends GBaseActivity implements View.OnClickListener {

    private static final String KEY_ID = "KEY_ID";
    private static final String KEY_TYPE = "KEY_TYPE";
    private String mRedEnvelopeId;
    /**
     * Read from the intent as a Serializable; besides choosing the layout, it controls whether the
     * luck tag shows in list rows.
     */
    private RedEnvelopeType mRedEnvelopeType;
    private ListView listView;
    private QuickAdapter<RedEnvelopeOrder> mAdapter;
    private SimpleDraweeView sdv_header;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_count;
    private TextView tv_message;
    private ImageView iv_status;
    /**
     * Null until the grab request succeeds; both updateUI and sendBroadcast read it.
     */
    private RedEnvelope mRedEnvelope;

    public static void startAction(
            Context context, String id, RedEnvelopeType type) {
        Intent intent = new Intent(context, RedEnvelopeDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getExtra();
        // Only NORMAL gets the normal layout; LUCK, or a missing type that reads as null, gets the
        // luck layout.
        setContentView(mRedEnvelopeType == RedEnvelopeType.NORMAL ?
                R.layout.activity_red_envelope_detail_normal : R.layout.activity_red_envelope_detail_luck);

        initView();
        // If the grab response has not arrived yet, mRedEnvelope is still null and this call draws
        // nothing; the success callback calls updateUI again.
        updateUI();
    }

    private void getExtra() {
        Intent intent = getIntent();
        mRedEnvelopeId = intent.getStringExtra(KEY_ID);
        mRedEnvelopeType = (RedEnvelopeType) intent.getSerializableExtra(KEY_TYPE);

        // The request is issued here, before the layout and views exist.
        requestRedEnvelopeGrab();
    }

    private void initView() {
        findViewById(R.id.tv_close).setOnClickListener(this);

        sdv_header = (SimpleDraweeView) findViewById(R.id.sdv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_message = (TextView) findViewById(R.id.tv_message);
        iv_status = (ImageView) findViewById(R.id.iv_status);

        listView = (ListView) findViewById(R.id.listView);
        mAdapter = new QuickAdapter<RedEnvelopeOrder>(this, R.layout.list_item_red_envelope) {
            @Override
            protected void convert(BaseAdapterHelper helper, RedEnvelopeOrder item) {
                // The tag view shows only for orders marked as luck, and only when this screen was
                // opened as LUCK.
                helper.setImageUrl(R.id.sdv_header, item.getHeadPhoto())
                        .setText(R.id.tv_name, item.getNickName())
                        .setText(R.id.tv_time, DateUtil.getStringByFormat(item.getUpdateTime(), DateUtil.dateFormatMDHM))
                        .setText(R.id.tv_money, getString(R.string.red_envelope_format_money, item.getMoney()))
                        .setVisible(R.id.tv_tag, item.isLuck() && mRedEnvelopeType == RedEnvelopeType.LUCK);
            }
        };
        listView.setAdapter(mAdapter);
    }

    private void updateUI() {
        if (mRedEnvelope != null) {
            tv_name.setText(String.format("%s的G币红包", mRedEnvelope.getNickName()));
            sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(mRedEnvelope.getHeadPhoto()));
            tv_money.setText(getString(R.string.red_envelope_format_money, mRedEnvelope.getCountMoney()));

            String normalString = getString(R.string.red_envelope_format_count_normal, mRedEnvelope.getRedBagNum(), mRedEnvelope.getCountMoney(), mRedEnvelope.getGetNum(), mRedEnvelope.getRedBagNum());
            // Both strings are formatted on every call; the count line takes luckString when
            // isLastRedEnvelope() is true and normalString otherwise, whatever mRedEnvelopeType
            // is.
            String luckString = getString(mRedEnvelope.isLastRedEnvelope() ? R.string.red_envelope_format_count_luck_finish : R.string.red_envelope_format_count_luck_unfinish, mRedEnvelope.getRedBagNum(), DateUtil.getFriendTimeOffer(mRedEnvelope.getTime()));
            String message = mRedEnvelope.isLastRedEnvelope() ? luckString : normalString;
            tv_count.setText(message);

            // The finished check comes first, so a finished envelope shows the finish badge even
            // if the user also received from it; in the remaining case the badge is cleared and
            // hidden.
            if (mRedEnvelope.isRedEnvelopeFinish()) {
                iv_status.setImageResource(R.drawable.ic_red_envelope_status_finish);
                iv_status.setVisibility(View.VISIBLE);
            } else if (mRedEnvelope.isRedEnvelopeOwn()) {
                iv_status.setImageResource(R.drawable.ic_red_envelope_status_receiver);
                iv_status.setVisibility(View.VISIBLE);
            } else {
                iv_status.setImageDrawable(null);
                iv_status.setVisibility(View.GONE);
            }

            mAdapter.addAll(mRedEnvelope.getRedOrderList());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
        }
    }

    private void requestRedEnvelopeGrab() {
        // The envelopes opened here are published in the private-life circle (module "01").
        String roleType = "01";
        GRequest.redEnvelopeGrab(this, roleType, mRedEnvelopeId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Parsed before sendBroadcast and updateUI run, because both of them read
                // mRedEnvelope.
                mRedEnvelope = JSON.parseObject(result.getData(), RedEnvelope.class);
                sendBroadcast();
                updateUI();
            }

            @Override
            public void onError(String errorCode, String message) {
                // On failure mRedEnvelope stays null, so the toast is the only report of the error
                // and the screen keeps its empty state.
                ToastUitl.showShort(RedEnvelopeDetailActivity.this, message);
            }
        });
    }

    /**
     * Must run after mRedEnvelope is set. It packs the envelope id, the total bag count, the
     * grabbed count and a true flag into an ExtJson, then sends it in a local broadcast under
     * KEY_DATA for receivers registered for that action.
     */
    private void sendBroadcast() {
        ArticleDetailData.ExtJson extJson = ArticleDetailData.ExtJson.generate(
                mRedEnvelopeId, mRedEnvelope.getRedBagNum(), mRedEnvelope.getGetNum(), true);

        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", extJson);
        sendLocalBroadcast("ACTION_ARTICLE_PUBLISH_RED_ENVELOPE_GRAB", bundle);
    }
}
