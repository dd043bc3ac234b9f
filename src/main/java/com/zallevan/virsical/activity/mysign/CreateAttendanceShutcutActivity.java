/*
 * Activity with no UI that returns a home-screen shortcut description as its result and closes at
 * once. The result holds an icon, a title and a launch intent for SignMainActivity_.
 */
package com.zallevan.virsical.activity.mysign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallevan.virsical.R;

public class CreateAttendanceShutcutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createShut();
    }

    /**
     * 动态创建桌面快捷方式
     */
    private void createShut() {

        // 创建快捷方式的Intent
        Intent shortcutintent = new Intent();
        // 快捷方式的图标
        shortcutintent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(CreateAttendanceShutcutActivity.this, R.mipmap.icon_shortcut_sign));
        // 快捷方式的标题
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.sign_alert_title));
        // 指定快捷方式启动的Activity
        Intent intent = new Intent();
        intent.setClass(CreateAttendanceShutcutActivity.this, SignMainActivity_.class);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // The caller that started this activity for a result receives RESULT_OK with the shortcut
        // extras, and finish() right after means nothing is ever shown.
        setResult(RESULT_OK, shortcutintent);
        finish();
    }
}
