/*
 * Runs a multi-party phone meeting screen. The static start methods pick a concrete subclass by
 * call type and put the callees, a group, a single user id or a saved meeting into the Intent.
 * init then either reloads a saved meeting by session id or builds a CaasCalled list and asks
 * CaasService to start the call. Every server reply for start, add, remove and mute passes through
 * gotNewInfo, which replaces caasMeetingInfo and refills calleeStatusList, the list shared with
 * the grid adapter, while pushed status updates merge single entries through insertOrReplace. The
 * first started callee hides the waiting dialog and starts a one-second duration clock.
 */
package com.zallevan.virsical.caas.phonemeeting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.BaseCaasActivity;
import com.zallevan.virsical.caas.CaasControlMessageHandler;
import com.zallevan.virsical.caas.dto.CaasCalleeInfo;
import com.zallevan.virsical.caas.dto.CaasMeetingInfo;
import com.zallevan.virsical.caas.dto.CaasMeetingInfoObj;
import com.zallevan.virsical.caas.service.CaasCalled;
import com.zallevan.virsical.caas.service.CaasConferenceStatus;
import com.zallevan.virsical.caas.service.CaasService;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.SelectOneContactsActivity_;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VInputDialog;
import com.zallevan.virsical.view.VSelectDialog;
import com.zallevan.virsical.view.VWaitingCallDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Abstract base with no layout of its own; the subclasses that getActivityByType returns supply
 * the layout and getCallType, which fixes the call type used for start and stop requests.
 */
@EActivity
public abstract class PhonePanelActivity extends BaseCaasActivity {
    /**
     * Request code for the contact picker; onActivityResult acts only on results with this code
     * and RESULT_OK.
     */
    private static final int ADD_CALLEE_REQUEST_CODE = 10;

    /**
     * Intent action set by reStore; init checks it to reload an existing meeting instead of
     * placing a new call.
     */
    private static final String ACTION_RESTORE_MEETING_INFO = "action_restore_meeting_info";

    /**
     * initCalleeAndCall checks these keys in the order group, single id, contact list, so when
     * several are present the group wins.
     */
    private static final String EXT_CALLEE_CONTACTS = "ext_callee_contacts";
    private static final String EXT_CALLEE_ID = "ext_callee_id";
    private static final String EXT_GROUP_INFO = "ext_group_info";
    private static final String EXT_MEETING_INFO = "ext_meeting_info";

    private static final String EXT_CALL_NAME = "ext_call_name";
    private static final String EXT_CALL_TYPE = "ext_call_type";

    /**
     * Set only on the group path, from the Intent extra.
     */
    private GroupInfo groupInfo;

    @ViewById(R.id.call_panel_gv)
    protected GridView gridView;
    @ViewById(R.id.time_tv)
    protected TextView duringTv;
    @ViewById(R.id.mute_all_cb)
    protected CheckBox muteAllCB;
    @ViewById(R.id.record_cb)
    protected CheckBox recordCB;

    /**
     * Backing list shared with gridAdapter, so each change must be followed by
     * notifyDataSetChanged; the click handler treats positions size and size+1 as the add-contact
     * and add-number cells.
     */
    private List<CaasCalleeInfo> calleeStatusList = new ArrayList<>();
    private MeetingPanelGridAdapter gridAdapter;

    /**
     * Keeps the waiting dialog from being shown twice; show and hide are synchronized around this
     * flag.
     */
    private boolean isWaitingDialogShow = false;

    /**
     * Non-null only while the clock should tick; once onDestroy nulls it, showTime stops
     * rescheduling itself.
     */
    private Timer duringTimer;

    /**
     * Set once so that repeated started statuses neither restart the timer nor reset the elapsed
     * count.
     */
    private boolean timeStart = false;

    private VWaitingCallDialog waitingCallDialog;

    /**
     * Current meeting; null before a start call succeeds and after stopMeeting or a failed reload,
     * and addCallee returns early while it is null.
     */
    private CaasMeetingInfo caasMeetingInfo;

