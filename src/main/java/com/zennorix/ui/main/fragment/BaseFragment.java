/*
 * Base for fragments that build their view from a layout id. onCreateView inflates the layout,
 * stores the root, calls initView once and returns that root. findView and getBaseActivity are
 * shortcuts that subclasses use after that.
 */
package com.zennorix.ui.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that inflates getLayoutId() and hands the new view to initView. T is the host activity
 * type returned by getBaseActivity.
 */
public abstract class BaseFragment<T extends Activity> extends Fragment {

    private View mContentView;

    protected abstract int getLayoutId();

    /**
     * Called from onCreateView right after inflation; findView already works here.
     */
    protected abstract void initView(View contentView, @Nullable Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mContentView = inflater.inflate(getLayoutId(), container, false);
        initView(mContentView, savedInstanceState);
        return mContentView;
    }

    public View findView(int viewId) {
        // Returns null before onCreateView has stored a root view.
        return mContentView == null ? null : mContentView.findViewById(viewId);
    }

    @SuppressWarnings("unchecked")
    public T getBaseActivity() {
        // The cast is unchecked, so a host of another type fails only where the result is used as
        // T.
        return (T) getActivity();
    }
}
