/*
 * Final step of sign-up: collects an enterprise name, user name and password, validates them, and
 * posts them with the token carried in from the previous screen. RegistSuccessActivity then shows
 * the outcome. Typing in the enterprise-name box starts a server lookup whose results refill
 * entNames, the list behind the autocomplete dropdown. Each edit and each change to the terms
 * checkbox re-runs refreshFinishBtStatus. The success screen's result comes back through
 * onActivityResult, which may add the typed password and passes the intent on to this screen's
 * caller.
 */
package com.zallevan.virsical.activity.regist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.personal.password.PasswordDesActivity;
import com.zallevan.virsical.activity.regist.dto.result.GetRegistedEntNames;
import com.zallevan.virsical.activity.regist.dto.result.RegistUserResult;
import com.zallevan.virsical.activity.regist.dto.send.GetRegistEnt;
import com.zallevan.virsical.activity.regist.dto.send.RegistUser;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity(R.layout.activity_regist_password)
public class RegistPasswordActivity extends BaseActivity {
    /**
     * Request code for RegistSuccessActivity; onActivityResult matches on it to forward that
     * screen's result and close this one.
     */
    private static final int SHOW_REGIST_SUCCESS = 10;

    /**
     * Backing list shared with titleAdapter. getRegistedEnterNames clears and refills it in place,
     * so the adapter sees new names after notifyDataSetChanged.
     */
    private List<String> entNames = new ArrayList<String>();
    EntNamesAdapter titleAdapter = null;

    private AutoCompleteTextView titleEt;
    private EditText nameEt;
    private EditText passwdEt;
    private EditText rePasswdEt;
    private Button finishBt;
    private CheckBox serviceCb;

