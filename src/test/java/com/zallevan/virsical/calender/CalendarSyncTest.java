package com.zallevan.virsical.calender;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Events;

import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.Chat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {

    /** The device calendar, as far as the app uses it: one account's calendar, its events and their reminders. */
    public static class SystemCalendar extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calendars (_id integer primary key, ownerAccount text)");
            db.execSQL("create table events (_id integer primary key, calendar_id integer, description text, title text, allDay integer,"
                    + " dtstart integer, dtend integer, eventTimezone text, organizer text, hasAttendeeData integer, rrule text,"
                    + " duration text, hasAlarm integer, deleted integer default 0)");
            db.execSQL("create table reminders (_id integer primary key, event_id integer, minutes integer, method integer)");
            db.execSQL("insert into calendars (ownerAccount) values ('alice@device')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            db.beginTransaction();
            try {
                int rows = db.update(uri.getPathSegments().get(0), values, selection, args);
                if (DatabaseUtils.queryNumEntries(db, "events", "dtend is not null and duration is not null") > 0) {
                    throw new IllegalArgumentException("Cannot have both DTEND and DURATION in an event");
                }
                db.setTransactionSuccessful();
                return rows;
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(0), selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void deviceCalendar() {
        Robolectric.setupContentProvider(SystemCalendar.class, "com.android.calendar");
    }

    /** The title of the device calendar's event for the schedule, or null when there is none. */
    static String event(int scheduleId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(SystemCalendarManager.CALENDAR_EVENT_URI, new String[]{Events.TITLE}, Events.DESCRIPTION + " = ?",
                        new String[]{String.valueOf(scheduleId)}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static int share(String subject, long start) throws Exception {
        return share(subject, start, "");
    }

    static int share(String subject, long start, String more) throws Exception {
        String json = "{\"subject\":\"" + subject + "\",\"startTime\":" + start + ",\"endTime\":" + (start + 3600000)
                + ",\"isAllDay\":0,\"share\":[{\"userId\":\"alice\"}]" + more + "}";
        return Chat.api("bob", "bob123", "/helper/schedule/add", "scheduleInfo=" + URLEncoder.encode(json, "UTF-8"))
                .getAsJsonObject("resObj").get("scheduleId").getAsInt();
    }

    @Test
    public void aScheduleBobSharesReachesAlicesDeviceCalendarAndFollowsHisChanges() throws Exception {
        Chat.loginAlice();
        long start = System.currentTimeMillis() + 2 * 86400000L;
        int id = share("Offsite", start);
        TestApp.idleUntil(() -> "Offsite".equals(event(id)));

        String json = "{\"scheduleId\":" + id + ",\"subject\":\"Offsite moved\",\"startTime\":" + (start + 86400000L) + ",\"endTime\":"
                + (start + 90000000L) + ",\"isAllDay\":0,\"share\":[{\"userId\":\"alice\"}]}";
        Chat.api("bob", "bob123", "/helper/schedule/update", "updateInfo=" + URLEncoder.encode(json, "UTF-8"));
        TestApp.idleUntil(() -> "Offsite moved".equals(event(id)));

        Chat.api("bob", "bob123", "/helper/schedule/delete", "scheduleId=" + id + "&delType=2");
        TestApp.idleUntil(() -> event(id) == null);
    }

    @Test
    public void aMonthlyScheduleBobMovesIsMovedOnAlicesDeviceCalendar() throws Exception {
        Chat.loginAlice();
        long start = System.currentTimeMillis() + 2 * 86400000L;
        String monthly = ",\"recurrence\":{\"type\":5,\"rangeType\":0}";
        int id = share("Review", start, monthly);
        TestApp.idleUntil(() -> "Review".equals(event(id)));

        String json = "{\"scheduleId\":" + id + ",\"subject\":\"Review moved\",\"startTime\":" + (start + 3600000) + ",\"endTime\":"
                + (start + 7200000) + ",\"isAllDay\":0,\"share\":[{\"userId\":\"alice\"}]" + monthly + "}";
        Chat.api("bob", "bob123", "/helper/schedule/update", "updateInfo=" + URLEncoder.encode(json, "UTF-8"));
        TestApp.idleUntil(() -> "Review moved".equals(event(id)));
    }
}
