package com.basemodule.resources;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.NetWorkChangeManger;
import com.gj.basemodule.model.OnAppBackgroundEvent;
import com.gj.basemodule.model.OnAppFrontEventAtOnce;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.network.SessionCookieManager;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.utils.ProcessUtils;
import com.tencent.mmkv.MMKV;
import com.zenlemex.login.model.MFConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.security.trust.NetworkService;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's Application base: the application context under the names its callers use, the
 * activities that are alive (in creation order), the current one, and the count of started
 * activities (the foreground test; going to front / back is posted as OnAppFrontEventAtOnce /
 * OnAppBackgroundEvent). Its onCreate runs the start sequence of each part.
 */
public class BaseApp extends Application {

    public static BaseApp INSTANCE;
    public static Application application;
    public static Context appContext;
    public static Context context;
    public static Context mContext;

    /** started minus stopped activities, under each name its callers read */
    public static int foregroundCount;
    public static int activityCount;
    public static int startedActivityCount;

    private static final List<Activity> activities = new ArrayList<>();
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        application = this;
        appContext = context = mContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        if (!ProcessUtils.isMainProcess(this)) {
            return;
        }
        onMainProcessStart();
    }

    /** the start sequence of the main process: each part's initialisation, in order */
    protected void onMainProcessStart() {
        MMKV.initialize(this);
        AppConfig.getInstance().init(this);
        UserPrefs.getInstance();
        MFConfig.getInstance().init(this);
        NetWorkChangeManger.build(this).registerNetWorkChange();
        NetworkService.init(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .cookieJar(SessionCookieManager.getInstance().getCookieJar())
                .build());
        image.loader.request.ImageLoader.getInstance().setFactory(new image.loader.request.glide.GlideImageEngine());
        ARouter.init(this);
    }

    public static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public static WeakReference<Activity> getCurrentActivityRef() {
        return currentActivity;
    }

    public static WeakReference<Activity> getTopActivityRef() {
        return currentActivity;
    }

    public static WeakReference<Activity> getTopActivity() {
        return currentActivity;
    }

    public static List<Activity> getActivities() {
        return activities;
    }

    public static List<Activity> getActivityList() {
        return activities;
    }

    /** finishes every living activity whose class name is not {@code className} */
    public static void finishAllExcept(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    private static void setStarted(int count) {
        foregroundCount = activityCount = startedActivityCount = count;
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setStarted(foregroundCount + 1);
            if (foregroundCount == 1) {
                EventBus.getDefault().post(new OnAppFrontEventAtOnce());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            setStarted(Math.max(0, foregroundCount - 1));
            if (foregroundCount == 0) {
                EventBus.getDefault().post(new OnAppBackgroundEvent());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(activities.isEmpty() ? null : activities.get(activities.size() - 1));
            }
        }
    }
}
