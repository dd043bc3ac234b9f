/*
 * Shows a MessageVO in the WebAppActivity web view in one of three modes, chosen by the intent
 * action. The start methods put the action and the message into the intent. onCreate first derives
 * a URL for that action and writes it into the "ext.web.app.url" extra, then runs the parent setup
 * and adjusts the toolbar. Public-message mode gets the article title and a menu to favorite,
 * share or open in a browser; only link mode answers true to showPageTitle.
 */
package com.zallevan.virsical.activity.pubacount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.collection.CollectionModel;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.VSelectDialog;
import com.zallevan.virsical.webapp.WebAppActivity;

/**
 * 公共消息webView展示
 */
public class MessageWebDetailActivity extends WebAppActivity {

    /**
     * 显示公共消息
     */
    public static final String ACTION_SHOW_PUBLIC_MESSAGE = "action.show.public.message";
    /**
     * 显示链接消息
     */
    public static final String ACTION_SHOW_WEB_LINK = "action.show.web.link";
    /**
     * 显示外部应用
     */
    public static final String ACTION_SHOW_EXT_APP = "action.show.ext.app";

    /**
     * Key of the Serializable message extra. initUrlParam reads it back into messageVO, which the
     * toolbar, share and favorite actions then use.
     */
    private static final String EXT_MESSAGE = "ext.message";
    private MessageVO messageVO;

    /**
     * 以公共消息action启动
     *
     * @param activity 当前activity
     * @param msg      消息对象
     */
    public static void startPublic(Activity activity, MessageVO msg) {
        // Each start method differs only in the action, which later decides how the URL is built
        // and how the toolbar looks.
        activity.startActivity(new Intent(activity, MessageWebDetailActivity.class)
                .setAction(ACTION_SHOW_PUBLIC_MESSAGE)
                .putExtra(EXT_MESSAGE, msg));
    }

    /**
     * 以链接消息action启动
     *
     * @param activity 当前activity
     * @param msg      消息对象
     */
    public static void startLink(Activity activity, MessageVO msg) {
        activity.startActivity(new Intent(activity, MessageWebDetailActivity.class)
                .setAction(ACTION_SHOW_WEB_LINK)
                .putExtra(EXT_MESSAGE, msg));
    }

    /**
     * 以外部应用action启动
     *
     * @param activity 当前activity
     * @param msg      消息对象
     */
    public static void startExtApp(Activity activity, MessageVO msg) {
        activity.startActivity(new Intent(activity, MessageWebDetailActivity.class)
                .setAction(ACTION_SHOW_EXT_APP)
                .putExtra(EXT_MESSAGE, msg));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the URL extra is already in the intent during the
        // parent's setup. initToolBar runs only after that setup.
        initUrlParam();
        super.onCreate(savedInstanceState);
        initToolBar();
    }

    /**
     * 初始化URL和消息参数
     */
    private void initUrlParam() {
        messageVO = (MessageVO) getIntent().getSerializableExtra(EXT_MESSAGE);
        String webUrl;
        String url;
        // The intent needs an action: switching on a null String throws NullPointerException.
        // Launch this activity through the start methods.
        switch (getIntent().getAction()) {
            case ACTION_SHOW_PUBLIC_MESSAGE:
                url = messageVO.getArticleContentUrl();
                if (StringUtil.isNotBlank(url) && !url.startsWith("http")) {
                    url = "https://" + url;
                }
                if (!StringUtil.isNotBlank(url)) {
                    webUrl = "";
                } else if (url.contains("?")) {
                    webUrl = url + "&token=" + PrefName.getToken();
                } else {
                    webUrl = url + "?token=" + PrefName.getToken();
                }
                break;
            case ACTION_SHOW_WEB_LINK:
                webUrl = messageVO.getLinkUrl();
                break;
            case ACTION_SHOW_EXT_APP:
                webUrl = messageVO.getAppBackKey();
                break;
            default:
                webUrl = "";
        }

        if (StringUtil.isNotBlank(webUrl) && !webUrl.startsWith("http")) {
            webUrl = "http://" + webUrl;
        }

        // Unknown actions and blank public URLs leave this extra as an empty string.
        getIntent().putExtra("ext.web.app.url", webUrl);
    }

    private void initToolBar() {
        // Only public-message mode sets a title and the more button that opens popDialog. The
        // other actions change nothing here.
        switch (getIntent().getAction()) {
            case ACTION_SHOW_PUBLIC_MESSAGE:
                setToolbarTitle(messageVO.getArticleTitle());
                showToolbarRightImageBtn(R.drawable.toolbar_right_more_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popDialog();
                    }
                });
                break;
        }
    }

    @Override
    protected boolean showPageTitle() {
        switch (getIntent().getAction()) {
            case ACTION_SHOW_WEB_LINK:
                return true;
        }

        return false;
    }

    private void popDialog() {
        // Array order must match the cases in onClick below: 0 favorites, 1 shares, 2 opens in the
        // browser.
        final String[] items = new String[3];
        items[0] = getString(R.string.detail_favorite);
        items[1] = getString(R.string.detail_share);
        items[2] = getString(R.string.open_in_browers);
        new VSelectDialog.Builder(this).setItems(items, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        addCollection();
                        break;
                    case 1:
                        shareMessage();
                        break;
                    case 2:
                        // Finishing after handing off to the browser means going back does not
                        // return to this page.
                        PhoneUtil.openWeb(MessageWebDetailActivity.this, getInitUrl());
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    private void shareMessage() {
        // Shares the raw article URL, without the scheme or token that initUrlParam added for
        // loading.
        PhoneUtil.shareText(this, messageVO.getArticleContentUrl(), getString(R.string.detail_share));
    }

    private void addCollection() {
        // The outcome arrives through the listener. Success shows a fixed confirmation toast;
        // failure shows the text the model supplies.
        CollectionModel.getInstance().addCollection(messageVO, new CollectionModel.OnInsertListener() {
            @Override
            public void onSuccess() {
                ToastUtils.sendSuccessVToast(R.string.message_collect_alert);
            }

            @Override
            public void onFailed(String failMsg) {
                ToastUtils.sendErrorVToast(failMsg);
            }
        });
    }
}
