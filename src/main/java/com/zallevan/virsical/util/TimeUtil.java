package com.zallevan.virsical.util;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting and day arithmetic; all times are epoch milliseconds in the device's
 * time zone.
 */
public class TimeUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static long parse(String pattern, String text) {
        if (StringUtil.isBlank(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            Util.print("parse date failed: " + text);
            return 0;
        }
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /** Seconds as "mm:ss". */
    public static String buildTimeSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A duration as hours and minutes, e.g. "2h 5min". */
    public static String formatDuring(long millis) {
        long minutes = millis / (60 * 1000);
        String hourUnit = BaseApplication.getContext().getString(R.string.time_unit_hour);
        String minuteUnit = BaseApplication.getContext().getString(R.string.time_unit_minute);
        if (minutes < 60) {
            return minutes + minuteUnit;
        }
        return minutes / 60 + hourUnit + (minutes % 60 == 0 ? "" : " " + minutes % 60 + minuteUnit);
    }

    /** A duration as "HH:mm". */
    public static String getHourMinDuring(long millis) {
        long minutes = millis / (60 * 1000);
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Whole days from the day of start to the day of end. */
    public static int getBetweenDays(long start, long end) {
        return (int) Math.round((getDayStart(end) - getDayStart(start)) / (double) DAY);
    }

    public static String getCurWeek(long time) {
        return format("EEEE", time);
    }

    public static String getWeekOfDate(long time) {
        return format("EEEE", time);
    }

    public static String getDateByLong(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getDateData(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getDateStr(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getDateStr(Calendar calendar) {
        return getDateStr(calendar.getTimeInMillis());
    }

    public static String getKaoNameDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** Start of the given "yyyy-MM-dd" day moved by offsetDays days. */
    public static long getDateFormat(String date, int offsetDays) {
        Calendar c = calendar(parse("yyyy-MM-dd", date));
        c.add(Calendar.DAY_OF_MONTH, offsetDays);
        return c.getTimeInMillis();
    }

    public static long getLongFromeDate(String date) {
        return parse("yyyy-MM-dd", date);
    }

    public static String getDateMDHM(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String getLotteryDateStr(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String getDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getSimpleFullDateStr(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getDateTimeStr(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getDateTimeZh(long time) {
        return format("yyyy年MM月dd日 HH:mm", time);
    }

    public static String getTimeZh(long time) {
        return format("yyyy年MM月dd日", time);
    }

    public static String getDateWeek(long time) {
        return format("yyyy-MM-dd EEE", time);
    }

    public static String getDateWeekTime(long time) {
        return format("yyyy-MM-dd EEE HH:mm", time);
    }

    /** Day of the month, e.g. "7". */
    public static String getDay(long time) {
        return String.valueOf(calendar(time).get(Calendar.DAY_OF_MONTH));
    }

    /** Day of the month with two digits, e.g. "07". */
    public static String getTimeDay(long time) {
        return format("dd", time);
    }

    public static String getShiJian(long time) {
        return format("HH:mm", time);
    }

    public static String getHourMin(long time) {
        return format("HH:mm", time);
    }

    public static String getTimeStrByLong(long time) {
        return format("HH:mm", time);
    }

    public static String getHourMinSce(long time) {
        return format("HH:mm:ss", time);
    }

    public static String getHMSSStr(long time) {
        return format("HH:mm:ss.SSS", time);
    }

    public static String getSimpleFullDateStrSign(long time) {
        return format("MM-dd", time);
    }

    public static String getSimpleFullTimeStr(long time) {
        return format("yyyyMMddHHmm", time);
    }

    public static String getSimpleFullFullTimeStr(long time) {
        return format("yyyyMMddHHmmss", time);
    }

    public static String getMonthTime(long time) {
        return format("yyyy-MM", time);
    }

    public static long getMonthToMseconds(String month) {
        return parse("yyyy-MM", month);
    }

    /** An amount with thousands separators and two decimals. */
    public static String getM(long amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    /**
     * Comma-separated Calendar.DAY_OF_WEEK numbers ("2,4") as short day names ("Mon,Wed").
     */
    public static String getDayOfWeekStr(String daysOfWeek) {
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        StringBuilder builder = new StringBuilder();
        for (String day : daysOfWeek.split(",")) {
            try {
                int index = Integer.parseInt(day.trim());
                if (index >= Calendar.SUNDAY && index <= Calendar.SATURDAY) {
                    builder.append(builder.length() == 0 ? "" : ",").append(names[index]);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return builder.toString();
    }

    public static long getDayStart(long time) {
        return getDayStartCalendar(calendar(time)).getTimeInMillis();
    }

    public static long getDayStart(Calendar calendar) {
        return getDayStart(calendar.getTimeInMillis());
    }

    /** Start of the day that contains time (as sent for a "day" parameter). */
    public static long getDaySeconds(long time) {
        return getDayStart(time);
    }

    public static Calendar getDayStartCalendar(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static long getDayEnd(long time) {
        return getDayEnd(calendar(time));
    }

    /** Moves the calendar to the last millisecond of its day and returns that time. */
    public static long getDayEnd(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /** Start of today. */
    public static long getToDay() {
        return getDayStart(System.currentTimeMillis());
    }

    /** The time tip between chat messages: time today, "yesterday" plus time, else the date too. */
    public static String getMessageDate(long time) {
        long today = getToDay();
        if (time >= today) {
            return format("HH:mm", time);
        } else if (time >= today - DAY) {
            return BaseApplication.getContext().getString(R.string.time_yesterday) + " " + format("HH:mm", time);
        } else if (calendar(time).get(Calendar.YEAR) == calendar(today).get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** The short time of a list row: time today, "yesterday", the weekday this week, else the date. */
    public static String getMsgListDisplayDate(long time) {
        long today = getToDay();
        if (time >= today) {
            return format("HH:mm", time);
        } else if (time >= today - DAY) {
            return BaseApplication.getContext().getString(R.string.time_yesterday);
        } else if (time >= today - 6 * DAY) {
            return format("EEEE", time);
        }
        return format("yy/MM/dd", time);
    }

    public static boolean isOneDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isOneDay(long a, long b) {
        return isOneDay(calendar(a), calendar(b));
    }

    public static boolean isSameDate(long a, long b) {
        return isOneDay(a, b);
    }

    public static boolean isSameDayOfMillis(long a, long b) {
        return isOneDay(a, b);
    }

    public static boolean isOneMonth(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    public static boolean isToday(Calendar calendar) {
        return isOneDay(calendar, Calendar.getInstance());
    }

    /** Monday to Friday. */
    public static boolean isWorkDay(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
    }
}
