/*
 * Formats epoch milliseconds into dates, building a new SimpleDateFormat under Locale.CHINA on
 * each call; photo dates use the yyyy-MM-dd pattern, taken either from a given time or from a
 * file's last-modified time.
 */
package com.zallevan.virsical.multi_image_selector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {
    /**
     * 格式化时间类型
     */
    public static String timeFormat(long timeInMillis, String timeFormat) {
        SimpleDateFormat photoDateFormat = new SimpleDateFormat(timeFormat, Locale.CHINA);
        return photoDateFormat.format(new Date(timeInMillis));
    }

    /**
     * 格式化照片的日期
     */
    public static String formatPhotoDate(long timeInMillis) {
        return timeFormat(timeInMillis, "yyyy-MM-dd");
    }
    public static String formatPhotoDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            return formatPhotoDate(file.lastModified());
        }else {
            // A path with no file behind it yields this fixed date string instead of a formatted
            // time.
            return "1970-01-01";
        }
    }
}
