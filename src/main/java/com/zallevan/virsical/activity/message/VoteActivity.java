/*
 * Opens server-hosted questionnaire pages inside the web-app screen it extends. There are three
 * ways in: a deep-link URI carrying groupid and questionnaireid query parameters, startNew for the
 * index page of a group, and viewDetail for one questionnaire. Each builds its URL from the stored
 * server URL, the group id and the current token, and stores it in the same "ext.web.app.url"
 * Intent extra. The toolbar is shown with a fixed vote title and the page title is suppressed.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zallevan.virsical.R;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.webapp.WebAppActivity;

public class VoteActivity extends WebAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A data URI is present when the screen is opened from a link; otherwise the URL extra set
        // by launchApp is left as it is.
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A missing parameter comes back null and is concatenated as the text "null"; e.g.
            // groupid=7, questionnaireid=3 gives
            // ".../detail?groupId=7&questionnaireId=3&token=...".
            String questionnaireId = uri.getQueryParameter("questionnaireid");
            String groupId = uri.getQueryParameter("groupid");
            String url = PrefName.getServerUrl() + "/questionMobile/mobile/detail?groupId="
                    + groupId + "&questionnaireId=" + questionnaireId + "&token=" + PrefName.getToken();
            // The extra is written before super.onCreate so it is already in the Intent during
            // base setup.
            getIntent().putExtra("ext.web.app.url", url);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 进入投票应用新建投票界面
     *
     * @param activity 当前Activity
     */
    public static void startNew(Activity activity, String groupId) {
        String url = PrefName.getServerUrl() + "/questionMobile/mobile/index?groupId=" + groupId + "&token=" + PrefName.getToken();
        // No title is passed, so the name extra is null.
        launchApp(activity, url, null);
    }

    /**
     * 进入投票应用下的一个投票的界面
     *
     * @param activity 当前Activity
     */
    public static void viewDetail(Activity activity, String groupId, String voteId) {
        String url = PrefName.getServerUrl() + "/questionMobile/mobile/detail?groupId="
                + groupId + "&questionnaireId=" + voteId + "&token=" + PrefName.getToken();
        launchApp(activity, url, null);
    }

    /**
     * 启动应用
     *
     * @param context Context
     * @param url     启动应用URL
     */
    public static void launchApp(Context context, String url, String title) {
        Intent intent = new Intent(context, VoteActivity.class);
        intent.putExtra("ext.web.app.url", url);
        intent.putExtra("ext.web.app.name", title);
        context.startActivity(intent);
    }

    @Override
    protected boolean showToolBar() {
        // Sets the fixed vote title and returns true so the toolbar is shown.
        setToolbarTitle(R.string.message_vote_title);
        return true;
    }

    @Override
    protected boolean showPageTitle() {
        return false;
    }
}
