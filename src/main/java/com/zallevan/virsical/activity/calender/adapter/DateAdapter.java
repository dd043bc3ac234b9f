/*
 * Fills a seven-cell grid with the day numbers of one week of a given month and marks cells that
 * fall in the previous or next month. The constructor records today's date, then calls getCalendar
 * to load the month's length, its first weekday and the previous month's length from
 * SpecialCalendar. Only after that does it call getWeek, which reads those values to fill
 * dayNumber and otherMonth. getView shows each cell's number, event markers taken from the date
 * map, a highlight for today and a grey background for the tagged cell. getCurrentMonth and
 * getCurrentYear map a value back to its month and year.
 */
package com.zallevan.virsical.activity.calender.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.calender.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateAdapter extends BaseAdapter {
    private static String TAG = "ZzL";
    private boolean isLeapyear = false; // 是否为闰年
    private int daysOfMonth = 0; // 某月的天数
    private int dayOfWeek = 0; // 具体某一天是星期几
    private int nextDayOfWeek = 0;
    private int lastDayOfWeek = 0;
    private int lastDaysOfMonth = 0; // 上一个月的总天数
    private int eachDayOfWeek = 0;
    private Context context;
    private SpecialCalendar sc = null;
    private Resources res = null;
    private Drawable drawable = null;
    private String[] dayNumber = new String[7];
    private boolean[] otherMonth = new boolean[7]; // 该格是否属于上月或下月
    /**
     * The pattern has no zero padding, so sys_month and sys_day have the same form as
     * String.valueOf of an int and as the strings in dayNumber, which lets them be compared as
     * strings.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
    private String currentYear = "";
    private String currentMonth = "";
    private String currentWeek = "";
    private String currentDay = "";
    private int currentFlag = -1; // 标记当前天
    private String sysDate = ""; // 当前完整日期
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";

    /**
     * Written by setSeclection and by getTodayPosition.
     */
    private int clickTemp = -1; // 标记选择的position

    private int week_num = 0;
    private int week_c = 0;
    private int month = 0;
    private int jumpWeek = 0;
    private int c_month = 0;

    private int c_day_week = 0;

    private int n_day_week = 0;
    /**
     * Keys are date strings and values choose which marker images a cell shows, as described in
     * getView.
     */
    private Map<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Compared with the cell position in getView; the default of -1 matches no cell, so no cell is
     * tagged until setDateTagFlag is called.
     */
    private int dateTagFlag = -1; // 标记点击标签
    private boolean isStart;
    private int default_postion;

    private int weeksOfMonth;

    public void setSeclection(int position) {
        clickTemp = position;
    }

    public DateAdapter() {
        Date date = new Date();
        // Splitting on "-" gives the year, month and day parts used for the today check in
        // getView.
        sysDate = sdf.format(date); // 当期日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
        month = Integer.parseInt(sys_month);
    }

    public DateAdapter(Context context, Resources rs, int year_c, int month_c,
                       int currentWeek, int currentFlag, int default_postion,
                       boolean isStart) {
        this();
        this.context = context;
        this.res = rs;
        this.default_postion = default_postion;
        this.week_c = currentWeek;
        this.isStart = isStart;
        sc = new SpecialCalendar();
        lastDayOfWeek = sc.getWeekDayOfLastMonth(year_c, month_c, sc.getDaysOfMonth(sc.isLeapYear(year_c), month_c));
        Log.i(TAG, "week_c:" + currentWeek);

        this.currentYear = String.valueOf(year_c);
        this.currentMonth = String.valueOf(month_c);
        // Always today's day, taken from the system date rather than from the month being shown.
        this.currentDay = String.valueOf(sys_day); // 得到当前日期是哪天
        // Must run before getWeek, which reads dayOfWeek, daysOfMonth and lastDaysOfMonth set
        // here.
        getCalendar(Integer.parseInt(currentYear),
                Integer.parseInt(currentMonth));

        this.currentWeek = String.valueOf(currentWeek);
        getWeek(Integer.parseInt(currentYear), Integer.parseInt(currentMonth),
                Integer.parseInt(this.currentWeek));
    }

    public int getTodayPosition() {

        // A result of 7 is folded to 0 so it is a column index from 0 to 6; the value is also
        // stored as the selected position.
        clickTemp = sc.getWeekDayOfLastMonth(Integer.parseInt(sys_year),
                Integer.parseInt(sys_month), Integer.parseInt(sys_day));
        if (clickTemp == 7) {
            clickTemp = 0;
        }
        return clickTemp;
    }

    public int getCurrentMonth(int day) {
        int weekdaymonth = sc.getWeekdayOfMonth(
                Integer.parseInt(currentYear), Integer.parseInt(currentMonth));

        // A small day value can belong to the previous month only when isStart is set and the
        // month does not start in column 0 (weekdaymonth 7). For example, with currentMonth 1 and
        // weekdaymonth 3, day 2 gives 12 while day 3 gives 1.
        if (isStart) {
            if (weekdaymonth != 7) {
                if (day < weekdaymonth) {
                    if (Integer.parseInt(currentMonth) - 1 == 0) {
                        return 12;
                    } else {
                        return Integer.parseInt(currentMonth) - 1;
                    }
                } else {
                    return Integer.parseInt(currentMonth);
                }
            } else {
                return Integer.parseInt(currentMonth);
            }
        } else {
            return Integer.parseInt(currentMonth);
        }
    }

    public int getCurrentYear(int day) {
        int weekdaymonth = sc.getWeekdayOfMonth(
                Integer.parseInt(currentYear), Integer.parseInt(currentMonth));

        if (isStart) {
            if (weekdaymonth != 7) {
                if (day < weekdaymonth) {
                    // Mirrors getCurrentMonth, but only the wrap from January to December moves
                    // back a year: with currentMonth 1 and weekdaymonth 3, day 2 gives currentYear
                    // - 1.
                    if (Integer.parseInt(currentMonth) - 1 == 0) {
                        return Integer.parseInt(currentYear) - 1;
                    } else {
                        return Integer.parseInt(currentYear);
                    }
                } else {
                    return Integer.parseInt(currentYear);
                }
            } else {
                return Integer.parseInt(currentYear);
            }
        } else {
            return Integer.parseInt(currentYear);
        }
    }

    /**
     * 按月添加日期。
     *
     * @param year    年
     * @param month   月
     */
    public void getCalendar(int year, int month) {
        isLeapyear = sc.isLeapYear(year); // 是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数
        nextDayOfWeek = sc.getDaysOfMonth(isLeapyear, month + 1);
    }

    // 得到某年的某月的某周的天数
    public void getWeek(int year, int month, int week) {
        // A dayOfWeek d from 1 to 6 puts day 1 in column d, and 7 puts it in column 0. With
        // dayOfWeek 3 and a previous month of 30 days, week 1 gives 28, 29, 30, 1, 2, 3, 4, and
        // week 2 starts at 8 - 3 + 0 + 0 = 5 and ends at 11.
        for (int j = 0; j < dayNumber.length; j++) {
            if (dayOfWeek == 7) { // 当本月第一天是周日
                dayNumber[j] = String.valueOf(j + 1 + (week - 1) * 7);
            } else {
                if (week == 1) {// 第一行，当本月第一天不为周日
                    if (j < dayOfWeek) {
                        dayNumber[j] = String.valueOf(lastDaysOfMonth
                                - (dayOfWeek - (j + 1)));
                    } else {
                        dayNumber[j] = String.valueOf(j - dayOfWeek + 1);
                    }
                } else {// 其余行

                    dayNumber[j] = String.valueOf(8 - dayOfWeek + j + (week - 2) * 7);
                }
            }
            // Only the leading cells of week 1 can belong to the previous month. Any later value
            // above daysOfMonth belongs to the next month and is wrapped: in a 31-day month, 32
            // becomes 1 and is flagged in otherMonth.
            boolean prev = week == 1 && dayOfWeek != 7 && j < dayOfWeek;
            boolean next = !prev && Integer.parseInt(dayNumber[j]) > daysOfMonth;
            if (next) {
                dayNumber[j] = String.valueOf(Integer.parseInt(dayNumber[j]) - daysOfMonth);
            }
            otherMonth[j] = prev || next;
        }
    }

    public String[] getDayNumbers() {

        return dayNumber;
    }

    public int getWeeksOfMonth() {
        // Counts grid rows. A first weekday of 7 becomes 0 leading cells, then the month's days
        // plus the leading cells are divided by 7, rounding up. For example, 31 days with 3
        // leading cells gives 34/7, which is 5 weeks, while 28 days starting in column 0 gives
        // exactly 4.
        int startWeek = dayOfWeek;
        if (startWeek == 7) {
            startWeek = 0;
        }
        if ((daysOfMonth + startWeek) % 7 == 0) {
            weeksOfMonth = (daysOfMonth + startWeek) / 7;
        } else {
            weeksOfMonth = ((daysOfMonth + startWeek) / 7) + 1;
        }
        return weeksOfMonth;

    }

    @Override
    public int getCount() {
        // Always 7, one cell per weekday, whatever the month.
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 加载当前布局文件
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.calendar_item, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.tvtext);

        ImageView b = (ImageView) convertView
                .findViewById(R.id.calendar_item_b);
        ImageView o = (ImageView) convertView
                .findViewById(R.id.calendar_item_o);

        tv.setText(dayNumber[position]);
        // Both markers are hidden first so a recycled cell with no matching key shows none.
        b.setVisibility(View.GONE);
        o.setVisibility(View.GONE);

        // Keys must hold a two-digit day at characters 8–9 (as in "yyyy-MM-dd"); a shorter key
        // throws. Only the day is compared, so any key with the same day number marks a cell of
        // the shown month.
        // Value 1 shows b, 2 shows o, -1 shows both, and anything else hides both.
        if (map != null && !map.isEmpty() && !otherMonth[position]) {
            // Every key whose day matches is applied in turn, so when several keys share a day the
            // one visited last decides, and a HashMap gives no fixed visiting order. Cells from
            // other months were excluded above so their numbers cannot match keys of the shown
            // month.
            for (String key : map.keySet()) {
                // 判断 key 中的 DD 是否与日历上的DD相等，如果相等，将value赋予flag.
                if (Integer.parseInt(key.substring(8, 10)) == Integer
                        .parseInt(dayNumber[position])) {
                    int flag = map.get(key);
                    switch (flag) {
                        case 1:
                            b.setVisibility(View.VISIBLE);
                            o.setVisibility(View.GONE);
                            break;
                        case 2:
                            b.setVisibility(View.GONE);
                            o.setVisibility(View.VISIBLE);
                            break;
                        case -1:
                            b.setVisibility(View.VISIBLE);
                            o.setVisibility(View.VISIBLE);
                            break;
                        default:
                            b.setVisibility(View.GONE);
                            o.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }

        // 日历上的日期跟系统日期相等，增加选择框
        if ((sys_year + "-" + sys_month).equals(currentYear + "-" + currentMonth) // 今天日期正好是所显示的日期当前月和年
                && sys_day.equals(dayNumber[position]) && !otherMonth[position]) {
            // Today is marked only when the shown year and month equal the system's and the cell
            // is not from another month, since a leading or trailing cell can carry the same day
            // number.
            tv.setSelected(true);

            tv.setTextColor(context.getResources().getColor(
                    R.color.meeting_time_scroll_color));

            tv.setBackgroundColor(Color.WHITE);

        } else {
            tv.setSelected(false);

            tv.setTextColor(Color.BLACK);

            tv.setBackgroundColor(Color.WHITE);

        }

        // 标记点击的日期
        if (getDateTagFlag() == position) {

            // This runs after the today styling, so the tagged cell's grey background replaces the
            // white one set above while today's text colour is kept.
            drawable = new ColorDrawable(Color.rgb(230, 230, 230));
            // setBackground exists from API 16 (JELLY_BEAN); older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT) {
                tv.setBackground(drawable);
            } else {
                tv.setBackgroundDrawable(drawable);
            }
        } else {
            tv.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    public Map<String, Integer> getMap() {
        return map;
    }

    public void setMap(Map<String, Integer> map) {
        // The grid reflects the new map the next time getView runs for each cell.
        this.map = map;
    }

    public int getDateTagFlag() {
        return dateTagFlag;
    }

    public void setDateTagFlag(int dateTagFlag) {
        this.dateTagFlag = dateTagFlag;
    }

    public void getDayInWeek(int year, int week) {
    }

}
