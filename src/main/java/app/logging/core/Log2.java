package app.logging.core;

import android.util.Log;

/**
 * 简单日志工具，使用默认 TAG 输出到 logcat；需要指定 TAG 时使用 {@link #tag(String)}
 */
public class Log2 {
    private static final String TAG = "Log2";

    private Log2() { }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void d(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void print(String msg) {
        Log.d(TAG, text(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, text(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, text(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, text(msg), tr);
    }

    public static void error(Throwable tr, String msg) {
        Log.e(TAG, text(msg), tr);
    }

    public static void logError(Throwable tr, String msg) {
        Log.e(TAG, text(msg), tr);
    }

    /**
     * 使用指定 TAG 输出日志
     *
     * @param tag 日志 TAG
     * @return 指定了 TAG 的日志输出
     */
    public static Tagged tag(String tag) {
        return new Tagged(tag == null ? TAG : tag);
    }

    public static class Tagged {
        private final String tag;

        private Tagged(String tag) {
            this.tag = tag;
        }

        public void debug(String msg) {
            Log.d(tag, text(msg));
        }

        public void log(String msg) {
            Log.d(tag, text(msg));
        }

        public void info(String msg) {
            Log.i(tag, text(msg));
        }
    }
}
