/*
 * Pair of int flags with getters and setters; both read 0 until set, and any int is accepted.
 */
package com.zallevan.virsical.protocol.result;

public class MomentState {

	private int isAudit;

	private int isFocus;

	public MomentState() {
		super();
	}

	public int getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

}
