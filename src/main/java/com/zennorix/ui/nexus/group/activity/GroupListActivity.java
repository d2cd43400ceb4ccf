/*
 * Lists the logged-in user's chat groups in a ListView whose inner adapter reads one shared list.
 * Each time the screen resumes, showProgress posts to the SwipeRefreshLayout so the spinner starts
 * and the list is requested. A pull-to-refresh requests it again directly. A successful response
 * replaces the whole list and notifies the adapter, while an error only stops the spinner and
 * shows the message. Tapping a row opens the group chat with that group's id, owner id, name and
 * avatar.
 */
package com.zennorix.ui.nexus.group.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;
import com.zennorix.utils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends GBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private ListView lv_group_list;
    private MyBaseAdapter mAdapter;
    /**
     * Shared by the request callback, the adapter and the row click handler. The adapter's count
     * is this list's size, so changes must be followed by notifyDataSetChanged.
     */
    private List<ChatGroupInfoBean> chatGroupInfoList=new ArrayList<>();
    private SwipeRefreshLayout srl_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        initView();

    }
    private void initView(){
        TextView tv_title =(TextView) findViewById(R.id.tv_title);
        tv_title.setText("群列表");
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_group_list=(ListView) findViewById(R.id.lv_group_list);
        lv_group_list.setOnItemClickListener(this);
        mAdapter=new MyBaseAdapter();
        lv_group_list.setAdapter(mAdapter);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl_refresh.setOnRefreshListener(this);
    }
    public void showProgress() {
        // post queues the Runnable on the view's UI thread, so the spinner is switched on and the
        // load starts only after the current pass of the message queue.
        srl_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_refresh.setRefreshing(true);
                loadGroupList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the list is fetched again whenever the user comes back
        // from another screen.
        showProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadGroupList(){
        GRequest.getGroupList(getActivity(), GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                // Clearing before addAll replaces the list instead of appending: 3 stale groups
                // plus a response of 5 leaves exactly 5.
                chatGroupInfoList.clear();
                chatGroupInfoList.addAll(JSON.parseArray(result.getData(),ChatGroupInfoBean.class));
                bindGroupListDataToUI();
                srl_refresh.setRefreshing(false);
            }

            @Override
            public void onError(String errorCode, String message) {
                srl_refresh.setRefreshing(false);
                ToastUitl.showShort(GroupListActivity.this.getActivity(),message);
            }
        });
    }
    private void bindGroupListDataToUI(){
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // position indexes the same list the adapter draws from, so row and data stay aligned as
        // long as the list only changes together with notifyDataSetChanged.
        bundle.putString("KEY_GROUP_ID",chatGroupInfoList.get(position).getCrowdId());
        bundle.putString("KEY_CROWD_MASTER_ID",chatGroupInfoList.get(position).getUserId());
        bundle.putString("KEY_NAME",chatGroupInfoList.get(position).getName());
        bundle.putString("KEY_IMAGE_URL",chatGroupInfoList.get(position).getHeadPic());
        gotoActivity(GroupChatActivity.class,bundle);
    }

    @Override
    public void onRefresh() {
        loadGroupList();
    }

    /**
     * Reads chatGroupInfoList straight from the activity rather than keeping its own copy.
     */
    private class MyBaseAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return chatGroupInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh row is inflated only when no recycled view is offered. Its child views are
            // cached in a ViewHolder tag so reused rows skip the findViewById lookups.
            if(convertView==null){
                convertView=getLayoutInflater().inflate(R.layout.template_group_list_item,null);
                viewHolder=new ViewHolder();
                viewHolder.tv_desc=(TextView)convertView.findViewById(R.id.tv_desc);
                viewHolder.sdv_head=(SimpleDraweeView) convertView.findViewById(R.id.sdv_head);
                viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(chatGroupInfoList.get(position).getName());
            // Here the head picture string is parsed directly as a full URI, with no conversion
            // through GImage.
            viewHolder.sdv_head.setImageURI(Uri.parse(chatGroupInfoList.get(position).getHeadPic()));
            viewHolder.tv_desc.setText(chatGroupInfoList.get(position).getDescription());
            return convertView;
        }
    }

    private class ViewHolder{
        TextView tv_desc;
        TextView tv_name;
        SimpleDraweeView sdv_head;
    }
}
