/*
 * Opens native image viewing and picking from page script, each behind the shared config flag.
 */
package com.zallevan.virsical.webapp.webinterface;

import android.webkit.JavascriptInterface;

import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.view.BaseWebView;

/**
 * 图片相关功能
 */
public class ImageInterface extends BaseInterface {
    public static final String IMAGE_RESULT_FUNCTION_NAME = "imageResult";

    public ImageInterface(BaseActivity activity, BaseWebView baseWebView) {
        super(activity, baseWebView);
    }

    @JavascriptInterface
    public void show(String resPath) {
        if (isHadConfig()) {
            // The same path is passed as both arguments to the single-picture viewer.
            ImagePagerActivity.showOnePic(mActivity, resPath, resPath);
        } else {
            alertNotConfig();
        }
    }

    @JavascriptInterface
    public void selectOne() {
        if (isHadConfig()) {
            // Picking is handed to the activity; nothing in this class returns the chosen image to
            // the page.
            mActivity.selectOnePic();
        } else {
            alertNotConfig();
        }
    }

    @JavascriptInterface
    public void select() {
        if (isHadConfig()) {
            // Multi-select is likewise handed to the activity, with no reply from this class.
            mActivity.selectMultiPic();
        } else {
            alertNotConfig();
        }
    }

    @Override
    public String jsModeName() {
        return "image";
    }
}
