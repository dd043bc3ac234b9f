/*
 * Uploads one local file to a file server in resumable blocks, reporting each state change to
 * FileUpLoad and saving the UploadFile record through UpLoadFileDataDao. run() checks the network
 * and that the file exists, then init() asks the server how much of the file it already holds,
 * using the file's MD5 token as the key. If the server returns a file URL, the job ends at once;
 * otherwise the returned length becomes the offset to resume from. uploadBlocks() then POSTs
 * successive byte ranges with a content-range header, and fixUploadResult() parses the server
 * reply only after the last block. Failures go through onError(), which counts attempts per MD5 in
 * a map shared by every instance and re-runs the whole sequence until the third failure.
 */
package com.zallevan.virsical.mydownload;

import com.zallevan.virsical.R;
import com.zallevan.virsical.UploadFile;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mydownload.dao.UpLoadFileDataDao;
import com.zallevan.virsical.mydownload.dto.GetUploadFileInfoResult;
import com.zallevan.virsical.mydownload.dto.UploadFileResult;
import com.zallevan.virsical.mydownload.utils.NetUtil;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件线程
 *
 */
public class FileUploaderRunnable implements Runnable {
    /**
     * 上传超时
     */
    private static final int UPLOAD_TIME_OUT = 6000;
    /**
     * Each POST carries at most this many bytes (102400); the read buffer and the range arithmetic
     * both use it.
     */
    private static final int BLOCK_SIZE = 100 * 1024;
    /**
     * Failure counts keyed by MD5 token; static, so the count for a file is shared by every
     * runnable uploading it, and it is cleared on success or after the final failure.
     */
    private static Map<String, Integer> errorTimes = new HashMap<>();
    /**
     * The record being uploaded; offset, total size, file id and status are changed in place and
     * passed to FileUpLoad and the DAO on every state change.
     */
    public UploadFile upLoadInfo;

    public FileUploaderRunnable(UploadFile upLoadInfo) {
        this.upLoadInfo = upLoadInfo;
    }

    @Override
    public void run() {
        Util.print("启动文件上传线程：" + upLoadInfo.getFilePath());
        Util.print("启动文件上传线程：" + upLoadInfo.getMd5());
        // A network type of 0 is treated as no network; this goes through onError, so it counts
        // toward the retry limit.
        if (NetUtil.getNetWorkType(BaseApplication.getContext()) == 0) {
            onError(BaseApplication.getContext().getString(R.string.net_work_error));
            return;
        }
        if (upLoadInfo == null) {
            onError("");
            return;
        }
        final File file = new File(upLoadInfo.getFilePath());
        if (!file.exists()) {
            onError(BaseApplication.getContext().getString(R.string.file_not_found));
            Util.print("上传失败，文件不存在:" + upLoadInfo.getFilePath());
            return;
        }
        // init() runs the server query and then the whole upload on this same thread.
        init();

    }

