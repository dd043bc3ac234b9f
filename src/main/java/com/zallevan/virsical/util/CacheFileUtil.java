package com.zallevan.virsical.util;

import com.zallevan.virsical.server.FileHelper;
import com.zallevan.virsical.server.FileRequestListener;

import java.io.File;
import java.security.MessageDigest;

/**
 * Keeps downloaded media (voice, video) in the cache directory, one file per URL.
 */
public class CacheFileUtil {

    public interface FileCallback {
        void fileLoaded(File file, String url);

        void loadError(String errorMsg);
    }

    /**
     * The cached file of url when it is there; otherwise null, and the file is downloaded and
     * handed to the callback (on the main thread).
     */
    public static File loadFile(final String url, final FileCallback callback) {
        final File file = cacheFile(url);
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        FileHelper helper = new FileHelper();
        helper.setListener(new FileRequestListener() {
            @Override
            public void success(File saved) {
                if (callback != null) {
                    callback.fileLoaded(saved, url);
                }
            }

            @Override
            public void onError(String code, String message) {
                file.delete();
                if (callback != null) {
                    callback.loadError(message);
                }
            }
        });
        helper.downloadFile(url, file.getPath(), null, url);
        return null;
    }

    private static File cacheFile(String url) {
        String name;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            name = hex.toString();
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        String ext = Util.getExtFromFilename(FileUtil.getFileNameByUrl(url));
        File dir = new File(FileUtil.getCacheFilePath(), "media");
        dir.mkdirs();
        return new File(dir, ext.isEmpty() ? name : name + "." + ext);
    }
}
