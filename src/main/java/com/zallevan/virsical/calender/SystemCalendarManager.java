/*
 * Connects the app's calendar records to the Android calendar content provider, reading and
 * writing events, reminders and attendees through ContentResolver queries on the provider URIs.
 * Each record is tied to a provider event by storing its custom id in the event's DESCRIPTION
 * column, and getCalIdByCustomId turns that custom id back into the provider _ID that reminder
 * rows reference. saveCalendar inserts a new event, or, when the custom id is already stored,
 * calls updateCalendar and changes only the repeat rule. The read methods build CalendarRecord
 * objects through cursorToCal, which also fetches the first reminder. Methods that touch the
 * provider catch exceptions and end with -1, null or no change.
 */
package com.zallevan.virsical.calender;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.zallevan.virsical.activity.calender.model.Attend;
import com.zallevan.virsical.activity.calender.model.CalendarRecord;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.ContentValueUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("InlinedApi")
public class SystemCalendarManager {
	/**
	 * Event table of the calendar provider; every query in this class matches custom ids against
	 * its DESCRIPTION column.
	 */
	public static final Uri CALENDAR_EVENT_URI = Uri.parse("content://com.android.calendar/events");
	/**
	 * Reminder rows, linked to events by the provider's event _ID, never by the custom id.
	 */
	public static final Uri CALENDAR_REMIDER_URI = Uri.parse("content://com.android.calendar/reminders");
	/**
	 * Attendee rows; only the attendee dump reads them.
	 */
	public static final Uri CALENDAR_ATTENDEES_URI = Uri.parse("content://com.android.calendar/attendees");

