/*
 * Sorts calendar records by start time, earliest first; Long.compare avoids the overflow that
 * subtracting large values could cause.
 */
package com.zallevan.virsical.calender;

import com.zallevan.virsical.activity.calender.model.CalendarRecord;

import java.util.Comparator;

public class CalRecComparator implements Comparator<CalendarRecord> {

	@Override
	public int compare(CalendarRecord lhs, CalendarRecord rhs) {
		return Long.compare(lhs.getStartTime(), rhs.getStartTime());
	}
}
