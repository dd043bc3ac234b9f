/*
 * Shows one phone-book contact passed in the launching intent: name, mobile, mail and photo, with
 * actions to enlarge the photo, send an SMS and place a call. start packs the LocalContactUser as
 * an extra and launches the LocalContactsDetailActivity_ subclass. init runs after the views are
 * bound, reads the extra back, closes the screen if it is missing, and fills the views. onClick
 * dispatches by view id, and the call action goes through a CALL_PHONE permission dialog before
 * dialing.
 */
package com.zallevan.virsical.contacts.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VPermissionDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Explain [本地通讯录详情]
 *
 */

@EActivity(R.layout.activity_local_contacts_detail)
public class LocalContactsDetailActivity extends BaseActivityWithPattern implements View.OnClickListener {
    /**
     * Key under which start writes the contact and init reads it back.
     */
    public static final String EXT_CONTACTS_USER = "selectContact";

    @ViewById(R.id.contact_detial_photo_iv)
    ImageView photoView;

    @ViewById(R.id.contact_detial_name_tv)
    TextView nameView;

    @ViewById(R.id.contact_detial_mobile_value_tv)
    TextView mobileNumber;

    @ViewById(R.id.contact_detial_mail_value_tv)
    TextView mailValue;

    private LocalContactUser contacts;

    public static void start(Activity activity, LocalContactUser contactsUser) {
        // Targets the underscore subclass because that class binds the @ViewById fields and calls
        // init. Launching this class directly would leave them unset.
        Intent intent = new Intent(activity, LocalContactsDetailActivity_.class);
        intent.putExtra(EXT_CONTACTS_USER, contactsUser);
        activity.startActivity(intent);
    }

    @AfterViews
    protected void init() {
        // Read as a Serializable to match the extra written by start. A missing extra yields null.
        contacts = (LocalContactUser) getIntent().getSerializableExtra(EXT_CONTACTS_USER);
        if (contacts == null) {
            // Returning right after finish keeps initViews from dereferencing a null contact.
            finish();
            return;
        }
        // Both action icons share this activity as their listener, and onClick tells them apart by
        // id.
        findViewById(R.id.contact_detial_mobile_msg_iv).setOnClickListener(this);
        findViewById(R.id.contact_detial_mobile_call_iv).setOnClickListener(this);
        initViews();
    }

    private void initViews() {
        // The contact name appears both in the toolbar and in the body.
        setToolbarTitle(contacts.getName());
        nameView.setText(contacts.getName());
        mobileNumber.setText(contacts.getMobile());
        mailValue.setText(contacts.getMail());
        // Making these selectable lets the user copy the number and the address.
        mobileNumber.setTextIsSelectable(true);
        mailValue.setTextIsSelectable(true);
        // With a blank mobile number, the SMS and call icons are hidden, so neither action can be
        // started without a number.
        if (StringUtil.isBlank(contacts.getMobile())) {
            findViewById(R.id.contact_detial_mobile_msg_iv).setVisibility(View.GONE);
            findViewById(R.id.contact_detial_mobile_call_iv).setVisibility(View.GONE);
        }
        photoView.setOnClickListener(this);
        PicassoUtil.displayPhotoClearCache(photoView, contacts);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The photo opens the image pager with the avatar and the large-photo URL.
            case R.id.contact_detial_photo_iv:
                // 大头像
                ImagePagerActivity.showOnePic(this, contacts.getAvatar(), contacts.getBigPhotoUrl());
                break;
            case R.id.contact_detial_mobile_msg_iv:
                // Passes an empty message body, so the SMS opens with only the recipient filled
                // in.
                PhoneUtil.sendSms(this, contacts.getMobile(), "");
                break;
            case R.id.contact_detial_mobile_call_iv:
                // The number is dialed only when the report says every requested permission was
                // granted. Refusal and denial are only logged.
                VPermissionDialog.withActivity(this).withMessage(R.string.permission_reqeust_call).
                        withPermissions(Manifest.permission.CALL_PHONE).withListener(new VPermissionDialog
                        .Builder.DialogPermissionsListener() {
                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            final String number = contacts.getMobile();
                            PhoneUtil.callNumber(LocalContactsDetailActivity.this, number);
                        } else {
                            Util.print("缺少权限，用户未允许");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).getPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before dialing phone. The negative button's empty handler closes the
     * dialog without a call, and because the dialog is cancelable, back or an outside tap also
     * closes it.
     */
    private void popupIfCallWindow(final String phone) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.personal_record_call_back_button_caption_or_not)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                .setPositiveButton("拨打",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                PhoneUtil.callNumber(LocalContactsDetailActivity.this, phone);
                            }
                        })
                .setCancelable(true).show();
    }

    /**
     * Keeps the toolbar visible so the title set in initViews is shown.
     */
    @Override
    protected boolean showToolBar() {
        return true;
    }

}
