/*
 * Hosts the meeting query screen. After the views are bound, init places a new
 * MeetingQueryFragment_ into fragment_container and sets the toolbar title and an add button. The
 * add button delegates to queryFragment.createNew, so showFragment must have set queryFragment
 * before any click.
 */
package com.zallevan.virsical.activity.meeting;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_meeting_query)
public class MeetingQueryActivity extends BaseActivityWithPattern {
    public static final String EXT_MEETING_OBJECT = "meetingObject";
    public static final String ADD_MEETING_BY_TIME = "addmeetingbytime";
    public static final String ADD_MEETING_BY_ROOM = "addmeetingbyroom";
    public static final String MEETING_INFO_DATA = "meetinginfodata";

    public static final int BOOK_MEETING_REQUEST = 10;
    public static final int REQUEST_CODE_VIEW_MEETING_DETAIL = 20;

    private MeetingQueryFragment queryFragment;

    @AfterViews
    void init() {
        showFragment();
        initToolBar();
    }

    private void showFragment() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.fragment_container);
        // Replacing, not adding, keeps a single query fragment, also over one restored after recreation.
        container.removeAllViews();
        queryFragment = new MeetingQueryFragment_();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, queryFragment);
        // commit only schedules the transaction, so the fragment is attached after this method
        // returns, not during it.
        fragmentTransaction.commit();
    }

    private void initToolBar() {
        setToolbarTitle(R.string.meeting_query_title_string);
        showToolbarRightImage2Btn(R.drawable.message_btn_add, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // createNew starts the booking screen from the fragment, so the result goes to
                // MeetingQueryFragment.onActivityResult rather than to this activity.
                queryFragment.createNew();
            }
        });
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

}
