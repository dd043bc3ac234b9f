package com.zallevan.virsical.base;

import com.zallevan.virsical.R;

import org.androidannotations.annotations.EActivity;

/**
 * Placeholder screen for a module that has no page of its own on this client.
 */
@EActivity(R.layout.activity_blank)
public class BlankActivity extends BaseActivityWithPattern {
}
