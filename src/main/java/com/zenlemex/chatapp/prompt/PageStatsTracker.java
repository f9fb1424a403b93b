package com.zenlemex.chatapp.prompt;

import android.app.Activity;

import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.utils.PageStayTimeManager;

import java.lang.ref.WeakReference;

/**
 * 页面停留统计：在页面停留超过阈值时上报一次“停留在某用户主页”的统计事件（带目标用户 id）；页面销毁后不再上报
 */
public class PageStatsTracker implements PageStayTimeManager.StayTimeReporter {

    private static final String EVENT_STAY = "StayPersonalHomepage";

    private WeakReference<Activity> activityRef;

    public PageStatsTracker(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void reportTarget(String targetId) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        OperationHelper.build().onTargetUserEvent(EVENT_STAY, targetId);
    }

    public void release() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
