package com.zallevan.virsical.base;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zallevan.virsical.view.BaseWebView;

/**
 * Fragment around a BaseWebView: links load in place, progress and page title are passed on,
 * and the host activity walks the page history through canGoback/goBack.
 */
public abstract class BaseWebViewFragment extends BaseFragment {

    protected abstract BaseWebView getBaseWebView();

    /**
     * Call once the BaseWebView is found.
     */
    protected void init() {
        WebView webView = getBaseWebView().getWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onLoadFinish(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                getBaseWebView().showProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                onReceivedPageTitle(title);
            }
        });
    }

    public void loadUrl(String url) {
        getBaseWebView().loadUrl(url);
    }

    protected void onLoadFinish(String url) {
    }

    protected void onReceivedPageTitle(String title) {
    }

    public boolean canGoback() {
        return getBaseWebView() != null && getBaseWebView().getWebView().canGoBack();
    }

    public void goBack() {
        getBaseWebView().getWebView().goBack();
    }

    @Override
    public void onDestroy() {
        if (getBaseWebView() != null) {
            getBaseWebView().destory();
        }
        super.onDestroy();
    }
}
