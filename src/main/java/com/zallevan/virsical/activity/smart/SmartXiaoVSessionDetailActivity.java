/*
 * A session-detail screen that reads a session id and a target id from its launch intent and hands
 * them to the shared detail base class through the overridden getters below.
 */
package com.zallevan.virsical.activity.smart;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.BaseSessionDetailActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_smart_xiao_v_session_detail)
public class SmartXiaoVSessionDetailActivity extends BaseSessionDetailActivity {

    public final static String EXT_SESSION_ID = "ext_session_id";
    public final static String EXT_TARGET_ID = "ext_target_id";
    private static final int REQUEST_CODE_SELECT_CREATE_GROUP = 10;
    private String sessionId;
    private String targetId;

    /**
     * Launches the underscore subclass rather than this class, because that subclass binds the
     * views and calls init() once the layout is set; the caller gets the result back under
     * reqCode.
     */
    public static void start(Activity activity, String sessionId, String targetId, int reqCode) {
        activity.startActivityForResult(new Intent(activity, SmartXiaoVSessionDetailActivity_.class).putExtra(EXT_SESSION_ID, sessionId)
                        .putExtra(EXT_TARGET_ID, targetId),
                reqCode);
    }

    @Override
    @AfterViews
    protected void init() {
        setToolbarTitle(R.string.room_user_info_title);
        // Both ids are stored before super.init(), so getSessionId() and getTarget() already
        // return them if the base initialisation calls them.
        sessionId = getIntent().getStringExtra(EXT_SESSION_ID);
        targetId = getIntent().getStringExtra(EXT_TARGET_ID);
        super.init();
        initViews();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected String getSessionId() {
        return sessionId;
    }

    @Override
    protected String getTarget() {
        return targetId;
    }

    /**
     * The base class reads this fixed value to tell which message type the detail screen is for.
     */
    @Override
    protected int getMsgType() {
        return 10;
    }
}
