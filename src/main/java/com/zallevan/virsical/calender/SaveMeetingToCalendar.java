/*
 * Applies a pushed calendar message to the device calendar through SystemCalendarManager. An add
 * creates an entry unless one already exists for the schedule id, an update rewrites the entry,
 * and a cancel deletes it. The two private builders fill a CalendarRecord as a timed, non-all-day
 * event with its reminder switched on.
 */
package com.zallevan.virsical.calender;

import com.zallevan.virsical.activity.calender.model.CalendarAlert;
import com.zallevan.virsical.activity.calender.model.CalendarQuery;
import com.zallevan.virsical.activity.calender.model.CalendarRecord;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.util.Util;

import org.json.JSONObject;

public class SaveMeetingToCalendar {

    /**
     * These values are compared with the JSON "type" field that gotCalCtrlMsg reads; any other
     * value falls to the default branch and does nothing.
     */
    public static final int MESSAGE_TYPE_CALENDAR_ADD = 0;
    public static final int MESSAGE_TYPE_CALENDAR_UPDATE = 1;
    public static final int MESSAGE_TYPE_CALENDAR_CANCEL = 2;

    /**
     * Only this path carries the repeat settings; it passes them to saveCalendar along with the
     * record.
     */
    private static void save(long calId, String title,
                             long startTime, long endTime, int remindTime, String repeatTime, String repeatType) {
        CalendarRecord record = new CalendarRecord();
        record.setCalId(calId);
        record.setTitle(title);
        Util.print("calendar json:calendar" + title + " to add...");
        record.setStartTime(startTime);
        record.setEndTime(endTime);
        record.setIsAllDay(0);
        record.setRemind(true);
        record.setRemindTime(remindTime);
        SystemCalendarManager.saveCalendar(record, repeatTime, repeatType);
    }

    /**
     * Carries no repeat settings, so an update passes only the title, times and reminder.
     */
    private static void update(long calId, String title,
                               long startTime, long endTime, int remindTime) {
        CalendarRecord record = new CalendarRecord();
        record.setCalId(calId);
        record.setTitle(title);
        record.setStartTime(startTime);
        record.setEndTime(endTime);
        record.setIsAllDay(0);
        record.setRemind(true);
        record.setRemindTime(remindTime);
        SystemCalendarManager.updateCalendar(record);
    }

    public static void updateCalendar(int msgType, JSONObject json, CalenderQuery calendarQuery) {
        try {
            String title ;
            long startTime ;
            long endTime ;
            int reminder = 0;
            // Both repeat keys are read before the type is checked, so a message missing either
            // one sends every branch, cancellation included, into the catch below.
            String repeateTime = json.getString("repeateTime");
            String repeatType = json.getString("repeatType");
            Util.print("calendar json: " + json.toString());
            // The reminder is the first alert's time only when the detail object is present, its
            // type is 1 and it has at least one alert; otherwise it stays 0.
            if(calendarQuery != null &&
                    calendarQuery.getCalType() == 1 &&
                    calendarQuery.getCalendarAlertSet().size() > 0) {
                reminder = ((CalendarAlert) calendarQuery.getCalendarAlertSet().get(0)).getAlertTime();
            }
            Util.print("calendar json: switch");
            switch (msgType) {
                case MESSAGE_TYPE_CALENDAR_ADD:
                    Util.print("calendar json: add" );
                    String phoneCalId = "";
                    // Existence is looked up by the server schedule id, so a repeated add message
                    // for the same id leaves the calendar untouched.
                    if (!isExistCal(calendarQuery.getId())) {
                        Util.print("calendar json:"+phoneCalId+" not exist, to add...");
                        title = calendarQuery.getSubject();
                        startTime = calendarQuery.getStartTime();
                        endTime = calendarQuery.getEndTime();
                        save(calendarQuery.getId(), title,
                                startTime, endTime, reminder, repeateTime, repeatType);
                    }else {
                        Util.print("calendar json:"+phoneCalId+" has exist, do nothing");
                    }
                    break;
                // An update goes straight through, with no existence check.
                case MESSAGE_TYPE_CALENDAR_UPDATE:
                    Util.print("calendar json:calendar json: update" );
                    title = calendarQuery.getSubject();
                    startTime = calendarQuery.getStartTime();
                    endTime = calendarQuery.getEndTime();
                    update(calendarQuery.getId(), title,
                            startTime, endTime, reminder);
                    Util.print("calendar json:to update calendar" + title);
                    break;
                case MESSAGE_TYPE_CALENDAR_CANCEL:
                    Util.print("calendar json: cancel" );
                    // A cancel uses only the JSON, because it is called with a null detail object;
                    // calId is read as an int and widened to long.
                    long calId = json.getInt("calId");
                    String content = json.getString("content");
                    SystemCalendarManager.deleteCalendar(calId);
                    Util.print("calendar json:to delete calendar" + content);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            Util.print("calendar json: Exception");
            e.printStackTrace();
        }
    }

    /**
     * Delegates to CalendarQuery with the id it is given; the add branch passes the server
     * schedule id.
     */
    public static boolean isExistCal(long phoneCalId) {
        return CalendarQuery.isExistCal(phoneCalId);
    }
}
