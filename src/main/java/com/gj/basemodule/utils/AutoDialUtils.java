/*
 * Reads the auto-dial timing and switch settings from the MFConfig singleton and falls back to the
 * class constants when a value is missing. The four timer getters share one path: they fetch
 * MFConfig, check that it and its autoCallConf exist, then pass the configured minute value to
 * resolveConfigValue, which converts it to seconds or keeps the caller's default. The page stay
 * time and the two switches read MFConfig fields directly, with no unit conversion. Every getter
 * logs which source it used, and the no-argument wrappers at the end supply the class defaults.
 */
package com.gj.basemodule.utils;

import com.zenlemex.login.model.MFConfig;

import image.loader.log.DebugLog;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.JvmStatic;

/**
 * 自动拨号设置帮助类
 * 统一管理从MFConfig获取的自动拨号相关配置值
 * 提供默认值作为配置不存在时的后备方案
 */
public final class AutoDialUtils {
    
    /**
     * Log tag shared by every DebugLog call in this class.
     */
    private static final String TAG = "TimerSettingsHelper";
    
    // 默认值常量
    public static final int DEFAULT_TIMER_INTERVAL = 180; // 默认定时器间隔（秒）
    /**
     * All timer defaults are in seconds, because they are returned unchanged when the configured
     * minute value is not positive.
     */
    public static final int DEFAULT_FIRST_TIMER_TRIGGER = 60; // 默认首次触发时间（秒）
    public static final int DEFAULT_CALL_SUCCESS_WAIT_TIME = 180; // 默认通话成功等待时间（秒）
    public static final int DEFAULT_CALL_FAILED_WAIT_TIME = 600; // 默认通话失败等待时间（秒）
    /**
     * The page stay time is returned as a long, so this int default is widened in getPageStayTime.
     */
    public static final int DEFAULT_PAGE_STAY_TIME = 5; // 默认页面停留时间（秒）
    /**
     * The switch defaults apply only when MFConfig.getInstance() returns null. A config that
     * exists always supplies its own value.
     */
    public static final boolean DEFAULT_ENABLE_AUTO_CALL = true; // 默认启用自动拨打
    public static final boolean DEFAULT_ENABLE_MALE_AUTO_CALL = true; // 默认启用男性自动拨打

    /**
     * The static getters reach the private resolveConfigValue through this instance.
     */
    public static final AutoDialUtils INSTANCE = new AutoDialUtils();

    private AutoDialUtils() {}
    
    /**
     * 获取定时器间隔时间（秒）
     * @param defaultValue 默认值，无参版本为180秒
     * @return 定时器间隔时间
     */
    @JvmStatic
    @JvmOverloads
    public static final int getTimerInterval(int defaultValue) {
        // The caller's default stays in place unless both the config and its autoCallConf are
        // present.
        int returnValue = defaultValue;
        MFConfig config = MFConfig.getInstance();
        
        if (config != null && config.autoCallConf != null) {
            returnValue = INSTANCE.resolveConfigValue(config.autoCallConf.intervalTime, defaultValue, "定时器间隔");
        }
        return returnValue;
    }
    
    
    /**
     * 通话结束后重新开始自动拨号的间隔（秒）：通话成功等待时间
     */
    public static int getDialInterval() {
        // Returns the same value as getDefaultCallSuccessWaitTime.
        return getCallSuccessWaitTime(DEFAULT_CALL_SUCCESS_WAIT_TIME);
    }

    /**
     * 获取首次触发时间（秒）
     * @param defaultValue 默认值，无参版本为60秒
     * @return 首次触发时间
     */
    @JvmStatic
    @JvmOverloads
    public static final int getFirstTimerTrigger(int defaultValue) {
        int returnValue = defaultValue;
        MFConfig config = MFConfig.getInstance();
        
        if (config != null && config.autoCallConf != null) {
            returnValue = INSTANCE.resolveConfigValue(config.autoCallConf.openAppTime, defaultValue, "首次触发时间");
        }
        return returnValue;
    }
    
