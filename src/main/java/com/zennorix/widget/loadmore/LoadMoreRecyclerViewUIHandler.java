package com.zennorix.widget.loadmore;

/**
 * 改变加载更多View 的UI
 */
public interface LoadMoreRecyclerViewUIHandler {

    /**
     * 正在加载
     */
    void onLoading(final LoadMoreRecyclerViewContainer frame);

    /**
     *加载完成无论成功还是失败。
     *
     * @param empty 本次结果是否为空
     * @param hasMore 是否有更多数据
     */
    void onLoadFinish(final LoadMoreRecyclerViewContainer frame, boolean empty, boolean hasMore);
    /**
     * 加载异常
     * @param errorCode 错误码
     * @param message 异常内容
     */
    void onLoadError(final LoadMoreRecyclerViewContainer frame, int errorCode, String message);
    /**
     * 等待加载更多
     */
    void onWaitToLoadMore(final LoadMoreRecyclerViewContainer frame);
}