    /**
     * Launches the RegistPasswordActivity_ subclass for a result. registUser must be non-null,
     * because attempFinishRegist reads it back from the "registUser" extra and calls its setters
     * and getToken.
     */
    public static void start(Activity context, RegistUser registUser, int requestCode) {
        Intent intent = new Intent(context, RegistPasswordActivity_.class);
        intent.putExtra("registUser", registUser);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * findViews must run first, since init and refreshFinishBtStatus dereference the fields it
     * sets. The last call leaves the finish button disabled until the form is filled.
     */
    @AfterViews
    void initViews() {
        findViews();
        initToolbar();
        init();
        refreshFinishBtStatus();
    }

    private void findViews() {
        titleEt = (AutoCompleteTextView) findViewById(R.id.title_et);
        nameEt = (EditText) findViewById(R.id.name_et);
        passwdEt = (EditText) findViewById(R.id.passwd_et);
        rePasswdEt = (EditText) findViewById(R.id.re_passwd_et);
        finishBt = (Button) findViewById(R.id.regist_finish_bt);
        serviceCb = (CheckBox) findViewById(R.id.service_cb);
    }

    /**
     * setOnClickListener replaces the titleClick listener that the subclass attaches just before
     * initViews, so the left button simply closes this screen.
     */
    private void initToolbar() {
        toolbar_title_tv.setText(getString(R.string.regist_password_activity_title));
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts key as the "key" form field. On success the list is replaced by the names of the
     * non-null entries: three returned items with one null give two suggestions. If the parsed
     * result or its data is null, the old suggestions stay. Server errors are shown as a toast;
     * exceptions while sending are only printed.
     */
    private void getRegistedEnterNames(String key) {
        GetRegistEnt sendObj = new GetRegistEnt();
        sendObj.setKey(key);

        String url = PrefName.getServerUrl() + "/out/trial/getEntNames";

        RequestListener listener = new RequestListener<JSONObject>() {

            @Override
            public void success(JSONObject result) {
                GetRegistedEntNames resultObj = (GetRegistedEntNames) JSONUtils
                        .fromJson(result.toString(), GetRegistedEntNames.class);
                if (resultObj != null && resultObj.getData() != null) {
                    entNames.clear();
                    for (GetRegistedEntNames.RegistedEnt e : resultObj.getData()) {
                        if (e != null) {
                            entNames.add(e.getName());
                        }
                    }
                    if (titleAdapter != null) {
                        titleAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String exceptionCode, String msg) {
                Util.sendToast(RegistPasswordActivity.this, msg);
            }
        };

        try {
            ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
            networkHelper.setRequestListener(listener);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("key", key);
            networkHelper.sendPostRequest(url, param, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each change starts a new lookup with the full current text, including text set by picking a
     * suggestion, and then refreshes the button state.
     */
    private TextWatcher entNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                getRegistedEnterNames(s.toString());
            }
            refreshFinishBtStatus();
        }
    };

    /**
     * Shared by the user-name field and both password fields; it only re-checks whether the finish
     * button may be enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshFinishBtStatus();
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            refreshFinishBtStatus();
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.regist_finish_bt:
                attempFinishRegist();
                break;
            case R.id.server_link:
                JumpToActivity(PasswordDesActivity.class);
                break;
            default:
                break;
            }
        }
    };

    private void init() {
        titleEt.addTextChangedListener(entNameWatcher);
        nameEt.addTextChangedListener(textWatcher);
        passwdEt.addTextChangedListener(textWatcher);
        rePasswdEt.addTextChangedListener(textWatcher);
        serviceCb.setOnCheckedChangeListener(onCheckedChangeListener);
        findViewById(R.id.server_link).setOnClickListener(onClickListener);
        finishBt.setOnClickListener(onClickListener);

        initTitleEditText();
    }

    private void initTitleEditText() {
        // A threshold of 1 lets the dropdown open after the first typed character.
        titleEt.setThreshold(1);
        titleEt.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleEt.setDropDownWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleAdapter = new EntNamesAdapter(this, R.layout.register_ent_name_row, entNames);
        titleEt.setAdapter(titleAdapter);

        // 用户选中的企业名称填入输入框
        titleEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked string comes from the adapter, so it is one of the current entNames.
                // Blank picks are ignored, and the cursor is moved to the end of the inserted
                // name.
                if (entNames != null) {
                    String str = (String) parent.getItemAtPosition(position);

                    if (StringUtil.isNotBlank(str)) {
                        titleEt.setText(str);
                        titleEt.setSelection(str.length());
                    }
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Example: "abc12" fails the
     * format check (5 characters). "abc123" with confirmation "abc124" fails the match. "abc123"
     * twice with name "ab" fails the length check.
     */
    private void attempFinishRegist() {
        // 获取用户输入的密码和确认密码
        String passwd = passwdEt.getText().toString();
        String rePasswd = rePasswdEt.getText().toString();

        if (!checkPasswdFormat(passwd)) {
            Util.sendToast(R.string.regist_password_invalid);
            return;
        }
        if (!passwd.equals(rePasswd)) {
            Util.sendToast(R.string.regist_password_different);
            return;
        }

        String title = titleEt.getText().toString();
        if (StringUtil.isBlank(title) || title.length() < 3) {
            Util.sendToast(R.string.regist_ent_name_too_short);
            return;
        }

        // The setters fill the object taken from the intent, but the request below is built from
        // the form fields plus its token.
        RegistUser registUser = (RegistUser) getIntent().getSerializableExtra("registUser");
        registUser.setPassword(passwd);
        registUser.setEntName(title);
        registUser.setUserName(nameEt.getText().toString());
        showProgBar(getString(R.string.regist_pregress));

        String url = PrefName.getServerUrl() + "/out/trial/register";
        RequestListener listener = new RequestListener<JSONObject>() {

            @Override
            public void success(JSONObject result) {
                hideProgBar();
                RegistUserResult resultObj = (RegistUserResult) JSONUtils.fromJson(result.toString(), RegistUserResult.class);
                if (resultObj != null) {
                    // A data value of 1 means a new domain, which decides the success screen's
                    // tips and whether it asks for auto-login; any other value gives false. A null
                    // parse result does nothing beyond hiding the progress bar.
                    RegistSuccessActivity.start(RegistPasswordActivity.this, resultObj.getData() == 1, SHOW_REGIST_SUCCESS);
                }
            }

            @Override
            public void onError(String exceptionCode, String msg) {
                hideProgBar();
                Util.sendToast(RegistPasswordActivity.this, msg);
            }
        };

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userName", nameEt.getText().toString() + "");
            map.put("password", passwd);
            map.put("entName", title);
            map.put("token", registUser.getToken());
            ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
            helper.setRequestListener(listener);
            helper.sendPostRequest(url, map, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts 6 to 16 ASCII letters or digits. The pattern alone matches the empty string, so the
     * length bounds exclude it. "abc_123" fails on the underscore; "a1b2c3" passes.
     */
    private boolean checkPasswdFormat(String passwd) {
        if (passwd == null) {
            return false;
        }
        Pattern p = Pattern.compile("[0-9a-zA-Z]*");
        return p.matcher(passwd).matches() && passwd.length() >= 6 && passwd.length() <= 16;
    }

    /**
     * Checks only that the four fields are non-blank and the terms box is ticked. Format and match
     * rules are left to attempFinishRegist, so an enabled button can still lead to a rejection
     * toast.
     */
    private void refreshFinishBtStatus() {
        finishBt.setEnabled(StringUtil.isNotBlank(titleEt.getText().toString())
                && StringUtil.isNotBlank(nameEt.getText().toString())
                && StringUtil.isNotBlank(passwdEt.getText().toString())
                && StringUtil.isNotBlank(rePasswdEt.getText().toString()) && serviceCb.isChecked());
    }

    /**
     * Adapter over entNames whose filter does no matching, so the dropdown shows whatever list the
     * last server lookup produced.
     */
    private class EntNamesAdapter extends ArrayAdapter<String> {
        public EntNamesAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        private ArrayFilter mFilter = null;

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        private class ArrayFilter extends Filter {
            
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Null results mean nothing is narrowed locally; publishResults only asks the
                // adapter to redraw.
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Ignores anything but RESULT_OK. When the success screen asks for auto-login, the typed
     * password is added as "registed.passwd". The same intent is then returned to this screen's
     * caller, and the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
        case SHOW_REGIST_SUCCESS:
            // 注册成功，关闭当前页面
            if (data != null && RegistSuccessActivity.ACTION_AUTO_LOGIN.equals(data.getAction())) {
                data.putExtra("registed.passwd", passwdEt.getText().toString());
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        default:
            break;
        }

    }

}
