/*
 * Shows a grid of the users who reacted to one post, loaded with one request when the screen is
 * created. startAction packs the target type, the post id as a long and the list type into the
 * intent. onCreate reads them back, builds a QuickAdapter over PraiseData, and sends a request
 * only for the praise or pity type. Both request methods call GRequest.articlePraiseList with the
 * same fields and the current paging state, then feed the parsed reply into the adapter.
 */
package com.zennorix.ui.personalcenters.circlefriends.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.PraiseData;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;

public class PraiseListActivity extends GBaseActivity implements View.OnClickListener {
    /**
     * Type codes sent to the server as the list type. onCreate requests only for TYPE_PRAISE and
     * TYPE_PITY, and BaseInfoBlockViewHolder sends "01" and "03" for praise and pity.
     */
    public static final String TYPE_PRAISE = "01";
    public static final String TYPE_FORWARD = "02";
    public static final String TYPE_PITY = "03";
    public static final String TYPE_LIKE = "04";

    /**
     * Extra keys shared by startAction and onCreate; both sides must agree on each key and its
     * value type.
     */
    private static final String INTENT_TARGET_TYPE = "targetType";
    private static final String INTENT_INFO_ID = "infoId";
    private static final String INTENT_TYPE = "type";

    private String mTargetType;
    private long mInfoId;
    private String mType;

    private QuickAdapter<PraiseData> mAdapter;
    private GridView gridView;
    /**
     * Supplies the paging id, time and orientation passed with each list request.
     */
    private PagingModule mPagingModule = new PagingModule();

    public static void startAction(Context context, String targetType, String infoId, String type) {
        Intent intent = new Intent(context, PraiseListActivity.class);
        intent.putExtra(INTENT_TARGET_TYPE, targetType);
        // onCreate reads the id as a long extra
        long id = 0L;
        // Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
        // "123" becomes 123 while "abc" or null becomes 0.
        try {
            id = Long.parseLong(infoId);
        } catch (NumberFormatException e) {
            id = 0L;
        }
        intent.putExtra(INTENT_INFO_ID, id);
        intent.putExtra(INTENT_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_praise_list);

        if (getIntent() != null) {
            mTargetType = getIntent().getStringExtra(INTENT_TARGET_TYPE);
            // Falls back to 0 when the extra is missing, the same value startAction stores for an
            // unparseable id.
            mInfoId = getIntent().getLongExtra(INTENT_INFO_ID, 0);
            mType = getIntent().getStringExtra(INTENT_TYPE);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText("点赞点怜列表");
        mAdapter = new QuickAdapter<PraiseData>(this, R.layout.template_circle_praise_detail) {
            @Override
            protected void convert(BaseAdapterHelper helper, PraiseData item) {
                // Each cell shows only the reactor's head photo and nickname.
                helper.setImageUrl(R.id.sdv_header, item.getHeadPhoto())
                        .setText(R.id.tv_nick_name, item.getNickname());
            }
        };

        gridView = (GridView)findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);

        // Types "02" and "04" start no request, so the grid stays empty for them.
        if (mType.equals(TYPE_PRAISE)) {
            requestPraiseList();
        } else if (mType.equals(TYPE_PITY)) {
            requestPityList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void requestPraiseList() {
        GRequest.articlePraiseList(this, mTargetType, mInfoId, mType, mPagingModule.getId(),
                mPagingModule.getTime(), mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        // The reply's data field is parsed as a JSON array of PraiseData and
                        // handed whole to the adapter's addAll.
                        mAdapter.addAll(JSON.parseArray(result.getData(), PraiseData.class));
                    }

                    @Override
                    public void onError(String errorCode, String message) {

                    }
                });
    }

    private void requestPityList() {
        GRequest.articlePraiseList(this, mTargetType, mInfoId, mType, mPagingModule.getId(),
                mPagingModule.getTime(), mPagingModule.getOrientation(), new GBaseRequest.OnRequestListener() {
                    @Override
                    public void onSuccess(GResult result) {
                        mAdapter.addAll(JSON.parseArray(result.getData(), PraiseData.class));
                    }

                    @Override
                    public void onError(String errorCode, String message) {

                    }
                });
    }
}
