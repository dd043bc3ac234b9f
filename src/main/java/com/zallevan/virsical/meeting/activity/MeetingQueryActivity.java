/*
 * Meeting search screen that hosts a MeetingQueryFragment in fragment_container. Its toolbar has a
 * right image button that asks that fragment to create a new entry. init runs after views are
 * bound and places or reuses the fragment first, so queryFragment is set before the toolbar
 * handler can use it.
 */
package com.zallevan.virsical.meeting.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.meeting.fragment.MeetingQueryFragment;
import com.zallevan.virsical.meeting.fragment.MeetingQueryFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 会议检索
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_meeting_query)
public class MeetingQueryActivity extends BaseActivityWithPattern {
    public static final String EXT_MEETING_OBJECT = "meetingObject";
    public static final String ADD_MEETING_BY_ROOM = "addmeetingbyroom";
    public static final String ADD_MEETING_BY_TIME = "addmeetingbytime";
    public static final String MEETING_INFO_DATA = "meetinginfodata";
    private MeetingQueryFragment queryFragment;

    @AfterViews
    void init() {
        showFragment();
        initToolBar();
    }

    private void showFragment() {
        ((RelativeLayout) findViewById(R.id.fragment_container)).removeAllViews();
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager may already hold the fragment. Reusing
        // it avoids adding a second copy to the container.
        if (fm.findFragmentById(R.id.fragment_container) instanceof MeetingQueryFragment) {
            queryFragment = (MeetingQueryFragment) fm.findFragmentById(R.id.fragment_container);
            return;
        }
        queryFragment = new MeetingQueryFragment_();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, queryFragment);
        // commit is asynchronous, so the fragment's own views appear after this method returns.
        ft.commit();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    private void initToolBar() {
        setToolbarTitle(R.string.meeting_query_title_string);
        showToolbarRightImage2Btn(R.drawable.message_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on showFragment having assigned queryFragment; init calls showFragment
                // before initToolBar for that reason.
                queryFragment.createNew();
            }
        });
    }
}
