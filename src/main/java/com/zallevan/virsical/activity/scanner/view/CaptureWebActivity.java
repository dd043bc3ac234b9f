/*
 * Web view for scanned URLs that appends the user's token to the address before it is loaded.
 * start passes the rewritten URL under the "ext.web.app.url" extra to the WebAppActivity base.
 * onCreate adds a toolbar "more" button that opens a one-item dialog. That item reopens getInitUrl
 * in an external browser and closes this screen.
 */
package com.zallevan.virsical.activity.scanner.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zallevan.virsical.R;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.view.VSelectDialog;
import com.zallevan.virsical.webapp.WebAppActivity;

public class CaptureWebActivity extends WebAppActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CaptureWebActivity.class);
        intent.putExtra("ext.web.app.url", addToken(url));
        context.startActivity(intent);
    }

    private static String addToken(String url) {
        if (url == null) {
            return null;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        // Uri.encode escapes characters such as '&' or '=' in the token, so they cannot break the
        // query string.
        String token = Uri.encode(PrefName.getToken());
        if (url.contains("?")) {
            url += ("&token=" + token);
        } else {
            url += ("?token=" + token);
        }
        return url + fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbarRightImageBtn(R.drawable.toolbar_right_more_btn, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                popupOption();
            }
        });
    }

    protected void popupOption() {
        new VSelectDialog.Builder(this).setItems(new String[]{getString(R.string.open_in_browers)}, null,
                new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Index 0 is the only item in the list, "open in browser".
                        if (which == 0) {
                            PhoneUtil.openWeb(CaptureWebActivity.this, getInitUrl());
                            // Closes this screen after handing the URL to the browser, so it does
                            // not stay behind it.
                            finish();
                        }
                    }
                }).show();
    }

    @Override
    protected boolean showPageTitle() {
        return true;
    }
}
