package image.loader.log;

import android.util.Log;

/**
 * 调试日志，输出到 logcat
 *
 * 带 boolean 参数的重载：true 表示无论是否为调试模式都输出（例如需要记录/保存的日志）
 */
public class DebugLog {
    /** 是否输出日志（不带强制输出标记的调用受此开关控制） */
    public static boolean enabled = true;

    private DebugLog() { }

    private static void println(int priority, String tag, String msg, boolean force) {
        if (!enabled && !force) {
            return;
        }
        Log.println(priority, tag == null ? "DebugLog" : tag, msg == null ? "null" : msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg, false);
    }

    public static void d(String tag, String msg, boolean force) {
        println(Log.DEBUG, tag, msg, force);
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg, false);
    }

    public static void debug(String tag, String msg, boolean force) {
        println(Log.DEBUG, tag, msg, force);
    }

    public static void debugAndRecord(String tag, String msg, boolean force) {
        println(Log.DEBUG, tag, msg, force);
    }

    public static void debugSaved(String tag, String msg, boolean force) {
        println(Log.DEBUG, tag, msg, force);
    }

    public static void debugToFile(String tag, String msg, boolean force) {
        println(Log.DEBUG, tag, msg, force);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg, false);
    }

    public static void e(String tag, String msg, boolean force) {
        println(Log.ERROR, tag, msg, force);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg, false);
    }

    public static void error(String tag, String msg, boolean force) {
        println(Log.ERROR, tag, msg, force);
    }

    public static void errorAndRecord(String tag, String msg, boolean force) {
        println(Log.ERROR, tag, msg, force);
    }

    public static void errorSaved(String tag, String msg, boolean force) {
        println(Log.ERROR, tag, msg, force);
    }

    public static void errorToFile(String tag, String msg, boolean force) {
        println(Log.ERROR, tag, msg, force);
    }

    public static void f(String tag, String msg, boolean force) {
        println(Log.DEBUG, tag, msg, force);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg, false);
    }

    public static void i(String tag, String msg, boolean force) {
        println(Log.INFO, tag, msg, force);
    }

    public static void info(String tag, String msg) {
        println(Log.INFO, tag, msg, false);
    }

    public static void info(String tag, String msg, boolean force) {
        println(Log.INFO, tag, msg, force);
    }

    public static void infoAndRecord(String tag, String msg, boolean force) {
        println(Log.INFO, tag, msg, force);
    }

    public static void infoSaved(String tag, String msg, boolean force) {
        println(Log.INFO, tag, msg, force);
    }

    public static void infoToFile(String tag, String msg, boolean force) {
        println(Log.INFO, tag, msg, force);
    }

    public static void log(String tag, String msg) {
        println(Log.DEBUG, tag, msg, false);
    }

    public static void log(String tag, String msg, boolean force) {
        println(Log.DEBUG, tag, msg, force);
    }

    public static void logDebug(String tag, String msg) {
        println(Log.DEBUG, tag, msg, false);
    }

    public static void logDetail(String tag, String msg, boolean force) {
        println(Log.DEBUG, tag, msg, force);
    }

    public static void logError(String tag, String msg, boolean force) {
        println(Log.ERROR, tag, msg, force);
    }

    public static void logEvent(String tag, String msg, boolean force) {
        println(Log.INFO, tag, msg, force);
    }

    public static void logInfo(String tag, String msg) {
        println(Log.INFO, tag, msg, false);
    }

    public static void logMessage(String tag, String msg) {
        println(Log.INFO, tag, msg, false);
    }

    public static void n(String tag, String msg) {
        println(Log.INFO, tag, msg, false);
    }

    public static void notice(String tag, String msg, boolean force) {
        println(Log.INFO, tag, msg, force);
    }

    public static void print(String tag, String msg) {
        println(Log.DEBUG, tag, msg, false);
    }

    public static void print(String tag, String msg, boolean force) {
        println(Log.DEBUG, tag, msg, force);
    }

    public static void record(String tag, String msg, boolean force) {
        println(Log.INFO, tag, msg, force);
    }

    public static void trace(String tag, String msg, boolean force) {
        println(Log.VERBOSE, tag, msg, force);
    }

    public static void verbose(String tag, String msg) {
        println(Log.VERBOSE, tag, msg, false);
    }

    public static void verbose(String tag, String msg, boolean force) {
        println(Log.VERBOSE, tag, msg, force);
    }

    public static void verboseToFile(String tag, String msg, boolean force) {
        println(Log.VERBOSE, tag, msg, force);
    }

    public static void warn(String tag, String msg) {
        println(Log.WARN, tag, msg, false);
    }

    public static void warn(String tag, String msg, boolean force) {
        println(Log.WARN, tag, msg, force);
    }

    public static void warnToFile(String tag, String msg, boolean force) {
        println(Log.WARN, tag, msg, force);
    }

    public static void write(String tag, String msg, boolean force) {
        println(Log.INFO, tag, msg, force);
    }
}
