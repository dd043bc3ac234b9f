/*
 * Settings screen for the personal section, built from activity_personal_setting. Each row's click
 * handler opens another screen: password, gesture pattern, font size, message background, bound
 * devices or cache clearing. The logout row instead opens a confirmation dialog. The download
 * switch reads its state from PrefName and writes back on every toggle. Three long presses on the
 * hidden text view open the private settings screen. A font-size result of RESULT_OK restarts the
 * main activity.
 */
package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.MainActivity;
import com.zallevan.virsical.activity.personal.password.ModifyPasswordActivity_;
import com.zallevan.virsical.activity.setting.SettingPatternActivity_;
import com.zallevan.virsical.activity.setting.ShowBindDeviceActivity_;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.ActivityManagerUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.SlideSwitch;
import com.zallevan.virsical.view.VAlertDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_setting)
public class PersonalSettingActivity extends BaseActivityWithPattern {

	/**
	 * Shows and edits the download-alert preference stored through PrefName.
	 */
	@ViewById(R.id.download_switch)
	protected SlideSwitch downloadSwitch;

	@Click(R.id.alertLy)
	protected void openAlertSetting() {
		Util.openNotificationSettings(this);
	}

	@ViewById
	RelativeLayout security_rl;

	@ViewById
	RelativeLayout gesture_rl;

	@ViewById
	RelativeLayout msgbg_rl;

	@ViewById
	RelativeLayout fontsize_rl;

	@ViewById
	RelativeLayout logout_rl;

	@ViewById
	TextView goneSettingLy;

	/**
	 * Counts long presses on goneSettingLy; it is reset to 0 each time the private settings screen
	 * opens.
	 */
	private int longClickCount = 0;

	/**
	 * Request code for the font-size screen, matched in onActivityResult to decide whether to
	 * restart.
	 */
	public static final int SET_THEME_REQUEST_CODE = 1;

	/**
	 * Saves every toggle as soon as it happens, so the preference never lags behind the switch.
	 */
	private SlideSwitch.OnSwitchChangedListener mobileDownloadNotifyChange = new SlideSwitch.OnSwitchChangedListener() {
		@Override
		public void onSwitchChanged(SlideSwitch slideSwitch, boolean on) {
			PrefName.setDownloadAlert(on);
		}
	};

	@AfterViews
	void init() {
		ActivityManagerUtil.getInstance().pushActivity(this);
		initToolBar();
		initData();
		initHideSetting();
	}

	private void initHideSetting() {
		goneSettingLy.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Trace: the first press moves the count 0→1, the second 1→2, and the third finds
				// it at 2, resets it and opens PrivateSettingActivity_.
				if (longClickCount >= 2) {
					longClickCount = 0;
					Intent intent = new Intent(PersonalSettingActivity.this, PrivateSettingActivity_.class);
					startActivity(intent);
				} else {
					longClickCount++;
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
	}

	private void initToolBar() {
		setToolbarTitle(getString(R.string.setting_title_string));
	}

	private void initData() {
		// The stored value is applied before the listener is attached, so loading it doesn't pass
		// through the save path.
		downloadSwitch.setStatus(PrefName.getDownloadAlert());
		downloadSwitch.setOnSwitchChangedListener(mobileDownloadNotifyChange);
	}

	@Click(R.id.security_rl)
	void updatePassword() {
		JumpToActivity(ModifyPasswordActivity_.class);
	}

	@Click(R.id.gesture_rl)
	void updateGesture() {
		JumpToActivity(SettingPatternActivity_.class);
	}

	@Click(R.id.fontsize_rl)
	void setFontsize() {
		Intent intent = new Intent(this, FontsizeActivity_.class);
		// Started for a result so that onActivityResult can react when the font size is confirmed.
		startActivityForResult(intent, SET_THEME_REQUEST_CODE);
	}

	@Click(R.id.msgbg_rl)
	void setMsgbg() {
		JumpToActivity(SettingMsgActivity_.class);
	}

	@Click(R.id.logout_rl)
	void exitApp() {
		dialogLogOff();
	}

	@Click(R.id.bind_rl)
	void bindDevice() {
		Intent intent = new Intent(this, ShowBindDeviceActivity_.class);
		startActivity(intent);
	}

	@Click(R.id.clear_rl)
	void clearCache() {
		Intent intent = new Intent(this, ClearCacheListActivity_.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from the font-size request restarts MainActivity; cancelled returns and
		// other request codes are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PersonalSettingActivity.SET_THEME_REQUEST_CODE) {
				MainActivity.restart();
			}
		}
	}

	protected void dialogLogOff() {
		VAlertDialog.Builder builder = new VAlertDialog.Builder(this);
		builder.setTitle(getString(R.string.user_exit));
		builder.setMessage(R.string.user_exit_des);
		builder.setPositiveButton(R.string.button_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logging off runs before reLogin, both with this activity as the context.
				LogOff.startLogoff(PersonalSettingActivity.this);
				LogOff.reLogin(PersonalSettingActivity.this, "");
			}
		});
		// A null listener makes Cancel just close the dialog.
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.show();
	}

    @Override
	protected boolean showToolBar() {
		return true;
	}
}
