/*
 * Date and time helpers that format and parse timestamps with pattern strings, and turn instants
 * and durations into short display text. Every formatting path goes through getStringByFormat, and
 * every parsing path goes through getDateByFormat. The display methods getfriendlyTime and
 * getChatTimeForShow use isToday and isSameYear to choose between a relative phrase and one of the
 * pattern constants. All calendar checks use the default time zone and locale, so results depend
 * on the device settings.
 */
package com.zennorix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理工具类
 */
public class DateUtil {

    /** 时间日期格式化到年月日时分秒. */
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    /** 时间日期格式化到年月日时分. */
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
    /** 时间日期格式化到年月日. */
    public static final String dateFormatYMD = "yyyy-MM-dd";
    /** 时间日期格式化到年月日（斜杠分隔）. */
    public static final String dateFormatYMD2 = "yyyy/MM/dd";
    /** 年月日 星期. */
    public static final String dateFormatYMDE = "yyyy-MM-dd EEEE";
    /** 月（中文）. */
    public static final String dateFormatM = "M月";
    /** 月（数字）. */
    public static final String dateFormatM2 = "MM";
    /** 日（数字）. */
    public static final String dateFormatD = "dd";
    /** 时分. */
    public static final String dateFormatHM = "HH:mm";
    /** 上午/下午 时分. */
    public static final String dateFormatAHM = "a hh:mm";
    /** 月-日. */
    public static final String dateFormatM_D = "MM-dd";
    /** 月日时分. */
    public static final String dateFormatMDHM = "MM-dd HH:mm";
    /**
     * Patterns with Chinese date unit characters, used with getStringByFormat and getDateByFormat
     * like the patterns above.
     */
    public static final String dateFormatMDofChinese = "MM月dd日";
    public static final String dateFormatMofChinese = "yyyy年MM月";
    public static final String dateFormatYMDofChinese = "yyyy年MM月dd日";
    public static final String dateFormatYMDHMofChinese = "yyyy年MM月dd日 HH:mm";
    public static final String dateFormatHMofChinese = "HH时mm分";
    public static final String dateFormatMDHMofChinese = "MM月dd日 HH:mm";

