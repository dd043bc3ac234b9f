package com.zallevan.virsical.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zallevan.virsical.R;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.io.File;

/**
 * Activity showing one web page under the title bar: links load in place, the back key walks the
 * page history, downloads go to FileDownLoad and the file opens when done.
 */
public class BaseWebActivity extends BaseActivityWithPattern {
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_bar);
        toolbar_left_btn = (TextView) findViewById(R.id.toolbar_left_btn);
        toolbar_title_tv = (TextView) findViewById(R.id.toolbar_title_tv);
        toolbar_right_ivbtn = (ImageView) findViewById(R.id.toolbar_right_ivbtn);
        toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_title_tv.setText(getTitleStr());
        if (!isShowToolBar() || !isShow()) {
            hidToolBar();
        }

        webView = (WebView) findViewById(R.id.base_web_activity_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onUrlLoad(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (StringUtil.isBlank(getTitleStr())) {
                    toolbar_title_tv.setText(title);
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                downloadFile(url, contentDisposition, mimetype);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Fixed title; when blank the page's own title is shown.
     */
    protected String getTitleStr() {
        return null;
    }

    /**
     * @return true when the url was handled here and must not load in the page
     */
    protected boolean onUrlLoad(String url) {
        return false;
    }

    protected boolean isShowToolBar() {
        return true;
    }

    protected boolean isShow() {
        return true;
    }

    protected void hidToolBar() {
        findViewById(R.id.base_web_title_bar).setVisibility(View.GONE);
    }

    protected void downloadFile(String url, String contentDisposition, String mimetype) {
        FileDownLoad.requestUpdateProgress(url, new FileDownLoad.OnDownloadUpdateListener() {
            @Override
            public void progressUpdate(String url, int progress) {
            }

            @Override
            public void downloadAdded(String url) {
            }

            @Override
            public void downloadStart(String url) {
            }

            @Override
            public void downloadFinish(String url, File file) {
                FileUtil.openFile(file);
            }

            @Override
            public void downloadFinishError(String url, String errorMsg) {
                ToastUtils.sendErrorVToast(errorMsg);
            }

            @Override
            public void downloadCancel(String url) {
            }
        });
        FileDownLoad.downloadFile(url, URLUtil.guessFileName(url, contentDisposition, mimetype), false, false, false);
    }

    @Override
    protected boolean onBackKeyDown() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackKeyDown();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
