/*
 * Shows one contact's details and the actions on it. The contact comes from a serialized
 * `ContactsUser` extra, or else from a user id looked up in `ContactsCacheManager`; failing both,
 * a placeholder "invalid" user is built. The result then passes through
 * `ContactDataUpdate.checkMultipleJob`, and a non-AD contact is sent on to
 * `LocalContactsDetailActivity`. For an AD contact the screen fills in name, department and
 * position, numbers, mail and photo. Click handlers send an SMS, call after the call permission is
 * granted, enlarge the photo or open a chat. Save-local asks for contact permissions, then inserts
 * the contact or, when one with the same name exists, offers insert, overwrite or cancel.
 */
package com.zallevan.virsical.contacts.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.PhoneContact;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VAlertDialog3Btn;
import com.zallevan.virsical.view.VPermissionDialog;
import com.zallevan.virsical.view.autoFixTextView.AutofitTextView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 联系人详细信息
 *
 */
@EActivity(R.layout.activity_contact_detial)
public class ContactDetialActivity extends BaseActivityWithPattern implements View.OnClickListener {
    /**
     * Intent extra keys used by the two `start` methods and read back in `onCreate`.
     */
    public static final String EXT_CONTACTS_USER = "selectContact";
    public static final String EXT_USER_ID = "userId";
    /**
     * Id of the placeholder user; `initViews` hides the bottom action bar when the shown contact
     * has this id.
     */
    public static final String INVALID_USER_ID = "invalidUser";

    @ViewById(R.id.contact_detial_mobile_value_tv)
    TextView mobileNumber;
    @ViewById(R.id.contact_detial_ipphone_value_tv)
    TextView ipNumber;
    @ViewById(R.id.contact_detial_mail_value_tv)
    AutofitTextView mailValue;
    @ViewById(R.id.contact_msg_bt)
    Button msgBtn;
    @ViewById(R.id.bottomLy)
    LinearLayout bottomLy;
    @ViewById(R.id.contact_detial_job_tv)
    TextView jobView;
    @ViewById(R.id.contact_detial_name_tv)
    TextView nameView;
    @ViewById(R.id.contact_detial_photo_iv)
    ImageView photoView;
    /** 通过userId传递联系人 */
    String userId = "";
    /**
     * Result of `checkMultipleJob`. Most fields and every click action read from it, while the
     * department and position line comes from `selectedUser` instead.
     */
    private ContactsUser contacts;
    /** 由ContactsUser传递联系人时使用的用户信息 */
    private ContactsUser selectedUser;

