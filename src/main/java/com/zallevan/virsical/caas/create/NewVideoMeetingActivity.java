/*
 * Meeting-creation screen built on the patterned base activity. Its only own logic supplies the
 * toolbar title, the new-phone-meeting string.
 */
package com.zallevan.virsical.caas.create;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import org.androidannotations.annotations.EActivity;

/**
 * 创建会议activity
 */
@EActivity(R.layout.activity_new_video_meeting)
public class NewVideoMeetingActivity extends BaseActivityWithPattern {

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.new_phone_meeting_title;
    }
}
