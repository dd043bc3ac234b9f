/*
 * Lets the user rename the group passed in through the "ext_group_info" intent extra. init fills
 * the text field with the current name, and a text watcher enables the toolbar save button only
 * while the text is not blank. Saving posts the group id and new name to the server. On success
 * the keyboard is hidden, the name is written into the same GroupInfo, and that object is returned
 * as a RESULT_OK activity result before finishing; on error a toast shows the server's error text.
 */
package com.zallevan.virsical.activity.message;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Edits the name of a message group.
 */
@EActivity(R.layout.activity_group_name)
public class MessageGroupNameActivity extends BaseActivity {

    @ViewById(R.id.group_name_value)
    EditText nameEditText;
    /**
     * The group being edited. It stays null when the extra is missing, and then init leaves the
     * screen unpopulated.
     */
    private GroupInfo groupInfo;

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @AfterViews
    void init() {
        initToolBar();

        groupInfo = (GroupInfo) getIntent().getSerializableExtra("ext_group_info");
        // Returning here skips attaching the watcher, so typing never changes the save button's
        // enabled state.
        if (groupInfo == null) {
            return;
        }

       // The watcher is attached before setText, so the setText call itself fires afterTextChanged
       // and the save button state matches the initial name at once.
       nameEditText.addTextChangedListener(nameWatcher);
        nameEditText.setText(groupInfo.getName());
        // Puts the cursor at the end of the name; for "Team", length 4 places it after the "m".
        nameEditText.setSelection(groupInfo.getName().length());
    }

    private void initToolBar() {
        setToolbarTitle(R.string.room_user_name_title);
        showToolbarRightBtn(R.string.btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the text at click time, so whatever is in the field when save is pressed
                // is sent.
                updateGroupNaame(nameEditText.getText().toString());
            }
        });

    }

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only when the text is non-null and StringUtil.isNotBlank accepts it.
            setToolbarRightBtnEnable(s != null && StringUtil.isNotBlank(s.toString()));
        }
    };

    /**
     * newName is final so the callbacks can read it; the local group keeps its old name until the
     * server reports success.
     */
    private void updateGroupNaame(final String newName) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupInfo.getId());
        params.put("groupName", newName);
        new ObjectNetworkHelper(new RequestListener<BaseResult>() {
            @Override
            public void success(@NonNull BaseResult result) {
                InputMethodManager inputMethodManager = (InputMethodManager) MessageGroupNameActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                Intent intent = new Intent();
                // The name is updated on the same object that is sent back, so the caller receives
                // the new name in the result extra.
                groupInfo.setName(newName);
                intent.putExtra("ext_group_info", groupInfo);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                ToastUtils.sendErrorVToast(errorInfo);
            }
        }).sendPostRequest(PrefName.getServerUrl() + "/vclient/group/updateGroupName", params, this);
    }
}
