/*
 * Screen for editing one money amount: the field is filled from the incoming "money" extra, and
 * the confirm button returns the trimmed text together with the caller's "position" as RESULT_OK,
 * then closes the screen.
 */
package com.zallevan.virsical.approve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.util.EditTextUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_approval_cost_money)
public class MoneyActivity extends ApproveBaseActivty {
	@ViewById
	EditText et_money;
	private String money;
	private int position;

	@AfterViews
	void init() {
		// Defaults to 0 when absent; echoed back unchanged so the caller knows which entry was
		// edited.
		position = getIntent().getIntExtra("position", 0);
		money = getIntent().getStringExtra("money");
		et_money.setText(money);
		setToolbarTitle(R.string.money);

		showToolbarRightBtn(R.string.confirm, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strMoney = et_money.getText().toString().trim();
				// Blank or whitespace-only input does nothing: the screen stays open and no result
				// is set. Input "  12.5 " is returned as "12.5".
				if (StringUtil.isNotBlank(strMoney)) {
					Bundle b = new Bundle();
					b.putString("money", et_money.getText().toString().trim());
					b.putInt("position", position);
					// -1 is Activity.RESULT_OK.
					setResult(-1, new Intent().putExtras(b));
					finish();
				}
			}
		});
		et_money.requestFocus();
       	// 显示键盘
  		Util.showKeyboard(et_money, this);
  		// 设置限制
  		EditTextUtil.setPricePoint(et_money, this);
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}
}
