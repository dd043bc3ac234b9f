/*
 * Edit screen that reuses the create screen's layout, toolbar button and text watcher, but works
 * on an existing group passed in the intent. init loads that group and fills the field. submitData
 * writes the new name into that same object and sends it through modifyGroup, then returns the
 * saved group the same way as creation.
 */
package com.zallevan.virsical.contacts.manage.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.manage.CustomContactsManage;
import com.zallevan.virsical.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 功能：通用组管理 - 组修改
 */
@EActivity(R.layout.activity_create_custom_group)
public class CustomGroupModifyActivity extends CustomGroupCreateActivity {

    private CustomGroup customGroup;

    public static void startModify(Activity activity, CustomGroup group, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CustomGroupModifyActivity_.class)
                .putExtra(EXT_CUSTOM_GROUP, group), requestCode);
    }

    @AfterViews
    @Override
    protected void init() {
        super.init();
        // Read after super.init, so the watcher is already attached and setText below enables the
        // finish button when the name is not blank. A missing extra closes the screen.
        customGroup = (CustomGroup) getIntent().getSerializableExtra(EXT_CUSTOM_GROUP);
        if (customGroup == null) {
            finish();
            return;
        }
        String name = customGroup.getGroupName();
        nameEt.setText(name);
        if (name != null) {
            // Selects the whole name so that typing replaces it.
            nameEt.setSelection(0, name.length());
        }
    }

    @Override
    protected void submitData() {
        customGroup.setGroupName(nameEt.getText().toString());
        showProgBar(R.string.progress_saving);
        CustomContactsManage.getInstance().modifyGroup(customGroup, new CustomContactsManage.OnGroupSubmitFinish() {
            @Override
            public void onSuccess(CustomGroup customGroup) {
                returnDataAndFinish(customGroup);
                hideProgBar();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.sendErrorVToast(msg);
                hideProgBar();
            }
        });
    }
}
