/*
 * Builds and submits a meeting booking form. The form is seeded from intent extras (selected
 * rooms, start and end time) and from the current user as host. All of this goes into one
 * SubmitMeetingInfo, and every later edit writes into that same object. A single click listener
 * opens pickers for the title, host, attendees, external attendees and rooms, and onActivityResult
 * merges each picker's result back into both the views and the model. The toolbar button validates
 * the title and host, copies the attendee id strings into the model, then posts it and closes with
 * RESULT_OK on success.
 */
package com.zallevan.virsical.meeting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.contacts.activity.SelectOneContactsActivity_;
import com.zallevan.virsical.meeting.model.MeetingRoomRoom;
import com.zallevan.virsical.meeting.model.SubmitMeetingInfo;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.AttendGridView;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;
import com.zallevan.virsical.view.ContainsEmojiEditText;
import com.zallevan.virsical.view.MeetingDateTimePickerDialog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Subclasses can change how the form is seeded and shown by overriding buildMeetingInfo,
 * showAttends, showExternals, getRightBtnStr and showToolBarWithTitleRes.
 */
@EActivity(R.layout.activity_meeting_submit_4)
public class MeetingSubmitActivity extends BaseActivity {
    /**
     * 会议室id分隔符
     */
    public static final String MEETING_ID_SPLIT = ";";

    /**
     * Request codes let onActivityResult tell which picker returned, so each value must stay
     * distinct from the others.
     */
    private static final int ADD_HOST_REQUEST_CODE = 1;
    private static final int ADD_ATTEND_REQUEST_CODE = 2;
    private static final int ADD_TITLE_REQUEST_CODE = 3;
    private static final int ADD_EXTERNAL_REQUEST_CODE = 10;
    private static final int REQ_CODE_SELECT_ROOM = 20;

    @ViewById(R.id.attend_gv)
    AttendGridViewInnerScroll attendGridView;
    @ViewById(R.id.outer_attend_gv)
    AttendGridViewInnerScroll externalGridView;
    @ViewById(R.id.meeting_submit_scroll)
    protected ScrollView scrollView;

    private ImageView inviterImageView;// 添加外部参会人
    private ImageView meetingTitleImageView;// 添加会议主题
    private ImageView meetingHostImageView;// 添加会议主持人
    private ImageView addAttendImageView;// 添加参会人

    private TextView startTimeTextView;
    private TextView endTimeTextView;
    private TextView meetinghosTextView;
    private TextView meetingRoomTextView;
    private ContainsEmojiEditText meetingTitleEditText;
    private RelativeLayout meetingRoomLayout;
    /**
     * Model that is posted as-is on submit. It is created in showMeetingInfo and changed by every
     * picker result and by the submit path, so it must exist before any click is handled.
     */
    private SubmitMeetingInfo infoToSubmit;

    @AfterViews
    protected void onCreate() {
        initToolBar();
        initViews();
        showMeetingInfo();
    }

