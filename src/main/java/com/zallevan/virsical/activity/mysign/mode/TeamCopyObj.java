/*
 * Serializable row describing one signer on one attendance date. It carries identity and
 * department details, a status code, creation and work times, a late-or-early second count, a
 * check-point count, an attendance day count and a schedule id. Every accessor only reads or
 * writes its field.
 */
package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

public class TeamCopyObj implements Serializable {

	/**
	 * The record's own id, distinct from signerId below.
	 */
	private int id;
	// 用户ID
	private int signerId;
	// 用户姓名
	private String signerRealName;
	// 用户帐号
	private String signerAccountId;
	// 进入员工行列日期
	private long signnerEntryDate;
	// 部门ID
	private int signerDeptId;
	// 部门名称
	private String signerDeptName;

	// 记录日期
	private long atteDate;
	// 状态（0：正常，1：迟到，3：真正迟到；2：早退，4：真正早退；5：异常）
	private int status;
	// 创建时间
	private long createTime;
	// 迟到/早退等的秒数
	private long lateSeconds;
	// 上班时间
	private long workTime;

	/**
	 * A plain int with no link to any list, so it is whatever value was set.
	 */
	private int checkPointNum;

	/**
	 * An int here, while SignStatus keeps its attendance day total as a double.
	 */
	private int atteDays;
	
	//排班ID
	private int classesId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSignerId() {
		return signerId;
	}

	public void setSignerId(int signerId) {
		this.signerId = signerId;
	}

	public String getSignerRealName() {
		return signerRealName;
	}

	public void setSignerRealName(String signerRealName) {
		this.signerRealName = signerRealName;
	}

	public String getSignerAccountId() {
		return signerAccountId;
	}

	public void setSignerAccountId(String signerAccountId) {
		this.signerAccountId = signerAccountId;
	}

	public long getSignnerEntryDate() {
		return signnerEntryDate;
	}

	public void setSignnerEntryDate(long signnerEntryDate) {
		this.signnerEntryDate = signnerEntryDate;
	}

	public int getSignerDeptId() {
		return signerDeptId;
	}

	public void setSignerDeptId(int signerDeptId) {
		this.signerDeptId = signerDeptId;
	}

	public String getSignerDeptName() {
		return signerDeptName;
	}

	public void setSignerDeptName(String signerDeptName) {
		this.signerDeptName = signerDeptName;
	}

	public long getAtteDate() {
		return atteDate;
	}

	public void setAtteDate(long atteDate) {
		this.atteDate = atteDate;
	}

	/**
	 * Returns the raw code with no mapping. The meanings are listed in the comment on the field.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * The time fields are longs set independently. Nothing orders createTime against atteDate or
	 * workTime.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getLateSeconds() {
		return lateSeconds;
	}

	public void setLateSeconds(long lateSeconds) {
		this.lateSeconds = lateSeconds;
	}

	public long getWorkTime() {
		return workTime;
	}

	public void setWorkTime(long workTime) {
		this.workTime = workTime;
	}

	public int getCheckPointNum() {
		return checkPointNum;
	}

	public void setCheckPointNum(int checkPointNum) {
		this.checkPointNum = checkPointNum;
	}

	public int getAtteDays() {
		return atteDays;
	}

	public void setAtteDays(int atteDays) {
		this.atteDays = atteDays;
	}

	public int getClassesId() {
		return classesId;
	}

	public void setClassesId(int classesId) {
		this.classesId = classesId;
	}

}
