/*
 * Wraps a web view in a RelativeLayout, together with a progress bar, an error panel with a retry
 * button and a swipe-to-refresh container, all inflated from one layout. Every constructor runs
 * init, which inflates the children first and then configures the web view's settings. loadUrl
 * remembers the last URL that starts with "http", and both the retry button and pull-to-refresh
 * reload that URL through reLoadUrl. showError and resetError swap visibility between the web view
 * and the error panel, and showProgress drives the bar from page-load progress values.
 */
package com.zallevan.virsical.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

public class BaseWebView extends RelativeLayout {
    private ProgressBar progressBar;
    private WebView webView;
    private RelativeLayout errorLy;
    /**
     * 上次加载的http url
     */
    private String lastUrl;
    private String errorUrl;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected ValueCallback<Uri> mUploadMessage;

    /**
     * Clears every cache the QbSdk engine keeps, then defers through BaseApplication.doInMain with
     * a 500 ms argument to clear this view's cache, reload lastUrl and stop the spinner. It only
     * fires once swipeRefreshLayout is enabled, and initViews leaves it disabled.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            QbSdk.clearAllWebViewCache(getContext(), true);
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    webView.clearCache(true);
                    reLoadUrl();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 500L);
        }
    };
    /**
     * Reloads lastUrl but does not hide the error panel; resetError has to be called for the web
     * view to show again.
     */
    private View.OnClickListener retryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reLoadUrl();
        }
    };

    /**
     * Each constructor calls init after super returns, so a subclass overriding init runs before
     * the subclass's own field initializers.
     */
    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 获取webView,方便主页面的webView针对各种情况进行处理
     *
     * @return
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * 显示加载错误画面
     */
    public synchronized void showError() {
        // The current page is blanked before the web view is hidden, so stale content is not shown
        // when resetError makes the web view visible again.
        webView.clearView();
        webView.setVisibility(View.GONE);
        errorLy.setVisibility(View.VISIBLE);
    }

    /**
     * 加载错误之后重新加载
     */
    public synchronized void resetError() {
        webView.setVisibility(View.VISIBLE);
        errorLy.setVisibility(View.GONE);
    }

    protected void init() {
        // initViews has to run first, because webviewSetting reads the webView field that
        // initViews assigns.
        initViews();
        webviewSetting();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns this layout itself, so the findViewById
        // calls below search its new children.
        View view = inflater.inflate(R.layout.layout_base_webview, this, true);
        progressBar = view.findViewById(R.id.progress);
        webView = view.findViewById(R.id.base_web_view);
        errorLy = view.findViewById(R.id.errorLy);
        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.common_color_blue));
        view.findViewById(R.id.retryBtn).setOnClickListener(retryClick);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webviewSetting() {
        WebSettings webSettings = webView.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true); // 设置出现缩放工具
        webSettings.setLightTouchEnabled(true);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends the marker to whatever default agent string the engine reports, so servers
        // receive both.
        webSettings.setUserAgentString(
                webSettings.getUserAgentString() + " android-virsical");
        // Remote debugging follows the stored "pref_web_view_debug" flag, which defaults to false,
        // and is set on the WebView class rather than on this instance.
        WebView.setWebContentsDebuggingEnabled(
        		PreferencesUtils.getBoolean(getContext(), "pref_web_view_debug", false));

        // 让网页支持window.open()调起新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持本地文件访问
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // H5 Application Cache 功能最大使用的存储容量
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    /**
     * 显示进度条
     *
     * @param progress 进度
     */
    public void showProgress(int progress) {
        // Only values strictly between 0 and 100 show the bar; for example, 45 shows it at 45,
        // while 0, 100 or anything outside that range hides it and resets it to 0.
        if (progress > 0 && progress < 100) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            hideProgress();
        }
    }

    /**
     * 隐藏进度条
     */
    private void hideProgress() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 加载指定url
     *
     * @param url
     */
    public void loadUrl(String url) {
        Util.print("webview 中加载url: " + url);
        // Only URLs beginning with "http", which also covers "https", become the reload target; a
        // javascript: or file: URL is still loaded but leaves lastUrl unchanged.
        if (StringUtil.null2blank(url).startsWith("http")) {
            lastUrl = url;
        }
        webView.loadUrl(url);
    }

    /**
     * 重新加载上次的url
     */
    private void reLoadUrl() {
        Util.print("webview 中重新加载url: " + lastUrl);
        // clearHistory runs after the load is issued and drops the earlier back and forward
        // entries; the remaining count is then logged.
        webView.loadUrl(lastUrl);
        webView.clearHistory();
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList != null) {
            Util.print("webview 中重新加载url时记录数量: " + webBackForwardList.getSize());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Destroys the inner web view; the owner calls this when finished with it, and the other
     * methods must not be used afterwards.
     */
    public void destory() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
