package com.zallevan.virsical.meeting.model;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A meeting of the meeting service. status indexes R.array.meeting_status: 0 booked, 5 waiting
 * for approval, 6 failed. members and fuIds are ";"-separated user ids of the attendees and of the
 * outside attendees; users holds every attendee's reply.
 */
public class MeetingInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final int STATUS_BOOKED = 0;
    private static final int STATUS_AUDIT = 5;

    private long id;
    private String name;
    private String roomIds;
    private String roomNames;
    private long startTime;
    private long endTime;
    private String holdId;
    private String holder;
    private String creatorId;
    private int status;
    private String members;
    private String fuIds;
    private List<ReceiptUser> users;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    String getRoomIds() {
        return roomIds;
    }

    public String getRoomNames() {
        return roomNames;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getHoldId() {
        return holdId;
    }

    public String getHolder() {
        return holder;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    String getMembers() {
        return members;
    }

    String getFuIds() {
        return fuIds;
    }

    public List<ReceiptUser> getUsers() {
        return users;
    }

    public void setUsers(List<ReceiptUser> users) {
        this.users = users;
    }

    /**
     * The attendees found in the contacts cache.
     */
    public List<ContactsUser> getAttenderContacts() {
        List<ContactsUser> list = new ArrayList<>();
        if (StringUtil.isBlank(members)) {
            return list;
        }
        for (String userId : members.split(";")) {
            ContactsUser user = StringUtil.isBlank(userId) ? null
                    : ContactsCacheManager.getInstance().getContactById(userId);
            if (user != null) {
                list.add(user);
            }
        }
        return list;
    }

    /**
     * The outside attendees (fuIds), as non-AD contacts built from their replies.
     */
    public List<ContactsUser> getExternalContacts() {
        List<ContactsUser> list = new ArrayList<>();
        if (StringUtil.isBlank(fuIds) || users == null) {
            return list;
        }
        for (String userId : fuIds.split(";")) {
            for (ReceiptUser receipt : users) {
                if (StringUtil.isNotBlank(userId) && userId.equals(receipt.getUserId())) {
                    ContactsUser user = new ContactsUser();
                    user.setUserId(userId);
                    user.setUserName(receipt.getFuName());
                    user.setMobile(receipt.getFuMobile());
                    user.setAdType(1);
                    list.add(user);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * The current user's reply, or null when the user is not asked.
     */
    public ReceiptUser getCurrentReceipt() {
        if (users != null) {
            for (ReceiptUser user : users) {
                if (PrefName.getCurrUserId().equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }

    public boolean isCurrentCreator() {
        return PrefName.getCurrUserId().equals(creatorId);
    }

    public boolean isCurrentHost() {
        return PrefName.getCurrUserId().equals(holdId);
    }

    private boolean isOver() {
        return endTime <= System.currentTimeMillis();
    }

    public boolean canEdit() {
        return isCurrentCreator() && !isOver() && (status == STATUS_BOOKED || status == STATUS_AUDIT);
    }

    public boolean canCancel() {
        return canEdit();
    }

    public boolean canStartCallMeeting() {
        return (isCurrentCreator() || isCurrentHost()) && status == STATUS_BOOKED && !isOver();
    }

    /**
     * An attendee who has not replied yet to a booked meeting that is not over.
     */
    public boolean isNeedReceipt() {
        ReceiptUser receipt = getCurrentReceipt();
        return receipt != null && receipt.getStatus() == -1 && status == STATUS_BOOKED && !isOver();
    }
}
