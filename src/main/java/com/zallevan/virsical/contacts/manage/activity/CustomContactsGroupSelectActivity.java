/*
 * Reuses the group list screen as a picker: tapping a group asks for a name and adds the phone
 * number passed in EXT_NUMBER_TO_ADD to that group as a new contact, then closes. Only the item
 * click is overridden, so loading, dragging, adding groups and result handling come from the
 * parent. initSelect runs after the parent's init, showing the add button and hiding the Edit
 * toggle so edit mode is not entered from the toolbar.
 */
package com.zallevan.virsical.contacts.manage.activity;

import android.text.InputType;
import android.view.View;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.manage.CustomContactsManage;
import com.zallevan.virsical.contacts.manage.CustomUserVO;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.VInputDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * @desc 自定义联系人选择分组
 * @desc 点击分组并输入名称后，把号码添加到相应分组并关闭页面
 */
@EActivity(R.layout.activity_custom_contacts_group)
public class CustomContactsGroupSelectActivity extends CustomContactsGroupActivity {
    public static final String ACTION_SELECT_ADD_USER = "ACTION_SELECT_ADD_USER";

    /**
     * Intent extra key for the phone number that will be added to the chosen group.
     */
    public static final String EXT_NUMBER_TO_ADD = "ext_number_to_add";

    @AfterViews
    protected void initSelect() {
        // 显示添加分组按钮，隐藏编辑按钮
        addGroupBtn.setVisibility(View.VISIBLE);
        // This must follow the parent's init, which has just shown the Edit button and hidden the
        // add button.
        hideToolbarRightBtn();
    }

    @Override
    protected void onGroupItemClick(final CustomGroup customGroup) {
        alertInputName(customGroup);
    }

    private void alertInputName(final CustomGroup customGroup) {
        new VInputDialog.Builder(this).setTitle(R.string.input_name_title)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setOnSetListener(new VInputDialog.OnSetListener() {

                    @Override
                    public boolean onSet(String inputStr) {
                        // Blank input returns false and adds nothing; true is returned once the
                        // add request is sent, before it succeeds.
                        if (StringUtil.isNotBlank(inputStr)) {
                            addNumberToGroup(customGroup, inputStr,
                                    getIntent().getStringExtra(EXT_NUMBER_TO_ADD));
                            return true;
                        }
                        return false;
                    }
                }).show();
    }

    private void addNumberToGroup(CustomGroup customGroup, String name, String mobile) {
        // Without a number nothing is sent and no progress bar appears.
        if (StringUtil.isBlank(mobile)) {
            return;
        }
        showProgBar(R.string.progress_saving);
        ContactsUser user = new ContactsUser();
        user.setUserName(name);
        user.setMobile(mobile);
        user.setAdType(1);
        List<ContactsUser> users = new ArrayList<>();
        users.add(user);
        CustomContactsManage.getInstance().createUsers(customGroup.getGroupId(), users,
                new CustomContactsManage.OnUserSubmitFinish() {

                    @Override
                    public void onSuccess(List<CustomUserVO> customUserVO) {
                        ToastUtils.sendSuccessVToast(R.string.add_to_custom_group_success);
                        // Refreshes the cached custom contacts so other screens see the new entry
                        // before this one closes.
                        ContactsCacheManager.getInstance().startInit(ContactsCacheManager.UPDATE_CONTACTS_FLAG_CUSTOM);
                        hideProgBar();
                        finish();
                    }

                    @Override
                    public void onFailed(String error) {
                        // On failure the screen stays open so another group or name can be tried.
                        ToastUtils.sendErrorVToast(error);
                        hideProgBar();
                    }
                });
    }
}
