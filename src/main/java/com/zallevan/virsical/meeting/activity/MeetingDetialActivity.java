/*
 * Shows one meeting's details and lets the current user call its participants, answer its receipt
 * request and, where a subclass enables it, audit it. onCreate takes the meeting either from a
 * URI's id query parameter or from a serialized extra, and getMeetingInfo refreshes it from the
 * server. mMeetingInfo is the shared state that showViews and pushContentViews render. The receipt
 * and audit actions send GET requests and, on success, update mMeetingInfo locally, re-render and
 * set RESULT_OK. An edit that returns RESULT_OK makes this activity finish with RESULT_OK too.
 */
package com.zallevan.virsical.meeting.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.caas.phonemeeting.PhonePanelActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.meeting.model.MeetingInfo;
import com.zallevan.virsical.meeting.model.ReceiptUser;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.MeetingDetailResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_meeting_detial_43)
public class MeetingDetialActivity extends BaseActivity {
    /**
     * Request code handed to MeetingEditActivity; onActivityResult matches on it.
     */
    public static final int REQUEST_CODE_EDIT_MEETING = 10;
    @ViewById(R.id.meeting_detail_room_value)
    protected TextView roomtTextView;
    @ViewById(R.id.meeting_detail_start_time_value)
    protected TextView startTextView;
    @ViewById(R.id.meeting_detail_end_time_value)
    protected TextView endTextView;
    @ViewById(R.id.meeting_detail_title_value)
    protected TextView titleTextView;
    @ViewById(R.id.meeting_detail_host_value)
    protected TextView hosTextView;
    @ViewById(R.id.start_phone_meeting)
    protected Button startCallBtn;
    @ViewById(R.id.meeting_detail_view)
    protected ScrollView scrollView;
    @ViewById(R.id.attend_gv)
    protected AttendGridViewInnerScroll attendGridView;
    @ViewById(R.id.outer_attend_gv)
    protected AttendGridViewInnerScroll outerGridView;

    @ViewById(R.id.receipt_ly)
    protected RelativeLayout receiptLy;
    @ViewById(R.id.receipt_et)
    protected EditText receiptDesEt;
    @ViewById(R.id.receipt_yes)
    protected Button receiptAgreeBtn;
    @ViewById(R.id.receipt_no)
    protected Button receiptRejectBtn;

    @ViewById(R.id.audit_ly)
    protected RelativeLayout auditLy;
    @ViewById(R.id.audit_et)
    protected EditText auditDesEt;
    @ViewById(R.id.audit_yes)
    protected Button auditAgreeBtn;
    @ViewById(R.id.audit_no)
    protected Button auditRejectBtn;

    @ViewById(R.id.meeting_detail_receipt_value)
    protected TextView receiptValueTv;
    @ViewById(R.id.meeting_detail_receipt_action)
    protected ImageView receiptValueIv;

    /**
     * Must be set before showViews, the click handlers or the receipt and audit requests run,
     * since they all read it without a null check.
     */
    protected MeetingInfo mMeetingInfo;

    /**
     * Key used by both startMeetingDetail and onCreate; the info only arrives if both use it.
     */
    private static final String EXT_MEETING_INFO = "ext_meeting_info";

    /**
     * Sent as the status parameter of the audit request.
     */
    private static final int MEETING_AUDIT_AGREE = 0;
    private static final int MEETING_AUDIT_REJECT = 1;

    /**
     * Sent as the receipt status and stored locally by addNewReceiptUser; showUserReceipt shows 0
     * as agree and 1 as decline.
     */
    private static final int MEETING_RECEIPT_AGREE = 0;
    private static final int MEETING_RECEIPT_REJECT = 1;

    /**
     * Starts MeetingDetialActivity_ with the info as a serializable extra; the result comes back
     * to the fragment under reqCode.
     */
    public static void startMeetingDetail(Fragment context, MeetingInfo info, int reqCode) {
        context.startActivityForResult(new Intent(context.getActivity(),
                MeetingDetialActivity_.class).putExtra(MeetingDetialActivity.EXT_MEETING_INFO, info), reqCode);
    }