	/**
	 * 保存日历
	 *
	 * @param cal 日历数据
	 * @return v-cal id
	 */
	@SuppressLint("InlinedApi")
	public static long saveCalendar(CalendarRecord cal, String repeatDays, String repeatFreq) {
		// Returns the provider _ID of the new or already existing event, or -1 when no calendar is
		// found, the insert returns null or any step throws.
		try {
			Util.print("calendar json: saveCalendar");
			Context context = BaseApplication.getContext();
			ContentValues event = new ContentValues();
			// getFirstCalendarId returns -1 only when it throws; a missing or empty calendar list
			// gives 0, which passes this check.
			int calId = getFirstCalendarId(context);
			String ownerAccount = getDefaultOwner(context);
			if (calId == -1) {
				return -1;
			}

			// If an event already carries this custom id, it is updated in place (its repeat rule
			// below) and its system _ID is returned. This keeps repeated saves from inserting duplicates.
			int calIdByCustomId = getCalIdByCustomId(cal.getCalId());

			// The existing event gets its title, times and reminder from updateCalendar; this
			// method then only adjusts the repeat rule and returns early below.
			if (calIdByCustomId != -1) {
				updateCalendar(cal);
			}

			//  calendar id
			event.put(Events.CALENDAR_ID, calId);
			
			//  custom id
			event.put(Events.DESCRIPTION, cal.getCalId());

			//  title
			event.put(Events.TITLE, cal.getTitle());

			//  isAllDay
			event.put(Events.ALL_DAY, cal.getIsAllDay());

			//  startTime
			event.put(Events.DTSTART, cal.getStartTime());

			//  endTime
			event.put(Events.DTEND, cal.getEndTime());

			//  EventTimezone
			event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID().toString());

			//  Organizer
			event.put(Events.ORGANIZER, ownerAccount);

			//  HasAttendeeData
			event.put(Events.HAS_ATTENDEE_DATA, 1);

			// repeatFreq "4" means a weekly day list and "5" a monthly day; any other value leaves
			// rrule empty, so a one-off event keeps DTEND.
			Util.print("calendar json: saveCalendar");
			String rrule = "";
			// repeat
			if (repeatFreq.equals("4")) {
				// 周
				String dayList = repeatDays.substring(1, repeatDays.length() - 3);
				String[] days = dayList.split(",");
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, 2018);
				// All seven days selected collapse to a daily rule instead of listing every
				// weekday.
				if (days.length == 7) {
					// day
					rrule = "FREQ=DAILY;WKST=SU";
				} else {
					// Each digit adds its two-letter code and a comma, e.g. digits "1" and "3"
					// give "MO,WE,", and the trailing comma is cut below to give BYDAY=MO,WE.
					StringBuilder byDay = new StringBuilder();
					for (int i = 0; i < days.length; i++) {
						if (days[i].equals("0")) {
							byDay.append("SU,");
						} else if (days[i].equals("1")) {
							byDay.append("MO,");
						} else if (days[i].equals("2")) {
							byDay.append("TU,");
						} else if (days[i].equals("3")) {
							byDay.append("WE,");
						} else if (days[i].equals("4")) {
							byDay.append("TH,");
						} else if (days[i].equals("5")) {
							byDay.append("FR,");
						} else if (days[i].equals("6")) {
							byDay.append("SA,");
						}
					}
					rrule = "FREQ=WEEKLY;WKST=SU;BYDAY=" + byDay.toString().substring(0, byDay.toString().length() - 1);
				}

				event.put(Events.RRULE, rrule);
			} else if (repeatFreq.equals("5")) {
				// 月
				String timeDay1 = TimeUtil.getTimeDay(Long.parseLong(repeatDays));
				// repeatDays is read as a millisecond time and TimeUtil.getTimeDay's string is
				// parsed as an int, so "07" becomes BYMONTHDAY=7.
				String timeDay = "BYMONTHDAY=" + Integer.parseInt(timeDay1);
				event.put(Events.RRULE, rrule = "FREQ=MONTHLY;WKST=SU;" + timeDay);
			}
			Util.print("calendar json: rrule" + rrule);
			// A repeating event is stored with a length instead of an end: for a one-hour event,
			// 3600000 ms / 1000 gives DURATION "P3600S".
			if (!rrule.isEmpty()) {
				event.remove(Events.DTEND);
				event.put(Events.DURATION, "P" + (cal.getEndTime() - cal.getStartTime()) / 1000 + "S");
			}
			if (calIdByCustomId != -1) {
				// A repeat rule given replaces the one the saved event has; none given keeps it.
				if (!rrule.isEmpty()) {
					ContentValues repeat = new ContentValues();
					repeat.put(Events.RRULE, rrule);
					repeat.put(Events.DURATION, event.getAsString(Events.DURATION));
					repeat.putNull(Events.DTEND);
					// DTEND is set to null in the same update because a repeating row carries
					// DURATION instead of an end time.
					context.getContentResolver().update(CALENDAR_EVENT_URI, repeat, Events._ID + " = ?", new String[]{calIdByCustomId + ""});
				}
				// Returning here skips the reminder insert; updateCalendar has already updated,
				// added or removed the reminder for this event.
				return calIdByCustomId;
			}

			int remindTime = cal.getRemindTime();
			// A negative remindTime means no reminder; zero is valid and fires at the event start.
			if (remindTime >= 0) // 插入提醒的值
			{
				event.put(Events.HAS_ALARM, 1); // 设置有闹钟提醒
			}

			Uri newEvent = context.getContentResolver().insert(CALENDAR_EVENT_URI, event); // 添加事件
			if (newEvent != null) {
				// The provider returns the new row's URI, and its last path segment is the event
				// _ID that reminders need.
				long id = Long.parseLong(newEvent.getLastPathSegment());
				if (remindTime >= 0) {
					// 添加闹钟提醒
					ContentValues values = new ContentValues();
					values.put(Reminders.EVENT_ID, id);
					values.put(Reminders.MINUTES, remindTime);
					values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
					context.getContentResolver().insert(CALENDAR_REMIDER_URI, values);
				}
				Util.print("calendar json: newEvent" + id);
				return id;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when the insert returns null or an exception was caught.
		return -1;
	}

