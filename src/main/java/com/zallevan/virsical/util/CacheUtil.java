/*
 * Collects the files and directories under the app cache directory on a background thread,
 * skipping excluded directories, and reports the list and total byte size to a LoadListener on the
 * main thread via BaseApplication.doInMain. clearFiles takes such a list and deletes its entries
 * on another thread. It reports percentage progress and completion the same way, and clears the
 * download records DAO before finishing. The loader appends each directory after its contents, so
 * passing its list straight to clearFiles deletes files before the directories that hold them,
 * which File.delete needs because it will not remove a non-empty directory.
 */
package com.zallevan.virsical.util;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.mydownload.dao.DownLoadFileDataDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheUtil {

    public static final String IMG_CACHE_DIR = "img";
    public static final String PICASSO_CACHE_DIR = "picasso";
    public static final String WAV_CACHE_DIR = "wav";
    public static final String CONTACTS_FILE_DIR = "contacts";
    public static final String SAVED_WAV_DIR = "savedwav";
    public static final String DOWNLOAD_FILE_DIR = "download";
    public static final String LOCAL_PHOTO_DIR = "localPhoto";

    /**
     * Directory names the loader neither descends into nor lists; a match is any path ending in a
     * separator plus the name, at any depth.
     */
    public static final String[] exceptionDirs = {PICASSO_CACHE_DIR};

    /**
     * files and size are filled only on this thread and read afterwards in the posted runnable, so
     * the walk must complete before finish is called.
     */
    private static class LoadFilesThread extends Thread {
        private LoadListener mLoadListener;
        private List<File> files;
        private long size;

        public LoadFilesThread(LoadListener mLoadListener) {
            this.mLoadListener = mLoadListener;
        }

        @Override
        public void run() {
            files = new ArrayList<>();
            size = 0;

            String cache = FileUtil.getCacheFilePath();
            // With no cache path the listener still gets called, with an empty list and size 0.
            if (cache == null) {
                finish();
                return;
            }
            loadDir(new File(cache));

            finish();
        }

        /**
         * Depth-first walk: files are added and their lengths summed, subdirectories recurse, and
         * the directory itself is added last, so a tree a/b.txt yields [a/b.txt, a]; only file
         * lengths count toward size.
         */
        private void loadDir(File dir) {
            if (dir == null || !dir.exists()) {
                return;
            }

            if (isExceptDir(dir)) {
                Util.print("例外文件夹不加载：" + dir.getPath());
                return;
            }

            final File[] children = dir.listFiles();
            // listFiles gives null when dir is not a directory or cannot be read; in that case dir
            // itself is not added either.
            if (children == null) {
                return;
            }
            for (final File child : children) {
                if (child.isDirectory()) {
                    loadDir(child);
                } else {
                    files.add(child);
                    size = size + child.length();
                }
            }
            files.add(dir);
        }

        private boolean isExceptDir(File file) {
            if (file == null) {
                return false;
            }

            if (exceptionDirs == null || exceptionDirs.length == 0) {
                return false;
            }

            final String path = file.getPath();
            for (final String s : exceptionDirs) {
                // Prefixing the separator keeps a directory such as "mypicasso" from matching the
                // name "picasso".
                if (path.endsWith(File.separator + s)) {
                    return true;
                }
            }

            return false;
        }

        private void finish() {
            if (mLoadListener != null) {
                BaseApplication.doInMain(new Runnable() {

                    @Override
                    public void run() {
                        mLoadListener.onLoad(files, size);
                    }
                });
            }
        }
    }

    /**
     * Returns at once; the results arrive later through the listener.
     */
    public static void loadFiles(LoadListener listener) {
        new LoadFilesThread(listener).start();
    }

    public static void clearFiles(final List<File> files, final ClearListener clearListener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Util.print("开始删除文件线程");

                if (files == null) {
                    finish();
                    return;
                }

                // count advances only on successful deletions, so with 4 files progress goes 25,
                // 50, 75, 100, and any failed delete leaves the last reported value below 100.
                int count = 1;
                int max = files.size();
                final Iterator<File> iterator = files.iterator();
                while (iterator.hasNext()) {
                    File file = iterator.next();
                    try {
                        if (file.delete()) {
                            onProgress((int) (count * 100f / max));
                            count++;
                            Util.printVerbose("文件已删除：" + file.getPath());
                            // Deleted entries are removed from the caller's list, so afterwards it
                            // holds only the files that could not be deleted.
                            iterator.remove();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs after the loop whether or not every delete succeeded.
                clearDatabase();

                finish();
            }

            private void clearDatabase() {
                DownLoadFileDataDao.INSTANCE.clear();
            }

            private void onProgress(final int progress) {
                if (clearListener != null) {
                    BaseApplication.doInMain(new Runnable() {

                        @Override
                        public void run() {
                            clearListener.onProgress(progress);
                        }
                    });
                }
            }

            private void finish() {
                if (clearListener != null) {
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            clearListener.onFinish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Receives the collected files with directories included, and the summed byte size of the
     * plain files only.
     */
    public interface LoadListener {
        void onLoad(List<File> files, long size);
    }

    public interface ClearListener {
        void onProgress(int progress);

        void onFinish();

        void onFailed(String msg);
    }
}
