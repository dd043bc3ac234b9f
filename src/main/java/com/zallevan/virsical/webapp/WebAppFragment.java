/*
 * Shows a web page in a BaseWebView, appending the session token and current language to the start
 * URL, and exposes five JavaScript bridge objects to the page. When a page under the server URL
 * ending in the login path finishes loading, the fragment calls the page's login function with the
 * user id joined to the last domain and the encrypted password. Going back is refused at the first
 * history entry or when the previous entry is that login page. Picked images and QR-scan results
 * are sent back to the page through the bridge objects, and page titles go to the hosting
 * WebAppActivity.
 */
package com.zallevan.virsical.webapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebBackForwardList;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseWebViewFragment;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.AESUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.BaseWebView;
import com.zallevan.virsical.webapp.webinterface.ContactsInterface;
import com.zallevan.virsical.webapp.webinterface.ControlInterface;
import com.zallevan.virsical.webapp.webinterface.ImageInterface;
import com.zallevan.virsical.webapp.webinterface.MapInterface;
import com.zallevan.virsical.webapp.webinterface.QRCaptureInterface;

import java.io.File;
import java.util.List;

/**
 * web view封装的包装类
 *
 */

public class WebAppFragment extends BaseWebViewFragment {

    /**
     * Path suffix that, combined with the server URL prefix, identifies the login page in
     * isAuthorUrl.
     */
    public static final String AUTHOR_PAGE_URL = "/login.jsp";
    private BaseWebView webView;
    private View rootView;
    protected String initUrl;
    // 功能封装的控制类
    private ControlInterface controlInterface;
    // 功能封装的图片拍摄等
    private ImageInterface imageInterface;
    private MapInterface mapInterface;
    private QRCaptureInterface qRCaptureInterface;
    private ContactsInterface contactsInterface;

    private static final int CAPTURE_CODE = 2000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_app, container, false);
        webView = (BaseWebView) rootView.findViewById(R.id.webview);
        init();
        // The arguments are read on each view creation, so a recreated view loads the start URL
        // again with a fresh token.
        if (getArguments() != null) {
            initUrl = getArguments().getString(WebAppActivity.EXT_WEB_APP_URL);
            if (StringUtil.isNotBlank(initUrl)) {
                String url = addToken(initUrl);
                loadUrl(url);
            }
        }
        addInterfaces();
        return rootView;
    }

    /**
     * The parameter shadows the field, so the stored initUrl keeps the URL without the token.
     */
    private String addToken(@NonNull String initUrl) {
        if(initUrl.contains("?")) {
            initUrl += "&";
        } else {
            initUrl += "?";
        }
        return initUrl + "tokenSn=" + PrefName.getTokenId() + "&lang=" + LanguageSetting.getCurrLangStr();
    }

    /**
     * 注册供js调用的各个接口对象
     */
    private void addInterfaces() {
        controlInterface = new ControlInterface(getBaseActivity(), webView);
        // Each bridge object is visible to page scripts under the name returned by its jsModeName.
        webView.getWebView().addJavascriptInterface(controlInterface, controlInterface.jsModeName());

        imageInterface = new ImageInterface(getBaseActivity(), webView);
        webView.getWebView().addJavascriptInterface(imageInterface, imageInterface.jsModeName());

        mapInterface = new MapInterface(getBaseActivity(), webView);
        webView.getWebView().addJavascriptInterface(mapInterface, mapInterface.jsModeName());

        qRCaptureInterface = new QRCaptureInterface(getBaseActivity(), webView);
        webView.getWebView().addJavascriptInterface(qRCaptureInterface, qRCaptureInterface.jsModeName());

        contactsInterface = new ContactsInterface(getBaseActivity(), webView);
        webView.getWebView().addJavascriptInterface(contactsInterface, contactsInterface.jsModeName());
    }

    @Override
    protected void onLoadFinish(String url) {
        if (isAuthorUrl(url)) {
            Util.print("\u52a0\u8f7d\u4e86\u8ba4\u8bc1\u9875\u9762\uff0c\u51c6\u5907\u63d0\u4ea4\u7528\u6237\u6570\u636e");
            submitUserInfo();
        }
        super.onLoadFinish(url);
    }

    @Override
    protected BaseWebView getBaseWebView() {
        return webView;
    }

    private boolean isAuthorUrl(String url) {
        // Both tests must pass: the URL must start with the configured server URL and end with the
        // login path.
        return url.startsWith(PrefName.getServerUrl()) && url.endsWith(AUTHOR_PAGE_URL);
    }

    private void submitUserInfo() {
        String currUserId = PrefName.getCurrUserId();
        String owerid = PreferencesUtils.getString(getBaseActivity(), "lastdomain");
        String pwd = AESUtil.Encrypt(PrefName.getCurrUserPasswd());
        // Both values go through escapeJsString, so the quotes around them in the script URL can't
        // be closed by their content.
        String url = "javascript:login('" + escapeJsString(currUserId + "@" + owerid) + "','" + escapeJsString(pwd) + "')";
        getBaseWebView().loadUrl(url);
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public boolean canGoback() {
        boolean canBack = super.canGoback();
        if (canBack) {
            WebBackForwardList history = webView.getWebView().copyBackForwardList();
            // Index 0 means no earlier entry to return to, so back is refused even if the base
            // class allows it.
            if (history.getCurrentIndex() == 0) {
                return false;
            }
            if (null != history && history.getSize() > 0 && history.getCurrentIndex() < history.getSize()) {
                // The entry just before the current one is checked, so going back never lands on
                // the login page.
                String url = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
                return !isAuthorUrl(url);
            }
        }
        return false;
    }

    @Override
    protected void onSelectMulteImages(List<File> images) {
        super.onSelectMulteImages(images);
        // Only the first selected file's path is sent to the page, so the list must hold at least
        // one file.
        imageInterface.callJs("imageResult", images.get(0).getPath(), "0", "");
    }

    @Override
    protected void onSelectImage(File imageFile) {
        super.onSelectImage(imageFile);
        if (imageFile != null) {// 选择了图片
            imageInterface.callJs("imageResult", imageFile.getPath(), "0", "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12321) {//二维码识别
            // On success with data, the scanned text goes to the page. On success without data,
            // the unknown error code is sent. Any other result code is reported as a user cancel.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String resultStr = data.getStringExtra("android.intent.extra.RETURN_RESULT");
                    qRCaptureInterface.onGotUrl(resultStr);
                } else {
                    qRCaptureInterface.onFailed(ErrorCode.ERROR_CODE_UN_KNOW);
                }
            } else {
                qRCaptureInterface.onFailed(ErrorCode.ERROR_CODE_USER_CANCEL);
            }

        }
    }

    @Override
    public void onDestroy() {
        if (contactsInterface != null) {
            // Released before the base class tears the fragment down.
            contactsInterface.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onReceivedPageTitle(String title) {
        try {
            ((WebAppActivity) getBaseActivity()).setTitleForPageHeader(title);
        } catch (Exception e) {
            Util.print("\u5f53\u524dfragment\u4e0d\u5728webappactivity\u4e2d\uff0c\u4e0d\u66f4\u65b0\u6807\u9898");
        }
    }
}