	/**
	 * 更新日历
	 *
	 * @param cal
	 */
	@SuppressLint("InlinedApi")
	public static void updateCalendar(CalendarRecord cal) {
		// Updates go by custom id, so a record whose id matches no event changes nothing and adds
		// no reminder.
		try {
			Context context = BaseApplication.getContext();
			ContentValues event = new ContentValues();
			// This is the app's custom id, matched against DESCRIPTION, not a provider _ID.
			long id = cal.getCalId();

			//  title
			event.put(Events.TITLE, cal.getTitle());

			//  isAllDay
			event.put(Events.ALL_DAY, cal.getIsAllDay());

			//  startTime
			event.put(Events.DTSTART, cal.getStartTime());

			//  endTime
			event.put(Events.DTEND, cal.getEndTime());

			//  timeZone
			event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID().toString());

			// Matches by custom id in DESCRIPTION, so every event carrying that id is updated. A
			// repeating one keeps its length as DURATION, which the provider takes instead of DTEND.
			context.getContentResolver().update(CALENDAR_EVENT_URI, event, Events.DESCRIPTION + " = ? and " + Events.RRULE + " is null", new String[]{id + ""});
			// From here the values suit repeating rows: DTEND is removed and DURATION in seconds
			// takes its place.
			event.remove(Events.DTEND);
			event.put(Events.DURATION, "P" + (cal.getEndTime() - cal.getStartTime()) / 1000 + "S");
			context.getContentResolver().update(CALENDAR_EVENT_URI, event, Events.DESCRIPTION + " = ? and " + Events.RRULE + " is not null", new String[]{id + ""});
			int remindTime = cal.getRemindTime();
			// Only the first event matching the custom id is used for reminder work, even if the
			// updates above touched several rows.
			if (remindTime >= 0) {
				int calIdByCustomId = getCalIdByCustomId(id);
				// No matching event means there is nothing for a reminder to point at, so reminder
				// handling ends.
				if (calIdByCustomId == -1) {
					return;
				}
				Cursor reminderCursor = context.getContentResolver().query(CALENDAR_REMIDER_URI, new String[]{Reminders.MINUTES},
						Reminders.EVENT_ID + " = ?", new String[]{calIdByCustomId + ""}, null);
				ContentValues values = new ContentValues();
				// Existing reminders for the event are all set to the new minutes; otherwise a
				// single alert reminder is inserted.
				if (reminderCursor.getCount() > 0) {
					values.put(Reminders.MINUTES, cal.getRemindTime());
					context.getContentResolver().update(CALENDAR_REMIDER_URI, values, Reminders.EVENT_ID + " = ?", new String[]{calIdByCustomId + ""});
				} else {
					values.put(Reminders.EVENT_ID, calIdByCustomId);
					values.put(Reminders.MINUTES, cal.getRemindTime());
					values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
					context.getContentResolver().insert(CALENDAR_REMIDER_URI, values);
				}
				// Closed on the normal path; an exception before this point skips the close.
				reminderCursor.close();
			} else {
				// reminders reference the system event id, not the custom id
				context.getContentResolver().delete(CALENDAR_REMIDER_URI, Reminders.EVENT_ID + " = ?", new String[]{getCalIdByCustomId(id) + ""});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据自定义ID获取日历ID
	 *
	 * @param customId 自定义ID
	 * @return 日历ID
	 */
	private static int getCalIdByCustomId(long customId) {
		// Returns the provider _ID of the first event whose DESCRIPTION equals the custom id, or
		// -1 when none matches or the query throws.
		int calId = -1;
		try {
			Context context = BaseApplication.getContext();
			Cursor cursor = context.getContentResolver().query(CALENDAR_EVENT_URI,
					new String[]{Events._ID},
					Events.DESCRIPTION + " = ?", new String[]{customId + ""}, null);
			// An empty result gives -1, which callers treat as "not in the system calendar".
			if (cursor.getCount() == 0) {
				cursor.close();
				return -1;
			}

			cursor.moveToFirst();
			calId = cursor.getInt(0);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return calId;
	}

	/**
	 * 读取一天的日历
	 *
	 * @param date 某一天
	 * @return 一天日历列表
	 */
	public static List<CalendarRecord> getCalendar(Calendar date) {
		// Lists events starting strictly between TimeUtil's day start and day end, earliest first,
		// leaving out deleted rows.
		try {
			Context context = BaseApplication.getContext();
			List<CalendarRecord> cals = new ArrayList<>();
			CalendarRecord cal;
			long dayStart = TimeUtil.getDayStart(date);
			long dayEnd = TimeUtil.getDayEnd(date);
			Cursor cursor = context.getContentResolver().query(CALENDAR_EVENT_URI,
					new String[]{Events._ID, Events.TITLE, Events.ALL_DAY, Events.DTSTART, Events.DTEND, Events.DESCRIPTION},
					Events.DTSTART + " > ? and " + Events.DTSTART + " < ? and " + Events.DELETED + " = 0", new String[]{dayStart + "", dayEnd + ""}, Events.DTSTART + " ASC");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					cal = cursorToCal(cursor);

					cals.add(cal);
					cursor.moveToNext();
				}
			}
			cursor.close();

			// No matches give an empty list; null is returned only after an exception.
			return cals;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Cursor转CalendarRecord
	 *
	 * @param cursor cur
	 * @return calendar record
	 */
	private static CalendarRecord cursorToCal(Cursor cursor) {
		// Builds a record from the cursor's current row without moving the cursor, so callers keep
		// control of iteration.
		try {
			Context context = BaseApplication.getContext();
			CalendarRecord cal = new CalendarRecord();
			cal.setId(cursor.getInt(cursor.getColumnIndex(Events._ID)));
			// DESCRIPTION holds the custom id, read back as an int.
			cal.setCalId(cursor.getInt(cursor.getColumnIndex(Events.DESCRIPTION)));
			cal.setTitle(cursor.getString(cursor.getColumnIndex(Events.TITLE)));
			cal.setIsAllDay(cursor.getInt(cursor.getColumnIndex(Events.ALL_DAY)));
			cal.setStartTime(cursor.getLong(cursor.getColumnIndex(Events.DTSTART)));
			cal.setEndTime(cursor.getLong(cursor.getColumnIndex(Events.DTEND)));
			// reminders reference the system event id
			Cursor reminderCursor = context.getContentResolver().query(CALENDAR_REMIDER_URI, new String[]{Reminders.MINUTES},
					Reminders.EVENT_ID + " = ?", new String[]{cursor.getInt(cursor.getColumnIndex(Events._ID)) + ""}, null);
			// Only the first reminder row sets remindTime; further reminders on the same event are
			// ignored.
			if (reminderCursor.getCount() > 0) {
				cal.setRemind(true);
				reminderCursor.moveToFirst();
				cal.setRemindTime(reminderCursor.getInt(reminderCursor.getColumnIndex(Reminders.MINUTES)));
			} else {
				cal.setRemind(false);
			}
			reminderCursor.close();

			return cal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception gives null, which list callers add as a null entry.
		return null;
	}

	/**
	 * 根据自定义ID获取日历
	 *
	 * @param customId 自定义ID
	 * @return 日历
	 */
	public static CalendarRecord getCalendarByCustomId(long customId) {
		// Returns the first event carrying this custom id, or null when none exists or the lookup
		// throws.
		try {
			Context context = BaseApplication.getContext();
			CalendarRecord cal = new CalendarRecord();
			Cursor cursor = context.getContentResolver().query(CALENDAR_EVENT_URI,
					new String[]{Events._ID, Events.TITLE, Events.ALL_DAY, Events.DTSTART, Events.DTEND, Events.DESCRIPTION},
					Events.DESCRIPTION + " = ?", new String[]{customId + ""}, null);
			if (cursor.getCount() <= 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();
			cal = cursorToCal(cursor);

			cursor.close();

			return cal;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取某天接下来的一个待办事项
	 *
	 * @param date 一天的起始
	 * @return 接下的待办事项
	 */
	public static CalendarRecord getTodayNextCalendar(Calendar date) {
		// Unlike the day list, the lower bound is the moment in date itself, so only events
		// starting after that time and before TimeUtil's day end count.
		try {
			Context context = BaseApplication.getContext();
			CalendarRecord cal = new CalendarRecord();
			long dayStart = date.getTimeInMillis();
			long dayEnd = TimeUtil.getDayEnd(date);
			Cursor cursor = context.getContentResolver().query(CALENDAR_EVENT_URI,
					new String[]{Events._ID, Events.TITLE, Events.ALL_DAY, Events.DTSTART, Events.DTEND},
					Events.DTSTART + " > ? and " + Events.DTSTART + " < ? and " + Events.DELETED + " = 0", new String[]{dayStart + "", dayEnd + ""}, Events.DTSTART + " asc");
			// No event left in the day gives null rather than an empty record.
			if (cursor.getCount() <= 0) {
				cursor.close();
				return null;
			}

			cursor.moveToFirst();
			// Here calId receives the provider _ID, not the custom id cursorToCal reads from
			// DESCRIPTION, which makes the reminder lookup below go by _ID.
			cal.setCalId(cursor.getInt(cursor.getColumnIndex(Events._ID)));
			cal.setTitle(cursor.getString(cursor.getColumnIndex(Events.TITLE)));
			cal.setIsAllDay(cursor.getInt(cursor.getColumnIndex(Events.ALL_DAY)));
			cal.setStartTime(cursor.getLong(cursor.getColumnIndex(Events.DTSTART)));
			cal.setEndTime(cursor.getLong(cursor.getColumnIndex(Events.DTEND)));

			Cursor reminderCursor = context.getContentResolver().query(CALENDAR_REMIDER_URI, new String[]{Reminders.MINUTES},
					Reminders.EVENT_ID + " = ?", new String[]{cal.getCalId() + ""}, null);
			if (reminderCursor.getCount() > 0) {
				cal.setRemind(true);

				reminderCursor.moveToFirst();
				cal.setRemindTime(reminderCursor.getInt(reminderCursor.getColumnIndex(Reminders.MINUTES)));
			} else {
				cal.setRemind(false);
			}

			reminderCursor.close();
			cursor.close();

			return cal;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@SuppressLint("InlinedApi")
	private static void getAttendes() {
		// Reads every attendee row, maps each into an Attend through ContentValueUtil.mapperData
		// and prints it as JSON.
		try {
			Util.print("===== launchApp get attendees");
			Context context = BaseApplication.getContext();
			Cursor attendeesCursor = context.getContentResolver().query(CALENDAR_ATTENDEES_URI,
					new String[]{Attendees.EVENT_ID, Attendees.ATTENDEE_NAME, Attendees.ATTENDEE_EMAIL, Attendees.ATTENDEE_RELATIONSHIP, Attendees.ATTENDEE_TYPE, Attendees.ATTENDEE_STATUS},
					null, null, null);
			Util.print("=====" + attendeesCursor.getCount());
			for (attendeesCursor.moveToFirst(); !attendeesCursor.isAfterLast(); attendeesCursor.moveToNext()) {
				Attend attend = (Attend) ContentValueUtil.mapperData(Attend.class, attendeesCursor);
				// A JSON failure on one attendee prints a message and the loop goes on to the next
				// row.
				try {
					Util.print("=====" + JSONUtils.toJsonString(attend));
				} catch (Exception e) {
					Util.print("===== json util error");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 第一个日历ID
	 */
	private static int getFirstCalendarId(Context context) {
		// Returns the _id of the first calendar row, 0 when the cursor is null or empty, and -1
		// only after an exception.
		try {
			int calId = 0;
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = null;
			// API level 8 uses the older calendar provider authority; every other level uses
			// com.android.calendar.
			if (Integer.parseInt(Build.VERSION.SDK) != 8) {
				cursor = cr.query(Uri.parse("content://com.android.calendar/calendars"), new String[]{"_id"}, null, null, null);
			} else {
				cursor = cr.query(Uri.parse("content://calendar/calendars"), new String[]{"_id"}, null, null, null);
			}
			if (cursor == null) {
				return calId;
			}
			if (cursor.getCount() == 0) {
				cursor.close();
				return calId;
			}
			cursor.moveToFirst();
			calId = cursor.getInt(0);
			cursor.close();

			return calId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}


	/**
	 * 获得默认日历所有者的账号
	 */
	private static String getDefaultOwner(Context context) {
		// Returns the ownerAccount of the first calendar row, used as the event organizer, or null
		// when there is none or the query fails.
		try {
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = null;
			if (Integer.parseInt(Build.VERSION.SDK) != 8) {
				cursor = cr.query(Uri.parse("content://com.android.calendar/calendars"), new String[]{"ownerAccount"}, null, null, null);
			} else {
				cursor = cr.query(Uri.parse("content://calendar/calendars"), new String[]{"ownerAccount"}, null, null, null);
			}
			if (cursor == null) {
				return null;
			}
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
			cursor.moveToFirst();
			String owner = cursor.getString(0);
			cursor.close();

			return owner;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 添加到日历
	 */
	public static void addToCalendar(Context context, final String title, final long dtstart, final long dtend) {
		// Lists all calendars in a single-choice dialog; picking one inserts the event into it
		// with a 15-minute alert reminder.
		try {
			final ContentResolver cr = context.getContentResolver();
			final Cursor cursor;
			if (Integer.parseInt(Build.VERSION.SDK) != 8) {
				cursor = cr.query(Uri.parse("content://com.android.calendar/calendars"), new String[]{
						"_id", "displayname"
				}, null, null, null);
			} else {
				cursor = cr.query(Uri.parse("content://calendar/calendars"), new String[]{
						"_id", "displayname"
				}, null, null, null);
			}

			// With no calendars, moveToFirst is false and no dialog is shown.
			if (cursor.moveToFirst()) {
				// Ids and names are copied into arrays before the cursor is closed below, because
				// the click listener runs after the close.
				final String[] calNames = new String[cursor.getCount()];
				final int[] calIds = new int[cursor.getCount()];
				for (int i = 0; i < calNames.length; i++) {
					calIds[i] = cursor.getInt(0);
					calNames[i] = cursor.getString(1);
					cursor.moveToNext();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setSingleChoiceItems(calNames, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ContentValues event = new ContentValues();
						// which is the index of the tapped item, and it lines up with calIds
						// because both arrays were filled in cursor order.
						event.put("calendar_id", calIds[which]);
						event.put(Events.TITLE, title);
						event.put(Events.DTSTART, dtstart);
						event.put(Events.HAS_ALARM, 1);//设置有闹钟提醒
						event.put(Events.DTEND, dtend);
						Uri eventUri = null;
						if (Integer.parseInt(Build.VERSION.SDK) == 8) {
							eventUri = cr.insert(Uri.parse("content://com.android.calendar/events"), event);
						} else {
							eventUri = cr.insert(Uri.parse("content://com.android.calendar/events"), event);
						}
						// 事件提醒的设定
						if (eventUri != null) {
							long id = Long.parseLong(eventUri.getLastPathSegment());
							ContentValues values = new ContentValues();
							values.put(Reminders.EVENT_ID, id);
							values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
							values.put(Reminders.MINUTES, 15);
							// 创建事件提醒
							if (Integer.parseInt(Build.VERSION.SDK) != 8) {
								cr.insert(Uri.parse("content://com.android.calendar/reminders"), values);
							} else {
								cr.insert(Uri.parse("content://calendar/reminders"), values);
							}
						}
						// The dialog closes once the insert has been tried, whether or not it
						// returned a URI.
						dialog.cancel();
					}
				});
				builder.create().show();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes every event carrying this custom id and the reminders of the first such event.
	 */
	public static void deleteCalendar(long id) {
		try {
			Context context = BaseApplication.getContext();
			// The system _ID is looked up before the delete because reminders are keyed by it.
			int calId = getCalIdByCustomId(id);
			context.getContentResolver().delete(CALENDAR_EVENT_URI,
					Events.DESCRIPTION + " = ?", new String[]{id + ""});
			context.getContentResolver().delete(CALENDAR_REMIDER_URI, Reminders.EVENT_ID + " = ?", new String[]{calId + ""});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when any event's DESCRIPTION equals the custom id, including false when the lookup
	 * throws.
	 */
	public static boolean isExistCal(long id) {
		return getCalIdByCustomId(id) != -1;
	}

    /**
     * 搜索Calendar
     *
     * @param searchStr str
     * @return calendar record
     */
    public static List<CalendarRecord> searchCalendars(String searchStr) {
		// Finds events starting after the start of today whose title contains searchStr, earliest
		// first.
		try {
			Context context = BaseApplication.getContext();
			List<CalendarRecord> cals = new ArrayList<>();
			CalendarRecord cal;
			long dayStart = TimeUtil.getDayStart(Calendar.getInstance());
			Cursor cursor = context.getContentResolver().query(CALENDAR_EVENT_URI,
					new String[]{Events._ID, Events.TITLE, Events.ALL_DAY, Events.DTSTART, Events.DTEND, Events.DESCRIPTION},
					Events.DTSTART + " > ? and " + Events.DELETED + " = 0 and " + Events.TITLE + " like ?", new String[]{dayStart + "", "%" + searchStr + "%"}, Events.DTSTART + " ASC");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					cal = cursorToCal(cursor);

					cals.add(cal);
					cursor.moveToNext();
				}
			}
			cursor.close();

			return cals;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取某日接下来的三个待办事项
	 *
	 * @param date 某日的起始时间
	 * @return 接下来的三项待办事项
	 */
	public static List<CalendarRecord> getTodayNext3Calendar(Calendar date) {
		// Same window as getTodayNextCalendar, but returns up to three full records built through
		// cursorToCal.
		try {
			Context context = BaseApplication.getContext();
			List<CalendarRecord> cals = new ArrayList<>();
			long dayStart = date.getTimeInMillis();
			long dayEnd = TimeUtil.getDayEnd(date);
			Cursor cursor = context.getContentResolver().query(CALENDAR_EVENT_URI,
					new String[]{Events._ID, Events.TITLE, Events.ALL_DAY, Events.DTSTART, Events.DTEND, Events.DESCRIPTION},
					Events.DTSTART + " > ? and " + Events.DTSTART + " < ? and " + Events.DELETED + " = 0", new String[]{dayStart + "", dayEnd + ""}, Events.DTSTART + " asc limit 3");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					cals.add(cursorToCal(cursor));
					cursor.moveToNext();
				}
			}
			cursor.close();

			return cals;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

    /**
     * 获取某日所有的待办事项
     *
     * @param date date
     * @return today next events
     */
    public static List<CalendarRecord> getTodayNextEvents(Calendar date) {
		// Returns every event starting after the moment in date and before TimeUtil's day end,
		// earliest first, with no count limit.
		try {
			Context context = BaseApplication.getContext();
			List<CalendarRecord> cals = new ArrayList<>();
			long dayStart = date.getTimeInMillis();
			long dayEnd = TimeUtil.getDayEnd(date);
			Cursor cursor = context.getContentResolver().query(CALENDAR_EVENT_URI,
					new String[]{Events._ID, Events.TITLE, Events.ALL_DAY, Events.DTSTART, Events.DTEND, Events.DESCRIPTION},
					Events.DTSTART + " > ? and " + Events.DTSTART + " < ? and " + Events.DELETED + " = 0", new String[]{dayStart + "", dayEnd + ""}, Events.DTSTART + " asc");
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					cals.add(cursorToCal(cursor));
					cursor.moveToNext();
				}
			}
			cursor.close();

			// An empty list means no events were found; null means the query threw.
			return cals;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;    }


}