    /**
     * Always uses CaasService.CALL_TYPE_CAAS and no call name. The list is cast to Serializable,
     * so the caller must pass a serializable List such as ArrayList or the cast fails.
     */
    public static void start(Activity activity, List<ContactsUser> calleeContacts) {
        final Intent intent = new Intent(activity, getActivityByType(CaasService.CALL_TYPE_CAAS));

        intent.putExtra(EXT_CALLEE_CONTACTS, (Serializable) calleeContacts);
        intent.putExtra(EXT_CALL_TYPE, CaasService.CALL_TYPE_CAAS);
        activity.startActivity(intent);
    }

    /**
     * The caller's call type both selects the subclass to launch and is stored for the screen to
     * read.
     */
    public static void start(Activity activity, String callName, List<ContactsUser> calleeContacts, int callType) {
        final Intent intent = new Intent(activity, getActivityByType(callType));

        intent.putExtra(EXT_CALL_NAME, callName);
        intent.putExtra(EXT_CALLEE_CONTACTS, (Serializable) calleeContacts);
        intent.putExtra(EXT_CALL_TYPE, callType);

        activity.startActivity(intent);
    }

    /**
     * Members are resolved when the screen opens, and are fetched from the server if the passed
     * GroupInfo has none.
     */
    public static void start(Activity activity, GroupInfo groupInfo, int callType) {
        final Intent intent = new Intent(activity, getActivityByType(callType));

        intent.putExtra(EXT_GROUP_INFO, groupInfo);
        intent.putExtra(EXT_CALL_TYPE, callType);

        activity.startActivity(intent);
    }

    /**
     * Only the user id travels; the name and mobile are looked up in ContactsCacheManager when the
     * screen opens.
     */
    public static void start(Activity activity, String userid, int callType) {
        final Intent intent = new Intent(activity, getActivityByType(callType));

        intent.putExtra(EXT_CALLEE_ID, userid);
        intent.putExtra(EXT_CALL_TYPE, callType);

        activity.startActivity(intent);
    }

    /**
     * Does nothing for a null meeting; the subclass is chosen from the meeting's own call type.
     */
    public static void reStore(Activity activity, CaasMeetingInfo caasMeetingInfo) {
        if (caasMeetingInfo == null) {
            return;
        }
        final Intent intent = new Intent(activity, getActivityByType(caasMeetingInfo.getCallType()));

        intent.setAction(ACTION_RESTORE_MEETING_INFO);

        intent.putExtra(EXT_MEETING_INFO, caasMeetingInfo);

        activity.startActivity(intent);
    }

    private static Class<? extends PhonePanelActivity> getActivityByType(int callType) {
        // 201 is the Twilio call type; every other type uses the CAAS panel
        switch (callType) {
            case CaasService.CALL_TYPE_TWILIO:
                return TwilioPhonePanelActivity_.class;
            default:
                return CaasPhonePanelActivity_.class;
        }
    }

    /**
     * Call type sent to CaasService when starting and stopping the meeting, fixed per subclass.
     */
    protected abstract int getCallType();

    @Click(R.id.phone_meeting_stop_tv)
    protected void clickStop() {
        // stopMeeting runs before finish while caasMeetingInfo still holds the session id the stop
        // request needs.
        stopMeeting();
        finish();
    }

    @Click(R.id.iv_return)
    protected void clickReturn() {
        // Only closes the screen; unlike clickStop it sends no stop request for the session.
        finish();
    }

    @Override
    protected boolean isMeetingActivity() {
        return true;
    }

    @AfterViews
    protected void init() {

        // The adapter must exist before either branch, because gotNewInfo calls
        // notifyDataSetChanged on it.
        initGridView();

        // A restore only refreshes state for the saved session; it shows no waiting dialog and
        // does not register with CaasControlMessageHandler, which only initByMeetingInfo does.
        if (ACTION_RESTORE_MEETING_INFO.equals(getIntent().getAction())) {
            caasMeetingInfo = (CaasMeetingInfo) getIntent().getSerializableExtra(EXT_MEETING_INFO);
            getMeetingInfo();
        } else {
            initCalleeAndCall();
            showWaitingDialog();
        }
    }

