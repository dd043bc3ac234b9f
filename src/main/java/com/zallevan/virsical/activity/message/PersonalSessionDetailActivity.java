/*
 * Shows the details of a one-to-one chat session: the other member in a members grid, plus the
 * behaviour inherited from BaseSessionDetailActivity. start() passes the session id and target
 * user id as extras. init() reads them, looks the user up in ContactsCacheManager, and closes the
 * screen if no contact is found. Tapping the grid's add button opens contact selection. The
 * returned selection, with the target user added, is used to create a group through GroupCreate.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.group.GroupCreate;
import com.zallevan.virsical.view.AttendGridView;
import com.zallevan.virsical.view.SessionDetailMembersGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_session_detail)
public class PersonalSessionDetailActivity extends BaseSessionDetailActivity {
    /**
     * onActivityResult uses this request code to recognise the contact picker's result.
     */
    private static final int REQUEST_CODE_SELECT_CREATE_GROUP = 10;

    public static final String EXT_SESSION_ID = "ext_session_id";

    public static final String EXT_TARGET_ID = "ext_target_id";

    private String sessionId;

    @ViewById(R.id.groupMembers_gv)
    protected SessionDetailMembersGridView sessionDetailMembersGridView;

    private ContactsUser targetUser;

    /**
     * Launches for a result so the caller's onActivityResult receives it. The intent targets the
     * underscore subclass, which binds the views before init() runs.
     */
    public static void start(Activity activity, String sessionId, String target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PersonalSessionDetailActivity_.class)
                .putExtra(EXT_SESSION_ID, sessionId)
                .putExtra(EXT_TARGET_ID, target), requestCode);
    }

    @AfterViews
    @Override
    protected void init() {
        setToolbarTitle(R.string.room_user_info_title);
        sessionId = getIntent().getStringExtra(EXT_SESSION_ID);
        String userId = getIntent().getStringExtra(EXT_TARGET_ID);
        // A null result is handled below, after the base init.
        targetUser = ContactsCacheManager.getInstance().getContactById(userId);

        // super.init() runs before the null check, so base setup happens even when the screen then
        // closes.
        super.init();

        if (targetUser == null) {
            // With no contact found, an enterprise contact refresh is started and the screen
            // closes. initViews() is skipped, so the members grid is never filled with a null
            // user.
            ContactsCacheManager.getInstance().startInit(ContactsCacheManager.UPDATE_CONTACTS_FLAG_ENTERPRISE);
            finish();
            return;
        }

        initViews();
    }

    @Override
    protected void initViews() {
        initMembersViews();

        super.initViews();
    }

    private void initMembersViews() {
        // The grid holds exactly one member, the target user.
        List<ContactsUser> users = new ArrayList<>();
        users.add(targetUser);

        sessionDetailMembersGridView.setMembers(users);

        sessionDetailMembersGridView.setOnAddClickListener(new AttendGridView.OnAddClickListener() {
            @Override
            public void onClickAdd() {
                SelectContactsActivity.start(PersonalSessionDetailActivity.this, null,
                        REQUEST_CODE_SELECT_CREATE_GROUP,
                        "action_select_no_local");
            }
        });
    }

    @Override
    protected String getSessionId() {
        return sessionId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, including the contact picker's.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SELECT_CREATE_GROUP:
                List<ContactsUser> selectedUserIds = BaseContactsActivity.Selected.loadSelected(data);
                // The target is added only when missing, so it appears once. contains() uses
                // ContactsUser.equals, so whether a selected copy of the target counts as present
                // depends on that method.
                if (!selectedUserIds.contains(targetUser)) {
                    selectedUserIds.add(targetUser);
                }

                GroupCreate.create(this, selectedUserIds, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTarget() {
        // Valid only after init() has found a non-null targetUser.
        return targetUser.getUserId();
    }

    @Override
    protected int getMsgType() {
        return 10;
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
