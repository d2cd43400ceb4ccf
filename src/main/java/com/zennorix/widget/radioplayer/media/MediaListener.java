package com.zennorix.widget.radioplayer.media;

/**
 * 播放状态回调（主线程）
 */
public interface MediaListener {

    /**
     * 开始缓冲
     */
    void onMediaLoading();

    /**
     * 开始/继续播放
     */
    void onMediaStarted(int totalDuration, int currentDuration, String playUrl);

    /**
     * 播放结束或出错停止
     */
    void onMediaStopped();

    /**
     * 播放器已释放
     */
    void onMediaWindowDestroy();

    /**
     * 暂停
     */
    void onMediaPauseState(int totalDuration, int currentDuration);

    /**
     * 切换到另一个地址
     */
    void onMediaSwitch(String oldUrl, String newUrl);
}
