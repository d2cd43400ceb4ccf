/*
 * Sets up the find-friends screen: initData builds nine identical friend entries in memory, and
 * initView shows them in a grid through FindFriendsFriendAdapter. The settings label opens a
 * dialog with three choices (any, male, female), which is created on the first tap and then
 * reused. The back arrow finishes the activity. initData must run before initView, because the
 * adapter receives mDataList when it is built.
 */
package com.zennorix.ui.nexus.nexusAssistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.nexus.nexusAssistant.adapter.FindFriendsFriendAdapter;
import com.zennorix.ui.nexus.nexusAssistant.bean.FindFriendsFriendBean;
import com.zennorix.ui.nexus.nexusAssistant.widget.EditDialog.EditDialog;
import com.zennorix.ui.nexus.nexusAssistant.widget.EditDialog.EditDialogAction;

import java.util.ArrayList;

/**
 * 使用场景:Fres网主页交友按钮
 * 找朋友页面
 */
public class NexusAssistantFindFriendsFriendActivity extends GBaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout layout_bottomtext;
    private TextView tv_setting;
    private TextView tv_refresh;
    private TextView tv_new_friends_num;
    private GridView recommend_gridview;
    private ArrayList<FindFriendsFriendBean> mDataList;
    private EditDialog editDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nexus_assistant_find_friends_friend);
        initData();
        initView();
    }
    private void initData() {
        mDataList=new ArrayList<>();
        // A fixed count of nine entries, each with the same address, name and image URL. Nothing
        // is fetched from the server.
        for(int i=0;i<9;i++){
            FindFriendsFriendBean friendsFriendBean = new FindFriendsFriendBean();
            friendsFriendBean.setPersonAddress("广东 广州");
            friendsFriendBean.setPersonName("李先生");
            friendsFriendBean.setPersonImgUrl("http://img.example/portrait/item/sample.jpg");
            mDataList.add(friendsFriendBean);
        }

    }
    private void initView() {
        iv_back=(ImageView) findViewById(R.id.iv_back);
        tv_title=(TextView) findViewById(R.id.tv_title);
        layout_bottomtext=(RelativeLayout) findViewById(R.id.layout_bottomtext);
        tv_setting=(TextView) findViewById(R.id.tv_setting);
        tv_refresh=(TextView) findViewById(R.id.tv_refresh);
        tv_new_friends_num=(TextView) findViewById(R.id.tv_new_friends_num);
        recommend_gridview=(GridView) findViewById(R.id.recommend_gridview);

        // The adapter is held only as a local variable, and the grid keeps the reference once it
        // is set.
        FindFriendsFriendAdapter recommendAdapter=new FindFriendsFriendAdapter(this);
        recommendAdapter.setData(mDataList);
        recommend_gridview.setAdapter(recommendAdapter);
        // Clicks from these three views all go to onClick below, which switches on the view id.
        tv_setting.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_setting://设置
                // The dialog is built once and kept in editDialog, so repeated taps show the same
                // instance.
                if(editDialog==null){
                    // The three labels mean any, male and female, in that order.
                    editDialog=EditDialog.create(getActivity(), new String[]{"不限", "男", "女"}, new EditDialogAction() {
                        @Override
                        public void clickItem1() {

                        }
                        @Override
                        public void clickItem2() {

                        }
                        @Override
                        public void clickItem3() {

                        }
                        @Override
                        public void clickItem4() {

                        }
                    });
                }
                editDialog.show();
                break;
            case R.id.iv_back://返回

                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog before the activity's window goes away, then drops the reference so
        // the dialog is not kept after destroy.
        if(editDialog!=null){
            editDialog.dismiss();
            editDialog=null;
        }else{
          editDialog=null;
        }
    }
}
