/*
 * A member grid built on AttendGridViewInnerScroll that shows a group's users or a given list of
 * users. It caps how many rows it shows and how many items its adapter reports, and it opens a
 * contact detail screen when a user is tapped.
 */
package com.zallevan.virsical.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.protocol.result.GroupInfo;

import java.util.List;

public class SessionDetailMembersGridView extends AttendGridViewInnerScroll {
    private static final int MAX_ROWS_COUNT = 5;

    public SessionDetailMembersGridView(final Context context) {
        super(context);
    }

    public SessionDetailMembersGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SessionDetailMembersGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Defaults to five rows; setRowCount replaces the value without range checks, and
     * showMaxRowCount reports it to the base class.
     */
    private int maxRowCount = MAX_ROWS_COUNT;

    @Override
    protected int showMaxRowCount() {
        return maxRowCount;
    }

    public void setRowCount(final int rowCount) {
        maxRowCount = rowCount;
    }

    @Override
    protected void onClickItem(final ContactsUser item) {
        // Casts the context to Activity, so the view must be created with an Activity context or a
        // tap throws ClassCastException.
        ContactDetialActivity.start((Activity) getContext(), item);
    }

    public void setGroup(GroupInfo group) {
        // group must not be null; its member list is passed straight to setAttends.
        setAttends(group.getMemberUsers());
    }

    public void setMembers(final List<ContactsUser> attends) {
        setAttends(attends);
    }

    @Override
    protected AttendsAdapter createAttendAdapter() {
        GroupMembersAdapter attendsAdapter  = new GroupMembersAdapter();
        // Turns on the add-icon option of the base adapter.
        attendsAdapter.setShowAddIcon(true);
        return attendsAdapter;
    }

    private class GroupMembersAdapter extends AttendsAdapter {
        @Override
        public int getCount() {
            // Reports at most 25 items however many the base adapter holds; with 30 members this
            // returns 25.
            return Math.min(super.getCount(), 25);
        }
    }

    public int getMaxCount() {
        // Returns a fixed 24, independent of maxRowCount and of the adapter's cap of 25.
        return 24;
    }
}
