/*
 * Settings screen with a single switch for the global auto-sign flag kept by AutoSignManager. The
 * switch starts from the stored flag; switching off is written straight through, while switching
 * on is written only when BindService reports a bound device, otherwise the switch is turned back
 * off and a dialog offers to bind one.
 */
package com.zallevan.virsical.activity.mysign;

import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.BindDeviceActivity;
import com.zallevan.virsical.activity.setting.BindService;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.view.SlideSwitch;
import com.zallevan.virsical.view.VAlertDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/** 考勤设置页面，目前仅作为自动签到总设置，不包括蓝牙/wifi设置 */
@EActivity(R.layout.activity_sign_setting)
public class SignSettingActivity extends BaseActivityWithPattern {
	@ViewById(R.id.auto_sign_sw)
	protected SlideSwitch slideSwitch;
	@AfterViews
	void init() {
		// 显示当前自动签到状态
		slideSwitch.setStatus(AutoSignManager.getInstance().isAutoSignEnable());

		slideSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
			@Override
			public void onSwitchChanged(SlideSwitch slideSwitch, boolean status) {
				// 检查是否已绑定设备
				if (status && !BindService.isHadBind()) {
					// The flag is not written in this branch, so resetting the switch keeps the
					// screen in line with the stored value.
					SignSettingActivity.this.slideSwitch.setStatus(false);
					// 提示用户绑定设备
					alertBindDevice();
				} else {
					AutoSignManager.getInstance().setAutoSignEnable(status);
				}
			}
		});

	}

	private void alertBindDevice() {
		VAlertDialog.Builder builder = new VAlertDialog.Builder(this);
		builder.setTitle(R.string.sign_need_bind_device)
				.setPositiveButton(R.string.to_bind_device_for_attandence, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Binding starts from here, but the flag stays off; the user has to turn
						// the switch on again after binding.
						BindDeviceActivity.startBind(SignSettingActivity.this);
					}
				}).show();
	}

	@Override
	protected int showToolBarWithTitleRes() {
		return R.string.attendance_setting;
	}
}
