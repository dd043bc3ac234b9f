/*
 * Lets the user add an external meeting participant by name, phone number and email, either typed
 * in or copied from a picked local contact. Picking a contact starts SelectOneContactsActivity_
 * and fills the fields from the returned ContactsUser. The toolbar finish button checks the
 * fields, strips separators from the number and posts the data to the server. On success the
 * activity returns RESULT_OK to its caller and closes; on error it stays open and shows the server
 * message.
 */
package com.zallevan.virsical.meeting.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.contacts.activity.SelectOneContactsActivity_;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * View binding and click wiring are done by the subclass MeetingAddExternalActivity_, which is the
 * class that must actually be started.
 */
@EActivity(R.layout.activity_meeting_add_external)
public class MeetingAddExternalActivity extends BaseActivityWithPattern {

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.add_personal_title;
    }

    /**
     * Assigned in the subclass's onViewChanged after setContentView, so these fields are null
     * before that point.
     */
    @ViewById
    protected EditText nameEt, numberEt, mailEt;

    @Click(R.id.localLy)
    protected void addLocalContacts() {
        Intent it = new Intent();
        it.setClass(MeetingAddExternalActivity.this, SelectOneContactsActivity_.class);
        // The picker gets this action string, and its result comes back to onActivityResult under
        // REQ_CODE_IMPORT_CONTACTS.
        it.setAction("action_select_local_only");
        startActivityForResult(it, REQ_CODE_IMPORT_CONTACTS);
    }
    @AfterViews
    protected void init() {
        showToolbarRightBtn(R.string.btn_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptAddContacts();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and leaves the fields as they are.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_IMPORT_CONTACTS) {
            // The picked contact is read from the "selectContact" extra; its mobile number has
            // separators stripped before it is shown.
            ContactsUser contactsUser = (ContactsUser) data
                    .getSerializableExtra("selectContact");
            showView(contactsUser);
        }
    }

    private void showView(ContactsUser user) {
        nameEt.setText(user.getName());
        numberEt.setText(numberFormatChar(user.getMobile()));
        mailEt.setText(user.getMail());
    }

    private void attemptAddContacts() {
        String name = nameEt.getText().toString();
        String number = numberFormatChar(numberEt.getText().toString());
        String mail = mailEt.getText().toString();

        // A name is required, plus at least one of phone or email; for example, a name with only
        // an email passes.
        if (StringUtil.isBlank(name)) {
            ToastUtils.sendWarningVToast(R.string.name_empty);
            return;
        } else if (StringUtil.isBlank(number) && StringUtil.isBlank(mail)) {
            ToastUtils.sendWarningVToast(R.string.phoneNum_empty);
            return;
        }
        addContacts(name, number, mail);
    }

    /**
     * Request code that ties the contact picker's result back to onActivityResult.
     */
    public static final int REQ_CODE_IMPORT_CONTACTS = 10;

    private void addContacts(String name, String phone, String mail) {
        RequestListener l = new RequestListener<Object>() {
            @Override
            public void success(@NonNull Object o) {
                // The progress bar shown after sending is hidden on both outcomes.
                hideProgBar();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errcode, String errmsg) {
                hideProgBar();
                ToastUtils.sendErrorVToast(errmsg);
            }
        };
        ObjectNetworkHelper<Object> snh = new ObjectNetworkHelper<>(l);
        Map<String, String> params = new HashMap<>();
        params.put("userName", name);
        params.put("mobile", phone);
        params.put("email", mail);
        // The request is posted to the MEETING4 server base; an empty phone or email is sent as an
        // empty string.
        String url = ServerUrlType.MEETING4.getUrl()
                + "/smart/virsical/saveExtUser";
        snh.sendPostRequest(url, params, this);

        showProgBar();

    }

    /**
     * Removes only one kind of separator per call. If any dash is present only dashes are removed,
     * so "138-0000 1111" becomes "1380000 1111" with the space kept. Otherwise all spaces are
     * removed once the trimmed text contains one. A null input is returned unchanged.
     */
    private String numberFormatChar(String str) {
        if (str == null) {
            return null;
        }
        if (str.contains("-")) {
            return str.replaceAll("-", "");
        }
        if (str.trim().contains(" ")) {
            return str.replaceAll(" ", "");
        }
        return str;
    }

}