    private void initToolBar() {
        showToolbarRightBtn(getRightBtnStr(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atempBookMeeting();
            }
        });
    }

    private void initViews() {
        attendGridView.setParentScrollView(scrollView);
        externalGridView.setParentScrollView(scrollView);

        meetingRoomLayout = (RelativeLayout) findViewById(R.id.meeting_room_layout);
        meetingRoomTextView = (TextView) findViewById(R.id.meeting_submit_room_value);
        startTimeTextView = (TextView) findViewById(R.id.meeting_submit_start_time_value);
        endTimeTextView = (TextView) findViewById(R.id.meeting_submit_end_time_value);
        meetinghosTextView = (TextView) findViewById(R.id.meeting_submit_host_value);
        meetingTitleEditText = (ContainsEmojiEditText) findViewById(R.id.meeting_submit_title_value);
        meetingTitleImageView = (ImageView) findViewById(R.id.meeting_submit_title_action);
        meetingHostImageView = (ImageView) findViewById(R.id.meeting_submit_host_action);
        addAttendImageView = (ImageView) findViewById(R.id.meeting_submit_attend_action);
        inviterImageView = (ImageView) findViewById(R.id.meeting_submit_outer_action);
        setListener();
    }

    private void showMeetingInfo() {
        // The displayed values are read back from the model, so views and model start out in
        // agreement.
        infoToSubmit = buildMeetingInfo();
        meetingRoomTextView.setText(infoToSubmit.getRoomNames());
        startTimeTextView.setText(TimeUtil.getDateWeekTime(infoToSubmit.getStartTime()));
        endTimeTextView.setText(TimeUtil.getDateWeekTime(infoToSubmit.getEndTime()));
        meetingTitleEditText.setText(infoToSubmit.getName());
        meetingTitleEditText.requestFocus();
        meetinghosTextView.setText(infoToSubmit.getHolder());
    }

    protected SubmitMeetingInfo buildMeetingInfo() {
        SubmitMeetingInfo entry = new SubmitMeetingInfo();

        // Under this key the extra is read as a list of room objects, not as id strings. A missing
        // list leaves the model's room ids and names unset.
        List<MeetingRoomRoom> rooms = (List<MeetingRoomRoom>) getIntent().getSerializableExtra("ext_selected_room_ids");
        appendRoomInfo(entry, rooms);

        // Both times fall back to the current moment when absent, which gives equal start and end
        // times until the user picks new ones.
        entry.setStartTime(getIntent().getLongExtra("ext_start_time", System.currentTimeMillis()));
        entry.setEndTime(getIntent().getLongExtra("ext_end_time", System.currentTimeMillis()));
        entry.setHoldId(PrefName.getCurrUserId());
        // The host id is always the current user. The display name prefers the cached contact and
        // otherwise uses the stored user name.
        ContactsUser user = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
        if (user != null) {
            entry.setHolder(user.getName());
        } else {
            entry.setHolder(PrefName.getCurrUserName());
        }
        return entry;
    }

    /**
     * Joins ids and names with the separator by putting it before each item and then dropping the
     * first character. For example, rooms with ids 7 and 9 give ";7;9" and then "7;9". A null list
     * leaves the model's previous rooms untouched.
     */
    private void appendRoomInfo(SubmitMeetingInfo entry, List<MeetingRoomRoom> rooms) {
        if (rooms != null) {
            StringBuffer roomIds = new StringBuffer();
            StringBuffer roomNames = new StringBuffer();

            for (MeetingRoomRoom room : rooms) {
                roomIds.append(MEETING_ID_SPLIT);
                roomIds.append(room.getId());

                roomNames.append(MEETING_ID_SPLIT);
                roomNames.append(room.getName());
            }
            entry.setRoomIds(roomIds.substring(1));
            entry.setRoomNames(roomNames.substring(1));
        }

    }

    /**
     * The host text and the host icon share one handler, so either one opens the host picker. The
     * grids' onRemove and onCountChange hooks do nothing, so a removal only changes the grid's own
     * list, which is read again at submit time.
     */
    private void setListener() {
        meetingTitleImageView.setOnClickListener(listener);
        meetinghosTextView.setOnClickListener(listener);
        meetingHostImageView.setOnClickListener(listener);
        addAttendImageView.setOnClickListener(listener);
        startTimeTextView.setOnClickListener(listener);
        endTimeTextView.setOnClickListener(listener);
        inviterImageView.setOnClickListener(listener);
        meetingRoomLayout.setOnClickListener(listener);
        attendGridView.setEnabelSelectNumber(false);
        externalGridView.setEnabelSelectNumber(false);

        attendGridView.setOnAttendChange(new AttendGridView.OnAttendChange() {
            @Override
            public void onClick(final ContactsUser contact) {
                alertContactDetail(attendGridView, contact);
            }

            @Override
            public void onRemove(ContactsUser contact) {

            }

            @Override
            public void onCountChange(int count) {
            }

        });
        externalGridView.setOnAttendChange(new AttendGridView.OnAttendChange() {
            @Override
            public void onClick(final ContactsUser contact) {
                alertContactDetail(externalGridView, contact);
            }

            @Override
            public void onRemove(ContactsUser contact) {

            }

            @Override
            public void onCountChange(int count) {
            }
        });
    }

    /**
     * Opens one dialog seeded with the model's start and end. The callback accepts only a start
     * strictly before the end. Equal or reversed times show a toast and keep the previous labels
     * and model values.
     */
    protected void setTime() {
        Calendar startParam = Calendar.getInstance();
        startParam.setTimeInMillis(infoToSubmit.getStartTime());
        Calendar endParam = Calendar.getInstance();
        endParam.setTimeInMillis(infoToSubmit.getEndTime());
        MeetingDateTimePickerDialog dateTimePickerDialog = new MeetingDateTimePickerDialog(this, startParam, endParam,
                new MeetingDateTimePickerDialog.ValueSetCallback() {
                    @Override
                    public void setValue(Calendar startParam, Calendar endParam) {
                        if (startParam.before(endParam)) {
                            startTimeTextView.setText(TimeUtil.getDateWeekTime(startParam.getTimeInMillis()));
                            endTimeTextView.setText(TimeUtil.getDateWeekTime(endParam.getTimeInMillis()));
                            infoToSubmit.setStartTime(startParam.getTimeInMillis());
                            infoToSubmit.setEndTime(endParam.getTimeInMillis());
                        } else {
                            Util.sendToast(R.string.end_time_can_not_before_start_time);
                        }
                    }
                });
        dateTimePickerDialog.show();
    }

    /**
     * 获取参会人
     */
    private String getAttendIDString() {
        StringBuilder sb = new StringBuilder("");
        if (attendGridView.getAttends() != null) {
            for (int i = 0; i < attendGridView.getAttends().size(); i++) {
                if (StringUtil.isNotBlank(attendGridView.getAttends().get(i).getUserId()) && attendGridView.getAttends().get(i).isAd()) {
                    sb.append(attendGridView.getAttends().get(i).getUserId());
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获取外部参会人
     */
    private String getExternalIDString() {
        StringBuilder sb = new StringBuilder("");
        if (externalGridView.getAttends() != null) {
            for (int i = 0; i < externalGridView.getAttends().size(); i++) {
                if (StringUtil.isNotBlank(externalGridView.getAttends().get(i).getUserId())) {
                    sb.append(externalGridView.getAttends().get(i).getUserId());
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    /**
     * One listener serves every clickable field and dispatches on view id. Every case except the
     * room picker reuses the fresh Intent.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent i = new Intent();
            switch (view.getId()) {
                case R.id.meeting_submit_title_action:// 修改会议主题
                    i.setClass(MeetingSubmitActivity.this, MeetingTitleActivity_.class);
                    startActivityForResult(i, ADD_TITLE_REQUEST_CODE);
                    break;
                case R.id.meeting_submit_host_value:
                case R.id.meeting_submit_host_action:// 添加会议主持人
                    i.setClass(MeetingSubmitActivity.this, SelectOneContactsActivity_.class);
                    i.setAction("action_select_by_video_meeting");
                    startActivityForResult(i, ADD_HOST_REQUEST_CODE);
                    break;
                case R.id.meeting_submit_attend_action:// 添加会议参与人
                    // The current attendee list is passed in, so the picker opens with those
                    // people already selected.
                    SelectContactsActivity.start(MeetingSubmitActivity.this, attendGridView.getAttends(),
                            ADD_ATTEND_REQUEST_CODE,
                            "action_select_no_local");

                    break;
                case R.id.meeting_submit_start_time_value:
                case R.id.meeting_submit_end_time_value:
                    // Clicking either the start or the end label opens the same dialog, which
                    // edits both times together.
                    setTime();
                    break;
                case R.id.meeting_submit_outer_action:// 添加外部参会人
                    i.setClass(MeetingSubmitActivity.this, MeetingHistoryAttendsActivity_.class);
                    // The current external list goes to the picker, and the returned list later
                    // replaces it as a whole.
                    i.putExtra("ext_select_attends_contacts", (Serializable) externalGridView.getAttends());
                    startActivityForResult(i, ADD_EXTERNAL_REQUEST_CODE);
                    break;
                case R.id.meeting_room_layout:
                    i = new Intent(MeetingSubmitActivity.this, MeetingRoomActivity_.class);
                    i.setAction("action_return_select_room");
                    // Sends the model's joined room id string, such as "7;9", under the same key
                    // that the result uses for room objects.
                    i.putExtra("ext_selected_room_ids", infoToSubmit.getRoomIds());
                    startActivityForResult(i, REQ_CODE_SELECT_ROOM);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so cancelling a picker leaves the form and
        // model unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ADD_HOST_REQUEST_CODE:// 设置会议主持人
                if (data.hasExtra("selectContact")) {
                    ContactsUser contact = (ContactsUser) data.getSerializableExtra("selectContact");
                    // Only contacts with isAd true are accepted as host. Any other contact shows a
                    // toast and leaves the host unchanged.
                    if (contact.isAd()) {
                        meetinghosTextView.setText(contact.getName());
                        infoToSubmit.setHoldId(contact.getUserId());
                        // A new host may already be in the attendee grid, so that entry is removed
                        // right away.
                        checkAndRemoveHostFromAttends();
                    } else {
                        Util.sendToast(MeetingSubmitActivity.this, getString(R.string.meeting_user_fcuser));
                    }
                }
                break;
            case ADD_ATTEND_REQUEST_CODE:// 设置会议参与人
                if (data == null) {
                    return;
                }
                // The picker's selection replaces the whole attendee list. The host is then
                // removed again, since the selection may include them.
                List<ContactsUser> list = BaseContactsActivity.Selected.loadSelected(data);

                showAttends(list);

                checkAndRemoveHostFromAttends();
                break;
            case ADD_EXTERNAL_REQUEST_CODE:// 添加外部参会人
                if (data == null) {
                    return;
                }

                showExternals((List<ContactsUser>) data.getSerializableExtra("ext_select_attends_contacts"));

                break;
            case ADD_TITLE_REQUEST_CODE:// 添加会议主题
                // The title screen returns the entered text in the result intent's action string.
                meetingTitleEditText.setText(data.getAction());
                break;
            case REQ_CODE_SELECT_ROOM:
                List<MeetingRoomRoom> rooms = (List<MeetingRoomRoom>) data.getSerializableExtra("ext_selected_room_ids");
                // Overwrites the model's room ids and names with the new selection before the
                // label is refreshed from the model.
                appendRoomInfo(infoToSubmit, rooms);
                meetingRoomTextView.setText(infoToSubmit.getRoomNames());
                break;
            default:
                break;
        }

    }

    protected void showAttends(List<ContactsUser> list) {
        attendGridView.setAttends(list);
    }

    protected void showExternals(List<ContactsUser> list) {
        externalGridView.setAttends(list);
    }

    /**
     * 检查并移除参与人中的主持人
     */
    private void checkAndRemoveHostFromAttends() {
        if (attendGridView.getAttends() != null) {
            ContactsUser removedHost = null;

            for (ContactsUser attend : attendGridView.getAttends()) {
                if (StringUtil.null2blank(infoToSubmit.getHoldId()).equals(attend.getUserId())) {
                    removedHost = attend;
                    break;
                }
            }

            if (removedHost != null) {
                attendGridView.remove(removedHost);
            }
        }
    }

    /**
     * 显示联系人详细信息
     *
     * @param contact 联系人
     */
    private void alertContactDetail(final AttendGridView attendGridView, final ContactsUser contact) {
        // 弹出对话框展示参会人详细
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View detailView = createDetailDataView(contact);
        // 返回按钮
        builder.setPositiveButton(R.string.meeting_attend_detail_caption_close, null);
        // 移除按钮
        builder.setNegativeButton(R.string.meeting_attend_detail_caption_remove,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        attendGridView.remove(contact);
                    }
                });
        builder.setView(detailView);
        builder.show();
    }

    /**
     * 从联系人创建详细数据界面
     *
     * @param contact 人员
     * @return 人员详细数据界面
     */
    private View createDetailDataView(ContactsUser contact) {
        // For a null contact, the inflated layout is returned unfilled.
        View view = getLayoutInflater().inflate(R.layout.dialog_show_meeting_attend_detail_4, null);
        if (contact == null) {
            return view;
        }

        TextView temp = (TextView) view.findViewById(R.id.name_tv);
        temp.setText(contact.getName());
        // The phone row is shown only when the mobile number is non-blank and the contact allows
        // it to be shown. The mail row is shown only when the mail is non-blank. Otherwise both
        // rows keep the layout's own visibility.
        if (StringUtil.isNotBlank(contact.getMobile()) && contact.showMobile()) {
            view.findViewById(R.id.phone_ly).setVisibility(View.VISIBLE);
            temp = (TextView) view.findViewById(R.id.phone_tv);
            temp.setText(contact.getMobile());
        }
        if (StringUtil.isNotBlank(contact.getMail())) {
            view.findViewById(R.id.mail_ly).setVisibility(View.VISIBLE);
            temp = (TextView) view.findViewById(R.id.mail_tv);
            temp.setText(contact.getMail());
        }
        return view;
    }

    /**
     * Checks run in a fixed order: the trimmed title must be non-empty, then a host id must be
     * set. The title is written to the model before the host check, so it stays there even if that
     * check fails.
     */
    private void atempBookMeeting() {
        String tempTitle = meetingTitleEditText.getText().toString().trim();
        if ("".equals(tempTitle)) {
            Util.sendToast(R.string.book_meeting_error_title_null);
            return;
        }

        infoToSubmit.setName(tempTitle);

        if (StringUtil.isBlank(infoToSubmit.getHoldId())) {
            Util.sendToast(R.string.book_meeting_error_host_null);
            return;
        }
        // Both id strings are rebuilt from the grids on every attempt, so removals made since the
        // last attempt are reflected.
        infoToSubmit.setMembers(getAttendIDString());
        infoToSubmit.setFuIds(getExternalIDString());

        synMeeting();
    }

    /**
     * Shows progress while posting the model, and both callbacks hide it. On an error the message
     * is shown and the screen stays open for a retry. On success the screen finishes with
     * RESULT_OK for its caller.
     */
    private void synMeeting() {
        showProgBar(R.string.save_progress);
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<BaseResult>() {

            @Override
            public void onError(String errorCode, String errorMsg) {
                hideProgBar();
                ToastUtils.sendErrorVToast(errorMsg);
            }

            @Override
            public void success(@NonNull BaseResult t) {
                hideProgBar();
                setResult(RESULT_OK);
                finish();
            }
        });

        // The endpoint is the configured MEETING4 base URL plus a fixed path.
        String url = ServerUrlType.MEETING4.getUrl() + "/smart/virsical/synMeeting";
        helper.sendPostRequest(url, infoToSubmit, this);
    }

    @StringRes
    protected int getRightBtnStr() {
        return R.string.btn_submit;
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.meeting_submit_title_string;
    }

}
