/*
 * Serializable sign status. It holds int flags for appeal, sign-in, sign-out, DoPoint,
 * AfreshSignIn and Inwork, a notice, a manager marker, day totals kept as doubles, and two long
 * timestamps. isAdmin is the one method that derives a value; every other member only reads or
 * writes its field.
 */
package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

public class SignStatus implements Serializable{

	/**
	 * These capitalised int fields match the flag set in ByUserAppKao, with the same getX and setX
	 * accessor names.
	 */
	private int Appeal;
	private int SignIn;
	private int SignOut;
	private int DoPoint;
	private int AfreshSignIn;
	private String notice;
	/**
	 * The marker is kept as a String, not a boolean. Only the exact value IS_MANAGER_TRUE counts
	 * as a manager in isAdmin.
	 */
	private String ifmanager;// 0,1

	public static final String IS_MANAGER_TRUE = "1";
	/**
	 * The day totals are doubles, so fractional counts such as 0.5 can be stored.
	 */
	private double remainAnnualDays;// 剩余假期
	private double atteDays;// 出勤天数
	private double lateDays;// 迟到天数
	private double absenteeismDays;// 旷工天数
	/**
	 * The sick leave total has the same double type as the other day totals.
	 */
	private double sickLeaveDays;
	private double leaveDays;// 年假天数
	private double unpaidLeaveDays;// 无薪假天数
	
	/**
	 * The two timestamps are separate longs, each set on its own with no check against the other.
	 */
	private long scheduleTimestamp;//排班时间戳
	private long locationTimestamp; //位置信息时间戳

	//审批状态
	private int Inwork;
	/**
	 * getInwork and setInwork store the raw int with no check against STATUS_ENABLE (0) or
	 * STATUS_DISABLE (1).
	 */
	public static final int STATUS_DISABLE = 1;
	public static final int STATUS_ENABLE = 0;
	
	public double getUnpaidLeaveDays() {
		return unpaidLeaveDays;
	}

	public void setUnpaidLeaveDays(double unpaidLeaveDays) {
		this.unpaidLeaveDays = unpaidLeaveDays;
	}

	public double getSickLeaveDays() {
		return sickLeaveDays;
	}

	public void setSickLeaveDays(double sickLeaveDays) {
		this.sickLeaveDays = sickLeaveDays;
	}

	public double getRemainAnnualDays() {
		return remainAnnualDays;
	}

	public void setRemainAnnualDays(double remainAnnualDays) {
		this.remainAnnualDays = remainAnnualDays;
	}



	public double getAtteDays() {
		return atteDays;
	}

	public void setAtteDays(double atteDays) {
		this.atteDays = atteDays;
	}

	public double getLateDays() {
		return lateDays;
	}

	public void setLateDays(double lateDays) {
		this.lateDays = lateDays;
	}

	public double getAbsenteeismDays() {
		return absenteeismDays;
	}

	public void setAbsenteeismDays(double absenteeismDays) {
		this.absenteeismDays = absenteeismDays;
	}

	public double getLeaveDays() {
		return leaveDays;
	}

	public void setLeaveDays(double leaveDays) {
		this.leaveDays = leaveDays;
	}

	public long getScheduleTimestamp() {
		return scheduleTimestamp;
	}

	public void setScheduleTimestamp(long scheduleTimestamp) {
		this.scheduleTimestamp = scheduleTimestamp;
	}

	public long getLocationTimestamp() {
		return locationTimestamp;
	}

	public void setLocationTimestamp(long locationTimestamp) {
		this.locationTimestamp = locationTimestamp;
	}

	/**
	 * Calls equals on the constant rather than on ifmanager, so a null ifmanager returns false
	 * instead of throwing. Any value other than "1", such as "0" or "true", also returns false.
	 */
	public boolean isAdmin(){
		return IS_MANAGER_TRUE.equals(ifmanager);
	}
	public String getIfmanager() {
		return ifmanager;
	}
	public void setIfmanager(String ifmanager) {
		this.ifmanager = ifmanager;
	}
	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public int getAppeal() {
		return Appeal;
	}

	public void setAppeal(int appeal) {
		Appeal = appeal;
	}

	public int getSignIn() {
		return SignIn;
	}

	public void setSignIn(int signIn) {
		SignIn = signIn;
	}

	public int getSignOut() {
		return SignOut;
	}

	public void setSignOut(int signOut) {
		SignOut = signOut;
	}

	public int getDoPoint() {
		return DoPoint;
	}

	public void setDoPoint(int doPoint) {
		DoPoint = doPoint;
	}

	public int getAfreshSignIn() {
		return AfreshSignIn;
	}

	public void setAfreshSignIn(int afreshSignIn) {
		AfreshSignIn = afreshSignIn;
	}

	public int getInwork() {
		return Inwork;
	}

	public void setInwork(int inwork) {
		Inwork = inwork;
	}
}
