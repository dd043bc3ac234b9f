package com.zallevan.virsical.calender;

import java.util.Calendar;

/**
 * 日历计算（月份从 1 开始，星期 0 为周日）
 */
public class SpecialCalendar {

	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 某月的天数；0 和 13 分别按上一年12月、下一年1月计算
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch ((month + 11) % 12 + 1) {
			case 2:
				return isLeapyear ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			default:
				return 31;
		}
	}

	/**
	 * 某月第一天是星期几
	 */
	public int getWeekdayOfMonth(int year, int month) {
		return getWeekDayOfLastMonth(year, month, 1);
	}

	/**
	 * 某月某天是星期几
	 */
	public int getWeekDayOfLastMonth(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
