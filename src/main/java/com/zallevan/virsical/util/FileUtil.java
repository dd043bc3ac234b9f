package com.zallevan.virsical.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zallevan.virsical.activity.message.file.IntentBuilder;
import com.zallevan.virsical.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The app's file locations and plain file operations.
 */
public class FileUtil {
    private static final String APP_DIR = "virsical";

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File cacheRoot() {
        Context context = BaseApplication.getContext();
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return external != null ? external : context.getCacheDir();
    }

    /** Directory of downloaded files, logs and other cached data. */
    public static String getCacheFilePath() {
        return dir(cacheRoot(), APP_DIR).getPath();
    }

    public static String getIdocDownloadPath() {
        return dir(new File(getCacheFilePath()), "idoc").getPath();
    }

    /** Directory for temporary captures (photos, video conversions, thumbnails). */
    public static File getTempCaptureFilePath() {
        return dir(new File(getCacheFilePath()), "capture");
    }

    /** The public pictures folder of the app, null while external storage is not mounted. */
    public static File getPicSaveDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_DIR);
    }

    /** A new picture file in the public pictures folder, null while it is not available. */
    public static File getPicSaveFile() {
        File dir = getPicSaveDir();
        return dir == null ? null : new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static File getTempPhotoFile() {
        return getTempPhotoFile(false);
    }

    public static File getTempPhotoFile(boolean png) {
        return new File(getTempCaptureFilePath(), "photo_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
    }

    public static void ceateDirs(Activity activity) {
        dir(activity.getCacheDir(), "formats");
    }

    /** The last path segment of a URL or path, without its query, URL-decoded. */
    public static String getFileNameByUrl(String url) {
        if (url == null) {
            return "";
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return name;
        }
    }

    /**
     * Whether the file of url has been downloaded into dir (the cache directory when blank), with
     * the given size when it is above 0.
     */
    public static boolean isFile(String url, int size, String dir) {
        if (StringUtil.isBlank(url)) {
            return false;
        }
        File file = new File(StringUtil.isBlank(dir) ? getCacheFilePath() : dir, getFileNameByUrl(url));
        return file.isFile() && (size <= 0 || file.length() == size);
    }

    /** Local path of a file:// or content:// uri; content without a path is copied to the cache. */
    public static String getPathByUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = BaseApplication.getContext();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
            String name = null;
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
                name = cursor.getString(1);
            }
            File target = new File(getTempCaptureFilePath(),
                    StringUtil.isBlank(name) ? "file_" + System.currentTimeMillis() : new File(name).getName());
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            copy(in, target);
            return target.getPath();
        } catch (Exception e) {
            Util.print("getPathByUri failed: " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        copy(new FileInputStream(from), to);
    }

    /** Copies into a new file; the input is closed also when the file cannot be opened. */
    private static void copy(InputStream in, File to) throws IOException {
        OutputStream out;
        try {
            out = new FileOutputStream(to);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        copy(in, out);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    public static void byte2File(byte[] data, String dir, String name) throws IOException {
        File file = new File(dir, name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void openFile(File file) {
        IntentBuilder.viewFile(BaseApplication.getContext(), file);
    }

    public static String readAssetsFile(Context context, String name, String charset) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString(charset);
        } catch (IOException e) {
            Util.print("readAssetsFile failed: " + name);
            return "";
        }
    }

    /** Lets the media store (gallery) pick up a saved picture or video. */
    public static void refreshImageFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /** Saves as PNG when the file name ends in .png, else as JPEG. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Util.print("saveBitmap failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean saveBitmapToFile(File file, Bitmap bitmap) {
        return saveBitmap(bitmap, file);
    }
}
