package com.zallevan.virsical.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zallevan.virsical.R;

/**
 * Hands a mail to the device's mail app.
 */
public class MailUtil {

    public static void sendMail(Context context, String text) {
        sendMailTo(context, new String[0], "", text);
    }

    public static void sendMailTo(Context context, String[] to, String subject) {
        sendMailTo(context, to, subject, "");
    }

    public static void sendMailTo(Context context, String[] to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to == null ? new String[0] : to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.sendWarningVToast(R.string.app_not_installed);
        }
    }
}
