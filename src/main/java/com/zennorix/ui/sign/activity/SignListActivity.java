/*
 * Shows a paged list of the user's sign-in records and a button that signs in. requestSignList
 * fetches the page in mPage, and its callback either replaces or extends the adapter's rows, then
 * updates mHasMore. The scroll listener raises mPage when the last row shows, but only while
 * mHasMore is true and no request is running (mLoading). A failed page request rolls mPage back. A
 * successful sign-in resets mPage to 1 and reloads, so the list is rebuilt from the first page.
 */
package com.zennorix.ui.sign.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.sign.bean.Sign;
import com.zennorix.ui.sign.bean.SignList;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到 (the sign-in assistant, opened from AssistantUtil): the user's sign-in records, newest page
 * first, loaded page by page as the list reaches its end (GRequest.signList), and a sign button
 * that signs in with the typed remark (GRequest.sign) and reloads. Signing twice on one day is
 * refused by the server (GResult.SIGN_EXIST).
 */
public class SignListActivity extends GBaseActivity implements View.OnClickListener {

    private ListView lv_sign;
    private EditText et_remark;
    private TextView tv_empty;
    private final SignAdapter mAdapter = new SignAdapter();
    /**
     * The page number to request next. It starts at 1 and is raised by scrolling, rolled back on
     * error, and reset to 1 after signing.
     */
    private int mPage = 1;
    /**
     * False until the first response, so scrolling cannot request page 2 before page 1 has
     * arrived.
     */
    private boolean mHasMore;
    /**
     * True while a page request is running. It keeps onScroll, which fires many times per scroll,
     * from sending duplicate requests.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        setTopTitle(R.string.sign_title);
        setTopBackToFinish();
        lv_sign = (ListView) findViewById(R.id.lv_sign);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.tv_sign).setOnClickListener(this);
        lv_sign.setAdapter(mAdapter);
        lv_sign.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the last row asks for the next page once.
                if (mHasMore && !mLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // The page is raised before the request is sent; onError lowers it again, so
                    // the same page is retried on the next scroll.
                    mPage++;
                    requestSignList();
                }
            }
        });
        requestSignList();
    }

    private void requestSignList() {
        // Set before the call so that scroll events arriving while the request runs do not start
        // another one.
        mLoading = true;
        GRequest.signList(this, mPage, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                mLoading = false;
                // The data text is parsed into a SignList. A null result is handled below as an
                // empty page with no next page.
                SignList signList = JSON.parseObject(result.getData(), SignList.class);
                // Page 1 replaces the rows; later pages append.
                if (mPage == 1) {
                    mAdapter.data.clear();
                }
                // A missing list adds nothing but still refreshes the view, so page 1 with no data
                // shows the empty hint.
                if (signList != null && signList.getListData() != null) {
                    mAdapter.data.addAll(signList.getListData());
                }
                // A null parse result also stops further paging.
                mHasMore = signList != null && signList.isNextPage();
                mAdapter.notifyDataSetChanged();
                // The hint depends on the total rows held, not on this page, so an empty later
                // page keeps the earlier rows visible.
                tv_empty.setVisibility(mAdapter.data.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String code, String msg) {
                mLoading = false;
                // Page 1 is never lowered, so a failed first load leaves mPage at 1 for the next
                // try.
                if (mPage > 1) {
                    mPage--;
                }
                ToastUitl.showShort(SignListActivity.this, msg);
            }
        });
    }

    private void sign() {
        // The remark is trimmed, and an empty remark is still sent.
        String remark = et_remark.getText().toString().trim();
        GRequest.sign(this, remark, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ToastUitl.showShort(SignListActivity.this, R.string.sign_success);
                et_remark.setText("");
                // Back to page 1, so the reload replaces every row rather than appending to the
                // list already shown.
                mPage = 1;
                requestSignList();
            }

            @Override
            public void onError(String code, String msg) {
                // The server's SIGN_EXIST code is shown as a local string resource; any other
                // error shows the server's message.
                if (GResult.SIGN_EXIST.equals(code)) {
                    ToastUitl.showShort(SignListActivity.this, R.string.sign_exist);
                } else {
                    ToastUitl.showShort(SignListActivity.this, msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                sign();
                break;
        }
    }

    /**
     * Rows: the sign time and the remark (hidden when empty).
     */
    private class SignAdapter extends BaseAdapter {
        /**
         * The activity changes this list directly and then calls notifyDataSetChanged. It is
         * final, so the list itself is never replaced.
         */
        final List<Sign> data = new ArrayList<>();

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Sign getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with the parent but not attaching keeps the row layout's own layout
                // params.
                convertView = getLayoutInflater().inflate(R.layout.item_sign, parent, false);
            }
            Sign sign = getItem(position);
            // The views are looked up on every call because no holder is kept in the tag.
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            tv_time.setText(DateUtil.getStringByFormat(sign.getCreateTime(), DateUtil.dateFormatYMDHM));
            tv_remark.setText(sign.getSignRemark());
            // An empty remark hides its view, so a record with no remark shows only the time.
            tv_remark.setVisibility(TextUtils.isEmpty(sign.getSignRemark()) ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
