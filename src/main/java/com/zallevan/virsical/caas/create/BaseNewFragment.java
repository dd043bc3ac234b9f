/*
 * Base screen for setting up a meeting: a title, a call type, picked contacts and, in phone/video
 * mode, typed numbers. Subclasses choose the mode through isPhoneOrVideo, the starting type
 * through getDefaultType, and what happens on start through startMeeting. The type picker and the
 * contact picker are separate activities. Their results come back in onActivityResult and update
 * selectedType or the contact grid. Each change to either grid goes through refreshStartBtnStatus,
 * which keeps the start button enabled only while someone is chosen. Pressing start puts both
 * grids into one list and passes it with the title and type to startMeeting.
 */
package com.zallevan.virsical.caas.create;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.caas.service.CaasService;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.AttendGridView;
import com.zallevan.virsical.view.AttendGridViewInnerScroll;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_new_video_meeting)
public abstract class BaseNewFragment extends BaseFragment {
    /**
     * Request codes that tell the type-picker result apart from the contact-picker result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_TYPE = 10086;
    private static final int REQUEST_CODE_ADD_ATTENDS = 10010;
    @ViewById(R.id.meeting_title_value)
    protected EditText titleEt;
    @ViewById(R.id.input_number_et)
    protected EditText numberEt;
    @ViewById(R.id.number_ly)
    protected LinearLayout numberLy;
    @ViewById(R.id.scroll_view)
    protected ScrollView scrollView;
    @ViewById(R.id.attend_gv)
    protected AttendGridViewInnerScroll attendGv;
    @ViewById(R.id.number_gv)
    protected AttendGridViewInnerScroll numberGv;
    @ViewById(R.id.type_value_tv)
    protected TextView typeValueTv;
    @ViewById(R.id.start_bt)
    protected Button startBt;

    /**
     * One of the CaasService.CALL_TYPE_* values; set from getDefaultType in init and replaced by
     * the picker result.
     */
    private int selectedType;

    @Click(R.id.type_value_rl)
    protected void selectType() {
        // menus and types are parallel arrays: label i is shown for type i, and the picker gets
        // the current selectedType to mark it.
        int[] types;
        String[] menus;
        if (isPhoneOrVideo()) {
            menus = new String[]{getString(R.string.message_send_opt_audio_local),
                    getString(R.string.message_send_opt_audio_foreign)};
            types = new int[]{
                    CaasService.CALL_TYPE_CAAS,
                    CaasService.CALL_TYPE_TWILIO};
        } else {
            menus = new String[]{getString(R.string.message_send_opt_video_video),
                    getString(R.string.message_send_opt_video_voice)};
            types = new int[]{
                    CaasService.CALL_TYPE_AGORA_VIDEO,
                    CaasService.CALL_TYPE_AGORA_VOICE};
        }
        SelectTypeActivity.select(this, menus, types, selectedType, REQUEST_CODE_SELECT_TYPE);
    }

    @Click(R.id.start_bt)
    protected void startMeetingClick() {
        String title = titleEt.getText().toString();
        List<ContactsUser> attends = attendGv.getAttends();
        // Contacts come first and typed numbers are appended after them; either grid may return
        // null, which is treated as empty.
        if (attends == null) {
            attends = new ArrayList<>();
        }
        List<ContactsUser> numberAttends = numberGv.getAttends();
        if (numberAttends != null) {
            attends.addAll(numberAttends);
        }

        startMeeting(title, attends, selectedType);
    }

    @Click(R.id.add_contact)
    protected void addAttend() {
        selectAttends();
    }

    @Click(R.id.add_number_btn)
    protected void addNumber() {
        String number = numberEt.getText().toString();
        // The field is reset to "+86" after each add, so exactly this text means nothing was typed
        // after the prefix.
        if ("+86".equals(number)) {
            ToastUtils.sendErrorVToast(R.string.caas_number_not_support);
            return;
        }
        if (!StringUtil.checkNumFormat(number)) {
            ToastUtils.sendErrorVToast(R.string.caas_number_not_support);
            return;
        }
        // 判断该手机号是否已经存在
        if (isNumberExist(number)) {
            ToastUtils.sendErrorVToast(R.string.caas_number_had_add);
            return;
        }
        addNumber2Gv(number);
        numberEt.setText("+86");
        // Index 3 is just past the three-character prefix, so typing continues after "+86".
        numberEt.setSelection(3);
    }

