/*
 * Tracks open activities in a static stack so any code can finish one activity, all activities of
 * a class, everything, or every activity above a given one. Activities must be added through
 * addActivity. finishActivity removes an entry before finishing it, and the other methods either
 * go through it or clear the stack themselves.
 */
package com.zennorix.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 堆栈管理
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity并移出堆栈
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the stack during the
        // loop.
        for (Activity activity : activityStack.toArray(new Activity[activityStack.size()])) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        Activity[] activities = activityStack.toArray(new Activity[activityStack.size()]);
        // Clearing first means the stack is already empty while the copied activities are
        // finished.
        activityStack.clear();
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 回到指定的Activity：结束它上面的所有Activity（栈中没有时不做任何事）
     */
    public void returnToActivity(Class<?> cls) {
        int index = -1;
        // Searching from the top finds the newest instance. For example, with stack A, B, C, D and
        // target B, index is 1, and then D and C are finished in that order.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        while (activityStack.size() > index + 1) {
            finishActivity(activityStack.lastElement());
        }
    }
}