    /**
     * Refreshes the screen for the restored session; on failure the meeting is dropped, the call
     * view stopped and the screen closed.
     */
    private void getMeetingInfo() {
        CaasService.getMeetingInfo(caasMeetingInfo.getSessionid(), new CaasService.OnGotStatus() {
            @Override
            public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                gotNewInfo(meetingInfoObj);
            }

            @Override
            public void onFailed(String code, String message) {
                caasMeetingInfo = null;
                stopCallView();
                finish();
            }
        });
    }

    /**
     * A new dialog is built on each show; the flag keeps a second one from stacking on top.
     */
    protected synchronized void showWaitingDialog() {
        if (!isWaitingDialogShow) {
            isWaitingDialogShow = true;
            waitingCallDialog = new VWaitingCallDialog(this);
            waitingCallDialog.show();
        }
    }

    /**
     * Does nothing unless the flag is set, so onDestroy can call it even after a started status
     * has already hidden the dialog.
     */
    protected synchronized void hideWaitingDialog() {
        if (isWaitingDialogShow) {
            isWaitingDialogShow = false;
            if (null != waitingCallDialog) {
                waitingCallDialog.dismiss();
            }
        }
    }

    /**
     * Session id of the meeting held by this screen, or null when none is held.
     */
    @Override
    protected String currentSession() {
        if (caasMeetingInfo != null) {
            return caasMeetingInfo.getSessionid();
        }
        return null;
    }

    @Override
    protected void onMsgOutMeeting() {

    }

    @Override
    protected void setMute(boolean isMute) {
    }

    /**
     * An empty list closes the screen with a toast before any request is sent. On success the
     * reply sets up the view and registers for control messages; on failure the server message is
     * shown and the screen closes.
     */
    private void startCall(String callName, List<CaasCalled> calleeLst) {
        if (calleeLst.isEmpty()) {
            Util.sendToast(R.string.call_panel_remove_no_user);
            finish();
            return;
        }
        CaasService.startCallMeeting(callName, calleeLst, getCallType(), new CaasService.OnGotStatus() {
            @Override
            public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                initByMeetingInfo(meetingInfoObj);
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtils.sendErrorVToast(message);
                finish();
            }
        });
    }

    /**
     * gotNewInfo must run first, because the registration reads the session id from the
     * caasMeetingInfo it sets.
     */
    private void initByMeetingInfo(CaasMeetingInfoObj meetingInfoObj) {
        gotNewInfo(meetingInfoObj);
        CaasControlMessageHandler.getInstance(this).addActivity(caasMeetingInfo.getSessionid(), this);
    }

    /**
     * Shared refresh for every server reply: it replaces the meeting, updates the call view, then
     * rebuilds the callee list from the reply, leaving it empty when the reply has no callees. The
     * sort uses CaasCalleeInfo's natural order, so its compareTo decides the grid order.
     */
    private void gotNewInfo(CaasMeetingInfoObj meetingInfoObj) {
        caasMeetingInfo = meetingInfoObj.getConferenceinfo();

        setCallViewData(caasMeetingInfo);

        calleeStatusList.clear();

        if (null != meetingInfoObj.getCallees()) {
            calleeStatusList.addAll(meetingInfoObj.getCallees());
        }

        Collections.sort(calleeStatusList);
        gridAdapter.notifyDataSetChanged();
    }

    private void initGridView() {
        gridAdapter = new MeetingPanelGridAdapter(this, calleeStatusList);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with three callees, position 3 opens the contact picker, position 4 the
                // number input, and positions 0 to 2 the action menu for that callee.
                if (position == calleeStatusList.size()) {
                    selectToAddCallee();
                } else if (position == calleeStatusList.size() + 1) {
                    alertInputNumberDialog();
                } else {
                    popupActionDialog(calleeStatusList.get(position));
                }
            }
        });
    }

    private void alertInputNumberDialog() {
        // A number that passes checkNumFormat is sent as user id, name and number alike; a failing
        // one only shows a warning and returns false.
        new VInputDialog.Builder(this)
                .setTitle(R.string.call_panel_add_new_number_title)
                .setMessage(R.string.call_panel_add_new_number_des)
                .setContent("+86").setOnSetListener(new VInputDialog.OnSetListener() {
            @Override
            public boolean onSet(final String content) {
                if (StringUtil.checkNumFormat(content)) {
                    sendAddCall(content, content, content);
                    return true;
                }
                ToastUtils.sendWarningVToast(R.string.caas_number_not_support);
                return false;
            }
        }).show();
    }

    private void popupActionDialog(final CaasCalleeInfo caasCalleeInfo) {
        // Item 0 reads recall when the callee's status is finished and remove otherwise; item 1
        // toggles mute based on the current conference status. The click handler checks isFinish
        // again, so the action matches the label it showed.
        String[] popupWindownList = new String[]{
                getString(caasCalleeInfo.getStatus().isFinish() ? R.string.phone_meeting_action_recall : R.string.phone_meeting_action_remove),
                getString(caasCalleeInfo.getCalleeConferenceStatus() == CaasConferenceStatus.MUTE ?
                        R.string.phone_meeting_action_mute_off : R.string.phone_meeting_action_mute_on)
        };
        new VSelectDialog.Builder(this).setItems(popupWindownList, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (caasCalleeInfo.getStatus().isFinish()) {
                            reCall(caasCalleeInfo);
                        } else {
                            removeCall(caasCalleeInfo);
                        }
                        break;
                    case 1:
                        switchMute(caasCalleeInfo);
                        break;
                }
            }
        }).show();
    }

    /**
     * Requests the opposite of the current state: a callee that is MUTE gets false, and any other
     * status gets true.
     */
    private void switchMute(CaasCalleeInfo caasCalleeInfo) {
        if (caasCalleeInfo == null) {
            return;
        }
        CaasService.setMuteInCallMeeting(caasCalleeInfo.getCalleeConferenceStatus() != CaasConferenceStatus.MUTE,
                caasCalleeInfo.getUserid(), caasCalleeInfo.getName(), caasCalleeInfo.getNum(),
                caasMeetingInfo.getSessionid(), new CaasService.OnGotStatus() {
                    @Override
                    public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                        gotNewInfo(meetingInfoObj);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        ToastUtils.sendErrorVToast(message);
                    }
                });
    }

    /**
     * The grid is rebuilt from the server reply; the entry is never removed locally.
     */
    private void removeCall(CaasCalleeInfo caasCalleeInfo) {
        if (caasCalleeInfo != null) {
            CaasService.removeFromCallMeeting(caasCalleeInfo.getUserid(), caasCalleeInfo.getNum(),
                    caasMeetingInfo.getSessionid(), new CaasService.OnGotStatus() {
                        @Override
                        public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                            gotNewInfo(meetingInfoObj);
                        }

                        @Override
                        public void onFailed(String code, String message) {
                            ToastUtils.sendErrorVToast(message);
                        }
                    });
        }
    }

    /**
     * Recall goes back through addCallee with the cached contact for the callee's user id, so it
     * does nothing when the cache has no contact for that id.
     */
    private void reCall(CaasCalleeInfo caasCalleeInfo) {
        if (caasCalleeInfo != null) {
            addCallee(ContactsCacheManager.getInstance().getContactById(caasCalleeInfo.getUserid()));
        }
    }

    /**
     * The chosen contact comes back through onActivityResult under ADD_CALLEE_REQUEST_CODE.
     */
    private void selectToAddCallee() {
        Intent intent = new Intent();
        intent.setClass(this, SelectOneContactsActivity_.class);
        this.startActivityForResult(intent, ADD_CALLEE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ADD_CALLEE_REQUEST_CODE) {
            // The picker returns the chosen contact under the selectContact extra.
            ContactsUser contactsUser = (ContactsUser) data.getSerializableExtra("selectContact");
            addCallee(contactsUser);
        }
    }

    /**
     * Returns early on a null contact or while no meeting is held. With both numbers blank it
     * warns, with both present it asks which to dial, and otherwise it adds the one number that is
     * not blank.
     */
    private void addCallee(ContactsUser contactsUser) {
        if (contactsUser == null) {
            return;
        }

        if (caasMeetingInfo == null) {
            return;
        }

        final String mobile = contactsUser.getMobile();
        final String telephoneNum = contactsUser.getTelephoneNum();

        if (StringUtil.isBlank(mobile) && StringUtil.isBlank(telephoneNum)) {
            ToastUtils.sendWarningVToast(R.string.caas_error_code_calleeisnull);

        } else if (StringUtil.isNotBlank(mobile) && StringUtil.isNotBlank(telephoneNum)) {
            alertSelectNum(contactsUser);

        } else if (StringUtil.isNotBlank(mobile)) {
            sendAddCall(contactsUser.getUserId(), contactsUser.getName(), mobile);

        } else if (StringUtil.isNotBlank(telephoneNum)) {
            sendAddCall(contactsUser.getUserId(), contactsUser.getName(), telephoneNum);

        }
    }

    /**
     * Item 0 is the mobile and item 1 the telephone number, in the order the array lists them.
     */
    private void alertSelectNum(@NonNull final ContactsUser contactsUser) {
        new VSelectDialog.Builder(this)
                .setTitle(R.string.select_number_to_call).setItems(new String[]{contactsUser.getMobile(),
                contactsUser.getTelephoneNum()}, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        sendAddCall(contactsUser.getUserId(), contactsUser.getName(), contactsUser.getMobile());
                        break;
                    case 1:
                        sendAddCall(contactsUser.getUserId(), contactsUser.getName(), contactsUser.getTelephoneNum());
                        break;
                }
            }
        }).show();
    }

    /**
     * Adds one party to the current session; the server reply then refreshes the whole grid.
     */
    private void sendAddCall(String userId, String name, String mobile) {
        CaasService.addToCallMeeting(userId, name, mobile,
                caasMeetingInfo.getSessionid(), new CaasService.OnGotStatus() {
                    @Override
                    public void onSuccess(CaasMeetingInfoObj meetingInfoObj) {
                        gotNewInfo(meetingInfoObj);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        ToastUtils.sendErrorVToast(message);
                    }
                });
    }

    /**
     * If none of the recognised extras is present, the screen closes right away.
     */
    private void initCalleeAndCall() {
        String callName = getIntent().getStringExtra(EXT_CALL_NAME);

        if (getIntent().hasExtra(EXT_GROUP_INFO)) {
            initCalleeByGroup(callName);
        } else if (getIntent().hasExtra(EXT_CALLEE_ID)) {
            initCalleeByOne(callName);
        } else if (getIntent().hasExtra(EXT_CALLEE_CONTACTS)) {
            initCalleeByContacts(callName);
        } else {
            finish();
        }
    }

    private void initCalleeByContacts(String callName) {
        final List<ContactsUser> calleeContactList = (List<ContactsUser>)
                getIntent().getSerializableExtra(EXT_CALLEE_CONTACTS);

        if (calleeContactList == null) {
            finish();
            return;
        }

        // Collects the names of contacts that yield no callee, each prefixed by a comma, so
        // substring(1) drops only the leading one: ",A,B" becomes "A,B".
        StringBuffer namenumBuffer = new StringBuffer();

        List<CaasCalled> calledList = new ArrayList<>();
        for (ContactsUser user : calleeContactList) {
            // Only the mobile is offered here, never the telephone number; a null result puts the
            // name on the skipped list instead of the call.
            CaasCalled caasCalleeInfo = CaasCalled.createCalled(user.getUserId(),
                    user.getName(), "PSTN", user.getMobile());
            if (caasCalleeInfo == null) {
                namenumBuffer.append(",").append(user.getName());
            } else {
                calledList.add(caasCalleeInfo);
            }
        }

        // If nobody can be called, the screen closes; otherwise the skipped names are shown in a
        // toast and the call goes ahead with the rest.
        if (calledList.isEmpty()) {
            Util.sendToast(R.string.call_panel_remove_no_user);
            finish();
            return;
        }

        if (namenumBuffer.length() > 0) {
            Util.sendToast(getString(R.string.call_panel_remove_no_number_user,
                    namenumBuffer.substring(1)));
        }
        startCall(callName, calledList);
    }

    /**
     * A blank id or an id missing from the contact cache closes the screen silently; a contact
     * that yields no callee gets a warning first.
     */
    private void initCalleeByOne(String callName) {
        List<CaasCalled> list = new ArrayList<>();
        String userid = getIntent().getStringExtra(EXT_CALLEE_ID);
        if (StringUtil.isBlank(userid)) {
            finish();
            return;
        }
        final ContactsUser contactById = ContactsCacheManager.getInstance().getContactById(userid);

        if (contactById == null) {
            finish();
            return;
        }
        CaasCalled caasCalleeInfo = CaasCalled.createCalled(userid,
                contactById.getName(), "PSTN", contactById.getMobile());
        if (caasCalleeInfo != null) {
            list.add(caasCalleeInfo);
            startCall(callName, list);
        } else {
            ToastUtils.sendWarningVToast(R.string.call_panel_callee_number_null);
            finish();
        }

    }

    /**
     * Uses the members carried in the Intent; if there are none, it refreshes the group from the
     * server and calls its members, closing the screen when the group is invalid or the update
     * fails.
     */
    private void initCalleeByGroup(String callName) {
        groupInfo = (GroupInfo) getIntent().getSerializableExtra(EXT_GROUP_INFO);

        if (groupInfo == null) {
            finish();
            return;
        }

        if (groupInfo.getMembers() != null) {
            startCallGroupMembers(callName, groupInfo.getMembers());
        } else {
            GroupDataUpdate.INSTANCE.updateGroupByServer(groupInfo.getId(),
                    new GroupDataUpdate.OnGroupUpdateByServerComplate() {
                        @Override
                        public void onCompate(GroupInfo groupInfo) {
                            startCallGroupMembers(callName, groupInfo.getMembers());
                        }

                        @Override
                        public void onGroupInvalid() {
                            ToastUtils.sendWarningVToast(R.string.invalid_group_des);
                            finish();
                        }

                        @Override
                        public void onFailed(String msg) {
                            ToastUtils.sendErrorVToast(msg);
                            finish();
                        }
                    });
        }
    }

    /**
     * Skips the current user and members absent from the contact cache without notice; members
     * that yield no callee are named in a toast. A null member list makes no call and leaves the
     * screen as it is.
     */
    private void startCallGroupMembers(String callName, List<Member> memberList) {
        StringBuffer namenumBuffer = new StringBuffer();
        if (memberList != null) {
            List<CaasCalled> calleeLst = new ArrayList<>();
            for (Member info : memberList) {
                if (PrefName.getCurrUserId().equals(info.getUserId())) {
                    continue;
                }

                ContactsUser contact = ContactsCacheManager.getInstance().getContactById(info.getUserId());

                if (contact == null) {
                    continue;
                }

                CaasCalled caasCalleeInfo = CaasCalled.createCalled(info.getUserId(),
                        contact.getName(), "PSTN", contact.getMobile());
                if (caasCalleeInfo != null) {
                    calleeLst.add(caasCalleeInfo);
                } else {
                    namenumBuffer.append(",").append(contact.getName());
                }
            }
            if (calleeLst.isEmpty()) {
                Util.sendToast(R.string.call_panel_remove_no_user);
                finish();
                return;
            }

            if (namenumBuffer.length() > 0) {
                Util.sendToast(getString(R.string.call_panel_remove_no_number_user,
                        namenumBuffer.substring(1)));
            }
            startCall(callName, calleeLst);
        }
    }

    /**
     * Stops the call view even when no meeting is held, then sends the stop request and clears the
     * meeting at once without waiting; the reply only matters on failure, where it shows a
     * warning.
     */
    private void stopMeeting() {
        stopCallView();
        if (caasMeetingInfo == null) {
            return;
        }
        CaasService.stopCall(caasMeetingInfo.getSessionid(), getCallType(), new CaasService.OnServerResult() {
            @Override
            public void onSuccess() {
                Util.print("");
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtils.sendWarningVToast(message);
            }
        });

        caasMeetingInfo = null;
    }

    /**
     * Handles pushed status changes: the first started status hides the waiting dialog and starts
     * the clock, and every status is merged into the grid.
     */
    @Override
    protected void onUpdateStatus(CaasCalleeInfo caasCalleeInfo) {
        if (caasCalleeInfo.getStatus() != null && caasCalleeInfo.getStatus().isStarted()) {
            hideWaitingDialog();
            startUpdateTime();
        }
        insertOrReplace(caasCalleeInfo);
    }

    private synchronized void startUpdateTime() {
        if (timeStart) {
            return;
        }
        timeStart = true;
        // Elapsed milliseconds are kept in the TextView's tag, starting from zero.
        duringTv.setTag(0L);
        duringTimer = new Timer();
        showTime();
    }

    @Override
    protected void onDestroy() {
        // Cancelling and nulling the timer makes any pending showTime return without scheduling
        // again.
        hideWaitingDialog();
        if (duringTimer != null) {
            duringTimer.cancel();
            duringTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the UI thread, so the timer task can call it from the timer's own thread. Each run
     * shows the tag, adds 1000 ms and schedules itself one second later, so the display reads
     * 0:00:00, then 0:00:01 and so on.
     */
    @UiThread
    protected void showTime() {
        if (duringTimer == null) {
            return;
        }
        long during = (long) duringTv.getTag();
        duringTv.setText(getTimeStr(during));
        duringTv.setTag(during + 1000);
        duringTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                showTime();
            }
        }, 1000);
    }

    /**
     * Formats as h:mm:ss with hours unpadded; for example 3725000 ms is 3725 s, which gives 1
     * hour, (3725 % 3600) / 60 = 2 minutes and 5 seconds, so "1:02:05".
     */
    private String getTimeStr(long during) {
        int sec = (int) (during / 1000);

        int hour = sec / 3600;
        int minute = (sec % 3600) / 60;
        int second = (sec % 3600) % 60;

        return hour + ":"
                + (minute < 10 ? "0" + minute : minute)
                + ":"
                + (second < 10 ? "0" + second : second);
    }

    /**
     * Replaces the entry that isOneCallee matches, keeping its position, or appends when nothing
     * matches; the loop keeps the last match. Unlike gotNewInfo, this does not re-sort the list.
     */
    public void insertOrReplace(CaasCalleeInfo caasCalleeInfo) {
        if (caasCalleeInfo == null) {
            return;
        }
        int reFlag = -1;
        for (int i = 0; i < calleeStatusList.size(); i++) {
            CaasCalleeInfo callee = calleeStatusList.get(i);
            if (isOneCallee(callee, caasCalleeInfo)) {
                reFlag = i;
            }
        }

        if (reFlag == -1) {
            calleeStatusList.add(caasCalleeInfo);
        } else {
            calleeStatusList.remove(reFlag);
            calleeStatusList.add(reFlag, caasCalleeInfo);
        }

        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Matches on user id, number and number type, treating null fields on the first side as blank;
     * either argument being null counts as a match.
     */
    private boolean isOneCallee(CaasCalleeInfo caasCalleeInfo, CaasCalleeInfo caasCalleeInfo2) {
        return caasCalleeInfo == null || caasCalleeInfo2 == null
                || (StringUtil.null2blank(caasCalleeInfo.getUserid()).equals(caasCalleeInfo2.getUserid())
                && StringUtil.null2blank(caasCalleeInfo.getNum()).equals(caasCalleeInfo2.getNum())
                && StringUtil.null2blank(caasCalleeInfo.getNumType()).equals(caasCalleeInfo2.getNumType())
                );
    }

}
