package com.gj.basemodule.utils;

import com.basemodule.resources.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：格式化、同一天判断、时长、星座
 */
public class TimeUtils {
    /** 年月日时分 */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** 每个月中下一个星座开始的日子（1 月 20 日起水瓶座 ...） */
    private static final int[] CONSTELLATION_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /** 从 1 月初的摩羯座起，依次到 12 月末的摩羯座 */
    private static final int[] CONSTELLATION_RES = {
            R.string.constellation_capricorn, R.string.constellation_aquarius, R.string.constellation_pisces,
            R.string.constellation_aries, R.string.constellation_taurus, R.string.constellation_gemini,
            R.string.constellation_cancer, R.string.constellation_leo, R.string.constellation_virgo,
            R.string.constellation_libra, R.string.constellation_scorpio, R.string.constellation_sagittarius,
            R.string.constellation_capricorn};

    private TimeUtils() {
    }

    /**
     * 按 pattern（SimpleDateFormat 格式）格式化毫秒时间戳
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 今天起第 dayOffset 天 0 点的时间戳（0 为今天，-1 为昨天）
     */
    public static long getStartOfDay(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar.getTimeInMillis();
    }

    /**
     * 时间戳是否在今天
     */
    public static boolean isToday(long millis) {
        long start = getStartOfDay(0);
        return millis >= start && millis < getStartOfDay(1);
    }

    /**
     * 时间戳是否在最近 24 小时内
     */
    public static boolean isRecent(long millis) {
        long elapsed = System.currentTimeMillis() - millis;
        return elapsed >= 0 && elapsed < DAY_MILLIS;
    }

    /**
     * 现在往前 years 年的时间戳
     */
    public static long getYearsAgoMillis(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTimeInMillis();
    }

    /**
     * 秒数格式化为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * 生日（月、日）对应的星座名字符串资源
     *
     * @param month 1 - 12
     * @param day   1 - 31
     */
    public static int getConstellationRes(int month, int day) {
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException("month " + month);
        }
        return day < CONSTELLATION_START_DAY[month - 1] ? CONSTELLATION_RES[month - 1] : CONSTELLATION_RES[month];
    }
}