    /**
     * Fixed-length units used by getfriendlyTime to bucket the offset; DAY is 86,400,000 ms.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 毫秒时间戳按格式转为字符串
     */
    public static String getStringByFormat(long milliseconds, String format) {
        // A new formatter is built on every call, so no formatter state is shared between threads
        // or calls.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }

    /**
     * 字符串按格式转为Date，解析失败返回null
     */
    public static Date getDateByFormat(String strDate, String format) {
        // Any parse failure, including text that does not match the pattern, is logged and becomes
        // null instead of an exception.
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 字符串按格式转为毫秒时间戳，解析失败返回0
     */
    public static long getDatelongMills(String format, String strDate) {
        Date date = getDateByFormat(strDate, format);
        // Failure maps to 0, which is also the epoch instant, so callers cannot tell an
        // unparseable string from 1970-01-01T00:00Z. Note that this method takes the format first,
        // unlike getDateByFormat.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 当前时间按格式转为字符串
     */
    public static String getCurrentDate(String format) {
        return getStringByFormat(System.currentTimeMillis(), format);
    }

    /**
     * 根据生日计算周岁，生日为空时返回0
     */
    public static int getAgeByBirthday(Date birthday) {
        // A missing birthday and a birthday in the future both give 0.
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        if (birth.after(now)) {
            return 0;
        }
        // Start from the difference in years, then take one off if this year's birthday has not
        // come yet, e.g. day-of-year 200 in 2000 checked on day 150 of 2020 gives 20 - 1 = 19.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * 毫秒时长转为"x小时x分x秒"
     */
    public static String getFriendTimeOffer(long milliseconds) {
        long seconds = milliseconds / 1000;
        // Durations under one second, including negative ones, are shown in raw milliseconds, e.g.
        // 999 gives "999毫秒".
        if (seconds < 1) {
            return milliseconds + "毫秒";
        }
        // Zero parts are left out, e.g. 3,725,000 ms is 3725 s, which gives 1 h, 2 min and 5 s,
        // shown as "1小时2分5秒", while 3,600,000 ms gives just "1小时".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) {
            sb.append(h).append("小时");
        }
        if (m > 0) {
            sb.append(m).append("分");
        }
        if (s > 0) {
            sb.append(s).append("秒");
        }
        return sb.toString();
    }

    /**
     * 秒数转为"mm:ss"
     */
    public static String getFriendlyDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not wrapped into hours, e.g. 125 gives "02:05" and 3700 gives "61:40";
        // negative input was clamped to "00:00" above.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 秒数转为存储用的时长字符串（纯数字秒数）
     */
    public static String getFriendlyDuration2(long seconds) {
        return String.valueOf(seconds < 0 ? 0 : seconds);
    }

    /**
     * 毫秒时长转为"mm:ss"
     */
    public static String getFriendlyMusicDuration(int milliseconds) {
        // Integer division drops the sub-second part, e.g. 59,999 ms becomes 59 s, shown as
        // "00:59".
        return getFriendlyDuration(milliseconds / 1000);
    }

    /**
     * 友好时间：刚刚、x分钟前、x小时前、昨天、月-日、年-月-日
     */
    public static String getfriendlyTime(long milliseconds) {
        long now = System.currentTimeMillis();
        long offset = now - milliseconds;
        // The checks run from finest to coarsest. A timestamp in the future has a negative offset,
        // so it also shows as "刚刚".
        if (offset < MINUTE) {
            return "刚刚";
        } else if (offset < HOUR) {
            // Truncated, so 119 s ago gives "1分钟前".
            return offset / MINUTE + "分钟前";
        } else if (isToday(milliseconds)) {
            // Reached only for offsets of at least an hour that still fall on today's date, e.g.
            // 90 minutes ago gives "1小时前".
            return offset / HOUR + "小时前";
        } else if (isToday(milliseconds + DAY)) {
            // Adding one day lands on today only when the timestamp fell on yesterday's date. This
            // catches times just before midnight even when they are under 24 hours old.
            return "昨天 " + getStringByFormat(milliseconds, dateFormatHM);
        } else if (isSameYear(milliseconds, now)) {
            return getStringByFormat(milliseconds, dateFormatM_D);
        }
        return getStringByFormat(milliseconds, dateFormatYMD);
    }

    /**
     * 聊天时间显示：今天只显示时分，昨天显示"昨天 时分"，今年显示月日时分，更早显示年月日时分
     */
    public static String getChatTimeForShow(long milliseconds) {
        // Same date buckets as getfriendlyTime, but there is no relative wording and the clock
        // time is always shown.
        if (isToday(milliseconds)) {
            return getStringByFormat(milliseconds, dateFormatHM);
        } else if (isToday(milliseconds + DAY)) {
            return "昨天 " + getStringByFormat(milliseconds, dateFormatHM);
        } else if (isSameYear(milliseconds, System.currentTimeMillis())) {
            return getStringByFormat(milliseconds, dateFormatMDHM);
        }
        return getStringByFormat(milliseconds, dateFormatYMDHM);
    }

    /**
     * 按月日取星座
     */
    public static String getStarSeat(int month, int day) {
        // Thirteen entries with the same sign at both ends, so month m picks stars[m-1] before its
        // edge day and stars[m] from then on; December from day 22 uses the last entry.
        String[] stars = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
                "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // Day on which each month's second sign starts, January first.
        int[] edges = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        if (month < 1 || month > 12) {
            return "";
        }
        // E.g. month 3, day 20: edges[2] is 21 and 20 < 21, so the result is stars[2]. The day
        // itself is not range-checked.
        return day < edges[month - 1] ? stars[month - 1] : stars[month];
    }

    /**
     * 是否是今天
     */
    public static boolean isToday(long milliseconds) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(milliseconds);
        // Comparing year and day-of-year together means the same calendar date in the default time
        // zone.
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Only the calendar years are compared, so 31 December and 1 January of the next year
        // differ.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    /**
     * 按格式解析日期字符串，转为友好描述（同 getfriendlyTime）；解析失败返回原字符串
     */
    public static String formatDateStr2Desc(String strDate, String format) {
        Date date = getDateByFormat(strDate, format);
        // Unparseable input is echoed back unchanged, so callers always get displayable text.
        return date == null ? strDate : getfriendlyTime(date.getTime());
    }
}
