/*
 * Holds one calendar entry with the share data as a CalendarShare object and the file, append and
 * alert data as lists that start empty. getShareIds is the only logic: it walks the share's
 * collaborators and joins their user IDs, falling back to null on any failure. The isSelect flag
 * is extra state that CalenderInfo does not hold.
 */
package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalenderQuery implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = -6573621036373587607L;
	/**
     * id
     */
	private int id;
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
     * 共享的结构体
     */
	private CalendarShare calendarShare;

	/**
	 * Raw List with no element type, created empty so the getter returns a non-null list until a
	 * setter passes null.
	 */
	private List calendarFilesSet = new ArrayList();

	private List calendarAppendSet = new ArrayList();
	/**
     * 提醒
     */

	private List<CalendarAlert> calendarAlertSet = new ArrayList<CalendarAlert>();
	/**
     * 重复的日程的重复规则字符串
     */
	private String repeateString;

	
	/**
	 * isSelect is public and also exposed through isSelect and setSelect; both paths read and
	 * write this same field.
	 */
	public boolean isSelect;
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	
	public String getRepeateString() {
		return repeateString;
	}

	public void setRepeateString(String repeateString) {
		this.repeateString = repeateString;
	}

	/**
     * 共享者的用户ID，以分号分隔；无共享或无共享者时返回null
     */
	public String getShareIds() {
		try {
			// Each user ID is prefixed with a semicolon and the first character is cut off at the
			// end: IDs 5 and 7 give ";5;7" and then "5;7".
			StringBuffer sb = new StringBuffer();
			if (calendarShare == null) {
				return null;
			}
			for (CalendarCollaborators c : calendarShare
					.getCalendarCollaboratorsSet()) {
				sb.append(";").append(c.getUserID());
			}
			// With a share whose collaborator set is empty, sb stays empty and substring(1) throws
			// StringIndexOutOfBoundsException, so the catch turns that case into null as well.
			return sb.substring(1);
		} catch (Exception e) {
			// Any exception, including a NullPointerException from a null collaborator set or a
			// null collaborator, is swallowed here and reported as null, so callers cannot tell a
			// failure from no sharing.
			return null;
		}
	}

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

	public CalendarShare getCalendarShare() {
		return calendarShare;
	}

	public void setCalendarShare(CalendarShare calendarShare) {
		this.calendarShare = calendarShare;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List getCalendarFilesSet() {
		return calendarFilesSet;
	}

	public void setCalendarFilesSet(List calendarFilesSet) {
		this.calendarFilesSet = calendarFilesSet;
	}

	public List getCalendarAppendSet() {
		return calendarAppendSet;
	}

	public void setCalendarAppendSet(List calendarAppendSet) {
		this.calendarAppendSet = calendarAppendSet;
	}

	public List<CalendarAlert> getCalendarAlertSet() {
		return calendarAlertSet;
	}

	public void setCalendarAlertSet(List<CalendarAlert> calendarAlertSet) {
		this.calendarAlertSet = calendarAlertSet;
	}

}
