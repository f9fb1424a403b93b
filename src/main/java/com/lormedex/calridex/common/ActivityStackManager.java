package com.lormedex.calridex.common;

import android.app.Activity;

import com.basemodule.resources.BaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开 Activity 的管理（基于 BaseApp 记录的 Activity 列表）
 */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return instance;
    }

    /**
     * 结束所有已打开的 Activity
     */
    public void finishAllActivities() {
        List<Activity> activities = new ArrayList<>(BaseApp.getActivityList());
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
