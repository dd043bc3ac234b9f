/*
 * Hidden settings screen with two switches. The log switch turns on saving logs to a file through
 * LogUtil, but only after both storage permissions are granted through VPermissionDialog; a
 * refusal or a partial grant turns the switch back off. Turning it off clears the setting at once.
 * The WebView debug switch stores its state under PREF_WEB_VIEW_DEBUG in PreferencesUtils.
 */
package com.zallevan.virsical.activity.personal;

import android.Manifest;
import android.widget.CompoundButton;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.LogUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.SlideSwitch;
import com.zallevan.virsical.view.VPermissionDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description 系统隐藏设置
 */
@EActivity(R.layout.activity_private_setting)
public class PrivateSettingActivity extends BaseActivityWithPattern {
    /**
     * Preference key for the WebView debug flag; it is read with a default of false.
     */
    public static final String PREF_WEB_VIEW_DEBUG = "pref_web_view_debug";
    @ViewById(R.id.log_switch)
    protected SlideSwitch logSwitch;

    @ViewById(R.id.web_debug_switch)
    protected SlideSwitch webViewDebug;

    @AfterViews
    protected void init() {
        // The saved state is applied before the listener is attached, so restoring it neither asks
        // for permissions nor writes back.
        logSwitch.setChecked(LogUtil.getSaveToFile(this));
        logSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on writes nothing yet; the file-logging flag becomes true
                // only in onPermissionsChecked, once every permission is granted.
                if (isChecked) {
                    //开启日志，申请权限
                    VPermissionDialog.withActivity(PrivateSettingActivity.this)
                            .withMessage(R.string.permission_reqeust_save_log)
                            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                                @Override
                                public void onUserRefused() {
                                    Util.print("用户已取消获取权限");
                                    // The refusal is shown by unchecking the switch; the stored
                                    // flag stays as it was.
                                    logSwitch.setChecked(false);
                                }

                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // A partial grant counts as a failure, so both storage
                                    // permissions are needed for log saving to be turned on.
                                    if (report.areAllPermissionsGranted()) {
                                        LogUtil.setSaveToFile(PrivateSettingActivity.this, true);
                                    } else {
                                        logSwitch.setChecked(false);
                                        Util.print("缺少权限，用户未允许");
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Goes on to the system permission prompt without showing any
                                    // extra rationale.
                                    token.continuePermissionRequest();
                                }
                            }).getPermission();
                } else {
                    // Turning the switch off clears the flag right away, with no permission check.
                    LogUtil.setSaveToFile(PrivateSettingActivity.this, false);
                }
            }
        });
        webViewDebug.setChecked(PreferencesUtils.getBoolean(this, PREF_WEB_VIEW_DEBUG, false));
        webViewDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved as soon as it happens.
                PreferencesUtils.putBoolean(PrivateSettingActivity.this, PREF_WEB_VIEW_DEBUG, isChecked);
            }
        });
    }

    @Override
    protected int showToolBarWithTitleRes() {
        // Gives the toolbar its title as a string resource.
        return R.string.private_setting_title;
    }
}
