/*
 * Help screen that loads a bundled HTML page from the app's assets into a WebView once the views
 * are bound. It shows the toolbar with the helper title.
 */
package com.zallevan.virsical.activity.personal;

import com.tencent.smtt.sdk.WebView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 个人-功能向导
 */
@EActivity(R.layout.activity_function_helper)
public class FunctionHelperActivity extends BaseActivityWithPattern {

    @ViewById(R.id.webview)
    protected WebView webView;

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @AfterViews
    protected void init() {
        setToolbarTitle(R.string.setting_view_helper_doc);
        webView.loadUrl("file:///android_asset/help/help.html");
    }
}
