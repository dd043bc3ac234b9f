/*
 * Screen for editing a purpose text: the field starts from the "useTo" extra, and confirm returns
 * the trimmed text under the key "use" along with "position" as RESULT_OK, then closes.
 */
package com.zallevan.virsical.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_approval_cost_use_to)
public class UseToActivity extends ApproveBaseActivty {
	@ViewById
	EditText et_use_to;
	private String useTo;
	private int position;

	@AfterViews
	void init() {
		// Defaults to 0; returned unchanged so the caller can match the result to its row.
		position = getIntent().getIntExtra("position", 0);
		useTo = getIntent().getStringExtra("useTo");
		et_use_to.setText(useTo);
		setToolbarTitle(R.string.use_to);

		showToolbarRightBtn(R.string.confirm, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strUseTo = et_use_to.getText().toString().trim();
				// Blank or whitespace-only input shows the input_content error on the field and
				// keeps the screen open.
				if (StringUtil.isBlank(strUseTo)) {
					et_use_to.setError(getString(R.string.input_content));
				} else {
					Bundle b = new Bundle();
					// The key differs from the incoming "useTo", so callers must read "use".
					b.putString("use", et_use_to.getText().toString().trim());
					b.putInt("position", position);
					// -1 is Activity.RESULT_OK.
					setResult(-1, new Intent().putExtras(b));
					finish();
				}
			}
		});
		et_use_to.requestFocus();
       	// 显示键盘
  		Util.showKeyboard(et_use_to, this);
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}
}
