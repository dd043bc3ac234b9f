package com.zallevan.virsical.activity.calender.model;

/**
 * 系统日历参与人，字段名与 CalendarContract.Attendees 的列名一致（由 ContentValueUtil.mapperData 填充）
 */
public class Attend {
    private String event_id;
    private String attendeeName;
    private String attendeeEmail;
    private String attendeeRelationship;
    private String attendeeType;
    private String attendeeStatus;

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setAttendeeName(String attendeeName) {
        this.attendeeName = attendeeName;
    }

    public void setAttendeeEmail(String attendeeEmail) {
        this.attendeeEmail = attendeeEmail;
    }

    public void setAttendeeRelationship(String attendeeRelationship) {
        this.attendeeRelationship = attendeeRelationship;
    }

    public void setAttendeeType(String attendeeType) {
        this.attendeeType = attendeeType;
    }

    public void setAttendeeStatus(String attendeeStatus) {
        this.attendeeStatus = attendeeStatus;
    }
}
