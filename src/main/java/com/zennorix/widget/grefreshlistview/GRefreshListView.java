/*
 * Wraps a vertical RecyclerView in a pull-to-refresh frame and drives paged loading through an
 * OnLoadingListener. A pull-down, or showProgress, reaches onRefreshBegin, which resets the
 * adapter's paging, sets isLoading and asks the listener for the first page. When scrolling stops
 * with the last item visible, a delayed task asks for the next page, but only if hasMore is true
 * and isLoading is false. Callers report each result through hideProgress or updateStatus, which
 * clear isLoading, end the header animation and set the footer tip from hasMore. The flags are
 * shared between the refresh and load-more paths, so a pending refresh also blocks load-more.
 */
package com.zennorix.widget.grefreshlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennorix.R;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.recyclerviewdivider.FlexibleDividerDecoration;
import com.zennorix.widget.recyclerviewdivider.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class GRefreshListView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "com.zennorix.widget.grefreshlistview";
    private View contentView;
    private RecyclerView rv_list;
    private OnLoadingListener onLoadingListener;
    private PtrClassicFrameLayout mPtrFrame;
    private BaseReclyerViewAdapter mAdapter;
    private OnRecyclerViewScrollListener mRecyclerViewScrollListener;


    /**
     * Starts false, so no load-more happens until a result reports more pages through setHasMore.
     */
    private boolean hasMore = false;
    /**
     * Set when a refresh or load-more starts and cleared only in onLoadComplete; until the caller
     * reports a result, further load-more attempts are skipped.
     */
    private boolean isLoading = false;
    /**
     * Adapter position of the last visible row, refreshed on every onScrolled and compared with
     * the item count when scrolling goes idle.
     */
    private int lastVisibleItem = 0;
    LinearLayoutManager manager;


    /**
     * Starts as 1 dp and becomes pixels in the constructor, e.g. 1 at density 2.0 gives 2 px,
     * before any styled attribute replaces it.
     */
    private int dividerSize = 1;
    private int dividerColor;

    private Handler mHandler = new Handler();
    private Context mContext;

    /**
     * 是否允许下拉刷新
     */
    private boolean mIsScroll = true;

    /**
     * The dp default is converted before the styled attributes are read, so either way dividerSize
     * holds pixels; initView runs last because the divider decoration captures dividerColor when
     * it is built.
     */
    public GRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, dm);

        dividerColor = getResources().getColor(R.color.line_recent_contact);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GRefreshListView);
        // Index 0 of the GRefreshListView styleable gives the divider size and index 1 its color;
        // each keeps the default when the attribute is absent.
        dividerSize = typedArray.getDimensionPixelSize(0, dividerSize);
        dividerColor = typedArray.getColor(1, dividerColor);
        typedArray.recycle();

        initView();
    }

    public GRefreshListView(Context context) {
        this(context, null);
    }

    public GRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Clears the footer tip so no footer text shows until a status is reported; this replaces the
     * null adapter set in initView.
     */
    public void setAdapter(BaseReclyerViewAdapter adapter) {
        this.mAdapter = adapter;
        this.mAdapter.setLastItemTip("");
        rv_list.setAdapter(adapter);
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    public void showProgress() {
        // autoRefresh runs 100 ms later on the frame's queue, not during this call; its
        // onRefreshBegin asks the listener for the first page, so it is not asked again here.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onLoadingListener != null) {
                    // Raised before autoRefresh so that a load-more task firing within the 100 ms
                    // delay is skipped.
                    isLoading = true;
                    setLoadMoreTip("");
                    DLog.e(TAG, "onRefresh");
                }
                mPtrFrame.autoRefresh();
            }
        }, 100);


    }

    /**
     * Clears isLoading first, then ends the header animation, then sets the footer tip for the
     * given more flag.
     */
    public void hideProgress(boolean more) {
        onLoadComplete();
        mPtrFrame.refreshComplete();
        setHasMore(more);
    }

    public void onLoadComplete() {
        isLoading = false;
    }

    public void setLoadMoreTip(String tip) {
        if (mAdapter != null) {
            mAdapter.setLastItemTip(tip);
        }
    }


    /**
     * Only chooses which of two string resources the footer shows; it never starts a load.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (this.hasMore) {

            setLoadMoreTip(mContext.getString(R.string.text25));
        } else {
            setLoadMoreTip(mContext.getString(R.string.text24));

        }
    }


    /**
     * Any non-empty page counts as more, e.g. a final page of 3 items still allows one more
     * load-more, whose empty result then sets hasMore to false.
     */
    public void updateStatus(List list) {
        hideProgress(list != null && !list.isEmpty());
    }

    public void setGReshListViewBackgroud(int content) {
        if (rv_list != null) {
            rv_list.setBackgroundColor(content);
        }
    }

    public void setGReshListViewBackgroudResource(int content) {
        if (rv_list != null) {
            rv_list.setBackgroundResource(content);
        }
    }

    public void setBackgroud(int content) {
        if (mPtrFrame != null) {
            mPtrFrame.setBackgroundResource(content);
        }
    }

    /**
     * Takes a color resource id and resolves it, unlike setGReshListViewBackgroud, which takes a
     * color value.
     */
    public void setBackgroudColor(int colorRes) {
        if (mPtrFrame != null) {
            mPtrFrame.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void setEnableRefresh(boolean isEnable) {
        if (mPtrFrame != null) {
            mPtrFrame.setEnabled(isEnable);
        }
    }


    private void initView() {
        // Attaching to this LinearLayout makes the inflated views its children, so the
        // findViewById calls below search them.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_grefresh_listview, this, true);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.requestDisallowInterceptTouchEvent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Without a listener the refresh leaves isLoading and the adapter untouched.
                if (onLoadingListener != null) {
                    if (mAdapter != null) {
                        mAdapter.refreshPaging();
                    }
                    isLoading = true;
                    onLoadingListener.onRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the library helper says the content can be pulled
                // down and setEnableScroll has not turned it off.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && mIsScroll;
            }
        });


        // 1.声明是RecyclerView类型
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        // 2.设置纵向布局管理器
        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        // mAdapter is still null here, because the constructor runs before any setAdapter call.
        rv_list.setAdapter(mAdapter);

        // 最后一项不画分割线
        rv_list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(dividerColor)
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {

                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // Zero height for the last position, e.g. with 5 items position 4 gets no
                        // divider while 0 to 3 get dividerSize.
                        return mAdapter.getItemCount() - 1 == position ? 0 : dividerSize;

                    }
                })
                .build());


        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Accumulates the negative of each dy and is never reset, e.g. scrolls of 30 and 20
            // give -50.
            int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Without an adapter, scroll-state changes are neither forwarded nor used for
                // load-more.
                if (mAdapter != null) {

                    if (mRecyclerViewScrollListener != null) {
                        mRecyclerViewScrollListener.onScrollStateChanged(recyclerView, newState);
                    }
                    // 停止滚动且最后一项可见时，延迟尝试加载更多
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem + 1 == mAdapter.getItemCount()) {

                        // The flags are checked again after 500 ms; if several idle events post
                        // tasks, the first one to run sets isLoading and the rest skip.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 还有更多数据且当前未在加载
                                if (hasMore && !isLoading) {
                                    if (onLoadingListener != null) {
                                        // 加载更多
                                        mAdapter.loadMorePaging();
                                        onLoadingListener.onLoadMore();
                                        isLoading = true;
                                        DLog.e(TAG, "onLoadMore");
                                        setLoadMoreTip(mContext.getString(R.string.text23));

                                    }
                                }
                            }
                        }, 500);
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalDy -= dy;
                if (mOnDistanceListener != null) {
                    mOnDistanceListener.distance(totalDy);
                }
                // 获取加载更多时的最后一个可见子View的索引
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }


        });


    }

    /**
     * Does the same as onRefreshBegin, but also logs and sets the footer to the tip that load-more
     * uses.
     */
    @Override
    public void onRefresh() {
        if (onLoadingListener != null) {
            if (mAdapter != null) {
                mAdapter.refreshPaging();
            }
            onLoadingListener.onRefresh();
            isLoading = true;
            DLog.e(TAG, "onRefresh");
            setLoadMoreTip(mContext.getString(R.string.text23));

        }
    }

    public void setRecyclerViewScrollListener(OnRecyclerViewScrollListener mScrollListener) {
        this.mRecyclerViewScrollListener = mScrollListener;
    }

    public RecyclerView getRecyclerView() {
        return rv_list;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return manager;
    }


    /**
     * onRefresh follows refreshPaging and onLoadMore follows loadMorePaging; each request should
     * end with hideProgress or updateStatus.
     */
    public interface OnLoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnRecyclerViewScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

    }


    private OnDistanceListener mOnDistanceListener;

    /**
     * Receives the running totalDy from each onScrolled call.
     */
    public interface OnDistanceListener {
        void distance(int distance);
    }

    public void setOnDistanceListener(OnDistanceListener onDistanceListener) {
        this.mOnDistanceListener = onDistanceListener;
    }


    /**
     * Affects only pull-down refresh through checkCanDoRefresh; load-more at the list end still
     * works.
     */
    public void setEnableScroll(boolean mIsScroll) {
        this.mIsScroll = mIsScroll;
    }
}
