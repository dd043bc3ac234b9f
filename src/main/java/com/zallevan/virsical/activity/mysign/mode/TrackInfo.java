/*
 * Serializable record of one sign event. It holds an id, a date and time, a sign mode, a point
 * type, a device id, coordinates, an address, the signer's department, checker details, and a list
 * of attachments. Every accessor only stores or returns its field, with no validation.
 */
package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrackInfo implements Serializable {
	// 打卡Id
	private long id;
	private long signDate;// 考勤所处的日期
	private long signTime;// 打卡时间
	private int signMode;// 打卡方式（1：外出，2：签到）
	/**
	 * The point-type codes in the next comment are stored as a String, so they are compared as
	 * text.
	 */
	private String type;
	// 打卡点类型（1:Wi-Fi，2:IBEACON， 3:二维码，4：GPS）
	private String deviceId;// 设备Id（打卡方式是二维码打卡时，为二维码原文）
	private Coordinate coordinate;// 坐标信息
	/**
	 * The address is a free-text String kept alongside the Coordinate. Nothing keeps the two in
	 * agreement.
	 */
	private String address;
	private int userDeptId;// 打卡人的主部门的id
	/**
	 * The checker id is a String, while userDeptId is an int.
	 */
	private String checkerId;// 检查授权部门人员的id
	private String checkerRealName;
	private String checkerDeptName;
	/**
	 * The list starts empty, so getAttachs is non-null until setAttachs is passed null.
	 */
	private List<AttachUrl> attachs = new ArrayList<AttachUrl>();//附件信息

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCheckerId() {
		return checkerId;
	}

	public void setCheckerId(String checkerId) {
		this.checkerId = checkerId;
	}

	public String getCheckerRealName() {
		return checkerRealName;
	}

	public void setCheckerRealName(String checkerRealName) {
		this.checkerRealName = checkerRealName;
	}

	public String getCheckerDeptName() {
		return checkerDeptName;
	}

	public void setCheckerDeptName(String checkerDeptName) {
		this.checkerDeptName = checkerDeptName;
	}

	public int getUserDeptId() {
		return userDeptId;
	}

	public void setUserDeptId(int userDeptId) {
		this.userDeptId = userDeptId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSignMode() {
		return signMode;
	}

	/**
	 * The int is stored without checking it against the two modes documented on the field.
	 */
	public void setSignMode(int signMode) {
		this.signMode = signMode;
	}

	public long getSignTime() {
		return signTime;
	}

	public void setSignTime(long signTime) {
		this.signTime = signTime;
	}

	public long getSignDate() {
		return signDate;
	}

	public void setSignDate(long signDate) {
		this.signDate = signDate;
	}

	public List<AttachUrl> getAttachs() {
		return attachs;
	}

	public void setAttachs(List<AttachUrl> attachs) {
		this.attachs = attachs;
	}
}
