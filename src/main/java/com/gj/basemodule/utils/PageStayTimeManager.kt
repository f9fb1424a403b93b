/*
 * Runs a one-shot countdown on the main thread that calls the reporter once after the page has
 * been open for the threshold number of seconds. startStayTimer checks several conditions before
 * it posts the task, and it is skipped entirely while stayTimeRequestSent is true. stopStayTimer
 * only removes the pending task. cancelStayTimer also drops the task, so a new one is built on the
 * next start. resetStayTimeRequest clears the sent flag so that a later start can report again.
 */
package com.gj.basemodule.utils

import android.os.Handler
import android.os.Looper
import image.loader.log.DebugLog
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.prefs.UserPrefs

class PageStayTimeManager {
    private var stayTimeRunnable: Runnable? = null
    /**
     * Set by the runnable after reporting and cleared only by resetStayTimeRequest, so each reset
     * allows at most one report.
     */
    private var stayTimeRequestSent = false
    /**
     * Bound to the main looper, so the report callback runs on the main thread whichever thread
     * starts the timer.
     */
    private val stayTimeHandler = Handler(Looper.getMainLooper())
    private val targetId: String?
    private val reporter: StayTimeReporter?
    private var timeThresholdSeconds: Long = // 时间阈值
        DEFAULT_STAY_TIME_THRESHOLD

    /**
     * 页面停留时间上报回调
     */
    interface StayTimeReporter {
        fun reportTarget(targetId: String?)
    }

    /**
     * 构造函数
     *
     * @param targetId 目标ID
     * @param reporter 停留时间上报回调
     */
    constructor(targetId: String?, reporter: StayTimeReporter?) {
        this.targetId = targetId
        this.reporter = reporter
    }

    /**
     * 构造函数
     *
     * @param targetId        目标ID
     * @param timeThreshold   时间阈值（秒）
     * @param reporter 停留时间上报回调
     */
    constructor(targetId: String?, timeThreshold: Long, reporter: StayTimeReporter?) {
        this.targetId = targetId
        this.timeThresholdSeconds = timeThreshold
        this.reporter = reporter
    }

    /**
     * 执行上报页面停留时间（通过回调接口）
     */
    private fun reportStayTime() {
        // 检查上报回调是否可用
        if (reporter == null) {
            return
        }

        DebugLog.info(
            TAG, "用户在页面停留超过阈值时间，targetId = "
                    + (targetId ?: "无")
        )

        // Reporter exceptions are logged and swallowed, so the runnable still marks the request as
        // sent.
        try {
            // 通过回调执行上报
            reporter.reportTarget(targetId)
        } catch (e: Exception) {
            DebugLog.error(
                TAG, "请求页面停留接口失败：" + e.message
            )
        }
    }

    /**
     * 取消计时器
     */
    fun cancelStayTimer() {
        stopStayTimer()
        // Dropping the reference makes the next startStayTimer create a fresh runnable.
        stayTimeRunnable = null
    }

    /**
     * 重置停留时间上报请求状态
     */
    fun resetStayTimeRequest() {
        // Stops any pending countdown without dropping the runnable, which is reused on the next
        // start.
        stayTimeRequestSent = false
        stopStayTimer()
    }

    /**
     * 开始计时器
     * 只在满足以下条件时启动：
     * 1. 男性触发自动拨打功能已启用
     * 2. 当前用户不是女性
     * 3. 用户已登录
     */
    fun startStayTimer() {
        // 检查自动拨打功能是否启用
        if (!AutoDialUtils.isMaleAutoCallEnabled()) {
            DebugLog.warn(
                TAG, "男性触发自动拨打功能未启用，无法启动定时器"
            )
            return
        }

        // 检查用户是否为女性（女性用户不需要停留时间上报）
        if (UserInfoConfig.getInstance().isFemale) {
            // Female users return silently, with no log, unlike the disabled-feature case.
            return
        }

        // 检查用户是否已登录
        val isLogged: Boolean = UserPrefs.getInstance().isLogged
        if (!isLogged) {
            return
        }

        // 检查是否已经发送过请求
        if (stayTimeRequestSent) {
            DebugLog.debug(TAG, "已发送过请求，跳过计时")
            return
        }

        // 初始化计时器
        if (stayTimeRunnable == null) {
            // Created lazily and reused, so stopStayTimer and removeCallbacks act on the same
            // instance that was posted.
            stayTimeRunnable =
                object : Runnable {
                    public override fun run() {
                        // The flag is set even when reportStayTime returned early because the
                        // reporter was null.
                        reportStayTime()
                        stayTimeRequestSent = true
                    }
                }
        }

        // 安全性检查：确保 runnable 已初始化
        val runnable: Runnable? = stayTimeRunnable
        if (runnable != null) {
            // 启动计时器
            stayTimeHandler.removeCallbacks(runnable)
            // The seconds are converted to milliseconds, so a threshold of 30 gives a delay of
            // 30000 ms.
            stayTimeHandler.postDelayed(runnable, timeThresholdSeconds * 1000)
            DebugLog.debug(
                TAG, "开始页面停留计时，阈值: " + timeThresholdSeconds + "秒"
            )
        } else {
            DebugLog.error(TAG, "计时任务创建失败")
        }
    }

    /**
     * 停止计时器
     */
    fun stopStayTimer() {
        val runnable: Runnable? = stayTimeRunnable
        if (runnable != null) {
            stayTimeHandler.removeCallbacks(runnable)
        }
    }

    /**
     * DEFAULT_STAY_TIME_THRESHOLD is read from AutoDialUtils once, when the companion is
     * initialised. Later changes there do not affect managers built with the two-argument
     * constructor.
     */
    companion object {
        private const val TAG = "TimerSys"

        // 默认时间阈值（秒）
        private val DEFAULT_STAY_TIME_THRESHOLD: Long = AutoDialUtils.getPageStayTime()
    }
}
