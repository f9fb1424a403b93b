/*
 * Tracks open activities in one process-wide list, with index 0 the oldest and the end the newest;
 * LoginBaseActivity pushes itself in onCreate and removes itself in onDestroy. The finish methods
 * call finish() on each matched activity and drop it from the list at once, so the later remove
 * call from onDestroy finds nothing. Matching is by exact runtime class name, so a subclass does
 * not match its parent class.
 */
package com.zenlemex.login;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈
 */
public class ActivityStack {
    private static ActivityStack instance = new ActivityStack();
    /**
     * Static, so every ActivityStack instance shares this one list, not just the singleton.
     */
    private static Stack<Activity> activityStack = new Stack<>();

    public static ActivityStack getInstance() {
        return instance;
    }


    /**
     * 压一个Activity
     */
    public void push(Activity activity) {
        if (activity != null) {
            activityStack.add(activity);
        }
    }


    /**
     * 根据activity的类名来结束activity
     *
     * @param fullName activity的完整类名
     */
    public void finishByName(String fullName) {
        if(activityStack==null)
            return;

        if (activityStack.size() > 0) {
            int i = 0;
            // size() is read on each pass because removal shrinks the list; with [A, B, A] and
            // name A, index 0 is removed, B shifts to 0 and is kept, then the last A is removed at
            // index 1.
            while (i < activityStack.size()) {
                Activity activity = activityStack.get(i);
                if (activity.getClass().getName().equals(fullName)) {
                    activity.finish();
                    // 移除后下一个元素移到当前位置，不递增下标
                    activityStack.remove(i);
                    continue;
                }
                i++;
            }
        }
    }

    /**
     * 根据Activity类来找出栈中的Activity
     */
    public Activity findActivity(Class<? extends Activity> cla) {

        for (Activity activity : activityStack) {
            if (activity.getClass().getName().equals(cla.getName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 移除一个Activity
     */
    public void remove(Activity activity) {

        if (activity != null) {
            // Scans from the top and compares by identity, so only the newest entry holding this
            // exact object is removed.
            for (int i = activityStack.size() - 1; i >= 0; i--) {

                if (activityStack.get(i) == activity) {
                    activityStack.remove(i);
                    return;
                }

            }
        }
    }


    /**
     * 结束所有Activity
     */
    public void finishAll() {
        // Walks from the top down so removing index i never shifts entries not yet visited.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            activityStack.get(i).finish();
            activityStack.remove(i);
        }
    }


    /**
     * 结束所有Activity那个类以外的Activity
     */
    public void finishAllExcept(Class<? extends Activity> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().getName().equals(cls.getName()))
                continue;

            activityStack.get(i).finish();
            activityStack.remove(i);

        }
    }

    /**
     * 结束顶部的Activity
     */
    public void finishTop() {

        // lastElement() throws NoSuchElementException on an empty list, so callers need size() > 0
        // first.
        Activity activity = activityStack.lastElement();
        activity.finish();
        activityStack.remove(activity);
    }

    /**
     * 获取当前堆栈总共活动的Activity总数量
     */
    public int size() {

        return activityStack.size();
    }
}
