package com.zallevan.virsical.meeting.model;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.util.StringUtil;

/**
 * An outside attendee saved on the server; equal by user id.
 */
public class MeetingHistoryAttends {
    private String userId;
    private String userName;
    private String mobile;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * As a non-AD contact (adType 1), the form the outside-attendee grid holds.
     */
    public ContactsUser buildContactsUser() {
        ContactsUser user = new ContactsUser();
        user.setUserId(userId);
        user.setUserName(userName);
        user.setMobile(mobile);
        user.setAdType(1);
        return user;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MeetingHistoryAttends
                && StringUtil.null2blank(userId).equals(StringUtil.null2blank(((MeetingHistoryAttends) o).userId));
    }

    @Override
    public int hashCode() {
        return StringUtil.null2blank(userId).hashCode();
    }
}
