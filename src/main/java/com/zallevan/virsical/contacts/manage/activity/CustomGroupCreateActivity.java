/*
 * Screen for creating a contact group from a single name field. The toolbar's finish button stays
 * disabled until the text watcher sees a non-blank name. Pressing it builds a group from the
 * entered name and hands it to the shared CustomContactsManage instance. On success the returned
 * group goes back to the caller as a result extra and the screen closes. On failure the message is
 * toasted and the user can try again. Subclasses reuse init, the watcher and returnDataAndFinish,
 * and replace only submitData.
 */
package com.zallevan.virsical.contacts.manage.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.contacts.manage.CustomContactsManage;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 功能：通用组管理 - 组创建
 */
@EActivity(R.layout.activity_create_custom_group)
public class CustomGroupCreateActivity extends BaseActivityWithPattern {

    /**
     * Intent extra key used both for the group returned on success and, by the modify screen, for
     * the group passed in.
     */
    public static final String EXT_CUSTOM_GROUP = "ext_custom_group";

    @ViewById(R.id.name_et)
    protected EditText nameEt;

    /**
     * Starts the underscore-suffixed subclass, which binds the views before init runs. The caller
     * receives the new group in onActivityResult under requestCode.
     */
    public static void startCreate(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CustomGroupCreateActivity_.class), requestCode);
    }

    @AfterViews
    protected void init() {
        setToolbarTitle(R.string.contact_common_group_title);
        showToolbarRightBtn(getString(R.string.btn_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        // Disabled at first because the field starts empty; the watcher below turns it back on
        // once text is entered.
        setToolbarRightBtnEnable(false);
        nameEt.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setToolbarRightBtnEnable(StringUtil.isNotBlank(s.toString()));
        }
    };

    protected void submitData() {
        showProgBar(R.string.progress_saving);
        final CustomGroup group = new CustomGroup("", nameEt.getText().toString(), 0);
        CustomContactsManage.getInstance().createGroup(group, new CustomContactsManage.OnGroupSubmitFinish() {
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

    protected void returnDataAndFinish(final CustomGroup group) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXT_CUSTOM_GROUP, group));
        finish();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

}
