/*
 * An RxJava map function that copies a fetched AppConfig into the global AppConfig singleton and
 * passes the same object on.
 */
package app.repository;

import com.gj.basemodule.common.AppConfig;

import io.reactivex.functions.Function;

/**
 * 应用配置更新器 - 用于更新应用配置信息
 */
public final class AppConfigUpdater implements Function {
    // 单例实例
    public static final AppConfigUpdater INSTANCE = new AppConfigUpdater();

    private AppConfigUpdater() {
    }

    /**
     * 用接口返回的配置更新全局应用配置
     *
     * @param obj 应用配置对象
     * @return 返回更新后的应用配置对象
     */
    @Override
    public final Object apply(Object obj) throws Exception {
        // With the raw Function type any Object can arrive here. Anything other than an AppConfig
        // fails this cast, which map turns into a stream error.
        AppConfig appConfig = (AppConfig) obj;
        AppConfig.getInstance().updateInfo(appConfig);
        return appConfig;
    }
}
