/*
 * Shows an article detail screen as a refreshable list, whose adapter gets a header with a title
 * and an image plus a list of comments. initData builds the data in memory, and it must exist
 * before initView hands it to the adapter.
 */
package com.zennorix.ui.main.fragment;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.main.adapter.WorldArticleDetailAdapter;
import com.zennorix.ui.main.bean.WorldArticleDetailCommentListBean;
import com.zennorix.ui.main.bean.WorldArticleDetailHeaderDataBean;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import java.util.ArrayList;

public class WorldArticleDetailActivity extends GBaseActivity
{
	private ArrayList<WorldArticleDetailCommentListBean> commentList;
	private WorldArticleDetailHeaderDataBean headerBean;

	/**
	 * This persistable-state variant only defers to the superclass; the screen itself is built in
	 * the single-argument onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState)
	{
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_world_article_detail);
		// initData must run first, because initView passes commentList and headerBean to the
		// adapter.
		initData();

		initView();
	}

	private void initData()
	{
		commentList = new ArrayList<>();
		// Builds ten entries that share the same comment text, avatar URL and user name.
		for (int i = 0; i < 10; i++) {
			WorldArticleDetailCommentListBean bean = new WorldArticleDetailCommentListBean();
			bean.setComment("评论内容评论内容评论内容评论内容");
			bean.setUserHeaderIconUrl("http://img5.imgtn.bdimg.com/it/u=908214083,2867051166&fm=21&gp=0.jpg");
			bean.setUserName("我是用户名啦啦");
			commentList.add(bean);
		}

		headerBean = new WorldArticleDetailHeaderDataBean();

		headerBean.setTitle("随便什么标题测试用");
		headerBean.setImgUrl("http://e.hiphotos.baidu.com/image/pic/item/e7cd7b899e510fb34395d1c3de33c895d0430cd1.jpg");
	}

	private void initView()
	{
		GRefreshListView listView = (GRefreshListView) findViewById(R.id.listview);
		WorldArticleDetailAdapter detailAdapter = new WorldArticleDetailAdapter(this);
		detailAdapter.setCommentList(commentList);
		detailAdapter.setHeaderData(headerBean);
		listView.setAdapter(detailAdapter);
	}
}
