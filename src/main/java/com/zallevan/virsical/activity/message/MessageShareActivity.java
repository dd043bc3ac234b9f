/*
 * Receives content shared from other apps, lets the user pick contacts or groups through the
 * inherited forwarding screen, and sends the content to them as chat messages. When targets are
 * confirmed, confirmSelectContacts reads the incoming intent's action and MIME type. It routes
 * text to sendTextMsg, images through resizeAndSendPicMsg to sendImageMsg, and other files to
 * sendFileMsg. Images and files are uploaded first; only the upload's success callback completes
 * the message and passes it to the inherited sendMsg, while upload failures mark it failed. Paths
 * inside the app's own data directory are refused before any upload, and an invalid login token
 * opens the login screen, whose result either closes this screen or reinitialises it.
 */
package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.net.Uri;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.ImageManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.mydownload.FileUpLoad;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;

/**
 * 第三方分享功能的Activity
 */
@EActivity(R.layout.activity_message_forward)
public class MessageShareActivity extends MessageForwardActivity {

    /**
     * Request code that onTokenInvalid passes to the login screen and onActivityResult checks to
     * recognise that screen's result.
     */
    protected static final int REQUEST_CODE_START_LOGIN = 100;

    /**
     * Opens the login screen for a result instead of continuing; what happens next is decided in
     * onActivityResult.
     */
    @Override
    protected boolean onTokenInvalid() {
        startActivityForResult(new Intent(this, LoginActivity_.class)
                .setAction("login.by.share.msg"), REQUEST_CODE_START_LOGIN);// 打开登陆界面
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login result is handled here: any result code other than RESULT_OK closes the
        // share screen, while a successful login reruns init() to load the screen again.
        if (requestCode == REQUEST_CODE_START_LOGIN) {
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                init();
            }
        }
    }

    /**
     * Called with the contacts or groups the user confirmed and sends the shared content to every
     * target in the list. Only ACTION_SEND and ACTION_SEND_MULTIPLE with a non-null MIME type are
     * handled; any other intent sends nothing.
     */
    @Override
    protected void confirmSelectContacts(final List<ShareTarget> shareTargets) {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // 单独文件或文字分享
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // A non-null EXTRA_STREAM uri means a file or image was shared; without one the share
            // is treated as text.
            Uri uri = handleSendImage(intent); // Handle single image being sent
            if (uri != null) {
                // MIME types such as image/jpeg or image/png take the thumbnail path; every other
                // type is sent as a plain file.
                if (type.startsWith("image/")) {// 图片文件分享
                    Util.print("分享单张图片：" + uri.toString());
                    showProgBar(R.string.sending_SMS);
                    // The uri is resolved to a filesystem path because the resize and upload steps
                    // work on File objects; a blank path or a file in the app's private directory
                    // is rejected with a warning.
                    String path = FileUtil.getPathByUri(uri);
                    if (StringUtil.isBlank(path) || isPrivateAppFile(path)) {// 文件路径为空或不可分享
                        hideProgBar();
                        ToastUtils.sendWarningVToast(R.string.cannot_load_file_to_send);
                        return;
                    }
                    // The progress bar shown above stays up until the thumbnail or upload
                    // callbacks hide it.
                    resizeAndSendPicMsg(new File(path), shareTargets);
                } else {// 单个文件
                    Util.print("分享单个文件");
                    String filePath = FileUtil.getPathByUri(uri);
                    // The progress bar has not been shown yet in this branch, so a rejection here
                    // has nothing to hide.
                    if (filePath == null || isPrivateAppFile(filePath)) {
                        ToastUtils.sendWarningVToast(R.string.cannot_load_file_to_send);
                        return;
                    }
                    File file = new File(filePath);
                    // 104857600 bytes is 100 × 1024 × 1024, the 100 MB limit also given in the
                    // warning text; a 150 MB file is refused before any upload starts.
                    if (file.length() > 104857600L) {
                        ToastUtils.sendWarningVToast(getString(R.string.can_not_send_max_file,
                                Long.valueOf(100L)));
                        return;
                    }
                    showProgBar(R.string.sending_SMS);
                    sendFileMsg(file, shareTargets);
                }
            } else {// 文本消息分享
                // Text is sent only for exactly text/plain; other MIME types without a stream, and
                // blank text, send nothing.
                if ("text/plain".equals(type)) {
                    Util.print("分享文本");
                    String content = handleSendText(intent); // Handle text being sent
                    if (StringUtil.isNotBlank(content)) {
                        sendTextMsg(content, shareTargets);
                    }
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {// 多文件或图片的分享
            // The same EXTRA_STREAM list is read for images and for other files.
            ArrayList<Uri> imageUris = handleSendMultipleImages(intent); // Handle multiple images being sent
            if (type.startsWith("image/")) {
                Util.print("分享多张图片");
                if (imageUris != null) {
                    showProgBar(R.string.sending_SMS);
                    // Each uri is handled independently: an unusable one shows a warning and is
                    // skipped, and the remaining items are still sent, one message per item to
                    // every target.
                    for (Uri uri : imageUris) {
                        String path = FileUtil.getPathByUri(uri);
                        if (path == null || isPrivateAppFile(path)) {
                            hideProgBar();
                            ToastUtils.sendWarningVToast(R.string.cannot_load_file_to_send);
                            continue;
                        }
                        resizeAndSendPicMsg(new File(path), shareTargets);
                    }
                }
            } else {
                Util.print("分享多个文件");
                // A null list (no EXTRA_STREAM) sends nothing and shows no progress bar.
                if (imageUris != null) {
                    showProgBar(R.string.sending_SMS);
                    for (Uri uri : imageUris) {
                        String path = FileUtil.getPathByUri(uri);
                        if (path == null || isPrivateAppFile(path)) {
                            hideProgBar();
                            ToastUtils.sendWarningVToast(R.string.cannot_load_file_to_send);
                            continue;
                        }
                        sendFileMsg(new File(path), shareTargets);
                    }
                }
            }
        }
    }

    /**
     * 发送文本消息
     */
    private void sendTextMsg(String content, List<ShareTarget> shareTargets) {
        MessageVO messageVO = new MessageVO(new Message());
        Message msgToSend = messageVO.getMessage();
        msgToSend.setContent(content);
        // Text that StringUtil.isLink recognises as a link is sent as ANCHOR; anything else is
        // sent as TEXT_PLAIN.
        messageVO.setContentType(StringUtil.isLink(content) ? ContentType.ANCHOR : ContentType.TEXT_PLAIN);
        sendMsg(messageVO, shareTargets);
    }

    /**
     * 保存压缩图片到本地并发送
     */
    private void resizeAndSendPicMsg(File needResizeFile,
                                     final List<ShareTarget> shareTargets) {
		// Thumbnail creation is asynchronous: this method returns at once and the result arrives
		// later in onFinish.
		ImageManager.startThumbnail(needResizeFile, new ImageManager.ThumbnailListener() {
			@Override
			public void onFinish(final ImageManager.ThumbnailPhoto thumbnailPhoto) {
				// The result is posted to the main thread because the code that follows touches
				// the progress bar and shows toasts.
				BaseApplication.doInMain(new Runnable() {
					@Override
					public void run() {
						// A null photo or thumbnail file means the image could not be prepared, so
						// the progress bar is hidden and a toast is shown.
						if (thumbnailPhoto != null && thumbnailPhoto.thumbPictureFile != null) {// 上传图片并发送消息
							// The thumbnail file, not the original, is uploaded, together with the
							// thumbnail's width and height.
							sendImageMsg(thumbnailPhoto.thumbPictureFile.getPath(), thumbnailPhoto.thumbWidth,
							        thumbnailPhoto.thumbHeight, shareTargets);
						} else {
							hideProgBar();
							Util.sendToast(R.string.can_not_load_iamge);
						}
					}
				});
			}
		});
    }

    /**
     * 发送图片
     */
    private void sendImageMsg(String picPath, int width, int height, final List<ShareTarget> shareTargets) {
        Util.print("准备上传的图片路径：" + picPath);
        // With a blank path nothing is uploaded; the progress bar is hidden and a toast is shown
        // instead.
        if (StringUtil.isNotBlank(picPath)) {// 图片准备成功
            // Built before the upload so the callbacks below can fill in the server id on, or mark
            // as failed, this same object.
            final MessageVO msgToSend = new MessageVO(new Message());
            msgToSend.getMessage().setLocalPath(picPath);
            msgToSend.setPicSize(width, height);
            msgToSend.setContentType(ContentType.PIC);
            FileUpLoad.OnUploadUpdateListener uploadUpdateListener = new FileUpLoad.OnUploadUpdateListener() {

                @Override
                public void uploadFinish(String fileId) {
                    // The returned file id is stored as both the preview and the full picture
                    // reference, and only now is the message handed to sendMsg.
                    msgToSend.setPicPre(fileId);
                    msgToSend.setPicUrl(fileId);
                    hideProgBar();
                    sendMsg(msgToSend, shareTargets);
                }

                @Override
                public void progressUpdate(String path, int percent) {
                }

                @Override
                public void uploadFinishError(String errorInfo) {
                    hideProgBar();
                    ToastUtils.sendErrorVToast(errorInfo);
                    setMsgFailed(msgToSend);
                }

                @Override
                public void uploadCancel() {
                    setMsgFailed(msgToSend);
                }
            };
            FileUpLoad.uploadMsgFile(new File(picPath), false, uploadUpdateListener);
        } else {
            hideProgBar();
            Util.sendToast(R.string.cannot_load_file_to_send);
        }
    }

    /**
     * 发送文件
     */
    private void sendFileMsg(File file, final List<ShareTarget> shareTargets) {
        // A null or missing file shows a warning and hides the progress bar started by the caller.
        if (file != null && file.exists()) {
            final MessageVO msgToSend = new MessageVO(new Message());
            msgToSend.getMessage().setLocalPath(file.getPath());
            // Size is stored as the decimal byte count in text, e.g. a 2048-byte file gives
            // "2048".
            msgToSend.setAnnexSize(file.length() + "");
            msgToSend.setAnnexName(file.getName());
            msgToSend.setContentType(ContentType.ANNEX);
            FileUpLoad.uploadMsgFile(file, false, new FileUpLoad.OnUploadUpdateListener() {

                @Override
                public void uploadFinish(String fileId) {
                    // Once the upload returns an id, the message gets that id as its attachment
                    // reference and is sent to all targets.
                    msgToSend.setAnnexUrl(fileId);
                    hideProgBar();
                    sendMsg(msgToSend, shareTargets);
                }

                @Override
                public void progressUpdate(String path, int percent) {
                    // 不需要实现
                }

                @Override
                public void uploadFinishError(String errorInfo) {
                    hideProgBar();
                    ToastUtils.sendErrorVToast(errorInfo);
                    setMsgFailed(msgToSend);
                }

                @Override
                public void uploadCancel() {
                    setMsgFailed(msgToSend);
                }
            });
        } else {
            hideProgBar();
            ToastUtils.sendWarningVToast(R.string.cannot_load_file_to_send);
        }
    }

    /**
     * Supplies the string resource the inherited toolbar uses as this screen's title.
     */
    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.message_share_title;
    }

    /**
     * 判断文件是否位于本应用的私有数据目录中
     */
    private boolean isPrivateAppFile(String path) {
        // Both paths are made canonical so symbolic links and segments such as .. cannot make a
        // file inside the data directory look like one outside it.
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // The separator check keeps a sibling directory with the same prefix from matching:
            // with data directory /data/user/0/com.a, /data/user/0/com.a/files/x counts as private
            // but /data/user/0/com.ab/x does not.
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as private and so refused.
            return true;
        }
    }

    /**
     * 处理分享文本
     */
    private String handleSendText(Intent intent) {
        return intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * 处理分享单张图片
     */
    private Uri handleSendImage(Intent intent) {
        // Returns null when the share carries no stream, which confirmSelectContacts takes as a
        // text share.
        return (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * 处理分享多张图片
     */
    private ArrayList<Uri> handleSendMultipleImages(Intent intent) {
        // Returns null when EXTRA_STREAM is absent; the callers then send nothing.
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }
}
