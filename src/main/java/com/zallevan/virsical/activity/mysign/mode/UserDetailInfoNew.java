package com.zallevan.virsical.activity.mysign.mode;

import com.zallevan.virsical.view.calendar.CalendarDayData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar day entry for attendance. It holds an account, an attendance date, a list of sign
 * records, an overall status, and separate sign-in and sign-out statuses. The day it reports to
 * CalendarDayData is always derived from atteDate, so setAtteDate is the only way to move the
 * entry to another day.
 */
public class UserDetailInfoNew extends CalendarDayData implements Serializable {
	
	private String account;
	
	/**
	 * This millisecond value is the source for getDay.
	 */
	private long atteDate;

	/**
	 * The list starts empty, so getList is non-null until setList is passed null.
	 */
	private List<UserSignInfo> list = new ArrayList<UserSignInfo>();
	
	private int status;//状态包括  1：迟到；2：早退；3:迟到+早退
	private long signDate;// 考勤所处的日期
	private int signInStatus;//签到状态
	private int signOutStatus;//签退状态


	public long getSignDate() {
		return signDate;
	}

	public void setSignDate(long signDate) {
		this.signDate = signDate;
	}

	public int getSignInStatus() {
		return signInStatus;
	}

	public void setSignInStatus(int signInStatus) {
		this.signInStatus = signInStatus;
	}

	public int getSignOutStatus() {
		return signOutStatus;
	}

	public void setSignOutStatus(int signOutStatus) {
		this.signOutStatus = signOutStatus;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public long getAtteDate() {
		return atteDate;
	}

	public void setAtteDate(long atteDate) {
		this.atteDate = atteDate;
	}

	/**
	 * Deliberately ignores its argument. A day passed here never changes what getDay returns.
	 */
	@Override
	public void setDay(Calendar day) {

	}

	/**
	 * Returns a new Calendar on each call, in the default time zone, set to atteDate. Changing the
	 * returned object does not affect this entry. For example, atteDate 0 gives the epoch instant.
	 */
	@Override
	public Calendar getDay() {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(atteDate);
		return  day;
	}

	public List<UserSignInfo> getList() {
		return list;
	}

	public void setList(List<UserSignInfo> list) {
		this.list = list;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
