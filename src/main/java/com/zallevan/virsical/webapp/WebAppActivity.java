/*
 * Hosts a WebAppFragment that shows a URL passed through intent extras, under a toolbar titled
 * with an app name. launchApp packs the URL and name into an Intent. onCreate reads them, sets the
 * title, and showFragment either reuses a fragment the manager restored or adds a new one carrying
 * the URL in its arguments. Back-key presses, loadUrl calls and activity results go to that
 * fragment when it exists. Subclasses can swap the fragment through createWebAppFragment and stop
 * page titles from updating the toolbar through showPageTitle.
 */
package com.zallevan.virsical.webapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.Toolbar;
import com.zallevan.virsical.view.WebToolbar;

/**
 * activity，用于承载webapp的fragment
 *
 */
public class WebAppActivity extends BaseActivityWithPattern implements IWebAppActivity {

    /**
     * These keys are shared with WebAppFragment, which reads the start URL from its arguments
     * under EXT_WEB_APP_URL.
     */
    protected static final String EXT_WEB_APP_URL = "ext.web.app.url";
    protected static final String EXT_WEB_APP_NAME = "ext.web.app.name";

    private WebAppFragment webappFragment;

    private String initUrl;

    public static void launchApp(Context context, String appUrl, String appName) {
        Intent i = new Intent(context, WebAppActivity.class);
        i.putExtra(EXT_WEB_APP_URL, appUrl);
        i.putExtra(EXT_WEB_APP_NAME, appName);
        context.startActivity(i);
    }

    @Override
    protected Toolbar createToolbar() {
        return new WebToolbar(this);
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_app);
        String appName = getIntent().getStringExtra(EXT_WEB_APP_NAME);
        // A blank or missing name leaves the toolbar title as the base activity set it.
        if (StringUtil.isNotBlank(appName)) {
            setToolbarTitle(appName);
        }

        initUrl = getIntent().getStringExtra(EXT_WEB_APP_URL);
        showFragment(initUrl);
    }

    protected WebAppFragment createWebAppFragment() {
        return new WebAppFragment();
    }

    private void showFragment(String url) {
        RelativeLayout display = (RelativeLayout) findViewById(R.id.fragment_container);
        // The container is emptied before any fragment is attached to it.
        display.removeAllViews();
        // After the activity is recreated, the fragment manager has already re-added the fragment.
        // It is reused rather than adding a second one, and the url argument is then not used.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored instanceof WebAppFragment) {
            webappFragment = (WebAppFragment) restored;
            return;
        }
        webappFragment = createWebAppFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXT_WEB_APP_URL, url);
        webappFragment.setArguments(bundle);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.fragment_container, webappFragment);
        fm.commit();
    }

    /**
     * 刷新页面标题，showPageTitle返回false时不更新
     */
    public void setTitleForPageHeader(String pageTitle) {
        if (showPageTitle()) {
            setToolbarTitle(pageTitle);
        }
    }

    protected boolean showPageTitle() {
        return true;
    }

    @Override
    protected boolean onBackKeyDown() {
        // Returning false leaves the key to the base activity; returning true means the fragment
        // stepped back in its web history.
        if (webappFragment == null) {
            return false;
        } else {
            if (webappFragment.canGoback()) {
                webappFragment.goBack();
                return true;
            } else {
                return false;
            }
        }
    }

    protected void loadUrl(String url) {
        if(webappFragment != null) {
            webappFragment.loadUrl(url);
        }
    }

    protected String getInitUrl() {
        return initUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on so the fragment can handle requests such as the QR scan and
        // deliver their outcome to the page.
        if(webappFragment != null) {
            webappFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
