package com.gj.basemodule.utils

import com.basemodule.resources.BaseApp
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.base.WebFragment
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.prefs.UserPrefs
import image.loader.log.DebugLog
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TimerManager private constructor() {
    
    private var scheduledExecutorService: ScheduledExecutorService? = null
    private var timerFuture: ScheduledFuture<*>? = null
    private var isTimerStarted: Boolean = false
    
    private var secondsFromStart: Int = 0
    private var lastTaskExecutionTime: Int = 0
    private var timerTaskCallback: TimerTaskCallback? = null
    private var timerSecondCallback: TimerSecondCallback? = null
    private var timerInterval: Int = DEFAULT_TIMER_INTERVAL  // 使用常量作为默认值
    private var specialInterval: Int? = null
    private var isPaused: Boolean = false
    private var pausedAtSeconds: Int = 0
    
    private val pauseTimerActivities = HashSet<String>()
    
    init {
        ensureExecutor()
    }
    
    fun interface TimerTaskCallback {
        fun execute()
    }
    
    fun interface TimerSecondCallback {
        fun onSecond(seconds: Int)
    }
    
    /**
     * Runs on the executor thread. The counter advances here, but the callbacks run on the UI
     * thread, so they may read a count that has already moved on by a tick.
     */
    private val tickTimer = Runnable {
        if (!isTimerStarted || isPaused) return@Runnable
        secondsFromStart++
        DebugLog.debug(TAG, "定时器运行时间: ${secondsFromStart}秒")
        // With no top activity, the second is still counted, but neither callback fires for that
        // tick.
        val activityRef = BaseApp.getTopActivity() ?: return@Runnable
        val activity = activityRef.get() ?: return@Runnable
        val activityName = activity.javaClass.name
        
        activity.runOnUiThread {
            try {
                timerSecondCallback?.onSecond(secondsFromStart)
                
                // The task callback only fires once secondsFromStart reaches targetTime. Example:
                // with the default interval of 180 and a last run at 180, it next fires at 360.
                timerTaskCallback?.let { callback ->
                    val targetTime = if (isFirstStart) {
                        // 第一次开始：使用getAutoDialInterval()
                        val dynamicFirstInterval = AutoDialUtils.getDefaultFirstTimerTrigger()
                        dynamicFirstInterval
                    } else {
                        // 非第一次开始：使用specialInterval或timerInterval
                        specialInterval?.let { lastTaskExecutionTime + it }
                            ?: (lastTaskExecutionTime + timerInterval)
                    }
                    DebugLog.debug(TAG, "计时器状态: secondsFromStart=$secondsFromStart, targetTime=$targetTime, lastTaskExecutionTime=$lastTaskExecutionTime, isFirstStart=$isFirstStart")
                    // The run is recorded before the exclusion check, so on an excluded page the
                    // task is skipped for this period, not postponed.
                    if (secondsFromStart >= targetTime) {
                        lastTaskExecutionTime = secondsFromStart
                        // The special interval applies to one run only; after that, timerInterval
                        // is used again.
                        specialInterval = null
                        isFirstStart = false
                        if (!isActivityExcluded(activityName)) {
                            callback.execute()
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLog.error(TAG, "定时器任务执行异常: ${e.message ?: e.toString()}")
            }
        }
    }
    
    private fun ensureExecutor() {
        if (scheduledExecutorService == null || scheduledExecutorService?.isShutdown == true) {
            scheduledExecutorService = ScheduledThreadPoolExecutor(1)
        }
    }
    
    private fun isActivityExcluded(activityName: String): Boolean {
        // 先检查完整的类名
        if (pauseTimerActivities.contains(activityName)) {
            return true
        }
        
        // 再检查简单类名
        val simpleClassName = if (activityName.lastIndexOf('.') > 0) {
            activityName.substring(activityName.lastIndexOf('.') + 1)
        } else {
            activityName
        }
        
        if (pauseTimerActivities.contains(simpleClassName)) {
            return true
        }
        
        // 特殊检测：检查UrlActivity中的充值页面
        if (simpleClassName == "UrlActivity") {
            val activityRef = BaseApp.getTopActivity()
            val baseActivity = activityRef?.get() as? BaseMFragmentActivity
            if (baseActivity != null) {
                val fragmentManager = baseActivity.getSupportFragmentManager()
                val fragments = fragmentManager.getFragments()
                for (fragment in fragments) {
                    if (fragment is WebFragment) {
                        val url = fragment.getUrl()
                        if (url?.contains(WebConstants.RECHARGE_WEB_URL_FOR_CHAT_NEW) == true) {
                            DebugLog.debug(TAG, "检测到充值页面URL: $url")
                            return true
                        }
                    }
                }
            }
        }
        
        return false
    }
    
    fun isPaused(): Boolean {
        return isPaused
    }
    
    fun isRunning(): Boolean {
        return isTimerStarted
    }
    
    fun pause() {
        DebugLog.debug(TAG, "pauseTimer: ")
        if (!this.isTimerStarted || this.isPaused) return
        
        pausedAtSeconds = secondsFromStart
        isPaused = true
        // cancel(false) lets a tick that is already running finish. Ticks that run while paused
        // return at once, so the count is frozen.
        timerFuture?.takeIf { !it.isCancelled }?.let {
            it.cancel(false)
            timerFuture = null
        }
    }
    
    fun removeActivityClass(activityClassName: String): TimerManager {
        pauseTimerActivities.remove(activityClassName)
        return this
    }
    
    /**
     * This survives stop() and start(). Only the first run after the process starts uses the
     * default first trigger, unless restartTimer() clears it.
     */
    private var isFirstStart: Boolean = true // 标记是否是第一次开始
    
    fun restartTimer() {
        stop()
        isFirstStart = false // 设置为非第一次开始
        start()
    }
    
    fun resume(): Boolean {
        DebugLog.debug(TAG, "resumeTimer: ")
        if (!isPaused) return false
        if (!isTimerStarted) return false
        if (timerTaskCallback == null) {
            DebugLog.warn(TAG, "未设置定时任务回调，无法恢复定时器")
            return false
        }
        
        // The tick is scheduled with no delay, so one second is counted right away after resume.
        secondsFromStart = pausedAtSeconds
        isPaused = false
        
        ensureExecutor()
        
        try {
            // Returns true only when the tick was scheduled; it returns false if not paused, not
            // started or no task callback is set.
            timerFuture = scheduledExecutorService?.scheduleAtFixedRate(
                tickTimer, 0L, 1L, TimeUnit.SECONDS
            )
            return true
        } catch (e: Exception) {
            DebugLog.error(TAG, "恢复定时器失败: ${e.message ?: e.toString()}")
            return false
        }
    }
    
    fun setInterval(interval: Int): TimerManager {
        timerInterval = interval
        DebugLog.debug(TAG, "setInterval: -------定时器间隔为：---------" + timerInterval)
        return this
    }
    
    fun configureSpecialInterval(interval: Int): TimerManager {
        specialInterval = interval
        DebugLog.debug(TAG, "setSpecialInterval: -------特殊定时器间隔为：---------" + interval)
        return this
    }
    
    fun configureSecondCallback(callback: TimerSecondCallback): TimerManager {
        timerSecondCallback = callback
        return this
    }
    
    fun setCallback(callback: TimerTaskCallback): TimerManager {
        timerTaskCallback = callback
        return this
    }
    
    /**
     * Calling this while already running returns true and does not reset the counters.
     */
    fun start(): Boolean {
        if (!AutoDialUtils.isAutoCallEnabled()) {
            DebugLog.warn(TAG, "自动拨打功能未启用，无法启动定时器")
            return false
        }
        // The timer never starts for a female user or when nobody is logged in.
        if (UserInfoConfig.getInstance().isFemale() || !UserPrefs.getInstance().isLogged) return false
        if (isTimerStarted) return true
        if (timerTaskCallback == null) {
            DebugLog.warn(TAG, "未设置定时任务回调，无法启动定时器")
            return false
        }
        
        ensureExecutor()
        if (scheduledExecutorService == null || scheduledExecutorService?.isShutdown == true) {
            DebugLog.error(TAG, "定时器线程池初始化失败，无法启动定时器")
            return false
        }
        
        try {
            // Counting always starts from zero, unlike resume(), which continues from the paused
            // count.
            secondsFromStart = 0
            lastTaskExecutionTime = 0
            // 不在这里设置isFirstStart，保持原有值
            
            timerFuture = scheduledExecutorService?.scheduleAtFixedRate(
                tickTimer, 0L, 1L, TimeUnit.SECONDS
            )
            
            isTimerStarted = true
            isPaused = false
            return true
        } catch (e: Exception) {
            DebugLog.error(TAG, "启动定时器失败: ${e.message ?: e.toString()}")
            timerFuture?.cancel(false)
            timerFuture = null
            isTimerStarted = false
            return false
        }
    }
    
    /**
     * Keeps the callbacks, ignored pages and executor, so start() can be called again directly.
     */
    fun stop() {
        timerFuture?.takeIf { !it.isCancelled }?.let {
            it.cancel(false)
            timerFuture = null
        }
        
        isTimerStarted = false
        isPaused = false
        pausedAtSeconds = 0
        secondsFromStart = 0
        lastTaskExecutionTime = 0
        // 不在这里重置isFirstStart，保持状态
    }
    
    fun addActivityClasses(activityClassNames: Set<String>): TimerManager {
        pauseTimerActivities.addAll(activityClassNames)
        return this
    }
    
    fun addIgnoredPage(activityClassName: String): TimerManager {
        pauseTimerActivities.add(activityClassName)
        return this
    }
    
    fun clearActivityClasses(): TimerManager {
        pauseTimerActivities.clear()
        return this
    }
    
    fun release() {
        stop()
        
        // shutdownNow() interrupts a running tick. ensureExecutor() makes a new pool on the next
        // start, but start() returns false until setCallback() is called again.
        scheduledExecutorService?.takeIf { !it.isShutdown }?.let {
            it.shutdownNow()
            scheduledExecutorService = null
        }
        timerTaskCallback = null
        timerSecondCallback = null
    }
    
    companion object {
        private const val TAG = "TimerSys"
        /**
         * The unit is ticks, one per second, so this is 180 seconds.
         */
        private const val DEFAULT_TIMER_INTERVAL = 60 * 3  // 定义常量
        
        /**
         * Volatile is needed for the double-checked locking in getInstance().
         */
        @Volatile
        private var INSTANCE: TimerManager? = null
        
        @JvmStatic
        fun getInstance(): TimerManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TimerManager().also { INSTANCE = it }
            }
        }
    }
}
