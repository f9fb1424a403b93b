/*
 * Static logging helpers that forward to DebugLog, with the tag mmm unless a tag is given.
 * isEnabled always returns false, so every plain and tagged call does nothing. Only the ToFile
 * methods can still write, and only when isDebuggedWrite is true; that flag is also passed on to
 * DebugLog. e and log just forward to errorWithTag and debugWithTag.
 */
package com.lormedex.calridex.util;

import image.loader.log.DebugLog;

/**
 * Simple Android Logger
 *
 * 弃用，请直接调用 DebugLog 中对应的方法
 */
@Deprecated
public class AnalyticsLogger {


    /**
     * Hard-wired to false; changing it turns on every level for every caller at once.
     */
    private static boolean isEnabled() {
        return false;
    }

    ////////////////////////////////////////////////////////////////////
    //// debug
    public static void debug(String msg) {
        // mmm is the shared tag for every untagged method, so their output cannot be told apart by
        // tag.
        if (isEnabled()) DebugLog.debug("mmm", msg);
    }

    public static void debugWithTag(String tag, String msg) {
        if (isEnabled()) DebugLog.debug(tag, msg);
    }

    public static void debugToFile(String msg, boolean isDebuggedWrite) {
        // With isEnabled false, the flag alone decides; a call with false writes nothing, and a
        // call with true passes true on to DebugLog.
        if (isEnabled() || isDebuggedWrite)
            DebugLog.debugToFile("mmm", msg, isDebuggedWrite);
    }

    ////////////////////////////////////////////////////////////////////
    //// info
    public static void info(String msg) {
        if (isEnabled()) DebugLog.info("mmm", msg);
    }

    public static void infoWithTag(String tag, String msg) {
        if (isEnabled()) DebugLog.info(tag, msg);
    }

    public static void infoToFile(String msg, boolean isDebuggedWrite) {
        if (isEnabled() || isDebuggedWrite) DebugLog.infoToFile("mmm", msg, isDebuggedWrite);
    }

    ////////////////////////////////////////////////////////////////////
    //// warn
    public static void warn(String msg) {
        if (isEnabled()) DebugLog.warn("mmm", msg);
    }

    public static void warnWithTag(String tag, String msg) {
        if (isEnabled()) DebugLog.warn(tag, msg);
    }

    public static void warnToFile(String msg, boolean isDebuggedWrite) {
        if (isEnabled() || isDebuggedWrite) DebugLog.warnToFile("mmm", msg, isDebuggedWrite);
    }

    ////////////////////////////////////////////////////////////////////
    //// error
    public static void error(String msg) {
        if (isEnabled()) DebugLog.error("mmm", msg);
    }

    public static void errorWithTag(String tag, String msg) {
        if (isEnabled()) DebugLog.error(tag, msg);
    }

    public static void errorToFile(String msg, boolean isDebuggedWrite) {
        if (isEnabled() || isDebuggedWrite) DebugLog.errorToFile("mmm", msg, isDebuggedWrite);
    }

    /** Short form of {@link #errorWithTag}. */
    public static void e(String tag, String msg) {
        errorWithTag(tag, msg);
    }

    /** Short form of {@link #debugWithTag}. */
    public static void log(String tag, String msg) {
        debugWithTag(tag, msg);
    }

    ////////////////////////////////////////////////////////////////////
    //// verbose
    public static void verbose(String msg) {
        if (isEnabled()) DebugLog.verbose("mmm", msg);
    }

    public static void verboseWithTag(String tag, String msg) {
        if (isEnabled()) DebugLog.verbose(tag, msg);
    }

    public static void verboseToFile(String msg, boolean isDebuggedWrite) {
        if (isEnabled() || isDebuggedWrite) DebugLog.verboseToFile("mmm", msg, isDebuggedWrite);
    }
}
