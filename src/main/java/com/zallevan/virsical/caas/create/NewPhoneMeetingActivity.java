/*
 * Activity that hosts the new phone meeting screen and shows the new_phone_meeting_title string in
 * its toolbar.
 */
package com.zallevan.virsical.caas.create;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_new_phone_meeting)
public class NewPhoneMeetingActivity extends BaseActivityWithPattern {

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.new_phone_meeting_title;
    }

}
