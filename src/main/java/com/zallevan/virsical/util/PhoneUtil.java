package com.zallevan.virsical.util;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.zallevan.virsical.R;

/**
 * Hands phone numbers, texts and links to the dialer, messaging, contacts, browser and share apps.
 */
public class PhoneUtil {
    /** Separates several numbers in one SMS address. */
    public static final String splite = ";";

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.sendWarningVToast(R.string.app_not_installed);
        }
    }

    /** Places the call where the app holds the call permission; else opens the dialer with the number. */
    public static void callNumber(Context context, String number) {
        boolean mayCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        start(context, new Intent(mayCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + StringUtil.null2blank(number))));
    }

    /** numbers: one or several joined by {@link #splite}, may be "". */
    public static void sendSms(Context context, String numbers, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + StringUtil.null2blank(numbers)));
        intent.putExtra("sms_body", body);
        start(context, intent);
    }

    public static void openWeb(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareText(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, title));
    }

    /** Shares the text to WeChat's chat screen. */
    public static void sendToWebChat(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, intent);
    }

    /**
     * Offers to add the number to the phone's contacts; type is the phone type
     * (ContactsContract Phone.TYPE_*, 0 for the default).
     */
    public static void saveContactWithMobile(Context context, String number, int type) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        if (type != 0) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, type);
        }
        start(context, intent);
    }
}
