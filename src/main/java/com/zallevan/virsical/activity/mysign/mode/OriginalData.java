/*
 * Serializable bean holding a LocData payload, a nameOrAddr string, a judgment flag and an int
 * signMode. Nothing here checks or links these values.
 */
package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

public class OriginalData implements Serializable {

	private LocData data;
	private String nameOrAddr;
	/**
	 * This is a boolean, so its getter is isJudgment rather than getJudgment.
	 */
	private boolean judgment;
	private int signMode;

	public LocData getData() {
		return data;
	}

	public void setData(LocData data) {
		this.data = data;
	}

	public String getNameOrAddr() {
		return nameOrAddr;
	}

	public void setNameOrAddr(String nameOrAddr) {
		this.nameOrAddr = nameOrAddr;
	}

	public boolean isJudgment() {
		return judgment;
	}

	public void setJudgment(boolean judgment) {
		this.judgment = judgment;
	}

	public int getSignMode() {
		return signMode;
	}

	public void setSignMode(int signMode) {
		this.signMode = signMode;
	}
}
