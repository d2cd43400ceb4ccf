/*
 * Base fragment with a class-name TAG and helpers that start activities from the hosting activity,
 * optionally with extras or for a result.
 */
package com.zennorix.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Fragment 基类
 */
public abstract class GBaseFragment extends Fragment {

    /**
     * Holds "" until onCreate sets it, so any use before onCreate logs with an empty tag.
     */
    public String TAG = "";

    /** 子类在 onCreateView 中赋值的根View与LayoutInflater */
    protected View contentView;
    protected LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 取得Fragment的名称作为Tag的值
        TAG = this.getClass().getName();
        super.onCreate(savedInstanceState);
    }

    /**
     * 页面跳转
     */
    protected void gotoActivity(Class<? extends Activity> activity) {
        gotoActivity(activity, null);
    }

    /**
     * 页面跳转
     *
     * @param activity 所转页面的Activity对象
     * @param bundle   页面参数
     */
    protected void gotoActivity(Class<? extends Activity> activity, Bundle bundle) {
        // getActivity() supplies the intent's context, so these helpers need the fragment to be
        // attached.
        Intent intent = new Intent(getActivity(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 页面跳转（带返回结果，结果回到本Fragment的 onActivityResult）
     */
    protected void gotoActivityForResult(Class<? extends Activity> activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // This must be the fragment's own method; calling startActivityForResult through
        // getActivity() would deliver the result to the activity instead.
        startActivityForResult(intent, requestCode);
    }

    /**
     * EventBus 字符串事件（子类自行注册 EventBus）
     */
    public void onEventMainThread(String content) {
    }
}
