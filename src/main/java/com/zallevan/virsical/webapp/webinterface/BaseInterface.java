/*
 * Base for the objects that expose native features to page script: each subclass names its bridge
 * namespace and replies by loading a javascript: URL into the shared WebView. A static flag gates
 * the feature calls. It starts false, only setHadConfig turns it on, and nothing here resets it.
 * The debug switch is stored in shared preferences rather than on the instance, so it outlives the
 * object.
 */
package com.zallevan.virsical.webapp.webinterface;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.BaseWebView;

/**
 * 接口基类, 需要先使用{@link #setHadConfig()}进行声明后 H5才能调用
 */
public abstract class BaseInterface {

    /**
     * Static, so once any subclass sets it, every bridge instance in the process treats the app as
     * configured.
     */
    private static boolean hadConfig   = false;
    protected BaseActivity mActivity;
    protected BaseWebView  mBaseWebView;

    /**
     * @return 同H5 JS Bridge 命名空间
     */
    public abstract String jsModeName();

    public BaseInterface(BaseActivity activity, BaseWebView baseWebView) {
        this.mActivity = activity;
        mBaseWebView = baseWebView;
    }

    public static void setHadConfig() {
        hadConfig = true;
    }

    public static boolean isHadConfig() {
        return hadConfig;
    }

    protected void alertNotConfig() {
        ToastUtils.sendWarningVToast(R.string.current_app_not_author);
    }

    private static final String PREF_BOOLEAN_IS_DEBUG = "pref_boolean_is_debug";

    protected void setDebugMode(boolean debug) {
        PreferencesUtils.putBoolean(BaseApplication.getContext(), PREF_BOOLEAN_IS_DEBUG, debug);
    }

    protected boolean isDebugMode() {
        return PreferencesUtils.getBoolean(BaseApplication.getContext(), PREF_BOOLEAN_IS_DEBUG, false);
    }

    /**
     * 调用 js
     * 
     * @param functionName
     *            方法名
     * @param params
     *            参数
     */
    public void callJs(final String functionName, final String... params) {
        // Bridge methods run off the UI thread while WebView calls belong on it, so the URL is
        // built and loaded inside the runnable handed to doInMain.
        BaseApplication.doInMain(new Runnable() {

            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                String param = "()";
                if (params != null && params.length > 0) {
                    for (String p : params) {
                        // 转义后放入单引号字符串
                        String value = String.valueOf(p).replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        sb.append(",").append("'").append(value).append("'");
                    }
                    // Each value goes in single quotes after a leading comma, and substring(1)
                    // drops the first comma. For example, fn with "a'b" and "x" loads
                    // javascript:fn('a\'b','x'). No arguments gives javascript:fn(), and a null
                    // value becomes 'null'.
                    param = "(" + sb.substring(1) + ")";
                }
                String url = "javascript:" + functionName + param;
                Util.print("Call js: " + url);
                mBaseWebView.loadUrl(url);
            }

        });
    }
}
