/*
 * Shows a group's members as a sorted list and lets the user invite contacts or, if the current
 * user is an admin, remove members. The group arrives in the launching intent under
 * ext_group_info. Its members get cached contact data and are sorted before being handed to the
 * list adapter and the scroll bar. An invite or a removal is sent as a POST with the group id and
 * a comma-joined id string, and the local list changes only on success. Then the scroll bar and
 * adapter are refreshed and the updated group is set as the result. The toolbar's right button
 * switches between Add and Delete as select mode starts and ends.
 */
package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.GroupMemberListAdapter;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.GroupMembersScrollBar;
import com.zallevan.virsical.view.VAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_message_group_members_list)
public class MessageGroupMembersListActivity extends BaseActivityWithPattern {
    @ViewById(R.id.member_list_view)
    protected ListView memberListView;
    @ViewById(R.id.pinyin_scroll_bar)
    protected GroupMembersScrollBar groupMembersScrollBar;
    /**
     * Members in display order. initViews replaces this with the group's list, and the add and
     * remove callbacks then edit it in place, so click positions index into it directly.
     */
    private List<Member> allMembers = new ArrayList<>();
    @NonNull
    private GroupInfo groupInfo;

    private GroupMemberListAdapter mAdapter;

    /**
     * Request code given to the contact picker and matched again in onActivityResult.
     */
    private final static int ADD_APPLY_REQUEST_CODE = 2;

    @Override
    protected boolean showToolBar() {
        return true;
    }

    /**
     * Runs once the views are bound. The screen closes when no group or no members were passed,
     * since every later step reads groupInfo and allMembers. Sorting comes before the list and
     * scroll bar are set up so both start from the sorted order.
     */
    @AfterViews
    void initViews() {
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("ext_group_info");
        if (groupInfo == null) {
            finish();
            return;
        }
        allMembers = groupInfo.getMembers();
        if (allMembers == null || allMembers.isEmpty()) {
            finish();
            return;
        }

        sortMembers();

        initToolBar();
        initList();
        initScrollBar();
        groupMembersScrollBar.setMembers(allMembers);
    }

    private void initScrollBar() {
        groupMembersScrollBar.init(new GroupMembersScrollBar.OnScrolling() {
            @Override
            public void onScrolling(int top) {
                // top is a list position reported by the scroll bar; setSelection jumps the list
                // so that row is shown at the top.
                memberListView.setSelection(top);
            }

            @Override
            public void onEnd() {

            }
        });
    }

    private void sortMembers() {
        // Contact data is attached first so each matched member's pinyin initial is already set
        // when the list is ordered.
        addContacts();
        Collections.sort(allMembers);
    }

    private void addContacts() {
        for (Member member: allMembers) {
            // A member with no cached contact keeps its existing contact user and pinyin. Only a
            // match overwrites them with the cached user and the first character of its name
            // pinyin.
            ContactsUser user = ContactsCacheManager.getInstance().getContactById(member.getUserId());
            if (user != null) {
                member.setContactsUser(user);
                member.setPinyin(user.getNamePinyin().charAt(0));
            }
        }
    }

    private void initToolBar() {
        setToolbarTitle(groupInfo.getName());
        showAddTitle();
    }

