/*
 * Returns a home-screen shortcut as its activity result. The shortcut carries an icon, a title and
 * an intent that opens MeetingRoomActivity_. The activity then finishes at once without setting
 * any layout.
 */
package com.zallevan.virsical.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallevan.virsical.R;

public class CreateMeetingShutcutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createShut();
    }

    private void createShut() {
        // 添加快捷方式： 参数设置
        Intent shortCutIntent = new Intent();
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(this, R.mipmap.ico_shortcut_meeting));
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.new_meeting_shortcut_title));
        Intent startMain = new Intent();
        startMain.setClass(this, MeetingRoomActivity_.class);
        shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startMain);
        // 设置返回数据
        setResult(RESULT_OK, shortCutIntent);

        // No content view is set, so finishing right after setResult leaves nothing on screen.
        finish();
    }

}
