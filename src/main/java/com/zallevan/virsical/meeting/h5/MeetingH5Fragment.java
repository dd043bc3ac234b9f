package com.zallevan.virsical.meeting.h5;

import com.zallevan.virsical.webapp.WebAppFragment;

/**
 * The web page of the meeting service; back navigation and activity results as in WebAppFragment.
 */
public class MeetingH5Fragment extends WebAppFragment {
}
