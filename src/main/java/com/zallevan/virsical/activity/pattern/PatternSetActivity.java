/*
 * Reuses the whole two-step entry from PatternModifyActivity and changes only the ending, which
 * shows a set-success toast instead of the modify-success toast.
 */
package com.zallevan.virsical.activity.pattern;

import android.os.Bundle;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.Util;

public class PatternSetActivity extends PatternModifyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void modifyComplate() {
		Util.sendToast(R.string.pattern_password_set_success);
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(0, 0);
	}
}
