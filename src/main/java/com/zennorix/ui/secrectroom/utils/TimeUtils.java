/*
 * Turns a millisecond time stamp into display text using the default time zone and locale. The day
 * and month helpers read a single calendar field. getTime compares the stamp with the current
 * clock to choose between a relative text and a date.
 */
package com.zennorix.ui.secrectroom.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具: texts for a time stamp in ms.
 */
public class TimeUtils {

    /**
     * Indexed by Calendar.MONTH, which counts from 0, so January maps to index 0 and December to
     * index 11.
     */
    private static final String[] UPPER_MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};

    /**
     * The step sizes for the relative texts in getTime. For example, HOUR is 3,600,000 ms.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private TimeUtils() {
    }

    /**
     * 日: the day of the month with two digits, e.g. "05".
     */
    public static String dateToDay(long time) {
        // A new SimpleDateFormat is made on each call; a shared instance would not be safe across
        // threads.
        return new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 月份大写, e.g. "十二月".
     */
    public static String dataToUpper(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return UPPER_MONTHS[calendar.get(Calendar.MONTH)];
    }

    /**
     * 友好时间: 刚刚 / x分钟前 / x小时前 (same day) / 昨天 HH:mm / MM-dd (this year) / yyyy-MM-dd.
     * A time in the future is shown as a date.
     */
    public static String getTime(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);

        // For example, now is 14:30 and time is 14:05: diff is 25 minutes, giving "25分钟前". Time
        // 09:10 gives a diff of 5 h 20 min, and integer division yields "5小时前". A negative diff
        // (future time) skips this branch.
        if (diff >= 0 && isSameDay(today, target)) {
            if (diff < MINUTE) {
                return "刚刚";
            } else if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            return diff / HOUR + "小时前";
        }
        // The clone leaves today unchanged. Calendar.add rolls over months and years, so on
        // January 1 yesterday becomes December 31 of the year before.
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(yesterday, target)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        }
        // Older days of this year land here, and so do future times in the current year, which
        // show as MM-dd.
        if (today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Compares year and day of year. Comparing the day alone would match the same date in
     * different years.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
