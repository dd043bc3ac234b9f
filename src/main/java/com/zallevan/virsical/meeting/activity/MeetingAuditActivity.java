/*
 * Meeting detail screen that reuses the detail layout. showAudit returns true only for a meeting
 * whose status is 5, and isCurrentRoomAdmin always returns true.
 */
package com.zallevan.virsical.meeting.activity;

import com.zallevan.virsical.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_meeting_detial_43)
public class MeetingAuditActivity extends MeetingDetialActivity {

    @Override
    protected boolean showAudit() {
        return mMeetingInfo.getStatus() == 5;
    }

    @Override
    protected boolean isCurrentRoomAdmin() {
        return true;
    }
}
