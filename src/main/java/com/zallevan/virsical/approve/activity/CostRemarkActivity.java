/*
 * Shows a text field prefilled with the "remark" extra. On confirm it returns the trimmed text and
 * the "position" it was started with, so the caller knows which entry to update. Blank input puts
 * an error on the field and keeps the screen open.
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

@EActivity(R.layout.activity_approval_cost_remark)
public class CostRemarkActivity extends ApproveBaseActivty {
  @ViewById
  EditText et_remark;
  private String remark;
  private int position;

  @AfterViews
  void init() {
    remark = getIntent().getStringExtra("remark");
    position = getIntent().getIntExtra("position", 0);
    remark = getIntent().getStringExtra("remark");
    et_remark.setText(remark);
    setToolbarTitle(R.string.remark);
    showToolbarRightBtn(R.string.confirm, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The text is trimmed before the blank check, so text made only of whitespace is rejected.
        if (StringUtil.isBlank(et_remark.getText().toString().trim())) {
          et_remark.setError(getString(R.string.input_content));
        } else {
          Bundle bundle = new Bundle();
          bundle.putString("remark", et_remark.getText().toString().trim());
          // Echoes back the incoming position, which defaults to 0 when the caller gave none.
          bundle.putInt("position", position);
          Intent intent = new Intent();
          intent.putExtras(bundle);
          setResult(RESULT_OK, intent);
          finish();
        }
      }
    });

    et_remark.setText(remark);
    et_remark.requestFocus();
    Util.showKeyboard(et_remark, this);
  }

  @Override
  protected boolean showToolBar() {
    return true;
  }
}
