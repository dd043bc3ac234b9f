/*
 * Abstract base for chat message rows. Construction inflates the subclass layout into this
 * RelativeLayout and looks up the optional avatar, name, send-status and timer child views. setMsg
 * binds a message to whichever of those views exist and listens for upload progress of the
 * message's local file. The protected helpers give subclasses the message actions, revoke timing,
 * collecting, and saving images or videos after a storage permission dialog. Most helpers forward
 * to the hosting BaseMessageActivity, so the view must live in one, and setMsg must run before
 * canBeRevoke.
 */
package com.zallevan.virsical.view.message.content.base;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.BaseMessageActivity;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.activity.message.collection.CollectionModel;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.mydownload.FileUpLoad;
import com.zallevan.virsical.util.CacheFileUtil;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VPermissionDialog;
import com.zallevan.virsical.view.message.content.inner.MessageNameView;
import com.zallevan.virsical.view.message.content.inner.MessagePhotoView;
import com.zallevan.virsical.view.message.content.inner.MessageRecStatusView;
import com.zallevan.virsical.view.message.content.inner.MessageStatusView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 消息自定义view，与数据绑定
 */
public abstract class BaseView extends RelativeLayout {

    /**
     * 可撤回的理论时间，超时不可撤回
     */
    private static final long REVOKE_MESSAGE_TIME_OUT = 180L * 1000L;
    /**
     * The four child views are looked up by id in init and stay null when the subclass layout
     * lacks that id, which is why every use checks for null.
     */
    private MessagePhotoView photoView;
    private MessageNameView nameView;
    private MessageStatusView statusViewView;
    private MessageRecStatusView recTimerView;

    /**
     * Message of the last setMsg call; canBeRevoke reads it, so it is null until the first bind.
     */
    private MessageVO mMessageVO;

    /**
     * Every constructor calls init, so getLayoutId and any init override run before the subclass's
     * field initializers and constructor body and must not depend on subclass fields.
     */
    public BaseView(Context context) {
        super(context);
        init();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 获取用于用户自己构造view的布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    protected void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against this parent with attachToRoot false builds RelativeLayout params
        // without attaching; addView then attaches it, so the id lookups below search the new
        // hierarchy.
        final View layout = inflater.inflate(getLayoutId(), this, false);
        addView(layout);

        statusViewView = findViewById(getStatusViewId());
        photoView = findViewById(getPhotoViewId());
        nameView = findViewById(getNameViewId());
        recTimerView = findViewById(getRecTimerViewId());
        setFocusable(true);
    }

    /**
     * Subclasses may override these id getters when their layout uses other ids for the shared
     * child views; init reads each once during construction.
     */
    protected int getStatusViewId() {
        return R.id.status_view;
    }

    protected int getPhotoViewId() {
        return R.id.photo_view;
    }

    protected int getNameViewId() {
        return R.id.name_view;
    }

    protected int getRecTimerViewId() {
        return R.id.timer_view;
    }

