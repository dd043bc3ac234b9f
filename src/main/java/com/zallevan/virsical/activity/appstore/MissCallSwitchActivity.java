/*
 * Handles a missed-call link and shows no screen of its own. It reads the userid query parameter
 * from the intent data. Unless that id is blank or is the current user, it opens a message session
 * with that user. In every case it then finishes.
 */
package com.zallevan.virsical.activity.appstore;

import android.os.Bundle;

import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

public class MissCallSwitchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.print("处理未接来电消息");
        if (getIntent().getData() != null) {
            String userId = getIntent().getData().getQueryParameter("userid");
            if (StringUtil.isNotBlank(userId)) {
                // Skips a session with oneself when the link carries the signed-in user's id.
                if (!PrefName.getCurrUserId().equals(userId)) {
                    startMessageSession(userId);
                }
            }
        }
        // Reached on every path, including intents with no data, so the activity never stays open.
        finish();
    }

    private void startMessageSession(String userId){
        Util.print("打开目标人员会话：" + userId);
        MessageActivity.start(MissCallSwitchActivity.this, userId, null, null, false, 0);
    }
}
