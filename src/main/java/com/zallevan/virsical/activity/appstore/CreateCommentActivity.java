/*
 * Screen for writing a comment on an app and posting it to the server. After views are bound,
 * initToolBar sets the title, turns the right toolbar slot into a text button that calls
 * attempSendComment, makes the left button finish the screen, and keeps a live character counter.
 * attempSendComment rejects blank text and a missing App extra. sendComment then posts the app
 * uid, the platform and the text. On success it sets RESULT_OK and closes; on error it shows the
 * server message in a toast.
 */
package com.zallevan.virsical.activity.appstore;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_create_comment)
public class CreateCommentActivity extends BaseActivityWithPattern {

    /**
     * Intent extra key under which callers must put a serializable App; attempSendComment reads
     * it.
     */
    public static final String EXT_APP = "appInfo";


    @ViewById(R.id.content_et)
    EditText content_et;

    @ViewById(R.id.count_tv)
    protected TextView countTv;


    /**
     * Runs once the annotated view fields are bound. In CreateCommentActivity_ it is called from
     * onViewChanged after every field is assigned.
     */
    @AfterViews
    void initToolBar() {

        toolbar_title_tv.setText(getString(R.string.create_comment_title));

        // Hides the icon button so the text button can take the right toolbar slot.
        toolbar_right_ivbtn.setVisibility(View.GONE);
        toolbar_right_btn.setVisibility(View.VISIBLE);
        toolbar_right_btn.setText("发表");


        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attempSendComment();
            }
        });

        // Sets the label before any typing, so it shows "0/500".
        updateCount(0);
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the full length of the text after each edit, so pasting or deleting many
                // characters still shows the correct total.
                updateCount(s.length());
            }
        });

    }


    private void updateCount(int currentCount) {
        // Only builds the label; for example, 12 characters show "12/500".
        countTv.setText(currentCount + "/" + 500);
    }

    protected void attempSendComment() {
        // Text made only of whitespace counts as blank here, so a toast is shown and nothing is
        // sent.
        if (StringUtil.isBlank(content_et.getText().toString())) {
            Util.sendToast(R.string.content_null_error);
            return;
        }
        App app = (App) getIntent().getSerializableExtra(EXT_APP);
        // Without an App extra the method returns silently, with no toast and no request.
        if (app == null) {
            return;
        }
        sendComment(app);

    }

    private void sendComment(App app) {

        // Both callbacks hide the progress bar shown before the request. Only success sets
        // RESULT_OK, so a caller that started this screen for a result can tell a posted comment
        // from a cancel.
        RequestListener requestListener = new RequestListener<JSONObject>() {
            @Override
            public void success(JSONObject responseJson) {
                CreateCommentActivity.this.hideProgBar();
                CreateCommentActivity.this.setResult(RESULT_OK);
                CreateCommentActivity.this.finish();
            }

            @Override
            public void onError(String errorCode, String message) {
                CreateCommentActivity.this.hideProgBar();
                Util.sendToast(CreateCommentActivity.this, message);
            }
        };

        try {
            // Shown before the request starts. It is hidden in each callback and in the catch
            // block, since the callbacks never fire if the send throws.
            showProgBar(getString(R.string.sending_SMS));
            ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
            networkHelper.setRequestListener(requestListener);
            String content = content_et.getText().toString();
            Map params = new HashMap<>();
            // The server identifies the app by its uid and receives the platform as the fixed
            // value "android".
            params.put("appId", app.getUid());
            params.put("appFormat", "android");
            params.put("contents", content);
            // The endpoint path is appended to the configured server URL; the activity is passed
            // as the third argument.
            networkHelper.sendPostRequest(PrefName.getServerUrl() + "/vclient/appMgr/saveAppComment", params, this);
        } catch (Exception e) {
            hideProgBar();
            e.printStackTrace();
        }
    }
}