    private boolean isNumberExist(String number) {
        List<ContactsUser> contactsUsers = numberGv.getAttends();
        if (contactsUsers != null && !contactsUsers.isEmpty()) {
            for (ContactsUser user : contactsUsers) {
                // null2blank guards the comparison, so a user with a null mobile never matches.
                if (StringUtil.null2blank(number).equals(user.getMobile())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addNumber2Gv(String number) {
        // An existing local contact with this mobile is reused; otherwise a bare entry uses the
        // number as its name, id and mobile.
        ContactsUser item = ContactsCacheManager.getInstance().getLocalContactByNameMobile("", number, "");
        if (item == null) {
            item = new LocalContactUser();
            item.setUserName(number);
            item.setUserId(number);
            item.setMobile(number);
        }
        numberGv.addAttends(item);
        refreshStartBtnStatus();
    }

    /**
     * Shared by both grids; only count changes matter here, since they are what decide whether the
     * start button is enabled.
     */
    private AttendGridView.OnAttendChange onAttendChange = new AttendGridView.OnAttendChange() {
        @Override
        public void onCountChange(int newCount) {
            refreshStartBtnStatus();
        }

        @Override
        public void onClick(ContactsUser data) {
        }

        @Override
        public void onRemove(ContactsUser data) {
        }
    };

    @AfterViews
    protected void init() {
        // The number row is shown only in phone/video mode, so typed numbers can only be added
        // there.
        numberLy.setVisibility(isPhoneOrVideo() ? View.VISIBLE : View.GONE);
        numberEt.setText("+86");
        // selectedType must be set before showType and before the grids get their listeners, since
        // showType reads it and later refreshes depend on it.
        selectedType = getDefaultType();
        showType();
        refreshStartBtnStatus();
        numberGv.setOnAttendChange(onAttendChange);
        attendGv.setOnAttendChange(onAttendChange);
        attendGv.setParentScrollView(scrollView);
        numberGv.setParentScrollView(scrollView);

        titleEt.setText(buildDefaultTitle());
        // Posted so the cursor moves to the end of the default title only after the text has been
        // applied to the field.
        titleEt.post(new Runnable() {
            @Override
            public void run() {
                titleEt.setSelection(titleEt.getText().length());
            }
        });
    }

    /**
     * Fills the meeting_default_title string with the current user name and the current time, e.g.
     * the user's name and now's formatted timestamp.
     */
    public static String buildDefaultTitle() {
        return BaseApplication.getContext().getString(R.string.meeting_default_title,
                PrefName.getCurrUserName(),
                TimeUtil.getSimpleFullTimeStr(System.currentTimeMillis()));
    }

    private void showType() {
        int typeRes = 0;
        // Maps each of the four call types to its label; these match the menu strings offered in
        // selectType.
        switch (selectedType) {
            case CaasService.CALL_TYPE_AGORA_VIDEO:
                typeRes = R.string.message_send_opt_video_video;
                break;
            case CaasService.CALL_TYPE_AGORA_VOICE:
                typeRes = R.string.message_send_opt_video_voice;
                break;
            case CaasService.CALL_TYPE_CAAS:
                typeRes = R.string.message_send_opt_audio_local;
                break;
            case CaasService.CALL_TYPE_TWILIO:
                typeRes = R.string.message_send_opt_audio_foreign;
                break;
        }
        typeValueTv.setText(typeRes);
    }

    private void refreshStartBtnStatus() {
        if (isPhoneOrVideo()) {
            // In phone/video mode one entry in either grid is enough, e.g. 0 contacts and 2
            // numbers enables start; otherwise only contacts count, so the same case stays
            // disabled.
            startBt.setEnabled((attendGv.getCount() > 0 || numberGv.getCount() > 0));
        } else {
            startBt.setEnabled(attendGv.getCount() > 0);
        }
    }

    protected void selectAttends() {
        if (isPhoneOrVideo()) {
            SelectContactsActivity.start(this, attendGv.getAttends(), REQUEST_CODE_ADD_ATTENDS);
        } else {
            // Outside phone/video mode the picker gets "action_select_no_local" along with the
            // current attendees.
            SelectContactsActivity.start(this,
                    attendGv.getAttends(),
                    REQUEST_CODE_ADD_ATTENDS,
                    "action_select_no_local");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current selection unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_ATTENDS:
                List<ContactsUser> selected = BaseContactsActivity.Selected.loadSelected(data);
                // The current user is removed from the picked list before it replaces the whole
                // contact grid.
                ContactDataUpdate.removeMe(selected);
                attendGv.setAttends(selected);
                refreshStartBtnStatus();
                break;
            case REQUEST_CODE_SELECT_TYPE:
                // If the picker returns no type extra, the subclass default is used again.
                selectedType = data.getIntExtra(Intent.EXTRA_RETURN_RESULT, getDefaultType());
                showType();
                break;
        }
    }

    /**
     * Starting call type; it should be one of the types offered in selectType for the subclass's
     * mode, or showType has no label for it.
     */
    protected abstract int getDefaultType();

    /**
     * Receives the title as typed, the merged contact-then-number list, and the chosen call type.
     */
    protected abstract void startMeeting(String title, List<ContactsUser> attends, int type);

    /**
     * Switches the type menu, the number row, the start-button rule and the contact picker mode
     * between phone/video and the other mode.
     */
    protected abstract boolean isPhoneOrVideo();
}
