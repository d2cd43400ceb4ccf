package com.zennorix.widget.loadmore;

/**
 * 监听加载更多触发后的实际操作，比如获取数据
 */
public interface LoadMoreRecyclerViewHandler {
    /**
     * 触发加载更多
     */
    void onLoadMore(final LoadMoreRecyclerViewContainer frame);
}
