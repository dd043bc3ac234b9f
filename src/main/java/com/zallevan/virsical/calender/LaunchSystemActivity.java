/*
 * Opens screens of the device's calendar app through Intents. It can open the day view at the
 * current moment or at a given time, a pre-filled new-event form, or an existing event's details.
 * The three methods that take a record or a time catch ActivityNotFoundException and show a short
 * toast. showCalendar has no such catch, so there the exception reaches the caller.
 */
package com.zallevan.virsical.calender;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.zallevan.virsical.activity.calender.model.CalendarRecord;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 启动系统日历应用界面，实现系统日历应用的查询、添加等操作
 *
 */
public class LaunchSystemActivity {

    /**
     * 显示系统日历应用中的界面查看当前日程.
     *
     * @param c 上下文
     */
    public static void showCalendar(Context c) {
        // Gives the current moment in epoch milliseconds, which becomes the last segment of a URI
        // of the form <calendar content root>/time/<millis>; the calendar app opens at that point.
        Calendar beginTime = new GregorianCalendar();
        beginTime.setTime(new Date());
        long startMillis = beginTime.getTime().getTime();
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        builder.appendPath(Long.toString(startMillis));
        c.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
    }

    /**
     * 新增日历事件.
     *
     * @param c      上下文
     * @param record 系统日历存储实体
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    public static void addNewCalendar(Context c, CalendarRecord record) {
        try {
            // Begin and end are passed as epoch milliseconds from the record. Nothing is written
            // to the calendar here; the event is only saved if the user confirms it in the
            // calendar app.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, record.getStartTime())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, record.getEndTime())
                    .putExtra(CalendarContract.Events.TITLE, record.getTitle());
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, "cannot found activity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据事件id，查看系统日历事件详情.
     *
     * @param record 系统日历存储实体
     * @param c      上下文
     */
    @SuppressLint("NewApi")
    public static void viewCalendarById(CalendarRecord record, Context c) {
        try {
            // Appends the record's event id to the events URI, so id 7 gives .../events/7. The
            // begin and end extras tell the viewer which occurrence to show.
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, record.getId());
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(uri);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, record.getStartTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, record.getEndTime());
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, "cannot found activity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据时间，查看系统日历事件.
     *
     * @param time 此时间的查找日期
     * @param c    上下文
     */
    @SuppressLint("NewApi")
    public static void viewCalendarTime(long time, Context c) {
        try {
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            // Builds the same URI shape as showCalendar, but with the caller's time in
            // milliseconds as the final segment.
            ContentUris.appendId(builder, time);
            c.startActivity(new Intent(Intent.ACTION_VIEW).setData(builder.build()));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, "cannot found activity", Toast.LENGTH_SHORT).show();
        }
    }
}
