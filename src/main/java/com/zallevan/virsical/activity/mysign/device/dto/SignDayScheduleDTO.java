/*
 * Holds one day's sign-in entries: signDate is epoch milliseconds, matched to today by
 * SignScheduleCache.getTodayTimes, which returns checkTime for that day.
 */
package com.zallevan.virsical.activity.mysign.device.dto;

import java.util.List;

public class SignDayScheduleDTO {
	private long signDate;
	private List<SignTimeDTO> checkTime;

	public long getSignDate() {
		return signDate;
	}

	public void setSignDate(long signDate) {
		this.signDate = signDate;
	}

	public List<SignTimeDTO> getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(List<SignTimeDTO> checkTime) {
		this.checkTime = checkTime;
	}
}
