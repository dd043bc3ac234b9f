package com.zallevan.virsical.calender;

import android.content.Context;

import com.zallevan.virsical.R;

public class RemindTime {

	/**
	 * Reminder values in minutes, kept in the same order as R.array.calendar_remind_time; e.g.
	 * 1440 is one day and 10080 is seven days.
	 */
	private static int[] time = { -1, 0, 5, 15, 30, 60, 120, 1440, 2880, 10080 };

	/**
	 * 
	 * 时间--》名称
	 * @param context 上下文
	 * @param time 时间（分钟）
	 * @return 返回时间名称
	 */
	public static String getRemindTitle(Context context, int time) {
		String[] title = context.getResources().getStringArray(
				R.array.calendar_remind_time);
		for (int i = 0; i < RemindTime.time.length; i++) {
			if (time == RemindTime.time[i]) {
				return title[i];
			}
		}
		// A value not in the table falls back to the first title.
		return title[0];
	}

	/**
	 * 
	 * 根据索引，获取时间
	 * @param index 索引
	 * @return 返回时间
	 */
	public static int getTimeByIndex(int index) {
		// An index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
		return time[index];
	}

	/**
	 * 
	 * 根据时间，获取索引
	 * @param remindTime 提醒时间
	 * @return 提醒时间索引
	 */
	public static int getTimeIndex(int remindTime) {
		for (int i = 0; i < time.length; i++) {
			if (time[i] == remindTime) {
				return i;
			}
		}
		// An unmatched value returns 0, the same index as -1.
		return 0;
	}
}
