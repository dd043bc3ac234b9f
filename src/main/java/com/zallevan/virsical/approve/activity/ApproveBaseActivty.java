/*
 * Shared base for approval forms that show picked images and file attachments. Subclasses fill
 * images, imagesNew and the attachment lists and set both adapters. The delete dialog callback
 * then removes an item from those lists, adds the last path segment of each removed remote item
 * (one whose path contains "http") to deleteUrl, and refreshes the matching adapter.
 */
package com.zallevan.virsical.approve.activity;

import com.zallevan.virsical.approve.adpter.FileListAdapter;
import com.zallevan.virsical.approve.adpter.MsgImaeAdapter;
import com.zallevan.virsical.approve.bean.FileAttachment;
import com.zallevan.virsical.approve.file.model.File;
import com.zallevan.virsical.approve.util.DeleteDialog;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.FileUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ApproveBaseActivty extends BaseActivityWithPattern {
    StringBuilder deleteUrl = new StringBuilder();
    FileListAdapter fileAdapter;
    MsgImaeAdapter imaeAdapter;
    /**
     * This set is static, so the selected files are shared by every instance of every subclass and
     * outlive a single screen.
     */
    public static Set<File> datas = new HashSet<File>();
    List<String> images = new ArrayList<String>();
    List<String> imagesNew = new ArrayList<String>();
    java.io.File tempFile;
    List<FileAttachment> attachmentsOld = new ArrayList<FileAttachment>();
    List<FileAttachment> attachmentsAll = new ArrayList<FileAttachment>();
    List<FileAttachment> attachmentsNew = new ArrayList<FileAttachment>();
    String filenameTemp;

    /**
     * Returns the text after the last slash, so "dir/sub/a.png" gives "a.png". With no slash,
     * lastIndexOf is -1 and the whole string is returned.
     */
    String getLastSlashStr(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    //删除弹框的回调
    DeleteDialog.Dialogcallback dialogcallback = new DeleteDialog.Dialogcallback() {

        @Override
        public void dialogdo(Object object, int type) {
            //删除Object
            //删除图片
            if (type == 0) {
                // Type 0 carries an image path, and every equal entry in images is removed. Each
                // remote match adds its name to deleteUrl, so deleting remote "a/x.png" and then
                // "a/y.png" leaves "x.png,y.png,".
                String pathPhoto = (String) object;
                Iterator<String> imageIterator = images.iterator();
                while (imageIterator.hasNext()) {
                    String image = imageIterator.next();
                    if (image.equals(pathPhoto)) {
                        if (pathPhoto.contains("http"))
                            deleteUrl.append(getLastSlashStr(pathPhoto) + ",");
                        else
                            imagesNew.remove(pathPhoto);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // during the scan.
                        imageIterator.remove();
                    }
                }
                reGridView();
                //删除文件
            } else if (type == 1) {
                FileAttachment target = (FileAttachment) object;
                Iterator<FileAttachment> attachmentIterator = attachmentsAll.iterator();
                while (attachmentIterator.hasNext()) {
                    FileAttachment attachment = attachmentIterator.next();
                    if (attachment.getUrl().equals(target.getUrl())) {
                        if (target.getUrl().contains("http")) {
                            attachmentsOld.remove(target);
                            deleteUrl.append(getLastSlashStr(target.getUrl()) + ",");
                        } else
                            attachmentsNew.remove(target);
                        attachmentIterator.remove();
                    }
                }
                //从已选文件集合中去除
                Iterator<File> fileIterator = datas.iterator();
                // Files whose path equals the attachment url are also dropped from the shared
                // datas set, so they no longer count as selected.
                while (fileIterator.hasNext()) {
                    if (fileIterator.next().getFilePath().equals(target.getUrl()))
                        fileIterator.remove();
                }
                // The subclass must already have set fileAdapter. The edited attachmentsAll list
                // is handed back to it.
                fileAdapter.setObjects(attachmentsAll);
                fileAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Prefers FileUtil.getPicSaveFile and falls back to getTempPhotoFile when that returns null.
     * The result is kept in tempFile as well as returned.
     */
    public java.io.File createTempImageFile() {

        tempFile = FileUtil.getPicSaveFile();
        if (tempFile == null) {
            tempFile = FileUtil.getTempPhotoFile();
        }
        return tempFile;
    }

    public void reGridView() {
        imaeAdapter.setObjects(images);
        imaeAdapter.notifyDataSetChanged();
    }
}
