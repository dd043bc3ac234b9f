/*
 * Serializable and Parcelable model of one schedule entry: ids, title, content, day, start and end
 * times, all-day flag, reminder settings, owner, invite list and type. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, because a Parcel carries values
 * without names; CREATOR rebuilds instances through that constructor.
 */
package com.zallevan.virsical.activity.calender.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CalendarRecord implements Serializable, Parcelable {
    /**
     * Values for isAllDay: 0 for a timed entry and 1 for an all-day one; setIsAllDay itself stores
     * any int unchecked.
     */
    public static final int ALL_DAY_NO = 0, ALL_DAY_YES = 1;
    /**
     * Fixed so serialized records stay readable while the fields stay compatible;
     * getSerialversionuid returns it.
     */
    private static final long serialVersionUID = 6844838252739973395L;
    /**
     * calId and id are separate values; setCalId writes calId even though its parameter is named
     * id.
     */
    private long calId;
    private long id;
    private String title;//日程主题
    private String content;//日程内容
    private long date;//日程所在日
    private long startTime;//开始时间
    private long endTime;//结束时间
    private int isAllDay;   // 0 不是全天   1 是全天
    private int remindTime;//提醒时间
    private String userId;//用户id
    private boolean remind;//是否需要提醒
    private int remindType;//提醒类型
    private int remindTrigger;//提醒事件类型
    private int autoDone;//自动完成
    private int belongs;
    private String inviteList;//被邀请人列表
    private int type;
    public CalendarRecord() {

    }

    /**
     * Reads calId, id, title, content, date, startTime, endTime, isAllDay, remindTime, remind,
     * userId, remindType, remindTrigger, autoDone, belongs, inviteList and type in that order.
     * Here remind comes before userId, unlike the field declarations; a new field must go at the
     * same position in writeToParcel.
     */
    protected CalendarRecord(Parcel in) {
        calId = in.readLong();
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        date = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        isAllDay = in.readInt();
        remindTime = in.readInt();
        // remind travels as one byte, and any nonzero byte reads back as true.
        remind = in.readByte() != 0;
        userId = in.readString();
        remindType = in.readInt();
        remindTrigger = in.readInt();
        autoDone = in.readInt();
        belongs = in.readInt();
        inviteList = in.readString();
        type = in.readInt();
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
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

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindTrigger() {
        return remindTrigger;
    }

    public void setRemindTrigger(int remindTrigger) {
        this.remindTrigger = remindTrigger;
    }

    public int getAutoDone() {
        return autoDone;
    }

    public void setAutoDone(int autoDone) {
        this.autoDone = autoDone;
    }

    public int getBelongs() {
        return belongs;
    }

    public void setBelongs(int belongs) {
        this.belongs = belongs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCalId() {
        return calId;
    }

    public void setCalId(long id) {
        this.calId = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInviteList() {
        return inviteList;
    }

    public void setInviteList(String inviteList) {
        this.inviteList = inviteList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(calId);
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(date);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(isAllDay);
        dest.writeInt(remindTime);
        // Writes 1 for true and 0 for false, matching the read in the Parcel constructor.
        dest.writeByte((byte) (remind ? 1 : 0));
        dest.writeString(userId);
        dest.writeInt(remindType);
        dest.writeInt(remindTrigger);
        dest.writeInt(autoDone);
        dest.writeInt(belongs);
        dest.writeString(inviteList);
        dest.writeInt(type);
    }

    /**
     * Android uses this static CREATOR to rebuild records from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<CalendarRecord> CREATOR =
            new Parcelable.Creator<CalendarRecord>() {

                @Override
                public CalendarRecord createFromParcel(Parcel source) {
                    return new CalendarRecord(source);
                }

                @Override
                public CalendarRecord[] newArray(int size) {
                    return new CalendarRecord[size];
                }
            };
}