    private void init() {
        HttpURLConnection uc = null;
        InputStream inputStream = null;
        try {
            // Queries the upload state for this MD5 token; the reply decides between skipping the
            // upload and resuming at an offset.
            StringBuffer buffer = new StringBuffer(ServerUrlType.FILE.getUrl());
            buffer.append("/storage/file/getChunkedFile")
                    .append("?")
                    .append("fileToken=")
                    .append(upLoadInfo.getMd5())
                    .append("&")
                    .append("token=")
                    .append(PrefName.getToken());
            Util.print("获取已上传文件大小的url:" + hideToken(buffer.toString()));
            uc = NetUtil.buildConnection(buffer.toString());
            uc.setInstanceFollowRedirects(false);
            uc.connect();
            inputStream = uc.getInputStream();

            //读取结果
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder uploadFileInfo = new StringBuilder();
            while ((line = br.readLine()) != null) {
                uploadFileInfo.append(line + "\n");
            }
            String uploadFileStr = uploadFileInfo.toString();
            Util.print("上传文件信息：" + uploadFileStr);
            GetUploadFileInfoResult result = JSONUtils.fromJson(uploadFileStr,
                    GetUploadFileInfoResult.class);
            // A null or unparsable reply leaves the stored offset untouched, so the upload
            // continues from whatever currentSize already holds.
            if (result != null && result.getResObj() != null) {
                // A non-blank file URL means the server already has the file, so the URL is
                // recorded as the file id and the job finishes without sending any bytes.
                if (StringUtil.isNotBlank(result.getResObj().getFileUrl())) {
                    upLoadInfo.setFileId(result.getResObj().getFileUrl());
                    Util.print("文件在服务端已存在直接使用");
                    onFinish();
                    return;
                } else {
                    // Otherwise the length reported by the server becomes the resume offset; for
                    // example, 204800 bytes already received means the first block starts at byte
                    // 204800.
                    upLoadInfo.setCurrentSize(result.getResObj().getFileLength());
                }
            }
            Util.print("获取待上传的文件信息，准备开始上传");
            uploadBlocks();
        } catch (Exception e) {
            Util.print("-------setMeetingInfo error--------------");
            e.printStackTrace();
            Util.print("获取待上传的文件信息失败，直接开始从起始位置上传");
            // Any failure of the query, including connection and parse errors, still falls through
            // to the upload, using the offset already held in upLoadInfo.
            uploadBlocks();
        } finally {
            try {
                if (uc != null) {
                    uc.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 日志中隐藏token参数的值
     */
    private static String hideToken(String url) {
        // Replaces the value of a token parameter that follows ? or & with ***, keeping the
        // parameter name; fileToken is not matched because the pattern needs "token" right after
        // the separator.
        return url.replaceAll("([?&]token=)[^&]*", "$1***");
    }

    /**
     * 分块上传文件
     *
     */
    private void uploadBlocks() {
        // onStart turns null sizes into 0, sets status 1 and saves the record, so the record shows
        // as running before the URL is built.
        onStart();
        //获取待上传的url
        String urlPath;
        try {
            urlPath = createUrl();
        } catch (UnsupportedEncodingException e) {
            onError("");
            e.printStackTrace();
            return;
        }

        final File file = new File(upLoadInfo.getFilePath());
        Util.print("上传文件的url:" + hideToken(urlPath));
        long currentSize = upLoadInfo.getCurrentSize();
        // A stored offset at or beyond the file size cannot be resumed, so it is reset to 0 and
        // persisted before the first block.
        if (currentSize > 0 && currentSize >= upLoadInfo.getTotalSize()) {
            Util.print("获取的文件上传位置不小于文件大小，从0开始上传");
            upLoadInfo.setCurrentSize(0L);
            UpLoadFileDataDao.INSTANCE.updateUpLoad(upLoadInfo);
            currentSize = 0L;
        }
        long endSize;
        while (true) {
            endSize = currentSize + BLOCK_SIZE;

            HttpURLConnection uc = null;
            RandomAccessFile raf = null;
            BufferedOutputStream outStream = null;
            try {
                // Clamping to the total makes the last block short: for a 250000-byte file
                // starting at 0, the ranges are 0-102400, 102400-204800 and 204800-250000, and
                // only the last one reaches the total and ends the loop.
                endSize = Math.min(endSize, upLoadInfo.getTotalSize());
                uc = NetUtil.buildConnection(urlPath);
                uc.setConnectTimeout(UPLOAD_TIME_OUT);
                uc.setRequestMethod("POST");
                uc.setDoOutput(true);
                uc.setRequestProperty("content-type", "text/html");
                //range
                StringBuilder range = new StringBuilder();
                // The end value is the offset endSize itself, not the index of the last byte sent.
                range.append(currentSize).append("-").append(endSize).append("/").append(upLoadInfo.getTotalSize());
                Util.printVerbose("上传文件起止位置：" + range.toString());
                uc.setRequestProperty("content-range", "bytes " + range.toString());
                uc.connect();

                outStream = new BufferedOutputStream(uc.getOutputStream());
                //随机读取文件当前节点字节，追加上传
                raf = new RandomAccessFile(file, "r");
                // Seeking to currentSize makes each block start exactly where the previous block,
                // or the offset reported by the server, ended.
                raf.seek(currentSize);
                byte[] buff = new byte[BLOCK_SIZE];
                // One read fills up to BLOCK_SIZE bytes and returns fewer at the end of the file;
                // -1 or 0 means nothing is left to send.
                int len = raf.read(buff);
                // Having no bytes at the offset ends the job as failed without a retry, because
                // onErrorFinish bypasses the error counter.
                if (len <= 0) {
                    onErrorFinish(BaseApplication.getContext().getString(R.string.connot_upload_zero_file));
                    return;
                }
                outStream.write(buff, 0, len);
                outStream.flush();
                Util.printVerbose("已上传文件大小：" + endSize + "byte");
                // Progress is recorded as endSize after the bytes are written but before the
                // server's reply is read.
                onProgressUpdate(endSize);
                // Only the block that reaches the total size has its reply parsed for the final
                // result.
                if (endSize == upLoadInfo.getTotalSize()) {
                    fixUploadResult(uc.getInputStream(), true);
                    return;
                } else {
                    fixUploadResult(uc.getInputStream(), false);
                }
                // cancel(true) from the service interrupts this thread; the interrupt is acted on
                // only between blocks, after the current block's reply has been read.
                if (Thread.currentThread().isInterrupted()) {
                    onCancel();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O error caused by cancellation is reported as a cancel rather than counted
                // as a failure.
                if (Thread.currentThread().isInterrupted()) {
                    onCancel();
                } else {
                    onError(BaseApplication.getContext().getString(R.string.connect_server_error));
                }
                // The return is needed because onError may already have re-run the whole job,
                // including this loop, recursively on this thread.
                return;
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    e.getMessage();
                }
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    e.getMessage();
                }
                if (uc != null) {
                    uc.disconnect();
                }
            }
            currentSize = endSize;
        }

    }

    /**
     * 读取上传后服务器返回的结果，处理上传结果
     */
    private void fixUploadResult(InputStream in, boolean isFinish) throws IOException {
        try {
            Util.printVerbose("上传文件block完成，开始读取上传结果");
            //读取结果
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            StringBuilder uploadFileInfo = new StringBuilder();
            String line;
            // getInputStream in the caller is what makes HttpURLConnection finish the POST, so
            // every block's reply is drained here even though only the last one is parsed.
            while ((line = br.readLine()) != null) {
                uploadFileInfo.append(line + "\n");
            }
            if (!isFinish) {
                return;
            }
            String uploadFileStr = uploadFileInfo.toString();
            UploadFileResult result = JSONUtils.fromJson(uploadFileStr, UploadFileResult.class);
            Util.print("上传文件结果：" + uploadFileStr);
            // A success with a URL records it as the file id and finishes; a success with a blank
            // URL, a null parse result or a server-side failure all go through onError and may
            // retry.
            if (result != null && result.isSuccess()) {
                if (StringUtil.isBlank(result.getFileUrl())) {
                    onError(BaseApplication.getContext().getString(R.string.create_file_error));
                } else {
                    upLoadInfo.setFileId(result.getFileUrl());
                    onFinish();
                }
            } else if (result == null) {
                onError(BaseApplication.getContext().getString(R.string.unknow_erro));
            } else {
                onError(result.getMessage());
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                e.getMessage();
            }
        }
    }

    /**
     * 获取上传的url
     */
    private String createUrl() throws UnsupportedEncodingException {
        // Builds the upload endpoint from the record's own upload URL, appending parameters with &
        // if it already has a query string and with ? otherwise.
        String baseUrl = upLoadInfo.getUploadUrl();
        StringBuffer urlPath = new StringBuffer(baseUrl);
        if (baseUrl.contains("?")) {
            //已存在其他参数，添加参数继续
            urlPath.append("&");
        } else {
            urlPath.append("?");
        }
        urlPath.append("fileToken=");
        // Each value is URL-encoded as UTF-8, so names with spaces or non-ASCII characters keep
        // their form in the query string.
        urlPath.append(URLEncoder.encode(upLoadInfo.getMd5(), "UTF-8"));

        urlPath.append("&fileName=")
                .append(URLEncoder.encode(FileUtil.getFileNameByUrl(upLoadInfo.getFilePath()),
                        "UTF-8"));
        // previewSize is always sent with an empty value.
        urlPath.append("&previewSize=").append("");

        urlPath.append("&fromType=");
        urlPath.append(URLEncoder.encode(upLoadInfo.getFromType(), "UTF-8"));

        urlPath.append("&token=");
        urlPath.append(URLEncoder.encode(PrefName.getToken(), "UTF-8"));
        //国际化所需要的参数
        urlPath.append("&lang=")
                .append(URLEncoder.encode(LanguageSetting.getCurrLangStr(), "UTF-8"));

        return urlPath.toString();
    }

    /**
     * Counts the failure for this MD5: failures 1 and 2 re-run the whole job from run() on the
     * current thread with no delay, and failure 3 clears the count and ends the job through
     * onErrorFinish.
     */
    private void onError(String errorMessage) {
        Integer times = errorTimes.get(upLoadInfo.getMd5());
        if (times == null) {
            times = 0;
        }
        times++;
        if (times >= 3) {
            Util.print("重试" + times + "次均失败：" + upLoadInfo.getFilePath());
            errorTimes.remove(upLoadInfo.getMd5());
            onErrorFinish(errorMessage);
        } else {
            //记录失败次数后重新上传
            errorTimes.put(upLoadInfo.getMd5(), times);
            Util.print("上传文件失败，" + "1秒后开始第" + times + "次重试：" + upLoadInfo.getFilePath());
            // An interrupted thread is treated as cancelled instead of retrying, so a retry does
            // not undo a stop request.
            if (Thread.currentThread().isInterrupted()) {
                onCancel();
                return;
            }
            // Recursive retry: run() checks the network and the file again and re-queries the
            // server offset, so the retry resumes from what the server reports.
            run();
        }
    }

    /**
     * Terminal failure: notifies FileUpLoad, then saves status 6; it does not touch errorTimes.
     */
    private void onErrorFinish(String errorMessage) {
        FileUpLoad.onFileUploadError(upLoadInfo, errorMessage);
        UploadFile uploadFile = this.upLoadInfo;
        uploadFile.setStatus(6);
        UpLoadFileDataDao.INSTANCE.updateUpLoad(uploadFile);
    }

    /**
     * Clears the retry count first, so a later upload of the same MD5 starts with a fresh budget,
     * then notifies FileUpLoad and saves status 3.
     */
    private void onFinish() {
        errorTimes.remove(upLoadInfo.getMd5());
        FileUpLoad.onFileUploadFinish(upLoadInfo);
        UploadFile uploadFile = this.upLoadInfo;
        uploadFile.setStatus(3);
        UpLoadFileDataDao.INSTANCE.updateUpLoad(uploadFile);
    }

    /**
     * 更新上传进度
     */
    private void onProgressUpdate(long currentSize) {
        // Called at start and after each block, so the saved offset and the listeners follow the
        // end of the last block sent.
        upLoadInfo.setCurrentSize(currentSize);
        FileUpLoad.onFileUploadUpdate(upLoadInfo);
        UpLoadFileDataDao.INSTANCE.updateUpLoad(upLoadInfo);
    }

    private void onStart() {
        // Null sizes are replaced by 0 so the comparisons and range arithmetic in uploadBlocks do
        // not unbox null.
        if (upLoadInfo.getTotalSize() == null) {
            upLoadInfo.setTotalSize(0L);
        }
        if (upLoadInfo.getCurrentSize() == null) {
            upLoadInfo.setCurrentSize(0L);
        }

        upLoadInfo.setStatus(1);
        onProgressUpdate(upLoadInfo.getCurrentSize());
    }

    /**
     * Notifies FileUpLoad and saves status 5; reached from the interrupt checks in the loop, the
     * I/O error handler and onError.
     */
    private void onCancel() {
        FileUpLoad.onFileUploadCancel(upLoadInfo);
        UploadFile uploadFile = this.upLoadInfo;
        uploadFile.setStatus(5);
        UpLoadFileDataDao.INSTANCE.updateUpLoad(uploadFile);
    }
}
