package com.gj.basemodule.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** 当前年份（按本机时间） */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