    @AfterViews
    void onCreate() {
        // Runs first because the grids must have their parent scroll view before any attendees are
        // set.
        initGridview();

        // A data URI takes priority over the extra; only its id parameter is read, and nothing is
        // shown until the server replies.
        if (getIntent().getData() != null) {
            getMeetingInfo(getIntent().getData().getQueryParameter("id"));
        } else {
            mMeetingInfo = (MeetingInfo) getIntent().getSerializableExtra(EXT_MEETING_INFO);
            // Without the extra there is nothing to show, so the activity closes; the return keeps
            // the code below from dereferencing null.
            if (mMeetingInfo == null) {
                ToastUtils.sendErrorVToast(R.string.can_not_load_meeting_info);
                this.finish();
                return;
            }
            // The meeting is also fetched again by id, and when the reply arrives it replaces
            // mMeetingInfo and is rendered again.
            getMeetingInfo(mMeetingInfo.getId() + "");
            showViews();
        }
    }

    private void showViews() {
        initToolBar();
        pushContentViews();
    }

    private void initToolBar() {
        // The right button is set both ways because showViews runs again after each server reply.
        if (mMeetingInfo.canEdit()) {
            showToolbarRightBtn(R.string.edit_caption, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editMeeting();
                }
            });
        } else {
            hideToolbarRightBtn();
        }
    }

    private void editMeeting() {
        MeetingEditActivity.startEdit(this, mMeetingInfo, REQUEST_CODE_EDIT_MEETING);
    }

    private void initGridview() {
        attendGridView.setParentScrollView(scrollView);
        outerGridView.setParentScrollView(scrollView);

        attendGridView.setEnabelSelectNumber(false);
        outerGridView.setEnabelSelectNumber(false);
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.meeting_detail_title_string;
    }

    private void getMeetingInfo(String id) {
        // On success the server object replaces mMeetingInfo entirely before rendering, and the
        // auto-call check then uses that fresh info. On any error the activity shows the message
        // and finishes, even if cached info was already on screen.
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<MeetingDetailResult>() {
            @Override
            public void success(@NonNull MeetingDetailResult meetingResult) {
                mMeetingInfo = meetingResult.getResObj();
                showViews();
                checkToAutoStartCall();
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                ToastUtils.sendErrorVToast(errorDesc);
                MeetingDetialActivity.this.finish();
            }
        });

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("meetingId", id));
        helper.sendGETRequest(ServerUrlType.MEETING4.getUrl() + "/smart/virsical/findMeetingDetail", params, this);
    }

    private void checkToAutoStartCall() {
        // Auto-call applies only to URI launches; a launch from the extra returns here.
        if (getIntent().getData() == null) {
            return;
        }

        if (getIntent().getData().getQueryParameterNames().contains("action")) {
            String action = getIntent().getData().getQueryParameter("action");
            // Fires only when action, with every slash removed, equals call (for example "call/"
            // becomes "call"), and the current user is the meeting's creator or the id returned by
            // getHoldId.
            if (StringUtil.isNotBlank(action)
                    && "call".equals(action.replaceAll("/", ""))
                    && (PrefName.getCurrUserId().equals(mMeetingInfo.getCreatorId())
                        || PrefName.getCurrUserId().equals(mMeetingInfo.getHoldId()))){
                startCallMeeting();
            }
        }
    }

    @Click(R.id.start_phone_meeting)
    protected void startCallMeeting() {
        // Gathers internal attendees, external attendees and the host from the contacts cache; a
        // null list or a host missing from the cache is skipped.
        List<ContactsUser> users = new ArrayList<>();
        if (attendGridView.getAttends() != null) {
            users.addAll(attendGridView.getAttends());
        }
        if (outerGridView.getAttends() != null) {
            users.addAll(outerGridView.getAttends());
        }

        ContactsUser host = ContactsCacheManager.getInstance().getContactById(mMeetingInfo.getHoldId());
        if (host != null) {
            users.add(host);
        }

        //剔除当前账号
        Iterator it = users.iterator();
        // Iterator.remove lets entries be dropped during the loop; every entry with the current
        // user id is removed, not just the first.
        while (it.hasNext()){
            ContactsUser user = (ContactsUser)it.next();
            if (PrefName.getCurrUserId().equals(user.getUserId())){
                it.remove();
            }
        }

        PhonePanelActivity.start(this,users);
    }

    private void pushContentViews() {
        roomtTextView.setText(mMeetingInfo.getRoomNames());
        startTextView.setText(TimeUtil.getDateWeekTime(mMeetingInfo.getStartTime()));
        endTextView.setText(TimeUtil.getDateWeekTime(mMeetingInfo.getEndTime()));
        titleTextView.setText(mMeetingInfo.getName());
        hosTextView.setText(mMeetingInfo.getHolder());

        showMembers();

        // Visibilities are set both ways each time because pushContentViews reruns after receipt
        // and audit updates.
        startCallBtn.setVisibility(mMeetingInfo.canStartCallMeeting() ? View.VISIBLE : View.GONE);

        // showAudit and isCurrentRoomAdmin return false in this class, so unless a subclass
        // overrides them the audit section stays hidden and only creators and hosts get the host
        // receipt view.
        auditLy.setVisibility(showAudit() ? View.VISIBLE : View.GONE);
        receiptLy.setVisibility(mMeetingInfo.isNeedReceipt() ? View.VISIBLE : View.GONE);

        // Privileged users see a count of receipts with a link to the full list; everyone else
        // sees only their own answer.
        if (mMeetingInfo.isCurrentCreator()
                || mMeetingInfo.isCurrentHost()
                || isCurrentRoomAdmin()) {
            showHostReceipts();
        } else {
            showUserReceipt();
        }
    }

    private void showMembers() {
        attendGridView.setAttends(mMeetingInfo.getAttenderContacts());
        outerGridView.setAttends(mMeetingInfo.getExternalContacts());
    }

    protected boolean isCurrentRoomAdmin(){
        return false;
    }

    protected boolean showAudit(){
        return false;
    }

    private void showHostReceipts() {
        receiptValueIv.setVisibility(View.VISIBLE);

        // Counts entries whose status is not -1; for statuses -1, 0 and 1 the count is 2, shown
        // between the two attend strings.
        int count = 0;
        if (mMeetingInfo.getUsers() != null) {
            for (ReceiptUser user : mMeetingInfo.getUsers()) {
                if (user.getStatus() != -1) {
                    count++;
                }
            }
        }
        receiptValueTv.setText(getString(R.string.meeting_receipt_string_attend_01) + count
                + getString(R.string.meeting_receipt_string_attend_02));
        receiptValueTv.setOnClickListener(clickViewReceiptsList);
    }

    private void showUserReceipt() {
        // INVISIBLE keeps the arrow's space in the layout, and clearing the listener means tapping
        // the text opens nothing.
        receiptValueIv.setVisibility(View.INVISIBLE);
        receiptValueTv.setOnClickListener(null);

        // No entry gives the NO string, -1 gives the YES string, 0 gives agree, 1 gives decline,
        // and any other status falls back to the NO string.
        ReceiptUser user = mMeetingInfo.getCurrentReceipt();
        if (user == null) {
            receiptValueTv.setText(R.string.title_meeting_receipt_string_NO);
        } else if (user.getStatus() == -1) {
            receiptValueTv.setText(R.string.title_meeting_receipt_string_YES);
        } else if (user.getStatus() == 0) {
            receiptValueTv.setText(R.string.meeting_receipt_string_agree);
        } else if (user.getStatus() == 1) {
            receiptValueTv.setText(R.string.meeting_receipt_string_decline);
        } else {
            receiptValueTv.setText(R.string.title_meeting_receipt_string_NO);
        }
    }

    @Click(R.id.receipt_no)
    protected void receiptReject() {
        receipt(MEETING_RECEIPT_REJECT);
    }

    @Click(R.id.receipt_yes)
    protected void receiptAgree() {
        receipt(MEETING_RECEIPT_AGREE);
    }

    @Click(R.id.audit_no)
    protected void auditReject() {
        audit(MEETING_AUDIT_REJECT);
    }

    @Click(R.id.audit_yes)
    protected void auditAgree() {
        audit(MEETING_AUDIT_AGREE);
    }

    /**
     * Sends the answer with receiptDesEt's text as the remark; the local meeting changes only
     * after the server accepts it.
     */
    private void receipt(final int receiptStatus) {
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<BaseResult>() {
            @Override
            public void success(@NonNull BaseResult base) {
                addNewReceiptUser(receiptStatus);
                pushContentViews();
                // Marks the result for the launching screen; the activity itself stays open.
                MeetingDetialActivity.this.setResult(RESULT_OK);
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                ToastUtils.sendErrorVToast(errorDesc);
            }
        });

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("meetingId", mMeetingInfo.getId() + ""));
        params.add(new BasicNameValuePair("status", receiptStatus + ""));
        params.add(new BasicNameValuePair("remark", receiptDesEt.getText().toString()));
        helper.sendGETRequest(ServerUrlType.MEETING4.getUrl() + "/smart/virsical/receiptMeeting", params, this);
    }

    private void addNewReceiptUser(int receiptStatus) {
        // A meeting with no receipt list gets an empty one so the current user's entry can be
        // added.
        if (mMeetingInfo.getUsers() == null) {
            mMeetingInfo.setUsers(new ArrayList<>());
        }

        ReceiptUser ownReceipt = null;
        // The loop has no break, so if the user appears more than once, the last matching entry is
        // the one updated.
        for (ReceiptUser user : mMeetingInfo.getUsers()) {
            if (PrefName.getCurrUserId().equals(user.getUserId())) {
                ownReceipt = user;
            }
        }

        // On the user's first answer, a new entry with their id is appended.
        if (ownReceipt == null) {
            ownReceipt = new ReceiptUser();
            ownReceipt.setUserId(PrefName.getCurrUserId());
            mMeetingInfo.getUsers().add(ownReceipt);
        }

        // Both 0 and 1 differ from -1, so this entry now adds 1 to the host view's count.
        ownReceipt.setStatus(receiptStatus);
    }

    private void audit(final int auditResult) {
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<BaseResult>() {
            @Override
            public void success(@NonNull BaseResult base) {
                // After a successful audit the local status becomes 0 for agree and 6 for reject,
                // and pushContentViews re-renders from it.
                mMeetingInfo.setStatus(auditResult == MEETING_AUDIT_AGREE ? 0 : 6);
                pushContentViews();
                MeetingDetialActivity.this.setResult(RESULT_OK);
            }

            @Override
            public void onError(String errorCode, String errorDesc) {
                ToastUtils.sendErrorVToast(errorDesc);
            }
        });

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("meetingId", mMeetingInfo.getId() + ""));
        params.add(new BasicNameValuePair("status", auditResult + ""));
        params.add(new BasicNameValuePair("remark", auditDesEt.getText().toString()));
        helper.sendGETRequest(ServerUrlType.MEETING4.getUrl() + "/smart/virsical/auditMeeting", params, this);
    }

    /**
     * Attached in showHostReceipts; it reads mMeetingInfo at click time, so the list it opens
     * includes local receipt updates.
     */
    private View.OnClickListener clickViewReceiptsList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MeetingReceiptActivity.start(MeetingDetialActivity.this, mMeetingInfo.getUsers());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results from any child activity are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        // A successful edit is passed on as RESULT_OK, and this screen closes instead of reloading
        // the meeting.
        if (requestCode == REQUEST_CODE_EDIT_MEETING) {
            setResult(RESULT_OK);
            this.finish();
        }
    }
}
