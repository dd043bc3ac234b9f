/*
 * Holds two lists of day timestamps that override the normal schedule: extra workdays and extra
 * holidays. SignScheduleCache checks membership in them with exact Long equality.
 */
package com.zallevan.virsical.activity.mysign.device.dto;

import java.util.List;

public class SignExceptDTO {
	/**
	 * Either list may be null; SignScheduleCache catches the resulting exception and answers
	 * false.
	 */
	private List<Long> specialWorkDays;
	private List<Long> specialHolidays;

	public List<Long> getSpecialWorkDays() {
		return specialWorkDays;
	}

	public void setSpecialWorkDays(List<Long> specialWorkDays) {
		this.specialWorkDays = specialWorkDays;
	}

	public List<Long> getSpecialHolidays() {
		return specialHolidays;
	}

	public void setSpecialHolidays(List<Long> specialHolidays) {
		this.specialHolidays = specialHolidays;
	}
}
