/*
 * Shows the service description page in a web view, loading the English or default local asset
 * depending on the current app language. It also sets up a toolbar whose return button closes the
 * screen.
 */
package com.zallevan.virsical.activity.personal.password;

import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.view.Toolbar;

public class PasswordDesActivity extends BaseActivityWithPattern {
    public WebView webView;
    protected Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain both regist_web_view and web_reg_title, or the casts below yield
        // null and initToolBar fails.
        setContentView(R.layout.activity_base_web);
        webView = (WebView) findViewById(R.id.regist_web_view);
        toolbar = (Toolbar) findViewById(R.id.web_reg_title);
        initToolBar();
        webView.getSettings();
        // Only English gets its own asset; every other language falls back to service.html.
        if (LanguageSetting.isCurrentEnglish()) {
            webView.loadUrl("file:///android_asset/service_en.html");
        } else {
            webView.loadUrl("file:///android_asset/service.html");
        }
    }

    private void initToolBar() {
        toolbar.setTitle(getTitleStr());
        toolbar.setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Subclasses can override this to reuse the screen with another title.
     */
    protected String getTitleStr() {
        return getString(R.string.personal_service);
    }
}
