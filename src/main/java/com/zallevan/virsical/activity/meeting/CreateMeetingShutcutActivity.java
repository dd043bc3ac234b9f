/*
 * Answers a launcher's request to create a shortcut: it puts an icon, a title and an intent that
 * opens MeetingRoomActivity_ into a result intent, returns that with RESULT_OK and finishes
 * straight away. No content view is ever set, so nothing is shown.
 */
package com.zallevan.virsical.activity.meeting;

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
	/**
	 * 快捷方式创建
	 */
	private void createShut() {
		Intent shortcut = new Intent();
		// 使用ShortcutIconResource设置图标
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(this,
				  R.mipmap.ico_shortcut_meeting));
		// 设置快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.new_meeting_shortcut_title));
		Intent intent = new Intent();
		intent.setClass(CreateMeetingShutcutActivity.this,MeetingRoomActivity_.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		setResult(RESULT_OK, shortcut);
		finish();
	}
}
