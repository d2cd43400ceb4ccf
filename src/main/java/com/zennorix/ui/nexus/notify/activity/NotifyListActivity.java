/*
 * Shows the stored notifications, read in pages from a local database and displayed by type
 * through NotifyListAdapter in a GRefreshListView. The list's refresh and load-more callbacks set
 * pn and call getNotifyListFromDB. That method reads rows on a worker thread, then on the UI
 * thread turns them into typed GNotify beans with fillNotifyList and adds them to notifyList. An
 * edit mode lets the user select rows and delete them through the adapter. The four DB helpers are
 * created in initView, shared with the adapter and closed in onDestroy.
 */
package com.zennorix.ui.nexus.notify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GNotify;
import com.zennorix.bean.GResult;
import com.zennorix.bean.NexusNotify;
import com.zennorix.db.GroupChatInfoDBHelper;
import com.zennorix.db.GroupChatMemberDBHelper;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.db.UserDBHelper;
import com.zennorix.notification.GNotification;
import com.zennorix.ui.nexus.notify.adapter.NotifyListAdapter;
import com.zennorix.ui.nexus.notify.bean.ApplyJoinGroupNotify;
import com.zennorix.ui.nexus.notify.bean.InviteJoinGroupNotify;
import com.zennorix.ui.nexus.notify.bean.ReceiveFriendsRequest;
import com.zennorix.ui.nexus.notify.bean.TipNotify;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NotifyListActivity extends GBaseActivity implements View.OnClickListener, GRefreshListView.OnLoadingListener {

    private GRefreshListView grlv_list;
    private ImageView iv_no_friend_request;
    private NotifyListAdapter mAdapter;
    private TextView tv_edit;
    private TextView tv_all_select;
    private TextView tv_del;
    private LinearLayout ll_edit;
    private boolean isEditMode = false;
    /**
     * Holds the value the next select-all tap applies. It starts true, so the first tap selects
     * every row, and then alternates; leaving edit mode does not reset it.
     */
    private boolean isSelectAll = true;

    private NexusNotifyDBHelper nexusNotifyDBHelper;
    private GroupChatMemberDBHelper groupChatMemberDBHelper;
    private GroupChatInfoDBHelper groupChatInfoDBHelper;
    private UserDBHelper userDBHelper;

    private List<GNotify> notifyList = new ArrayList<>();
    /**
     * Page index passed to the DB helper with page size ps. When pn is 0, the next non-empty load
     * replaces notifyList instead of appending to it. Example: a refresh sets pn to 0 and asks for
     * 40 rows; a following load-more sets pn to 1 and appends whatever the helper returns for that
     * page.
     */
    private int pn = 0;
    private int ps = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes any pending system notification posted under the new-friend id when the screen
        // opens.
        GNotification.cancel(getActivity(), GNotification.ID_NEW_FRIEND);
        setContentView(R.layout.activity_notify_list);
        // initView must run first because it assigns grlv_list. No load starts here directly: rows
        // arrive only through onRefresh or onLoadMore.
        initView();
        grlv_list.showProgress();
    }

    /**
     * Brings the UI in line with isEditMode. The title button reads cancel while editing and edit
     * otherwise, and the bottom bar shows only while editing. Leaving edit mode clears every
     * selection; entering it keeps existing selections.
     */
    private void changeEditMode() {
        tv_edit.setText(isEditMode ? "取消" : "编辑");

        if (!isEditMode) {
            mAdapter.setAllSelect(isEditMode);
        }
        ll_edit.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        nexusNotifyDBHelper = new NexusNotifyDBHelper(getActivity());
        groupChatMemberDBHelper = new GroupChatMemberDBHelper(getActivity());
        userDBHelper = new UserDBHelper(getActivity());
        groupChatInfoDBHelper = new GroupChatInfoDBHelper(getActivity());
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_no_friend_request = (ImageView) findViewById(R.id.iv_no_friend_request);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_all_select = (TextView) findViewById(R.id.tv_all_select);
        tv_all_select.setOnClickListener(this);
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新朋友");

        grlv_list = (GRefreshListView) findViewById(R.id.grlv_list);
        grlv_list.setOnLoadingListener(this);

        mAdapter = new NotifyListAdapter(getActivity(), groupChatMemberDBHelper, groupChatInfoDBHelper, nexusNotifyDBHelper, userDBHelper);

        mAdapter.setOnItemClickListener(new NotifyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap only toggles selection in edit mode; outside edit mode this listener
                // ignores it.
                if (isEditMode) {
                    mAdapter.selectItem(position);
                }
            }
        });
        mAdapter.setData(notifyList);
        grlv_list.setAdapter(mAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter and its view holders also hold these helpers, so nothing may use them after
        // this point.
        nexusNotifyDBHelper.close();
        groupChatMemberDBHelper.close();
        userDBHelper.close();
        groupChatInfoDBHelper.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                isEditMode = !isEditMode;
                changeEditMode();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_all_select:
                // Applies the current isSelectAll value and then flips it, so taps alternate
                // between selecting all and clearing all.
                mAdapter.setAllSelect(isSelectAll);
                isSelectAll = !isSelectAll;
                break;
            case R.id.tv_del:
                // Deleting needs at least one selected row. With none, a toast appears and edit
                // mode stays on.
                if (mAdapter.getSelectedCount() > 0) {
                    mAdapter.delSelectItemList();
                    // After the delete, the empty-state image is refreshed and edit mode is left.
                    // Leaving edit mode also clears any selection still set through
                    // changeEditMode.
                    updateUIIfNoHaveNotify();
                    isEditMode = !isEditMode;
                    changeEditMode();
                } else {
                    ToastUitl.showShort(getActivity(), "没有任何通知被选中...");
                }
                break;
        }

    }

    /**
     * Reads page pn off the main thread, then applies the result on the UI thread, where the list,
     * adapter and views may be touched. An empty page only hides the progress indicator and leaves
     * notifyList unchanged, even on a refresh. A non-empty page replaces the list when pn is 0 and
     * is appended otherwise.
     */
    private void getNotifyListFromDB() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final List<NexusNotify> nexusNotifies = nexusNotifyDBHelper.getNotifyList(pn, ps);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nexusNotifies.size() == 0) {
                            grlv_list.hideProgress(false);
                        } else {
                            if (pn == 0) {
                                notifyList.clear();
                            }
                            notifyList.addAll(fillNotifyList(nexusNotifies));
                            grlv_list.hideProgress(false);
                            mAdapter.notifyDataSetChanged();
                        }
                        updateUIIfNoHaveNotify();
                    }
                });
            }
        }.start();

    }

    private void updateUIIfNoHaveNotify() {
        if (notifyList.size() == 0) {
            iv_no_friend_request.setVisibility(View.VISIBLE);
        } else {
            iv_no_friend_request.setVisibility(View.GONE);
        }
    }

    /**
     * Parses each row's JSON content into a typed bean, then copies the row's id, type, status and
     * read flag onto it, overwriting any parsed values. Type 1 becomes ReceiveFriendsRequest, 204
     * and 221 both become InviteJoinGroupNotify, 201 becomes ApplyJoinGroupNotify and TYPE_TIP
     * becomes TipNotify. Rows of any other type are skipped, so the result can be shorter than the
     * input.
     */
    private List<GNotify> fillNotifyList(List<NexusNotify> list) {
        List<GNotify> gNotifies = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getType() == 1) {//收到加好友的请求
                ReceiveFriendsRequest friendRequest = JSON.parseObject(list.get(i).getContent(), ReceiveFriendsRequest.class);
                friendRequest.setNotifyId(list.get(i).getNotifyId());
                friendRequest.setType(list.get(i).getType());
                friendRequest.setStatus(list.get(i).getStatus());
                friendRequest.setIsReaded(list.get(i).isReaded());
                gNotifies.add(friendRequest);
            } else if (list.get(i).getType() == 204 || list.get(i).getType() == 221) {//邀请入群
                InviteJoinGroupNotify inviteJoinGroupNotify = JSON.parseObject(list.get(i).getContent(), InviteJoinGroupNotify.class);
                inviteJoinGroupNotify.setNotifyId(list.get(i).getNotifyId());
                inviteJoinGroupNotify.setType(list.get(i).getType());
                inviteJoinGroupNotify.setStatus(list.get(i).getStatus());
                inviteJoinGroupNotify.setIsReaded(list.get(i).isReaded());
                gNotifies.add(inviteJoinGroupNotify);

            } else if (list.get(i).getType() == 201) {//请求入群
                ApplyJoinGroupNotify applyJoinGroupNotify = JSON.parseObject(list.get(i).getContent(), ApplyJoinGroupNotify.class);
                applyJoinGroupNotify.setNotifyId(list.get(i).getNotifyId());
                applyJoinGroupNotify.setType(list.get(i).getType());
                applyJoinGroupNotify.setStatus(list.get(i).getStatus());
                applyJoinGroupNotify.setIsReaded(list.get(i).isReaded());
                gNotifies.add(applyJoinGroupNotify);

            } else if (list.get(i).getType() == NexusNotify.TYPE_TIP) {//提示通知
                TipNotify tipNotify = JSON.parseObject(list.get(i).getContent(), TipNotify.class);
                tipNotify.setNotifyId(list.get(i).getNotifyId());
                tipNotify.setType(list.get(i).getType());
                tipNotify.setStatus(list.get(i).getStatus());
                tipNotify.setIsReaded(list.get(i).isReaded());
                gNotifies.add(tipNotify);

            }
        }
        return gNotifies;
    }


    private void getFriendRequestList() {
        GRequest.newFriendRequestList(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {

            }

            @Override
            public void onError(String errorCode, String message) {

            }
        });

    }


    @Override
    public void onLoadMore() {
        // Advances the page before loading, so load-more requests pages 1, 2, 3 in order after the
        // first.
        pn++;
        getNotifyListFromDB();
    }

    @Override
    public void onRefresh() {
        pn = 0;
        getNotifyListFromDB();
    }


    @Override
    public void finish() {
        super.finish();
    }
}
