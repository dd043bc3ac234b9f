/*
 * Session detail screen for an external session: the id comes from the EXT_SESSION_ID extra and is
 * returned through getSessionId(), so BaseSessionDetailActivity's shared init and view setup work
 * on that session.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * <p/>
 * 外部会话的会话详情
 *
 */
@EActivity(R.layout.activity_external_session_detail)
public class ExternalSessionDetailActivity extends BaseSessionDetailActivity {
    public static final String EXT_SESSION_ID = "ext_session_id";

    private String sessionId;

    public static void start(Activity activity, String sessionId, int requestCode) {
        Intent intent = new Intent(activity, ExternalSessionDetailActivity_.class);
        intent.putExtra(EXT_SESSION_ID, sessionId);
        activity.startActivityForResult(intent, requestCode);
    }

    @AfterViews
    protected void init() {
        setToolbarTitle(R.string.room_user_info_title);

        sessionId = getIntent().getStringExtra(EXT_SESSION_ID);

        // With no id the screen closes before super.init(), so the mute receiver is never
        // registered and onDestroy skips unregistering it.
        if (sessionId == null) {
            finish();
            return;
        }

        super.init();
        initViews();
    }

    @Override
    protected String getSessionId() {
        return sessionId;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
