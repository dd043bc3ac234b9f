/*
 * Collects a name, phone number and email for a new personal contact, checks them, and on success
 * appends a `ContactsUser` to the static `IMPORT_CONTACTS` list and finishes with `RESULT_OK`.
 * Tapping the title row instead opens the local contacts picker for a result, and an OK result
 * from it is handed back unchanged to whoever started this screen. The phone field starts as
 * "+86", and a field left at just that prefix counts as no phone.
 */
package com.zallevan.virsical.contacts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.meeting.MeetingLocalContactsActivity_;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contact_add_personal)
public class ContactAddPersonalActivity extends BaseActivityWithPattern implements View.OnClickListener {
    /** 新建联系人完成，将此列表依次返回即可 */
    public final static List<ContactsUser> IMPORT_CONTACTS = new ArrayList<>();
    /**
     * Request code for the local contacts picker; `onActivityResult` forwards a result only when
     * this code matches.
     */
    public static final int REQ_CODE_IMPORT_CONTACTS = 10;

    @ViewById(R.id.add_personal_contact_title_rl)
    RelativeLayout addPersonalContactTitle;
    @ViewById(R.id.add_personal_contact_name_et)
    EditText nameText;
    @ViewById(R.id.add_personal_contact_phone_et)
    EditText phoneText;
    @ViewById(R.id.add_personal_contact_mail_et)
    EditText mailText;
    @ViewById(R.id.add_personal_contact_create_bt)
    Button addContactBtn;

    /**
     * Runs once the views are bound, so the toolbar fields and form fields are non-null here.
     */
    @AfterViews
    void initToolBar() {
        toolbar_title_tv.setText(getString(R.string.add_personal_title));
        toolbar_right_ivbtn.setVisibility(View.GONE);
        toolbar_right_btn.setVisibility(View.VISIBLE);
        toolbar_right_btn.setText(R.string.btn_add);
        // The toolbar's text button and the create button both go through `atempSaveContact`, so
        // both enforce the same validation.
        toolbar_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                atempSaveContact();
            }
        });

        // Closing with the left button sets no result, so the caller sees a cancel.
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                finish();
            }
        });

        addContactBtn.setOnClickListener(this);
        addPersonalContactTitle.setOnClickListener(this);
        // The prefilled prefix lets `atempSaveContact` tell an untouched phone field apart from a
        // real number.
        phoneText.setText("+86");
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.add_personal_contact_create_bt:
                atempSaveContact();
                break;
            case R.id.add_personal_contact_title_rl:
                intent.setClass(this, MeetingLocalContactsActivity_.class);
                startActivityForResult(intent, REQ_CODE_IMPORT_CONTACTS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any other request code, leaves this screen open so the user can
        // still type a contact by hand.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_IMPORT_CONTACTS) {
            // 添加完联系人，返回
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Checks run in a fixed order: name required, then at least a phone or an email, then phone
     * format, then email format. The first failure shows an error toast and returns without adding
     * anything or setting a result.
     */
    private void atempSaveContact() {
        String name = nameText.getText().toString().trim();
        String phone = phoneText.getText().toString().trim();
        // An exact match on the trimmed text means the user typed nothing after the prefix, so it
        // is treated as blank. "+86 " also becomes blank after trimming.
        if ("+86".equals(phone)) {
            phone = "";
        }
        String mail = mailText.getText().toString().trim();

        if (StringUtil.isBlank(name)) {
            ToastUtils.sendErrorVToast(getString(R.string.name_empty));
            return;
        }
        // Every later check uses the formatted number, and that formatted value, not the raw text,
        // is the one stored as the mobile.
        String formatPhone = StringUtil.formatPhoneNumber(phone);
        if (StringUtil.isBlank(formatPhone) && StringUtil.isBlank(mail)) {
            ToastUtils.sendErrorVToast(getString(R.string.phoneNum_empty));
            return;
        }
        // 如果有手机号码，检查手机号码格式
        if (StringUtil.isNotBlank(formatPhone)) {
            if (!StringUtil.checkNumFormat(formatPhone)) {
                ToastUtils.sendErrorVToast(R.string.caas_number_not_support);
                return;
            }
        }
        if (StringUtil.isNotBlank(mail)) {
            if (!StringUtil.isEmail(mail)) {
                ToastUtils.sendErrorVToast(getString(R.string.mail_not_valid));
                return;
            }
        }

        ContactsUser importContact = new ContactsUser();
        // One random UUID fills both the user id and the dept id, so each contact made here gets
        // its own unique value for both.
        String uuid = UUID.randomUUID().toString();
        importContact.setUserId(uuid);
        importContact.setUserName(name);
        importContact.setMobile(formatPhone);
        importContact.setMail(mail);
        importContact.setDeptId(uuid);
        importContact.setAdType(0);

        // 暂时放到内存里
        IMPORT_CONTACTS.add(importContact);
        // No data intent is set on this path; the new contact is passed only through
        // `IMPORT_CONTACTS`.
        setResult(RESULT_OK);
        finish();
    }
}
