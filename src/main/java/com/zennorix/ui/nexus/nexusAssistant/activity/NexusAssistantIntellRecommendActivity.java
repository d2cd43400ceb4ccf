/*
 * Shows a grid of recommended users fetched from the server. onCreate builds the views and the
 * loading dialog, then getIntellRecommendMembers sends a request with the cached login access
 * token, parses the returned JSON data into beans and hands them to the adapter. mDataList is the
 * list the item-click listener indexes into when it opens a user's profile, so every successful
 * load refills it. The refresh text repeats the request, and the setting text lazily creates a
 * three-option dialog that onDestroy dismisses.
 */
package com.zennorix.ui.nexus.nexusAssistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.nexusAssistant.adapter.IntellRecommendAdapter;
import com.zennorix.ui.nexus.nexusAssistant.bean.IntellRecommenditemBean;
import com.zennorix.ui.nexus.nexusAssistant.widget.EditDialog.EditDialog;
import com.zennorix.ui.nexus.nexusAssistant.widget.EditDialog.EditDialogAction;
import com.zennorix.utils.ToastUitl;
import com.zennorix.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class NexusAssistantIntellRecommendActivity extends GBaseActivity implements View.OnClickListener{

    private TextView tv_title,tv_setting,tv_refresh,tv_new_friends_num;
    private ImageView iv_back;
    private RelativeLayout layout_bottomtext;
    private GridView recommend_gridview;
    private IntellRecommendAdapter recommendAdapter;

    private EditDialog editDialog;
    /**
     * Backs the item clicks. It starts empty and is cleared and refilled on every successful load.
     */
    private List<IntellRecommenditemBean> mDataList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nexus_assistant_intell_recommend);
        initView();
        // The loading dialog must exist before the next call, because getIntellRecommendMembers
        // shows it straight away.
        loadingDialog = LoadingDialog.create(getActivity(), "加载中", false);
        getIntellRecommendMembers();
    }


    private void initView(){
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_bottomtext = (RelativeLayout) findViewById(R.id.layout_bottomtext);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_new_friends_num = (TextView) findViewById(R.id.tv_new_friends_num);
        recommend_gridview = (GridView) findViewById(R.id.recommend_gridview) ;
        recommendAdapter = new IntellRecommendAdapter(this);
        // The adapter starts with the empty list, so the grid shows nothing until the first
        // response arrives.
        recommendAdapter.setData(mDataList);
        recommend_gridview.setAdapter(recommendAdapter);
        recommend_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mDataList, which after a successful load holds the same items
                // the adapter was given.
                IntellRecommenditemBean recommenditemBean = mDataList.get(position);
                PersonOtherActivity.startAction(getActivity(), recommenditemBean.getUserId(),
                        recommenditemBean.getNickName(), recommenditemBean.getHeadPhoto());
            }
        });
        tv_setting.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * 获取智能推荐的成员列表
     */
    private void getIntellRecommendMembers() {

        loadingDialog.show();
        // Requires a logged-in user, because the token is read through the cached login info. The
        // call is asynchronous, so the loading dialog stays up until one of the two callbacks
        // dismisses it.
        GRequest.getIntellRecommendMembers(this, GCache.getUserLoginInfo().getTokenInfo().getAccessToken(), "9", new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                loadingDialog.dismiss();

                List<IntellRecommenditemBean> beanList = JSON.parseArray(result.getData(), IntellRecommenditemBean.class);
                // Clearing first makes a refresh replace the earlier results rather than append to
                // them. A null parse result leaves the list empty.
                mDataList.clear();
                if (beanList != null) {
                    mDataList.addAll(beanList);
                }
                recommendAdapter.setData(beanList);
                recommendAdapter.notifyDataSetChanged();
                // The count is the number of parsed beans. For example, three beans give
                // "为你找到3位新朋友", while a null or empty result gives the zero message.
                if (beanList==null || beanList.size()==0){
                    tv_new_friends_num.setText("为你找到0位新朋友");
                } else {
                    tv_new_friends_num.setText("为你找到"+beanList.size()+"位新朋友");
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                // On failure the previously shown data stays in place; only the dialog is closed
                // and a short toast is shown.
                loadingDialog.dismiss();
                ToastUitl.show(getActivity(), "加载异常", 500);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_setting:
                // Created on the first tap and reused after that, with the options 不限, 男 and 女.
                if(editDialog == null){
                    editDialog = EditDialog.create(getActivity(), new String[]{"不限", "男", "女"}, new EditDialogAction() {

                        @Override
                        public void clickItem4() {
                        }

                        @Override
                        public void clickItem3() {
                        }

                        @Override
                        public void clickItem2() {
                        }

                        @Override
                        public void clickItem1() {
                        }
                    });
                }
                editDialog.show();
                break;
            case R.id.tv_refresh:
                getIntellRecommendMembers();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window. The field is set
        // to null in both branches, so the reference is always released.
        if(editDialog != null){
            editDialog.dismiss();
            editDialog = null;
        }else{

            editDialog = null;
        }
    }
}
