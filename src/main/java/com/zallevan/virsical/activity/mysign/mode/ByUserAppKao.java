/*
 * Serializable bean of int flags (Appeal, SignIn, SignOut, DoPoint, points, AfreshSignIn) plus a
 * date and two parallel groups, free and work, that each hold an address, an int status and a long
 * time. Every accessor only reads or writes its field, with no checks or defaults.
 */
package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

public class ByUserAppKao implements Serializable {

	/**
	 * The fields from Appeal to AfreshSignIn start with a capital letter, while their accessors
	 * use the usual getX and setX names. Anything that maps by field name sees the capitalised
	 * form.
	 */
	private int Appeal;
    private int SignIn;
    private int SignOut;
    private int DoPoint;
    private int points;
    private int AfreshSignIn;
    private long date;
    /**
     * The free group (freeAddress, freeStatus, freeTime) mirrors the work group below field for
     * field.
     */
    private String freeAddress;
    private int freeStatus;
    private long freeTime;
    private String workAddress;
	private int workStatus;
	private long workTime;

	public int getAppeal() {
		return Appeal;
	}

	/**
	 * The parameter is lower-case appeal and the field is Appeal, so the plain assignment reaches
	 * the field without this. The other capitalised setters follow the same pattern.
	 */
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

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getFreeAddress() {
		return freeAddress;
	}

	public void setFreeAddress(String freeAddress) {
		this.freeAddress = freeAddress;
	}

	public int getFreeStatus() {
		return freeStatus;
	}

	public void setFreeStatus(int freeStatus) {
		this.freeStatus = freeStatus;
	}

	public long getFreeTime() {
		return freeTime;
	}

	public void setFreeTime(long freeTime) {
		this.freeTime = freeTime;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public int getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}

	public long getWorkTime() {
		return workTime;
	}

	public void setWorkTime(long workTime) {
		this.workTime = workTime;
	}

}