    // 配置值以分钟为单位，大于0时换算成秒，否则使用默认值
    private int resolveConfigValue(int configuredMinutes, int defaultSeconds, String label) {
        // A positive value counts as minutes, so 3 becomes 180 seconds. Zero or a negative value
        // keeps defaultSeconds; for example, 0 with the success-wait default gives 180.
        if (configuredMinutes > 0) {
            int seconds = configuredMinutes * 60;
            DebugLog.log(TAG, "从MFConfig获取" + label + ": " + seconds + "秒");
            return seconds;
        }
        DebugLog.log(TAG, "使用默认" + label + ": " + defaultSeconds + "秒");
        return defaultSeconds;
    }
    
    
    /**
     * 获取通话成功等待时间（秒）
     * @param defaultValue 默认值，无参版本为180秒（3分钟）
     * @return 通话成功等待时间
     */
    @JvmStatic
    @JvmOverloads
    public static final int getCallSuccessWaitTime(int defaultValue) {
        int returnValue = defaultValue;
        MFConfig config = MFConfig.getInstance();
        
        if (config != null && config.autoCallConf != null) {
            returnValue = INSTANCE.resolveConfigValue(config.autoCallConf.callSuccessTime, defaultValue, "通话成功等待时间");
        }
        return returnValue;
    }
    
    /**
     * 获取通话失败等待时间（秒）
     * @param defaultValue 默认值，无参版本为600秒（10分钟）
     * @return 通话失败等待时间
     */
    @JvmStatic
    @JvmOverloads
    public static final int getCallFailedWaitTime(int defaultValue ) {
        int returnValue = defaultValue;
        MFConfig config = MFConfig.getInstance();
        // The null checks match the other timer getters, so a missing autoCallConf returns the
        // 600-second default through the wrapper.
        if (config != null && config.autoCallConf != null) {
            returnValue = INSTANCE.resolveConfigValue(config.autoCallConf.callFailedTime, defaultValue, "通话失败等待时间");
        }
        return returnValue;
    }
    

    
    
    /**
     * 获取页面停留时间阈值（秒）
     * @return 页面停留时间阈值
     */
    @JvmStatic
    public static final long getPageStayTime() {
        // Unlike the timer getters, this reads maleAutoCallTime straight from MFConfig and uses it
        // as seconds with no minute conversion, so a value of 8 gives 8 seconds.
        long returnValue = DEFAULT_PAGE_STAY_TIME;
        MFConfig config = MFConfig.getInstance();
        
        if (config != null && config.maleAutoCallTime > 0) {
            DebugLog.log(TAG, "从MFConfig获取页面停留时间阈值: " + config.maleAutoCallTime + "秒");
            returnValue = config.maleAutoCallTime;
        } else {
            DebugLog.log(TAG, "使用默认页面停留时间阈值: " + DEFAULT_PAGE_STAY_TIME + "秒");
        }
        return returnValue;
    }
    
    /**
     * 获取自动拨打功能开关状态
     * @return 是否启用自动拨打
     */
    @JvmStatic
    public static final boolean isAutoCallEnabled() {
        boolean returnValue = DEFAULT_ENABLE_AUTO_CALL;
        MFConfig config = MFConfig.getInstance();
        
        // The field is copied as it is, so false in the config overrides the default of true. The
        // log below reports the outcome whichever source was used.
        if (config != null) {
            // 注意：MFConfig中的变量名为enableAutoCall，不是enableMaleAutoCall
            returnValue = config.enableAutoCall;
        } 
        DebugLog.log(TAG, "从MFConfig获取自动拨打开关状态: " + returnValue);
        return returnValue;
    }
    
    /**
     * 获取男性自动拨打功能开关状态
     * @return 是否启用男性自动拨打
     */
    @JvmStatic
    public static final boolean isMaleAutoCallEnabled() {
        boolean returnValue = DEFAULT_ENABLE_MALE_AUTO_CALL;
        MFConfig config = MFConfig.getInstance();
        
        if (config != null) {
            // This reads enableMaleAutoCall, not enableAutoCall, yet logs the same message as
            // isAutoCallEnabled.
            returnValue = config.enableMaleAutoCall;
        } 
        DebugLog.log(TAG, "从MFConfig获取自动拨打开关状态: " + returnValue);
        return returnValue;
    }
    
    // 便捷方法：使用默认值获取配置
    @JvmStatic
    public static final int getDefaultTimerInterval() {
        // Each wrapper passes its matching class default, so the result falls back to the constant
        // declared above.
        return getTimerInterval(DEFAULT_TIMER_INTERVAL);
    }
    
    @JvmStatic
    public static final int getDefaultFirstTimerTrigger() {
        return getFirstTimerTrigger(DEFAULT_FIRST_TIMER_TRIGGER);
    }    
    @JvmStatic
    public static final int getDefaultCallSuccessWaitTime() {
        return getCallSuccessWaitTime(DEFAULT_CALL_SUCCESS_WAIT_TIME);
    }
    
    @JvmStatic
    public static final int getDefaultCallFailedWaitTime() {
        return getCallFailedWaitTime(DEFAULT_CALL_FAILED_WAIT_TIME);
    }
    
}
