/*
 * Holds the whole schedule as fetched and cached as JSON by SignScheduleCache: a timestamp, scan
 * and reminder values in minutes, per-day sign-in times and exception days.
 */
package com.zallevan.virsical.activity.mysign.device.dto;

import java.util.List;

public class SignScheduleDTO {
	/**
	 * SignScheduleCache saves this as its last update time and compares it with the caller's
	 * timestamp.
	 */
	private long scheduleTimestamp;
	/**
	 * In minutes; getSignNotifyTime multiplies it by 60,000.
	 */
	private long scanTime;
	private long remindTimeBefore;
	/**
	 * In minutes; getSignOutDelay multiplies it by 60,000.
	 */
	private long remindTimeAfter;
	/**
	 * Searched in order; the first entry whose signDate falls on today is used.
	 */
	private List<SignDayScheduleDTO> checktimes;
	/**
	 * Null means there are no exception days, and both exception checks answer false.
	 */
	private SignExceptDTO exceptDays;

	public long getScheduleTimestamp() {
		return scheduleTimestamp;
	}

	public void setScheduleTimestamp(long scheduleTimestamp) {
		this.scheduleTimestamp = scheduleTimestamp;
	}

	public long getScanTime() {
		return scanTime;
	}

	public void setScanTime(long scanTime) {
		this.scanTime = scanTime;
	}

	public long getRemindTimeBefore() {
		return remindTimeBefore;
	}

	public void setRemindTimeBefore(long remindTimeBefore) {
		this.remindTimeBefore = remindTimeBefore;
	}

	public long getRemindTimeAfter() {
		return remindTimeAfter;
	}

	public void setRemindTimeAfter(long remindTimeAfter) {
		this.remindTimeAfter = remindTimeAfter;
	}

	public List<SignDayScheduleDTO> getChecktimes() {
		return checktimes;
	}

	public void setChecktimes(List<SignDayScheduleDTO> checktimes) {
		this.checktimes = checktimes;
	}

	public SignExceptDTO getExceptDays() {
		return exceptDays;
	}

	public void setExceptDays(SignExceptDTO exceptDays) {
		this.exceptDays = exceptDays;
	}
}
