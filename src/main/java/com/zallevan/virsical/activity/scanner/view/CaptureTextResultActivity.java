/*
 * Shows a scanned string as plain text under a toolbar titled with capture_result_title. start
 * puts the text in Intent.EXTRA_RETURN_RESULT, and init reads it back into resultTv once the views
 * are bound.
 */
package com.zallevan.virsical.activity.scanner.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_capture_text_result)
public class CaptureTextResultActivity extends BaseActivityWithPattern {
    @ViewById(R.id.resultTv)
    protected TextView resultTv;

    public static void start(Activity activity, String text) {
        // Starts the CaptureTextResultActivity_ subclass, because that class binds resultTv and
        // calls init; the extra key must match the one read in init.
        Intent intent =
                new Intent(activity, CaptureTextResultActivity_.class).putExtra(Intent.EXTRA_RETURN_RESULT, text);
        activity.startActivity(intent);
    }

    @AfterViews
    protected void init() {

        Intent intent = getIntent();
        String text = intent.getStringExtra(Intent.EXTRA_RETURN_RESULT);

        // A missing extra yields null, which leaves the TextView empty.
        resultTv.setText(text);
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.capture_result_title;
    }
}
