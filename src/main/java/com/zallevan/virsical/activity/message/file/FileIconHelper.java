package com.zallevan.virsical.activity.message.file;

import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import java.util.Locale;

/**
 * Shows a file's type icon, or for pictures a preview of the picture itself.
 */
public class FileIconHelper {

    public static void setIcon(ImageView iv, String urlOrName) {
        setIcon(iv, urlOrName, urlOrName, null);
    }

    /**
     * The type comes from the extension of name; a picture shows picPre, or url when there is no
     * preview.
     */
    public static void setIcon(ImageView iv, String name, String url, String picPre) {
        if (iv == null) {
            return;
        }
        String ext = getExt(name);
        if (ext.startsWith("doc") || ext.equals("wps")) {
            iv.setImageResource(R.drawable.file_ico_word);
        } else if (ext.startsWith("xls") || ext.equals("csv")) {
            iv.setImageResource(R.drawable.file_ico_excel);
        } else if (ext.equals("pdf")) {
            iv.setImageResource(R.drawable.file_ico_pdf);
        } else if (ext.startsWith("ppt")) {
            iv.setImageResource(R.drawable.file_ico_ppt);
        } else if (ext.equals("mp3") || ext.equals("wav") || ext.equals("amr") || ext.equals("aac") || ext.equals("m4a")) {
            iv.setImageResource(R.drawable.file_ico_music);
        } else if (ext.equals("txt") || ext.equals("log")) {
            iv.setImageResource(R.drawable.file_ico_txt);
        } else if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp") || ext.equals("webp")) {
            PicassoUtil.displayImage(iv, StringUtil.isNotBlank(picPre) ? picPre : url);
        } else {
            iv.setImageResource(R.drawable.file_ico_other);
        }
    }

    private static String getExt(String name) {
        if (name == null) {
            return "";
        }
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }
}
