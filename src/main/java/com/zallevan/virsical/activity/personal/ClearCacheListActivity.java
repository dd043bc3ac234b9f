/*
 * Menu screen with two cache actions: one opens the file-cache screen through its generated
 * subclass, the other clears the WebView cache at once through LogOff and shows a success toast.
 */
package com.zallevan.virsical.activity.personal;

import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.util.ToastUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_clear_cache_list)
public class ClearCacheListActivity extends BaseActivityWithPattern {

    @Click(R.id.clear_rl)
    void clearCache() {
        // Targets the generated subclass, since only it binds the views and runs init.
        startActivity(new Intent(ClearCacheListActivity.this, ClearCacheActivity_.class));
    }

    @Click(R.id.clear_webview_rl)
    void clearWebViewCache() {
        LogOff.clearWebViewCache();
        // The toast is shown as soon as the call returns; nothing checks the outcome first.
        ToastUtils.sendSuccessVToast(R.string.webview_cache_clear_success);
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.personal_clear_cache_title;
    }
}
