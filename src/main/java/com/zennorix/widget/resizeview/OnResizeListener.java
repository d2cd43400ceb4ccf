package com.zennorix.widget.resizeview;

public interface OnResizeListener
{
    /**
     * 如果检测到View的宽高发生变化，会调用这个函数。
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    void OnResize(int w, int h, int oldw, int oldh);
    /**
     * Receives the layout pass arguments: the changed flag and the view's edges within its parent.
     */
    void OnLayout(boolean changed, int left, int top, int right, int bottom);
}
