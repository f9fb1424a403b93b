/*
 * Turns a millisecond timestamp into chat-list text. Today's times show only the clock time,
 * yesterday's show a localized "yesterday" word, and older dates show a weekday name, a month/day
 * or a full date. Locale country "CN" gets resource-based year/month/day suffixes, and other
 * countries get slash patterns. getDayOffsetCategory decides which branch formatRelativeOrTime
 * takes, and formatTime builds the clock part using either the 24-hour setting or localized period
 * words.
 */
package com.gj.rong.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.lormedex.calridex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChatTimeFormatter {
    // day categories returned by getDayOffsetCategory
    private static final int TODAY = 6;
    private static final int YESTERDAY = 15;
    private static final int OLDER = 2014;

    public ChatTimeFormatter() {
    }

    /**
     * Creates a new SimpleDateFormat on each call, so callers share no formatter state.
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    public static String formatRelativeWithTime(long time, Context context) {
        return formatRelativeOrTime(time, true, context);
    }

    public static String formatRelative(long time, Context context) {
        return formatRelativeOrTime(time, false, context);
    }

    /**
     * showTime only affects the "yesterday" and older branches. Today always shows just the time.
     */
    private static String formatRelativeOrTime(long time, boolean showTime, Context context) {
        // Zero or negative timestamps produce an empty string, not a date.
        if (time <= 0L) {
            return "";
        } else {
            Date date = new Date(time);
            int dayCategory = getDayOffsetCategory(date);
            long currentTime = System.currentTimeMillis();
            Calendar calCurrent = Calendar.getInstance();
            Calendar calueCreate = Calendar.getInstance();
            calueCreate.setTimeInMillis(time);
            calCurrent.setTimeInMillis(currentTime);
            // Calendar field numbers are MONTH (2), YEAR (1) and WEEK_OF_MONTH (4), read for both
            // the message time and now.
            int m1 = calueCreate.get(2);
            int y1 = calueCreate.get(1);
            int w1 = calueCreate.get(4);
            int m2 = calCurrent.get(2);
            int y2 = calCurrent.get(1);
            int w2 = calCurrent.get(4);
            String dateString;
            String timeString;
            // getDayOffsetCategory only returns the three codes handled here, so the default
            // branch is not reached from this call.
            switch (dayCategory) {
                case TODAY:
                    dateString = formatTime(time, context);
                    return dateString;
                case YESTERDAY:
                    dateString = context.getResources().getString(R.string.yesterday);
                    if (showTime) {
                        timeString = formatTime(time, context);
                        dateString = dateString + " " + timeString;
                    }

                    return dateString;
                case OLDER:
                    if (y1 == y2) {
                        // A weekday name is used only when year, month and week-of-month all
                        // match. For example, a message from two days ago in the same calendar
                        // week shows the weekday, while one from the previous month shows a date.
                        if (m1 == m2 && w1 == w2) {
                            dateString = getWeekdayName(context, calueCreate.get(7));
                        } else if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                            String monthStr = context.getResources().getString(R.string.date_month);
                            String dayStr = context.getResources().getString(R.string.date_day);
                            dateString = formatDate(date, "M" + monthStr + "d" + dayStr);
                        } else {
                            dateString = formatDate(date, "M/d");
                        }
                    } else if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                        String yearStr = context.getResources().getString(R.string.date_year);
                        String monthStr = context.getResources().getString(R.string.date_month);
                        String dayStr = context.getResources().getString(R.string.date_day);
                        dateString = formatDate(date, "yyyy" + yearStr + "M" + monthStr + "d" + dayStr);
                    } else {
                        // Dates from another year include the year: the suffixed full pattern for
                        // "CN", or "M/d/yy" otherwise.
                        dateString = formatDate(date, "M/d/yy");
                    }

                    if (showTime) {
                        timeString = formatTime(time, context);
                        dateString = dateString + " " + timeString;
                    }

                    return dateString;
                default:
                    return null;
            }
        }
    }

    /**
     * In 24-hour mode this returns "HH:mm". Otherwise it returns an hour:minute string plus a
     * localized period word, which comes before the time for "CN" and after it with a space for
     * other countries.
     */
    private static String formatTime(long time, Context context) {
        if (time <= 0L) {
            return "";
        } else {
            Date date = new Date(time);
            String dateString = null;
            if (is24HourFormat(context)) {
                dateString = formatDate(date, "HH:mm");
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                // Field 10 is HOUR (0–11) and field 9 is AM_PM (0 for AM), so midnight and noon
                // both read as hour 0.
                int hour = calendar.get(10);
                int ampm = calendar.get(9);
                String aMorPM = null;
                String datePrefix;

                // AM is split at 6: hours 0–5 get the early-morning word, with 0 shown as 12, and
                // hours 6–11 get the morning word.
                if (ampm == 0) {
                    if (hour < 6) {
                        if (hour == 0) {
                            hour = 12;
                        }

                        aMorPM = context.getResources().getString(R.string.early_morning);
                    } else if (hour < 12) {
                        aMorPM = context.getResources().getString(R.string.morning);
                    }
                } else if (hour == 0) {
                    hour = 12;
                    aMorPM = context.getResources().getString(R.string.noon);
                } else if (hour >= 1 && hour <= 5) {
                    aMorPM = context.getResources().getString(R.string.afternoon);
                } else if (hour >= 6 && hour <= 11) {
                    aMorPM = context.getResources().getString(R.string.evening);
                }

                int minute = calendar.get(12);
                String minuteString = Integer.toString(minute);
                // Pads minutes to two digits, so 7 becomes "07".
                if (minute < 10) {
                    minuteString = "0" + minuteString;
                }

                String datePostfix = hour + ":" + minuteString;
                if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    dateString = aMorPM + datePostfix;
                } else {
                    datePrefix = datePostfix;
                    dateString = datePrefix + " " + aMorPM;
                }
            }

            return dateString;
        }
    }

    /**
     * Expects a Calendar DAY_OF_WEEK value, 1 (Sunday) through 7 (Saturday). Any other value gives
     * an empty string.
     */
    private static String getWeekdayName(Context context, int weekday) {
        String weekDay = "";
        switch (weekday) {
            case 1:
                weekDay = context.getResources().getString(R.string.sunday);
                break;
            case 2:
                weekDay = context.getResources().getString(R.string.monday);
                break;
            case 3:
                weekDay = context.getResources().getString(R.string.tuesday);
                break;
            case 4:
                weekDay = context.getResources().getString(R.string.wednesday);
                break;
            case 5:
                weekDay = context.getResources().getString(R.string.thursday);
                break;
            case 6:
                weekDay = context.getResources().getString(R.string.friday);
                break;
            case 7:
                weekDay = context.getResources().getString(R.string.saturday);
        }

        return weekDay;
    }

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * Compares the date against local midnight of yesterday, today and tomorrow.
     */
    public static int getDayOffsetCategory(Date date) {
        Calendar today = Calendar.getInstance();
        // Fields 11–14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing them gives local
        // midnight. Field 5 (DATE) shifts the day for the other two bounds.
        today.set(11, 0);
        today.set(12, 0);
        today.set(13, 0);
        today.set(14, 0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(5, -1);
        yesterday.set(11, 0);
        yesterday.set(12, 0);
        yesterday.set(13, 0);
        yesterday.set(14, 0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(5, 1);
        tomorrow.set(11, 0);
        tomorrow.set(12, 0);
        tomorrow.set(13, 0);
        tomorrow.set(14, 0);
        Calendar date1 = Calendar.getInstance();
        date1.setTime(date);
        // Before yesterday's midnight gives the older code. Between yesterday's and today's
        // midnight gives the yesterday code. Before tomorrow's midnight gives the today code. Any
        // future date falls back to the older code as well.
        if (date1.before(yesterday)) {
            return 2014;
        } else if (date1.before(today)) {
            return 15;
        } else {
            return date1.before(tomorrow) ? 6 : 2014;
        }
    }

    /**
     * The comparison is strict, so a gap exactly equal to the interval is not exceeded.
     */
    public static boolean isIntervalExceeded(long currentTime, long targetTime, int interval) {
        return currentTime - targetTime > (long)interval;
    }
}