    /**
     * Puts the right toolbar button back into Add mode and re-enables it, because the selection
     * callback may have disabled it during select mode.
     */
    private void showAddTitle() {
        setToolbarRightBtnEnable(true);
        showToolbarRightBtn(R.string.btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectContactsToAdd();
            }
        });
    }

    private void selectContactsToAdd() {
        // The current member users are passed along with the request code, and the picked contacts
        // come back through onActivityResult.
        SelectContactsActivity.start(this, groupInfo.getMemberUsers(), ADD_APPLY_REQUEST_CODE, "action_select_no_local");
    }

    private void initList() {
        // The selection callback enables the right button only while at least one member is
        // selected, so Delete is disabled when the count drops to zero.
        mAdapter = new GroupMemberListAdapter(this, allMembers, new GroupMemberListAdapter.OnSelectChange() {
            @Override
            public void onSelectChange(int selects) {
                setToolbarRightBtnEnable(selects > 0);
            }
        });
        memberListView.setAdapter(mAdapter);
        // Long-press is the only way into delete select mode, and it is wired only when the
        // current user is an admin of the group.
        if(groupInfo.currentIsAdmin()) {
            memberListView.setOnItemLongClickListener(onItemLongClickListener);
        }
        memberListView.setOnItemClickListener(onItemClickListener);
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In select mode a tap toggles the member's selection, but admin rows are skipped so
            // they can never be selected for removal. Outside select mode a tap opens that
            // member's contact details.
            if (mAdapter.isSelectMode()) {
                if (!allMembers.get(position).isAdmin()) {
                    mAdapter.changeSelectMember(allMembers.get(position));
                }
            } else {
                ContactDetialActivity.start(MessageGroupMembersListActivity.this, allMembers.get(position).getUserId());
            }
        }
    };

    private final AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Starts select mode with the pressed member preselected. Admin rows and presses made
            // during select mode are ignored, and returning true consumes the long press either
            // way.
            if (!allMembers.get(position).isAdmin() && !mAdapter.isSelectMode()) {
                startSelectDelete(allMembers.get(position));
            }
            return true;
        }
    };

    /**
     * The member is selected before select mode starts, and then the right button becomes Delete;
     * stopSelectDelete reverses both steps.
     */
    private void startSelectDelete(Member member) {
        mAdapter.selectMember(member);
        mAdapter.startSelectMode();
        showToolbarRightBtn(R.string.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attempRemoveUser();
            }
        });
    }

    private void stopSelectDelete() {
        mAdapter.stopSelectMode();
        showAddTitle();
    }

    private void attempRemoveUser() {


        List<Member> seleted = mAdapter.getSelects();
        if (seleted == null || seleted.isEmpty()) {
            return;
        }
        // Blocks a removal that would leave fewer than three members. With 5 members and 3
        // selected, 5 - 3 = 2 and a warning shows; with 2 selected, 3 remain and the confirm
        // dialog opens.
        int count = (allMembers.size() - seleted.size());
        if (count < 3) {
            ToastUtils.sendWarningVToast(R.string.message_group_remove_member_less);
            return;
        }
        alertRemove(seleted);

    }

    private void alertRemove(final List<Member> seleted) {
        new VAlertDialog.Builder(this).setNegativeButton(getString(R.string.btn_cancel), null).
                setPositiveButton(getString(R.string.button_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal starts only after the user confirms; Cancel closes the dialog
                        // and does nothing.
                        deleteGroupUser(seleted);
                    }
                }).setTitle(R.string.message_group_remove_member).show();
    }

    private void deleteGroupUser(final List<Member> seleted) {
        // Builds a string with a leading comma and then drops the first character with
        // substring(1). For ids 7 and 9 it builds ",7,9" and sends "7,9". The caller returns early
        // on an empty selection, so the string always has that first comma to drop.
        StringBuffer sBuffer = new StringBuffer();
        for (Member seleted1 : seleted) {
            sBuffer.append(",");
            sBuffer.append(seleted1.getUserId());
        }
        showProgBar(getString(R.string.public_account_loading_title));

        ReverseRegisterNetworkHelper httpHelper = new ReverseRegisterNetworkHelper();
        HashMap mapParams = new HashMap<>();
        mapParams.put("groupId", groupInfo.getId());
        mapParams.put("userId", sBuffer.substring(1));
        RequestListener<JSONObject> listener = new RequestListener<JSONObject>() {
            @Override
            public void success(@NonNull JSONObject response) {
                // Local state changes only after the server confirms. The removed members leave
                // the list, the member count and scroll bar follow, the selection is cleared, and
                // the group is set as the result.
                allMembers.removeAll(seleted);
                groupInfo.setMemberCount(allMembers.size());
                groupMembersScrollBar.setMembers(allMembers);
                mAdapter.clearSelect();
                mAdapter.notifyDataSetChanged();
                hideProgBar();
                setResultOk();
            }

            @Override
            public void onError(String code, String errorMessage) {
                // On failure nothing local changes, and the selection stays as it was.
                hideProgBar();
                ToastUtils.sendErrorVToast(errorMessage);
            }
        };
        httpHelper.setRequestListener(listener);
        String url = PrefName.getServerUrl() + "/vclient/group/kick";
        httpHelper.sendPostRequest(url, mapParams, this);
    }

    /**
     * Returns the edited group to the launching screen. It is called after each successful change,
     * so the latest call decides the result.
     */
    protected void setResultOk() {
        Intent infoIntent = new Intent();
        infoIntent.putExtra("ext_group_info", groupInfo);
        setResult(RESULT_OK, infoIntent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that did not return RESULT_OK is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ADD_APPLY_REQUEST_CODE:
                //选择联系人
                List<ContactsUser> contactsList = BaseContactsActivity.Selected.loadSelected(data);
                attempAddToGroup(contactsList);
                break;
            default:
                break;
        }
    }

    private void attempAddToGroup(List<ContactsUser> contactsList) {
        if (contactsList == null || contactsList.isEmpty()) {
            return;
        }
        List<Member> list = new ArrayList<>();
        for (ContactsUser contactsUser : contactsList) {
            // Contacts already in the group are skipped so only new people are invited. If every
            // picked contact is already a member the list is empty and addToGroup returns at once.
            if (groupInfo.getMemberUsers().contains(contactsUser)) {
                continue;
            }
            list.add(new Member(contactsUser));
        }
        addToGroup(list);
    }

    public void addToGroup(final List<Member> list) {
        if (list.isEmpty()) {
            return;
        }
        StringBuffer sBuffer = new StringBuffer();
        for (Member seleted1 : list) {
            sBuffer.append(",");
            sBuffer.append(seleted1.getUserId());
        }
        showProgBar(getString(R.string.public_account_loading_title));

        ReverseRegisterNetworkHelper httpHelper = new ReverseRegisterNetworkHelper();
        HashMap mapParams = new HashMap<>();
        mapParams.put("groupId", groupInfo.getId());
        mapParams.put("userId", sBuffer.substring(1));
        RequestListener<JSONObject> listener = new RequestListener<JSONObject>() {
            @Override
            public void success(@NonNull JSONObject response) {
                // New members are appended and the whole list is sorted again, which re-reads
                // cached contact data for every member. Only then are the scroll bar and adapter
                // refreshed.
                allMembers.addAll(list);
                sortMembers();
                groupMembersScrollBar.setMembers(allMembers);
                groupInfo.setMemberCount(allMembers.size());
                mAdapter.notifyDataSetChanged();
                hideProgBar();
                setResultOk();
            }

            @Override
            public void onError(String code, String errorMessage) {
                hideProgBar();
                ToastUtils.sendErrorVToast(errorMessage);
            }
        };
        httpHelper.setRequestListener(listener);
        String url = PrefName.getServerUrl() + "/vclient/group/invite";
        httpHelper.sendPostRequest(url, mapParams, this);
    }

    @Override
    protected boolean onBackKeyDown() {
        // In select mode, Back leaves select mode and restores the Add button. Only outside select
        // mode does it fall through to the default behaviour.
        if (mAdapter.isSelectMode()) {
            stopSelectDelete();
            return true;
        } else {
            return super.onBackKeyDown();
        }
    }
}
