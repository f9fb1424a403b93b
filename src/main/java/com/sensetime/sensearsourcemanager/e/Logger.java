/*
 * Wraps android.util.Log so that messages are formatted with String.format and written only when
 * debug logging is on. The switch is decided once, when the class loads, by checking whether a
 * hidden marker entry exists at the external storage root. After that, every tag and level follows
 * that flag or forceDebug.
 */
package com.sensetime.sensearsourcemanager.e;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.regex.Pattern;

public class Logger {
    private static boolean forceDebug = false;
    private static boolean debugEnabled = false;

    private static final Pattern GMT_OFFSET_PATTERN = Pattern.compile("GMT([-+]\\d{4})$");

    static {
        // 判断目录是否存在来开启或关闭debug log
        do {
            try {
                File root = Environment.getExternalStorageDirectory();
                if (root == null) {
                    break;
                }

                String rootPath = root.getAbsolutePath();
                if (rootPath == null) {
                    break;
                }

                // 文件存在则LOG为开启状态
                File gate = new File(rootPath + File.separator + ".sensetime_ar");
                if (gate.exists()) {
                    debugEnabled = true;
                }
            } catch (Exception x) {
            }
        } while (false);
    }

    /**
     * Returns Log's result when the message is written. When logging is off it returns 0 and the
     * message is never formatted.
     */
    public static int debug(String tag, String msgFormat, Object... args) {
        if (isLoggable(tag, Log.DEBUG)) {
            return Log.d(tag, String.format(msgFormat, args));
        }

        return 0;
    }

    /**
     * Always writes under the fixed "stSticker" tag at error level.
     */
    public static int stickerError(String msgFormat, Object... args) {
        if (isLoggable("stSticker", Log.ERROR)) {
            return Log.e("stSticker", String.format(msgFormat, args));
        }

        return 0;
    }

    /**
     * The tag and level are not consulted, so every call gives the same answer.
     */
    public static boolean isLoggable(String tag, int level) {
        return forceDebug || debugEnabled;
    }

    public static int info(String tag, String msgFormat, Object... args) {
        if (isLoggable(tag, Log.INFO)) {
            return Log.i(tag, String.format(msgFormat, args));
        }

        return 0;
    }

    public static int error(String tag, String msgFormat, Object... args) {
        if (isLoggable(tag, Log.ERROR)) {
            return Log.e(tag, String.format(msgFormat, args));
        }

        return 0;
    }

}