    /**
     * 数据绑定
     *
     * @param msg 消息对象
     */
    public void setMsg(final MessageAdapter adapter, final MessageVO msg) {
        // Stored before the child views are bound, so canBeRevoke and subclass overrides that call
        // super first see this message.
        mMessageVO = msg;

        if (photoView != null) {
            photoView.setMsg(adapter, msg);
            // 头像设置 @
            photoView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-pressing the avatar asks the activity to mention the sender; returning
                    // true consumes the press so no click follows.
                    if (msg != null) {
                        getActivity().mentionSomeOne(msg.getMessage().getSenderId());
                    }
                    return true;
                }
            });
        }
        if (nameView != null) {
            nameView.setMsg(adapter, msg);
        }
        if (statusViewView != null) {
            statusViewView.setMsg(adapter, msg);
        }
        if (recTimerView != null) {
            recTimerView.setMsg(adapter, msg);
        }

        // 更新进度
        FileUpLoad.requestUpdateProgress(msg.getMessage().getLocalPath(),
                new FileUpLoad.OnUploadUpdateListener() {
                    @Override
                    public void uploadFinish(String url) {

                    }

                    @Override
                    public void uploadFinishError(String extra) {

                    }

                    @Override
                    public void progressUpdate(String extra, int progress) {
                        // Only progress reported for this message's local path reaches the status
                        // view; progress for any other file is ignored.
                        if (StringUtil.null2blank(extra).equals(msg.getMessage().getLocalPath())) {
                            showProgress(progress);
                        }
                    }

                    @Override
                    public void uploadCancel() {

                    }
                });
    }

    /**
     * 是否可撤回：自己发送且在3分钟内。
     */
    protected boolean canBeRevoke() {
        // Revocable when self-sent and at most 180000 ms old, the bound inclusive: a timestamp
        // 120000 ms ago gives 120000 <= 180000, true, while 180001 ms ago gives false. The
        // timestamp must be in milliseconds like System.currentTimeMillis.
        return mMessageVO.isSelfSend()
                && ((System.currentTimeMillis() - (mMessageVO.getMessage().getTimeStamp())) <= REVOKE_MESSAGE_TIME_OUT);
    }

    /**
     * Shows upload progress in the send-status view; the String overload below instead drives the
     * activity's progress bar.
     */
    public void showProgress(int progress) {
        if (statusViewView != null) {
            statusViewView.showProgress(progress);
        }
    }

    protected void resendMsg(MessageVO msg) {
        getActivity().resendMsg(msg);
    }

    protected void deleteMsg(MessageVO msg) {
        getActivity().deleteMsg(msg);
    }

    protected void deleteSecretMsgById(long id) {
        getActivity().deleteSecretMsgById(id);
    }

    protected void revokeMsg(MessageVO msg) {
        getActivity().revokeMsg(msg);
    }

    protected void reEditMsg(String content) {
        getActivity().reEditMsg(content);
    }

    protected void scrollMsgBottom() {
        getActivity().scrollToBottom();
    }

    protected boolean isHistoryMode() {
        return getActivity().isHistoryActivity();
    }

    protected void addCollect(final MessageVO msg) {
        // The outcome is reported by toast: the collect string on success, or the message
        // CollectionModel passes back on failure.
        CollectionModel.getInstance().addCollection(msg, new CollectionModel.OnInsertListener() {
            @Override
            public void onSuccess() {
                ToastUtils.sendSuccessVToast(R.string.message_collect_alert);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.sendErrorVToast(msg);
            }
        });
    }

    /**
     * 转发消息
     */
    protected void forwardMsg(MessageVO msg) {
        getActivity().forwardMsg(msg);
    }

    protected void saveImage(final String url) {
        // Both storage permissions must be granted before the image is fetched; a refusal only
        // logs, a partial grant logs and warns, and a rationale request continues straight to the
        // prompt.
        VPermissionDialog.withActivity(getActivity())
                .withMessage(R.string.permission_reqeust_save_image)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            loadBigImageAndSave(url);
                        } else {
                            Util.print("缺少权限，用户未允许");
                            ToastUtils.sendWarningVToast(R.string.storage_permission_denied);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).getPermission();
    }

    private void loadBigImageAndSave(final String url) {
        // The bitmap is written under the name buildImageFile derives from the same URL; a blank
        // URL gives no file and the failure toast, and success is announced only after saving and
        // refreshing.
        PicassoUtil.loadBitmap(url, new PicassoUtil.OnGetBitmap() {
            @Override
            public void onGet(Bitmap bitmap) {
                File file = buildImageFile(url);
                if (file != null) {
                    FileUtil.saveBitmap(bitmap, file);
                    FileUtil.refreshImageFile(getActivity(), file);
                    ToastUtils.sendSuccessVToast(R.string.message_session_save_pic_success);
                } else {
                    ToastUtils.sendErrorVToast(R.string.message_session_save_pic_failed);
                }
            }

            @Override
            public void onFail() {
                ToastUtils.sendErrorVToast(R.string.message_session_save_pic_failed);
            }
        });
    }

    protected void saveVideo(final MessageVO msg) {
        VPermissionDialog.withActivity(getActivity())
                .withMessage(R.string.permission_reqeust_save_video)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            loadVideoAndSave(msg);
                        } else {
                            Util.print("缺少权限，用户未允许");
                            ToastUtils.sendWarningVToast(R.string.storage_permission_denied);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).getPermission();
    }

    private void loadVideoAndSave(final MessageVO msg) {
        // The destination name comes from the remote video URL, while the source is first looked
        // for at the path derived from the message's local path.
        final File dstFile = buildImageFile(msg.getVideoUrl());
        Util.print("准备保持视频：" + dstFile);
        String videoLocalPath = MessageVO.getVideoLocalPath(msg.getMessage().getLocalPath());
        final File localFile = new File(videoLocalPath);
        if (localFile.exists()) {
            Util.print("存在本地视频，直接复制:" + localFile.getPath());
            copyVideoFile(localFile, dstFile);
        } else {
            // Without a local copy, a file CacheFileUtil hands back at once is copied below, and
            // the callback copies the file when loading completes; load errors appear as a toast.
            File cachedFile = CacheFileUtil.loadFile(msg.getVideoUrl(), new CacheFileUtil.FileCallback() {
                @Override
                public void fileLoaded(File file, String uri) {
                    if (file != null && file.exists()) {
                        Util.print("视频下载完成，复制视频:" + file.getPath());
                        copyVideoFile(file, dstFile);
                    }
                }

                @Override
                public void loadError(String error) {
                    ToastUtils.sendErrorVToast(error);
                }
            });
            if (null != cachedFile && cachedFile.exists()) {
                Util.print("存在本地视频缓存，复制缓存:" + cachedFile.getPath());
                copyVideoFile(cachedFile, dstFile);
            }
        }
    }

    /**
     * @param fromFile 已经下载好的视频源文件
     * @param toFile   要保存到相册的目标文件
     */
    private void copyVideoFile(File fromFile, File toFile) {
        try {
            // If the copy throws, the refresh and success toast are skipped and the failure toast
            // is shown.
            FileUtil.copyFile(fromFile, toFile);
            FileUtil.refreshImageFile(getActivity(), toFile);
            ToastUtils.sendSuccessVToast(R.string.message_session_save_video_success);
        } catch (IOException e) {
            ToastUtils.sendErrorVToast(R.string.message_session_save_video_failed);
            e.printStackTrace();
        }
    }

    protected File buildImageFile(final String url) {
        if (StringUtil.isBlank(url)) {
            return null;
        }
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        // A last segment without a '.' keeps its whole name.
        String type = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
        // Only the extension part is searched, so a '?' or '&' before the last dot stays in the
        // name, and '?' wins when both appear.
        if (type.contains("?")) {
            fileName = fileName.substring(0, fileName.lastIndexOf(".") + type.indexOf("?"));
        } else if (type.contains("&")) {
            fileName = fileName.substring(0, fileName.lastIndexOf(".") + type.indexOf("&"));
        }
        return new File(FileUtil.getPicSaveDir(), fileName);
    }

    /**
     * Throws ClassCastException when the view's context is not a BaseMessageActivity.
     */
    protected BaseMessageActivity getActivity() {
        return (BaseMessageActivity) getContext();
    }

    protected void showProgress(final String msg) {
        getActivity().showProgBar(msg);
    }

    protected void hideProgress() {
        getActivity().hideProgBar();
    }

    /**
     * CallSuper makes overrides keep hiding the activity progress bar when the row is destroyed.
     */
    @CallSuper
    public void destroy() {
        hideProgress();
    }
}
