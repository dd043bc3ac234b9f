package com.zallevan.virsical.meeting.h5;

import android.os.Bundle;

import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.webapp.WebAppActivity;
import com.zallevan.virsical.webapp.WebAppFragment;

/**
 * The meeting service's web page (app SMT4), opened at the MEETING4 server address.
 */
public class MeetingH5Activity extends WebAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra(EXT_WEB_APP_URL)) {
            getIntent().putExtra(EXT_WEB_APP_URL, ServerUrlType.MEETING4.getUrl());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected WebAppFragment createWebAppFragment() {
        return new MeetingH5Fragment();
    }
}
