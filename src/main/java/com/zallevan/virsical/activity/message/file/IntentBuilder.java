package com.zallevan.virsical.activity.message.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.ProviderUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * Opens a local file in whatever app handles its MIME type.
 */
public class IntentBuilder {

    public static void viewFile(Context context, File file) {
        if (context == null || file == null) {
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ENGLISH));
        Uri uri = ProviderUtil.getUriFromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.sendErrorVToast(R.string.no_app_to_open_file);
        }
    }
}
