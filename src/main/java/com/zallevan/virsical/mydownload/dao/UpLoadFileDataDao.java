package com.zallevan.virsical.mydownload.dao;

import com.zallevan.virsical.UploadFile;
import com.zallevan.virsical.UploadFileDao;
import com.zallevan.virsical.database.DaoManager;

import java.util.List;

/**
 * Chunked-upload task records (UPLOAD_FILE).
 */
public enum UpLoadFileDataDao {

    INSTANCE;

    private UploadFileDao getDao() {
        return DaoManager.getDaoSession().getUploadFileDao();
    }

    public void insertUpLoadInfo(UploadFile uploadFile) {
        getDao().insert(uploadFile);
    }

    public void updateUpLoad(UploadFile uploadFile) {
        getDao().update(uploadFile);
    }

    public UploadFile queryUploadFile(String md5) {
        List<UploadFile> list = getDao().queryBuilder()
                .where(UploadFileDao.Properties.Md5.eq(md5)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public UploadFile queryUploadFile(String filePath, String uploadUrl, String fromType) {
        List<UploadFile> list = getDao().queryBuilder()
                .where(UploadFileDao.Properties.FilePath.eq(filePath),
                        UploadFileDao.Properties.UploadUrl.eq(uploadUrl),
                        UploadFileDao.Properties.FromType.eq(fromType)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Tasks paused until Wi-Fi is back, oldest first. */
    public List<UploadFile> queryRestart4WifiTasks() {
        return getDao().queryBuilder().where(UploadFileDao.Properties.RestartAfterWifi.eq(true))
                .orderAsc(UploadFileDao.Properties.StartTime).list();
    }
}
