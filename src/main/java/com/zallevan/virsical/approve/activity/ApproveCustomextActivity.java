/*
 * Edits the value of one custom form field. The Custom object arrives as the "custom" extra, and
 * the toolbar shows its field name and a confirm button. Confirming writes the text back into that
 * object and returns it under "custom" with RESULT_OK. Type 2 fields become decimal inputs with a
 * price default.
 */
package com.zallevan.virsical.approve.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.util.EditTextUtil;
import com.zallevan.virsical.protocol.result.Custom;
import com.zallevan.virsical.util.StringUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_approve_name)
public class ApproveCustomextActivity extends ApproveBaseActivty {

    @ViewById(R.id.group_name_et)
    EditText edit;

    private Custom custom;
    private String come;

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @AfterViews
    void initViews() {
        // The "custom" extra is required, because every later step uses custom without a null
        // check.
        custom = (Custom) getIntent().getSerializableExtra("custom");
        come = getIntent().getStringExtra("come");

        // Only a "detail" caller gets the saved value prefilled here, and for type 2 initData then
        // sets the text again.
        if (StringUtil.isNotBlank(come) && come.equals("detail")) {
            edit.setText(custom.getFormDefaultValue());
        }
        initToolBar();
    }

    @TargetApi(21)
    private void initToolBar() {

        setToolbarTitle(custom.getFormFieldName());
        showToolbarRightBtn(R.string.confirm, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rightBtn();
                    }
                });
        initData();
    }

    private void rightBtn() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The edited text replaces the default value on the same Custom instance that is sent
        // back.
        custom.setFormDefaultValue(edit.getText().toString());
        bundle.putSerializable("custom", custom);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        this.finish();

    }

    private void initData() {
        if (custom.getFormFieldType() == 0) {

        } else if (custom.getFormFieldType() == 1) {

        } else if (custom.getFormFieldType() == 2) {
            // Type 2 gets decimal numeric input. A blank default shows "0.00", a default of
            // exactly "0.0" also shows "0.00", and any other default such as "12.5" is shown as is
            // before setPricePoint is applied.
            edit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

//           价格
            if (StringUtil.isBlank(custom.getFormDefaultValue())) {
                edit.setText("0.00");
            } else {
                edit.setText(custom.getFormDefaultValue().equals("0.0") ?
                        "0.00" : custom.getFormDefaultValue());

            }

            EditTextUtil.setPricePoint(edit, this);
        }
    }

}
