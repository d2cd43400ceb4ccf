/*
 * Shows an array of image addresses in a RecyclerView that starts with a one-column linear layout.
 * Each tap on the right-hand title swaps the layout manager between linear and a three-column
 * grid. The view fields are bound by ButterKnife in onCreate, and onClick handles both the back
 * icon and the toggle. Pull-to-refresh only waits two seconds, stops the spinner and redraws the
 * unchanged data.
 */
package com.zennorix.ui.baike.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.ui.baike.adapter.AlbumAdapter;

/**
 * 相册
 */
public class AlbumActivity extends GBaseActivity implements View.OnClickListener {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right_title)
    TextView tvRightTitle;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Picks the layout for the next toggle: false installs the grid and true installs the list.
     * The flag flips after every toggle, whichever layout was set.
     */
    private boolean listView_gridView = true;
    private AlbumAdapter albumAdapter;
    /**
     * GridView 每行数
     */
    private int LINE_NUMBER = 3;

    /**
     * The adapter receives this array directly, and refresh never changes it.
     */
    private String[] urllist = {
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg",
            "http://pic1.nipic.com/2008-09-04/20089416341963_2.jpg"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Must follow setContentView, because the lookups search the inflated layout. Before this
        // call the @Bind fields are null.
        ButterKnife.bind(this);


        tvRightTitle.setText("切换");
        tvRightTitle.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("相册");

        // The initial linear manager is set together with the flag's starting value of true.
        albumAdapter = new AlbumAdapter(getActivity(), urllist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AlbumActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(albumAdapter);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The Handler is built on the main thread, so the runnable runs there after 2000
                // ms. No data is reloaded, so notifyDataSetChanged only rebinds the same array.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        swipeLayout.setRefreshing(false);
                        albumAdapter.notifyDataSetChanged();
                    }
                }, 2000);

            }
        });

    }

    @OnClick({R.id.iv_back, R.id.tv_right_title})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_title:

                // Trace: the flag starts true, so the first tap takes the else branch, installs a
                // linear manager and sets the flag to false. The second tap installs the grid and
                // sets it back to true.
                if (!listView_gridView) {
                    showAsGridView();
                } else {
                    showAsListView();
                }
                // The flip happens after the layout change, so the flag always describes the next
                // tap, not the current screen.
                listView_gridView = !listView_gridView;
                break;
        }

    }


    /**
     * Each call builds a fresh manager, and RecyclerView re-lays out the existing adapter items
     * with it.
     */
    private void showAsListView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AlbumActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void showAsGridView() {
        // With LINE_NUMBER 3, items 0–2 fill the first row and 3–5 the second. The 14 entries
        // therefore take five rows, the last one holding two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AlbumActivity.this, LINE_NUMBER);
        //设置方向
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
    }
}
