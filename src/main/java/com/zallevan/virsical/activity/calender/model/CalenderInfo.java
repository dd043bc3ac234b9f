/*
 * Holds one calendar entry as plain fields, each with a getter and setter and no checks or
 * conversions, so every getter returns exactly what its setter last stored. It carries the same
 * entry fields as CalenderQuery in this package except the selection flag. The file, append, alert
 * and share data are single strings here, where CalenderQuery uses lists and a CalendarShare
 * object, and nothing in this class converts between the two forms.
 */
package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;

/**
 * 日程信息类
 * 
 */
public class CalenderInfo implements Serializable {
    /**
     * id
     */
	private int id;
	/**
	 * fid is a String kept apart from the int id; the two are set separately and nothing here
	 * keeps them in step.
	 */
	private String fid;
	/**
     * 主题
     */
	private String reTitle;
	/**
     * 日程内容
     */
	private String content;
	/**
     * 起始时间
     */
	private long startTime;
	/**
     * 结束时间
     */
	private long endTime;
	/**
     * 是否是全天事件
     */
	private int isAllDay;

	/**
     * 关联沟通自动完成
     */

	private String autoDone;

	/**
     * 所属的文件夹id
     */
	private int belongs;
	/**
     * 计划状态
     */
	private int calState;

	/**
     * 类型
     */

	private int calType;

	/**
	 * contentType is stored as an int with no range check; the related id is kept separately as
	 * the string contentTypeID.
	 */
	private int contentType;
	/**
     * 创建者
     */

	private String calCreate;

	/**
     * 会议id
     */

	private String meetingId;

	/**
     * 需要有关的ID
     */

	private String contentTypeID;

	/**
     * 创建时间
     */
	private long createTime;
	/**
     * 重复的日程的重复规则字符串
     */
	private String repeateString;

	/**
	 * The files set is held as one String; its format is decided by whoever fills it, as no
	 * parsing happens in this class.
	 */
	private String calendarFilesSet;

	private String calendarAppendSet;
	/**
     * 提醒
     */

	private String calendarAlertSet;

	/**
     * 共享
     */
	private String calendarShare;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getReTitle() {
		return reTitle;
	}

	public void setReTitle(String reTitle) {
		this.reTitle = reTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * startTime and endTime are independent longs; nothing here checks that the end is not before
	 * the start.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getIsAllDay() {
		return isAllDay;
	}

	/**
	 * isAllDay is an int rather than a boolean, so any int is accepted and callers decide which
	 * values mean all-day.
	 */
	public void setIsAllDay(int isAllDay) {
		this.isAllDay = isAllDay;
	}

	public String getAutoDone() {
		return autoDone;
	}

	public void setAutoDone(String autoDone) {
		this.autoDone = autoDone;
	}

	public int getBelongs() {
		return belongs;
	}

	public void setBelongs(int belongs) {
		this.belongs = belongs;
	}

	public int getCalState() {
		return calState;
	}

	public void setCalState(int calState) {
		this.calState = calState;
	}

	public int getCalType() {
		return calType;
	}

	public void setCalType(int calType) {
		this.calType = calType;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getCalCreate() {
		return calCreate;
	}

	public void setCalCreate(String calCreate) {
		this.calCreate = calCreate;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getContentTypeID() {
		return contentTypeID;
	}

	public void setContentTypeID(String contentTypeID) {
		this.contentTypeID = contentTypeID;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getRepeateString() {
		return repeateString;
	}

	/**
	 * The repeat rule is stored only as a string; RepeatString in this package has separate fields
	 * for a rule, but this class never builds or reads one.
	 */
	public void setRepeateString(String repeateString) {
		this.repeateString = repeateString;
	}

	public String getCalendarFilesSet() {
		return calendarFilesSet;
	}

	public void setCalendarFilesSet(String calendarFilesSet) {
		this.calendarFilesSet = calendarFilesSet;
	}

	public String getCalendarAppendSet() {
		return calendarAppendSet;
	}

	public void setCalendarAppendSet(String calendarAppendSet) {
		this.calendarAppendSet = calendarAppendSet;
	}

	public String getCalendarAlertSet() {
		return calendarAlertSet;
	}

	public void setCalendarAlertSet(String calendarAlertSet) {
		this.calendarAlertSet = calendarAlertSet;
	}

	public String getCalendarShare() {
		return calendarShare;
	}

	public void setCalendarShare(String calendarShare) {
		this.calendarShare = calendarShare;
	}

}
