/*
 * Shows an article detail screen filled with values built in code, with no request. initData
 * creates ten identical comment entries and one header, and initView hands both to a
 * WorldArticleDetailAdapter on a GRefreshListView with scrolling turned off.
 */
package com.zennorix.ui.main.activity;

import android.os.Bundle;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.adapter.WorldArticleDetailAdapter;
import com.zennorix.ui.main.bean.WorldArticleDetailCommentListBean;
import com.zennorix.ui.main.bean.WorldArticleDetailHeaderDataBean;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import java.util.ArrayList;

public class WorldArticleDetailActivity extends GBaseActivity {
    /* 评论列表数据 */
    private ArrayList<WorldArticleDetailCommentListBean> commentList;
    /* 头部数据 */
    private WorldArticleDetailHeaderDataBean headerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_article_detail);
        // initData runs first, so commentList and headerBean exist when initView passes them to
        // the adapter.
        initData();
        initView();
    }

    private void initData() {
        commentList = new ArrayList<>();
        // Every entry gets the same text, image address, name and time, so the list shows ten
        // equal rows.
        for (int i = 0; i < 10; i++) {
            WorldArticleDetailCommentListBean bean = new WorldArticleDetailCommentListBean();
            bean.setComment("评论内容评论内容评论内容评论内容");
            bean.setUserHeaderIconUrl("http://img5.imgtn.bdimg.com/it/u=908214083,2867051166&fm=21&gp=0.jpg");
            bean.setUserName("我是用户名啦啦");
            bean.setCommentTime("1分钟前");
            commentList.add(bean);
        }

        headerBean = new WorldArticleDetailHeaderDataBean();
        headerBean.setTitle("随便什么标题测试用");
        headerBean.setImgUrl("http://e.hiphotos.baidu.com/image/pic/item/e7cd7b899e510fb34395d1c3de33c895d0430cd1.jpg");
        headerBean.setAuthorImgUrl("http://e.hiphotos.baidu.com/image/pic/item/e7cd7b899e510fb34395d1c3de33c895d0430cd1.jpg");
        headerBean.setAuthorName("李小龙");
        headerBean.setContentString("内容文字内容看看一段文字");
    }

    private void initView() {
        GRefreshListView listView = (GRefreshListView) findViewById(R.id.listview);
        // No loading listener is set, so no refresh or paging runs on this list.
        listView.setEnableScroll(false);
        WorldArticleDetailAdapter detailAdapter = new WorldArticleDetailAdapter(this);
        listView.setAdapter(detailAdapter);
        detailAdapter.setCommentList(commentList);
        detailAdapter.setHeaderData(headerBean);
        // The adapter is refreshed once, after both the comments and the header are set.
        detailAdapter.notifyDataSetChanged();

    }
}
