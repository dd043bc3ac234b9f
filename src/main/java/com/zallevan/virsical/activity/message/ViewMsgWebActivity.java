/*
 * Shows a web page whose address arrives as the launching Intent's action string, which also
 * becomes the toolbar title. onCreate turns on JavaScript and DOM storage, turns off zoom, and
 * installs a view client and a download listener before loading the page. The view client closes
 * the screen when the page navigates to one fixed custom-scheme URL. It also refreshes the
 * back/forward enabled state at each page start and finish. Downloads are handed to another app
 * with an ACTION_VIEW Intent rather than saved here.
 */
package com.zallevan.virsical.activity.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseWebActivity;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

public class ViewMsgWebActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action string doubles as page URL and visible title, so whatever the caller passes
        // is both shown and loaded.
        String title = getIntent().getAction();
        // With a blank action only the base setup runs: no listeners, settings or page load are
        // applied.
        if (StringUtil.isBlank(title)) {
            return;
        }
        toolbar_right_ivbtn.setVisibility(View.VISIBLE);
        toolbar_title_tv.setText(title);

        // 返回按钮监听
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final WebSettings webSettings = getWebView().getSettings();
        webSettings.setJavaScriptEnabled(true); // 允许使用脚本
        // 缩放操作
        webSettings.setSupportZoom(false);
        // DOM storage is enabled so pages that rely on localStorage/sessionStorage keep working.
        webSettings.setDomStorageEnabled(true);
        getWebView().setWebViewClient(new RigistViewClient());
        getWebView().setDownloadListener(new MyWebViewDownLoadListener());
        Util.print("url:  " + title);
        loadUrl(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 更新菜单状态
     */
    public void updateButtonStatus() {
        // Each button is guarded separately, and its enabled state mirrors whether the WebView
        // history has an entry in that direction.
        if (this.backImageView != null) {
            this.backImageView.setEnabled(getWebView().canGoBack());
        }
        if (this.forwardImageView != null) {
            this.forwardImageView.setEnabled(getWebView().canGoForward());
        }
    }

    private class RigistChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Alerts are shown as a native dialog; result.confirm() on OK tells the page the alert
            // was dismissed, and returning true marks the alert as handled by this client.
            new AlertDialog.Builder(ViewMsgWebActivity.this).setTitle(R.string.alert_title_message)
                    .setMessage(message)
                    .setNeutralButton(R.string.alert_ok_button_caption, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .create()
                    .show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Both views must exist or nothing changes; at 100 the progress bar is swapped for the
            // refresh icon, and below 100 the reverse, touching visibility only when it differs.
            if (progressBar != null && freshImageView != null) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    freshImageView.setVisibility(View.VISIBLE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (freshImageView.getVisibility() != View.GONE) {
                        freshImageView.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleTextView.setText(title);
            super.onReceivedTitle(view, title);
        }
    }

    private class RigistViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The page signals it is done by navigating to this exact URL, and the activity closes
            // instead of loading it; returning false lets the WebView load every other URL itself.
            if (url.equals("wafersoh://registerOk")) {
                finish();
                return true;
            }
            return false;
        }

        /*
         * 开始加载.............
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Button state is refreshed at both start and finish so it follows the history as soon
            // as navigation begins and again once it completes.
            updateButtonStatus();
            super.onPageStarted(view, url, favicon);
        }

        /*
         * 加载完毕............
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            updateButtonStatus();
            super.onPageFinished(view, url);
        }
    }

    /**
     * 处理webview中的下载
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // No in-app download: the URL goes to whichever app handles ACTION_VIEW for it, and
            // startActivity throws ActivityNotFoundException if none does.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private ImageView backImageView, forwardImageView, freshImageView;
    private TextView titleTextView;
    private ProgressBar progressBar;

    private DialogInterface.OnKeyListener dialogKeyBackDown = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the back key closes the activity; returning false reports the key event as not
            // consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return false; // 默认返回 false
        }
    };
}
