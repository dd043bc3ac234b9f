/*
 * Plain holder for two ints (wtFlag, CCTo) and two Strings (roleType, updateStatus), with
 * accessors that only get and set.
 */
package com.zallevan.virsical.activity.mysign.mode;

public class IsManagerObjNew {
	private int wtFlag;
	
	
    public int getWtFlag() {
		return wtFlag;
	}
	public void setWtFlag(int wtFlag) {
		this.wtFlag = wtFlag;
	}
	public String getRoleType() {
		return roleType;
	}
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}
	public String getUpdateStatus() {
		return updateStatus;
	}
	public void setUpdateStatus(String updateStatus) {
		this.updateStatus = updateStatus;
	}
	public int getCCTo() {
		return CCTo;
	}
	/**
	 * The parameter cCTo differs in case from the field CCTo, so the assignment needs no this.
	 */
	public void setCCTo(int cCTo) {
		CCTo = cCTo;
	}
	/**
	 * These fields are declared after the accessors that use them. Java field scope covers the
	 * whole class body, so the order has no effect.
	 */
	private String roleType;
    private String updateStatus;
    private int CCTo;

}
