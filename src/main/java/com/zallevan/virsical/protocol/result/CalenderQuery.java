/*
 * Serializable calendar entry used for schedule queries and for shared schedules, carrying times,
 * type and state codes, alerts, shares, recurrence and shift-schedule data. Almost all members are
 * plain fields with accessors; the TYPE_ constants share the 0/1 values of belongs and the
 * CAL_STATUS_ constants those of calState. getShareIds is the one derived value: it reads the
 * collaborators of calendarShare and joins their user IDs with semicolons. The list fields start
 * empty, except alert, while calendarShare, recurrence and scheduleRecurrence start null.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.activity.calender.model.CalendarAlert;
import com.zallevan.virsical.activity.calender.model.CalendarCollaborators;
import com.zallevan.virsical.activity.calender.model.CalendarShare;
import com.zallevan.virsical.activity.calender.model.send.Recurrence;
import com.zallevan.virsical.activity.calender.model.send.Share;
import com.zallevan.virsical.protocol.send.Alert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * （日程查询，日程分享）实体
 * </p>
 */
public class CalenderQuery implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after class changes that keep this value.
     */
    private static final long serialVersionUID = -6573621036373587607L;
    /**
     * Values for belongs: 0 for one's own schedule, 1 for a shared one.
     */
    public static final int TYPE_PERSONAL = 0; // 个人的
    public static final int TYPE_SHARE = 1; // 共享的

    // 未完成
    public static final int CAL_STATUS_NEW = 0;
    // 完成
    public static final int CAL_STATUS_FINISH = 1;

    /**
     * 日程ID
     */
    private int id;
    private String fid;

    /**
     * 日程标题
     */
    private String reTitle;

    /**
     * 日程内容
     */
    private String content;

    /**
     * 日程开始时间
     */
    private long startTime;

    /**
     * 日程结束时间
     */
    private long endTime;

    /**
     * 是否全天，0不是，1是
     */
    private int isAllDay;

    private String autoDone;

    /**
     * 归属 0 是自己 1 是共享
     */
    private int belongs;

    /**
     * 日程内容类型：0手工，1临时群组，2钉钉，3会签，4便捷沟通,5会议
     */
    private int calType;

    /**
     * 日程状态：0 未完成，1 完成
     */
    private int calState;

    /**
     * 日程类型,1：使用重复日程（放弃重复日程每次在其中添加日程，）手动输入重复规则,2:从制定重复周日程中过来的
     */
    private int contentType;

    /**
     * 是否生成了子日程，0是还没生成，1是生成了
     */
    private String calCreate;

    /**
     * 重复设置字符串：针对周循环；参数说明：1;1,2, m:1是重复模式，2，3表示周一，周二，m表示的是生成米，开始时间，结束时间
     */
    private String repeateString;

    /**
     * 会议id
     */
    private String meetingId;

    /**
     * 日程类型ID：针对手动单次日程，它的类型ID是0
     */
    private String contentTypeID;

    /**
     * 日程创建时间
     */
    private long createTime;

    /**
     * Only source for getShareIds; while it is null, that method returns null.
     */
    private CalendarShare calendarShare;

    /**
     * Raw List types: element types are not checked, so readers must cast each element.
     */
    private List calendarFilesSet = new ArrayList();
    private List calendarAppendSet = new ArrayList();
    /**
     * Starts empty, whereas the separate alert list below starts null.
     */
    private List<CalendarAlert> calendarAlertSet = new ArrayList<CalendarAlert>();// 日程提醒List

    /**
     * Public and also wrapped by isSelect() and setSelect(), so direct field access and the
     * accessors share one flag.
     */
    public boolean isSelect;

    private int todoId; // 流程ID

    private String subject; // 主题

    private int state; // 0：待办1：已办

    /**
     * Stays null until setAlert is called, so callers of getAlert must check for null.
     */
    private List<Alert> alert; // 提醒列表 例如：08:00,09:00

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getTodoId() {
        return todoId;
    }

    public void setTodoId(int todoId) {
        this.todoId = todoId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<Alert> getAlert() {
        return alert;
    }

    public void setAlert(List<Alert> alert) {
        this.alert = alert;
    }

    private int scheduleId; // 排班id

    private String createUserId; // 这个只在排班中体现他是谁的日程

    /**
     * 排班类型1上班2下班3工作
     */
    private int isShareSchedule;
    /**
     * 是否是别人的排班
     */
    private int othersSchedule;


    /**
     * 日历重复
     */
    private Recurrence scheduleRecurrence;


    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getIsShareSchedule() {
        return isShareSchedule;
    }

    public void setIsShareSchedule(int isShareSchedule) {
        this.isShareSchedule = isShareSchedule;
    }

    public int getOthersSchedule() {
        return othersSchedule;
    }

    public void setOthersSchedule(int othersSchedule) {
        this.othersSchedule = othersSchedule;
    }

    /**
     * Separate from getRecurrence; this class never copies one Recurrence field into the other.
     */
    public Recurrence getScheduleRecurrence() {
        return scheduleRecurrence;
    }

    public void setScheduleRecurrence(Recurrence scheduleRecurrence) {
        this.scheduleRecurrence = scheduleRecurrence;
    }

    /**
     * Builds a semicolon-separated list of collaborator user IDs from calendarShare, or returns
     * null when calendarShare is null or building the string fails.
     */
    public String getShareIds() {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (calendarShare == null) {
                return null;
            }
            List<CalendarCollaborators> calendarCollaboratorsSet = calendarShare
                    .getCalendarCollaboratorsSet();
            // Each ID is prefixed with ';', so IDs 12 and 34 build ";12;34".
            for (CalendarCollaborators collaborators : calendarCollaboratorsSet) {
                stringBuffer.append(";").append(collaborators.getUserID());
            }
            // Drops the leading ';', giving "12;34". With no collaborators the buffer is empty,
            // substring(1) throws, and the catch returns null.
            return stringBuffer.substring(1);
        } catch (Exception e) {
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

    /**
     * No check that startTime precedes endTime; the two are set independently.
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
     * Stores 0 or 1 per the field note; any other value is kept unchecked.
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

    /**
     * Compare against TYPE_PERSONAL and TYPE_SHARE, which use the same 0 and 1.
     */
    public int getBelongs() {
        return belongs;
    }

    public void setBelongs(int belongs) {
        this.belongs = belongs;
    }

    /**
     * 0 matches CAL_STATUS_NEW and 1 matches CAL_STATUS_FINISH.
     */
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

    /**
     * Kept as a string holding 0 or 1, unlike the int flags, so compare it as text.
     */
    public String getCalCreate() {
        return calCreate;
    }

    public void setCalCreate(String calCreate) {
        this.calCreate = calCreate;
    }

    public String getRepeateString() {
        return repeateString;
    }

    public void setRepeateString(String repeateString) {
        this.repeateString = repeateString;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * A string; "0" marks a manual one-off schedule, per the field note.
     */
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

    /**
     * Replacing or clearing this changes what getShareIds returns on its next call.
     */
    public void setCalendarShare(CalendarShare calendarShare) {
        this.calendarShare = calendarShare;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List getCalendarFilesSet() {
        return calendarFilesSet;
    }

    /**
     * Keeps the given reference; passing null makes the getter return null despite the empty
     * default.
     */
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

    /**
     * Starts empty, so getShare returns a list until setShare assigns null.
     */
    private List<Share> share = new ArrayList<>();
    /**
     * Null until set, and independent of scheduleRecurrence.
     */
    private Recurrence recurrence;

    public List<Share> getShare() {
        return share;
    }

    public void setShare(List<Share> share) {
        this.share = share;
    }

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }
}
