/*
 * Runs a two-step pattern entry. The first completed pattern is captured, then the user must draw
 * it again, and only a matching second entry is saved for the current user and closes the screen
 * with RESULT_OK. Each step replaces the completion listener on the shared lock view, so the
 * listener installed last decides what a finished pattern means.
 */
package com.zallevan.virsical.activity.pattern;

import android.graphics.Color;
import android.os.Bundle;

import com.syveza.locus.LocusPassWordView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

public class PatternModifyActivity extends BasePatternActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTip(getString(R.string.pattern_input_tip), Color.BLACK);
		initFirstPassword();
	}

	/** 初始化捕获第一次输入 */
	private void initFirstPassword() {
		setComplateCallback(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// Installs the second-step listener, then clears the drawing so the user starts
				// the repeat on an empty grid.
				reInputPassword(mPassword);
				resetView();
			}

			@Override
			public void onError() {
				setError(getString(R.string.pattern_password_lenth_error));
				resetView();
			}
		});
	}

	/**
	 * 重复输入
	 * 
	 * @param firstPasswd 第一次输入的密码
	 */
	protected void reInputPassword(final String firstPasswd) {
		setTip(getString(R.string.pattern_re_input_tip), Color.BLACK);
		setComplateCallback(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// The first entry is run through null2blank before the comparison, so equals is
				// never called on null.
				if (StringUtil.null2blank(firstPasswd).equals(mPassword)) {
					PatternUtil.getInstance().savePassword(PatternModifyActivity.this, mPassword);
					modifyComplate();
				} else {
					resetView();
					setError(getString(R.string.pattern_password_re_input_error));
					// A mismatch goes back to step one, so the next pattern is treated as a new
					// first entry rather than another retry.
					initFirstPassword();
				}
			}

			@Override
			public void onError() {
				setError(getString(R.string.pattern_password_lenth_error));
				resetView();
			}
		});
	}

	protected void modifyComplate() {
		// 保存密码完成
		Util.sendToast(R.string.pattern_password_modify_success);
		setResult(RESULT_OK);
		finish();
		// Passing 0 for both animations turns off the exit transition for this finish.
		overridePendingTransition(0, 0);
	}
}
