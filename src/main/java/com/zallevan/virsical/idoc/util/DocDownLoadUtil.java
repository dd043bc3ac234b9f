/*
 * Persists download records in the greenDAO DocDownload table and starts file downloads into the
 * document download folder. The DAO is fetched once from DaoManager's session when the class
 * loads, and every static method shares it. save upserts by docId, and the query methods return
 * the first matching row or null. isFileExist and FileDownLoad both build the local name as name
 * plus "." plus type and refuse names that resolve outside the download folder.
 */
package com.zallevan.virsical.idoc.util;

import com.zallevan.virsical.DocDownload;
import com.zallevan.virsical.DocDownloadDao;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.idoc.model.DocInfo;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.FileUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DocDownLoadUtil {
  private static DocDownloadDao downloadDao = DaoManager.getDaoSession().getDocDownloadDao();

  public static void save(DocDownload docDownload) {
    // The docId is unboxed, so the record needs one; a stored row with that id is updated,
    // otherwise the record is inserted.
    if (null != queryById(docDownload.getDocId().longValue())) {
      updateState(docDownload);
    } else {
      downloadDao.insert(docDownload);
    }
  }

  public static void saveList(List<DocDownload> docDownloadList) {
    // Skips the existence check that save performs.
    downloadDao.insertInTx(docDownloadList);
  }

  public static void updateState(DocDownload docDownload) {
    downloadDao.update(docDownload);
  }

  public static DocDownload queryById(int docId) {
    QueryBuilder<DocDownload> qbService = downloadDao.queryBuilder();
    qbService.where(DocDownloadDao.Properties.DocId.eq(docId));
    List<DocDownload> docDownloadList = qbService.list();
    // If several rows share a docId, only the first one returned is used.
    if (null == docDownloadList || docDownloadList.isEmpty()) {
      return null;
    } else {
      return docDownloadList.get(0);
    }
  }

  public static DocDownload queryById(long docId) {
    QueryBuilder<DocDownload> qbService = downloadDao.queryBuilder();
    qbService.where(DocDownloadDao.Properties.DocId.eq(docId));
    List<DocDownload> docDownloadList = qbService.list();
    if (null == docDownloadList || docDownloadList.isEmpty()) {
      return null;
    } else {
      return docDownloadList.get(0);
    }
  }

  public static DocDownload queryByIdIsDownload(int docId) {
    QueryBuilder<DocDownload> qbService = downloadDao.queryBuilder();
    // Matches the id only when the row's state equals 3; otherwise returns null.
    qbService.where(DocDownloadDao.Properties.DocId.eq(docId),
        DocDownloadDao.Properties.State.eq(3));
    List<DocDownload> docDownloadList = qbService.list();
    if (null == docDownloadList || docDownloadList.isEmpty()) {
      return null;
    } else {
      return docDownloadList.get(0);
    }
  }

  /**
   * Matches every row whose state is 1, in a list the caller may refill (greenDAO answers no rows
   * with an immutable empty list).
   */
  public static List<DocDownload> queryAllIsDownload() {
    QueryBuilder<DocDownload> qbService = downloadDao.queryBuilder();
    qbService.where(DocDownloadDao.Properties.State.eq(1));
    return new ArrayList<>(qbService.list());
  }

  public static List<DocDownload> queryAll() {
    return downloadDao.queryBuilder().list();
  }

  public static void delete(DocDownload docDownload) {
    downloadDao.delete(docDownload);
  }

  /**
   * 判断文件是否存在
   * @param docInfo
   * @return
   */
  public static boolean isFileExist(DocInfo docInfo) {
    //文件下载本地路径
    String docPath =
        FileUtil.getIdocDownloadPath() + File.separator + docInfo.getName() + "." + docInfo
            .getDocType();
    // The name check runs first, so a name escaping the folder reports false even if that path
    // exists.
    if (!isInsideFolder(FileUtil.getIdocDownloadPath(),
        docInfo.getName() + "." + docInfo.getDocType())) {
      return false;
    }
    return new File(docPath).exists();
  }

  private static boolean isInsideFolder(String folder, String fileName) {
    try {
      // Canonical paths resolve ".." segments before comparing; e.g. folder /data/idoc with name
      // "../x.pdf" becomes /data/x.pdf, which lacks the /data/idoc/ prefix and fails.
      File base = new File(folder).getCanonicalFile();
      File target = new File(base, fileName).getCanonicalFile();
      // The trailing separator stops a sibling such as /data/idocs/a from matching, and also
      // rejects a name resolving to the folder itself.
      return target.getPath().startsWith(base.getPath().endsWith(File.separator)
          ? base.getPath() : base.getPath() + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  public static void FileDownLoad(DocDownload docDownload,
      FileDownLoad.OnDownloadUpdateListener onDownloadUpdateListener) {
    // A rejected name returns without registering a listener or downloading.
    if (!isInsideFolder(FileUtil.getIdocDownloadPath(),
        docDownload.getDocName() + "." + docDownload.getDocType())) {
      return;
    }
    String oldServerUrl = PrefName.getServerUrl();
    // The progress listener is registered for the same full URL before the download starts.
    FileDownLoad.requestUpdateProgress(oldServerUrl + docDownload.getDocUrl(),
        onDownloadUpdateListener);

    FileDownLoad.downloadFile(oldServerUrl + docDownload.getDocUrl(),
        docDownload.getDocName() + "." + docDownload.getDocType(),
        FileUtil.getIdocDownloadPath(), false, true, false);
  }
}
