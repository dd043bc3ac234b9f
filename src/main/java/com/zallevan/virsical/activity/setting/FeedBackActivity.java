/*
 * Lets the user choose a feedback type, write a message and post it to the server's saveFeedback
 * endpoint, together with device details taken from the client info string. init sets up the
 * toolbar send button and the type row. It fills the static types list from the copy cached in
 * preferences under a key that ends with the current language string, and it also requests a fresh
 * list from getTypeList. setTextToView keeps selectTypeId and the type label in step. The shared
 * request listener resets the form and the selection after a successful send.
 */
package com.zallevan.virsical.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.dto.FeedbackType;
import com.zallevan.virsical.activity.setting.dto.FeedbackTypeResult;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivityWithPattern {

    /**
     * These are bound by view id when the layout is set. The message box's text becomes the
     * content parameter, and it must not be blank for a send to start.
     */
    @ViewById EditText user_detial_feedback_message_tv;
    @ViewById TextView user_detial_type_value_tv;
    @ViewById RelativeLayout select_feedback_type;
    @ViewById TextView servicePhoneTv;

    /**
     * Runs once the views are bound. The first type is preselected, but with an empty list
     * setTextToView does nothing, so selectTypeId keeps its earlier value (0 on a fresh screen).
     * The phone shown is the one saved under save.service.phone, or the string resource when that
     * value is blank.
     */
    @AfterViews
    protected void init() {
        initToolbar();
        initViews();
        types = update();
        setTextToView(0);
        String dialTelNumber = PreferencesUtils.getString(this, "save.service.phone");
        if (StringUtil.isBlank(dialTelNumber)) {
            dialTelNumber = getString(R.string.impersonality_number_feedback);
        }
        servicePhoneTv.setText(dialTelNumber);
    }

    /**
     * The right toolbar button, labelled send, is the only path into validation and upload.
     */
    protected void initToolbar() {
        setToolbarTitle(R.string.service_feed_title);
        showToolbarRightBtn(R.string.btn_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atempSaveFeedBack();
            }

        });
    }

    /**
     * One listener serves every save request. On success it hides the progress bar, reselects the
     * first type, clears the message and shows a confirmation dialog. On error it only hides the
     * bar and toasts the server message, so the typed text stays for a retry.
     */
    RequestListener request = new RequestListener<JSONObject>() {

        @Override
        public void success(JSONObject jsonObject) {
            hideProgBar();
            setTextToView(0);
            user_detial_feedback_message_tv.setText("");
            alertInfo(getString(R.string.feedback_alert_string));
        }

        @Override
        public void onError(String errorCode, String message) {
            hideProgBar();
            Util.sendToast(FeedBackActivity.this, message);
        }
    };

    /**
     * Sent as typeId. Only setTextToView assigns it, so it stays 0 until a non-empty type list is
     * available.
     */
    private int selectTypeId;

    /**
     * Blank content stops here with a toast, before any progress bar appears. The client info is
     * split on a literal pipe (escaped because split takes a regex), and indexes 0 to 4 are read,
     * so it needs at least five fields. For example, "A|B|C|D|E" gives terminalSystem "A D",
     * terminalCompany "B", terminalProduct "C" and terminalVersion "E".
     */
    protected void atempSaveFeedBack() {
        if (StringUtil.isBlank(user_detial_feedback_message_tv.getText().toString())) {
            Util.sendToast(R.string.content_can_not_be_null);
            return;
        }

        String clientInfo = PlatformUtil.getClientInfo(this);
        String[] info = clientInfo.split("\\|");

        // The bar stays up until the request listener hides it in success or onError.
        showProgBar(R.string.send_progress);
        Map<String, String> params = new HashMap<String, String>();
        params.put("typeId", selectTypeId + "");
        params.put("content", user_detial_feedback_message_tv.getText().toString());
        params.put("terminalSystem", info[0] + " " + info[3]);
        params.put("terminalCompany", info[1]);
        params.put("terminalProduct", info[2]);
        params.put("terminalVersion", info[4]);

        ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
        networkHelper.setRequestListener(request);
        networkHelper.sendPostRequest(PrefName.getServerUrl() + "/vclient/feedback/saveFeedback", params, this);
    }

    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     */
    public void alertInfo(String s) {
        new AlertDialog.Builder(this).setMessage(s).setPositiveButton(R.string.alert_ok_button_caption, null).show();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void onLangChange() {
    }

    // 服务反馈
    private static List<FeedbackType> types;

    /**
     * Tapping the type row opens the chooser built by selectFeedBackType.
     */
    private void initViews() {
        select_feedback_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectFeedBackType();
            }

        });
    }

    /**
     * Names are copied in list order, so the dialog's which index maps straight back into types.
     * Nothing opens while the list is null or empty.
     */
    protected void selectFeedBackType() {
        if (types != null && !types.isEmpty()) {
            String[] methodList = new String[types.size()];
            for (int i = 0; i < types.size(); i++) {
                methodList[i] = types.get(i).getName();
            }

            new VSelectDialog.Builder(this).setTitle(R.string.service_type_Feed)
                    .setItems(methodList, null, new VSelectDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setTextToView(which);
                        }
                    }).show();
        }
    }

    /**
     * An index at or beyond the list size, or a null or empty list, leaves both selectTypeId and
     * the label unchanged.
     */
    protected void setTextToView(int which) {
        if (types != null && !types.isEmpty() && which < types.size()) {
            selectTypeId = types.get(which).getId();
            user_detial_type_value_tv.setText(types.get(which).getName());
        }
    }

    /**
     * The key is the prefix plus getCurrLangStr. For example, Chinese gives
     * "pref_feedback_typeszh_CN" and English gives "pref_feedback_typesen_". A blank stored value
     * yields a new empty list.
     */
    private List<FeedbackType> load() {
        List<FeedbackType> cachedTypes = new ArrayList<FeedbackType>();
        String json = PreferencesUtils.getString(BaseApplication.getContext(),
                PREF_FEEDBACK_TYPES + LanguageSetting.getCurrLangStr());
        if (StringUtil.isNotBlank(json)) {
            cachedTypes = JSONUtils.fromJsonArray(json, FeedbackType.class);
        }
        return cachedTypes;
    }

    /**
     * The server request is issued first, and the cached list is returned to the caller. A server
     * result reaches types only through the success branch in getTypesByServer.
     */
    public List<FeedbackType> update() {
        getTypesByServer();
        return load();
    }

    /**
     * The language suffix added to this prefix keeps the cached lists for different languages
     * apart.
     */
    private final String PREF_FEEDBACK_TYPES = "pref_feedback_types";

    /**
     * A GET with no parameters. On success the list is always written to the cache, but it
     * replaces types only when types is null or empty, so a non-empty list already in use is kept.
     * Errors are ignored, which leaves the cached list in place.
     */
    private void getTypesByServer() {
        new ObjectNetworkHelper(new RequestListener<FeedbackTypeResult>() {

            @Override
            public void success(@NonNull FeedbackTypeResult t) {
                save(t.getResObjs());
                if (types == null || types.isEmpty()) {
                    types = t.getResObjs();
                    setTextToView(0);
                }
            }

            @Override
            public void onError(String errorCode, String message) {

            }
        }).sendGETRequest(PrefName.getServerUrl() + "/vclient/feedback/getTypeList", null, null);
    }

    /**
     * Writes to the same language-suffixed key that load reads, so after a language change, load
     * reads a different entry.
     */
    private void save(List<FeedbackType> list) {
        String json = JSONUtils.toJsonString(list);
        PreferencesUtils.putString(BaseApplication.getContext(),
                PREF_FEEDBACK_TYPES + LanguageSetting.getCurrLangStr(), json);
    }
}
