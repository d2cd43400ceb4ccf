/*
 * Reads every phone number from the device contacts on a background thread, passes the joined
 * string to the main thread through mHandler, and posts it to the server to learn which contacts
 * are members. The server's list then replaces the adapter data and updates the count label. The
 * adapter's add-friend callback sends a friend request, and on success it marks the matching row
 * as a friend so the list redraws. initView must run before startTask, because handleMessage shows
 * loadingDialog, which initView creates.
 */
package com.zennorix.ui.nexus.nexusAssistant.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.nexus.nexusAssistant.adapter.NexusAssistantContactAdapter;
import com.zennorix.ui.nexus.nexusAssistant.bean.NexusAssistantContactBean;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录同步页面
 */
public class NexusAssistantContactActivity extends GBaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_contact_num;//匹配的通讯联系人数
    private ListView contact_listview;
    private NexusAssistantContactAdapter contactAdapter;
    /**
     * Starts empty, so the label set in initView reads zero until the server replies.
     * getContactMembers later hands the adapter a new list rather than filling this one.
     */
    private List<NexusAssistantContactBean> mDataList=new ArrayList<>();
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nexus_assistant_contact);
        initView();
        startTask();
    }
    //启动线程,获取通话录字符串
    private void startTask() {
        // The contacts query runs off the main thread. mHandler was created on the main thread, so
        // handleMessage brings the result back there, where views and requests are touched.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String numberStr = getPhoneContactsString();// 获取通话录字符串
                // obtainMessage reuses a pooled Message already addressed to mHandler. The number
                // string travels in obj, and handleMessage casts it back to String.
                Message message = mHandler.obtainMessage();
                message.obj = numberStr;
                mHandler.sendMessage(message);
            }
        }.start();
    }
    private void initView() {
        loadingDialog = LoadingDialog.create(getActivity(), "加载中", false);
        iv_back=(ImageView) findViewById(R.id.iv_back);
        tv_contact_num=(TextView) findViewById(R.id.tv_contact_num);
        contact_listview=(ListView) findViewById(R.id.contact_listview);
        contactAdapter=new NexusAssistantContactAdapter(this);
        //添加好友
        contactAdapter.setMakeFriendsListener(new NexusAssistantContactAdapter.IMakeFriends() {
            @Override
            public void onMakeFriends(String theContactId, String friendId) {
                // Sends an empty group id and role "01". The contact id and friend id arrive in
                // the adapter's order and are handed to GRequest in reverse order.
                makeFriendRequest("", "01", theContactId, friendId);
            }
        });
        contactAdapter.setData(mDataList);
        contact_listview.setAdapter(contactAdapter);
        iv_back.setOnClickListener(this);
        tv_contact_num.setText("匹配到"+mDataList.size()+"位联系人");
    }
    /**
     * Each call builds a fresh progress dialog into the shared loadingDialog field, replacing the
     * one made in initView.
     */
    private void makeFriendRequest(String groupId, String roleNumber,final String theContactId, final String contactId){
        loadingDialog = LoadingDialog.create(getActivity(), "正在发起请求...", false);
        loadingDialog.show();
        GRequest.makeFriendRequest(getActivity(), groupId, roleNumber, contactId, theContactId, new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(),"好友请求已经发送...");
                // Only the first row whose friendId equals the requested id is set to "1" and
                // redrawn. The loop returns there, so any later duplicates keep their old state.
                List<NexusAssistantContactBean> data = contactAdapter.getData();
                for (NexusAssistantContactBean bean: data){
                    if(contactId.equals(bean.getFriendId())){
                        bean.setIsFriend("1");
                        contactAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            @Override
            public void onError(String errorCode, String message) {
                loadingDialog.dismiss();
                ToastUitl.showShort(getActivity(),message);
            }
        });
    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.show();
            String numberStr = (String) msg.obj;
            // The progress dialog stays up until getContactMembers gets a success or an error
            // reply.
            getContactMembers(numberStr);
        }

    };
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * 通讯录匹配同步成员
     */
    private void getContactMembers(String numberStr) {
        GRequest.getContactMembers(this, GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), "" + numberStr, new GBaseRequest.OnRequestListener() {
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();
                // The reply data is parsed as a JSON array of contact beans. The same list feeds
                // both the adapter and the count label.
                List<NexusAssistantContactBean> beanList = JSON.parseArray(result.getData(),NexusAssistantContactBean.class);
                contactAdapter.setData(beanList);
                contactAdapter.notifyDataSetChanged();
                tv_contact_num.setText("匹配到"+beanList.size()+"位联系人");
            }
            @Override
            public void onError(String errorCode, String message) {
                // On error the dialog closes, while the list and the count stay as they were.
                loadingDialog.dismiss();
            }
        });
    }
    private String getPhoneContactsString() {
        // 得到ContentResolver对象
        ContentResolver resolver = NexusAssistantContactActivity.this.getContentResolver();
        StringBuilder contactString = new StringBuilder();
        // 取得电话本中开始一项的光标
        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (phones != null) {
            // 取得电话号码
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(0);
                // Removes spaces anywhere in the number, not only at the ends. Other separators
                // such as dashes stay.
                String realPhone = phoneNumber.trim().replace(" ", "");
                // The user's own mobile number is read for every row and compared with the cleaned
                // number, so the user is never sent as one of their own contacts.
                String myPhone = GCache.getUserLoginInfo().getUserInfo().getMobilePhone();
                if (!TextUtils.isEmpty(realPhone) && !realPhone.equals(myPhone)) {
                    // A comma follows each kept number, so two numbers give "A,B," with a trailing
                    // comma, and no numbers give an empty string.
                    contactString.append(realPhone).append(",");
                }
            }
            // The cursor is closed after the loop. A null cursor skips straight to returning the
            // empty builder.
            phones.close();
        }
        return contactString.toString();
    }
}
