package com.zallevan.virsical.mydownload.dao;

import com.zallevan.virsical.DownloadFile;
import com.zallevan.virsical.DownloadFileDao;
import com.zallevan.virsical.database.DaoManager;

import java.util.List;

/**
 * Download task records (DOWNLOAD_FILE), one per URL.
 */
public enum DownLoadFileDataDao {

    INSTANCE;

    private DownloadFileDao getDao() {
        return DaoManager.getDaoSession().getDownloadFileDao();
    }

    public void insertDownLoadInfo(DownloadFile downloadFile) {
        getDao().insert(downloadFile);
    }

    public void updateDownLoad(DownloadFile downloadFile) {
        getDao().update(downloadFile);
    }

    public DownloadFile queryDownloadFile(String url) {
        List<DownloadFile> list = getDao().queryBuilder()
                .where(DownloadFileDao.Properties.Url.eq(url)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteDownloadFile(String url) {
        getDao().queryBuilder().where(DownloadFileDao.Properties.Url.eq(url))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Tasks paused until Wi-Fi is back, oldest first. */
    public List<DownloadFile> queryRestart4WifiTasks() {
        return getDao().queryBuilder().where(DownloadFileDao.Properties.RestartAfterWifi.eq(true))
                .orderAsc(DownloadFileDao.Properties.StartTime).list();
    }

    public void clear() {
        getDao().deleteAll();
    }
}