    /**
     * 显示联系人详细信息
     *
     * @param activity 当前activity
     * @param selectedContacts 选择的联系联系人
     */
    public static void start(Activity activity, ContactsUser selectedContacts) {
        // Targets the `ContactDetialActivity_` subclass so that view binding and the `@AfterViews`
        // method run.
        Intent intent = new Intent(activity, ContactDetialActivity_.class);
        intent.putExtra(EXT_CONTACTS_USER, selectedContacts);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, ContactDetialActivity_.class);
        intent.putExtra(EXT_USER_ID, userId);
        activity.startActivity(intent);
    }

    @AfterViews
    void onCreate() {
        // The field's empty default is overwritten here and becomes null when the extra is absent.
        userId = getIntent().getStringExtra(EXT_USER_ID);
        selectedUser = (ContactsUser) getIntent().getSerializableExtra(EXT_CONTACTS_USER);
        // A `ContactsUser` extra wins over the user id; the cache lookup runs only when no
        // serialized contact was passed.
        if (selectedUser == null) {
            // 可能使用的是userId传递该参数的方式
            // 尝试通过userId获取到联系人对象
            selectedUser = ContactsCacheManager.getInstance().getContactById(userId);
        }
        if (selectedUser == null) {
            // 尝试创建一个无效的ContactsUser对象，以防止出错
            Util.print("指定的contacts对象为空");
            // The placeholder lets the screen render a "invalid user" page instead of failing on a
            // null contact.
            selectedUser = buildInvalidUser();
        }
        contacts = ContactDataUpdate.checkMultipleJob(selectedUser);
        // The redirect happens before any listeners are wired, and finish plus return stop this
        // screen from showing the contact itself.
        if (!contacts.isAd()) {
            // 当是本地联系人时，跳转到本地联系人展示页
            LocalContactsDetailActivity.start(this, (LocalContactUser) contacts);
            finish();
            return;
        }

        // Listeners are attached even to icons that `initViews` may hide later; a hidden icon
        // simply cannot be tapped.
        findViewById(R.id.contact_detial_mobile_msg_iv).setOnClickListener(this);
        findViewById(R.id.contact_detial_mobile_call_iv).setOnClickListener(this);
        findViewById(R.id.contact_detial_ipphone_call_iv).setOnClickListener(this);
        if (contacts != null) {
            initViews();
        }
    }

    /**
     * 构建一个无效的选中用户
     */
    private ContactsUser buildInvalidUser() {
        // Only the id, a localized name and extraJob "0" are set; every other field keeps the
        // `ContactsUser` default.
        ContactsUser contactsUser = new ContactsUser();
        contactsUser.setUserId(INVALID_USER_ID);
        String text = BaseApplication.getContext().getString(R.string.invalid_user_name);
        contactsUser.setUserName(text);
        contactsUser.setExtraJob("0");
        return contactsUser;
    }

    /**
     * The mobile, IP phone and mail texts are made selectable so the user can copy them.
     */
    private void initViews() {
        setToolbarTitle(contacts.getName());

        nameView.setText(contacts.getName());
        // 职务和单位取自点击时对应的联系人
        String jobString = StringUtil.null2blank(ContactsCacheManager.getInstance().getDeptNameById(selectedUser.getDeptId()))
            + " "
            + StringUtil.null2blank(selectedUser.getDisplayPosition());
        jobView.setText(jobString);
        ipNumber.setText(contacts.getTelephoneNum());
        mailValue.setText(contacts.getMail());
        mobileNumber.setTextIsSelectable(true);
        ipNumber.setTextIsSelectable(true);
        mailValue.setTextIsSelectable(true);
        // The mobile number is shown only when it is non-blank and `showMobile()` allows it.
        // Otherwise both mobile icons are hidden and the mobile text is never set.
        if ((StringUtil.isBlank(contacts.getMobile()) || !contacts.showMobile())) {
            findViewById(R.id.contact_detial_mobile_msg_iv).setVisibility(View.GONE);
            findViewById(R.id.contact_detial_mobile_call_iv).setVisibility(View.GONE);
        } else {
            mobileNumber.setText(contacts.getMobile());
        }
        // The IP number text is set regardless, but its call icon is hidden when the number is
        // blank.
        if (StringUtil.isBlank(contacts.getTelephoneNum())) {
            findViewById(R.id.contact_detial_ipphone_call_iv).setVisibility(View.GONE);
        }

        msgBtn.setOnClickListener(this);
        photoView.setOnClickListener(this);
        PicassoUtil.displayPhotoClearCache(photoView, contacts);
        // Same check as `INVALID_USER_ID`, written as a literal: the placeholder gets no message
        // bar.
        bottomLy.setVisibility("invalidUser".equals(contacts.getUserId()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_detial_mobile_msg_iv:
                PhoneUtil.sendSms(this, contacts.getMobile(), "");
                break;
            case R.id.contact_detial_ipphone_call_iv:
                checkAndCallPhone(contacts.getTelephoneNum());
                break;
            case R.id.contact_detial_mobile_call_iv:
                checkAndCallPhone(contacts.getMobile());
                break;
            case R.id.contact_detial_photo_iv:
                ImagePagerActivity.showOnePic(this, contacts.getAvatar(),
                    contacts.getBigPhotoUrl());
                break;
            case R.id.contact_msg_bt:
                // Messaging yourself is blocked by comparing with the stored current user id, and
                // return skips opening the chat.
                if (contacts.getUserId().equals(PrefName.getCurrUserId())) {
                    Util.sendToast(R.string.not_send_msg_yourself);
                    return;
                }
                MessageActivity.start(this, contacts);
                break;
            default:
                break;
        }
    }

    /**
     * The call runs only if every requested permission was granted. Refusal or denial is only
     * logged, with no toast. A rationale request continues the permission flow at once without
     * extra UI. `number` is final so the listener can capture it.
     */
    private void checkAndCallPhone(final String number) {
        VPermissionDialog.Builder builder = VPermissionDialog.withActivity(this)
            .withMessage(R.string.permission_reqeust_call)
            .withPermissions(Manifest.permission.CALL_PHONE);
        VPermissionDialog.Builder.DialogPermissionsListener listener = new VPermissionDialog.Builder.DialogPermissionsListener() {
            @Override
            public void onUserRefused() {
                Util.print("用户已取消获取权限");
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    PhoneUtil.callNumber(ContactDetialActivity.this, number);
                } else {
                    Util.print("缺少权限，用户未允许");
                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                           PermissionToken token) {
                token.continuePermissionRequest();
            }
        };

        builder.withListener(listener).getPermission();

    }

    /**
     * 保存联系人到本地
     */
    @Click(R.id.action_save_local)
    protected void clickSaveLocal() {
        // Both read and write contact permissions are required. Unlike the call path, a denial
        // here also shows a warning toast.
        VPermissionDialog.Builder builder = VPermissionDialog.withActivity(this)
            .withMessage(R.string.permission_reqeust_contacts_to_save)
            .withPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        VPermissionDialog.Builder.DialogPermissionsListener listener = new VPermissionDialog.Builder.DialogPermissionsListener() {
            @Override
            public void onUserRefused() {
                Util.print("用户已取消获取权限");
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    saveContacts();
                } else {
                    Util.print("缺少权限，用户未允许");
                    ToastUtils.sendWarningVToast(R.string.contacts_permission_denied);
                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                           PermissionToken token) {
                token.continuePermissionRequest();
            }
        };

        builder.withListener(listener).getPermission();

    }

    /**
     * 保存联系人
     */
    protected void saveContacts() {
        // 检测是否已经有相同名字的联系人知否存在，如果存在，需要给出提示
        final int elementId = PhoneContact.searchContactByName(contacts.getName());
        if (elementId != -1) {
            alertSavedInsert(contacts, elementId);
        } else {
            try {
                PhoneContact.insertContacts(contacts);
                Util.sendToast(R.string.contact_detail_save_to_local_success);
            } catch (Exception e) {
                e.printStackTrace();
                Util.sendToast(R.string.contact_detail_save_to_local_failed);
            }
        }
    }

    /**
     * 提示联系人已存在，需要选择操作
     */
    private void alertSavedInsert(final ContactsUser myContacts, final int savedId) {

        // "New" inserts a second entry with the same name, "cover" updates the entry found by
        // `savedId`, and "no" has a null listener, so it does nothing. Both write paths catch any
        // exception and show the failure toast.
        new VAlertDialog3Btn.Builder(this)
            .setTitle(R.string.save_contact_alert)
            .setThirdButton(getString(R.string.save_contact_new), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        PhoneContact.insertContacts(myContacts);
                        Util.sendToast(R.string.contact_detail_save_to_local_success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.sendToast(R.string.contact_detail_save_to_local_failed);
                    }
                }
            })
            .setNegativeButton(getString(R.string.save_contact_cover), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        PhoneContact.updateContacts(myContacts, savedId);
                        Util.sendToast(R.string.contact_detail_save_to_local_success);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.sendToast(R.string.contact_detail_save_to_local_failed);
                    }
                }
            })
            .setPositiveButton(getString(R.string.save_contact_no), null)
            .show();// 显示弹出框
    }

    /**
     * Returns true so the base activity shows the toolbar whose title `initViews` sets from the
     * contact's name.
     */
    @Override
    protected boolean showToolBar() {
        return true;
    }
}
