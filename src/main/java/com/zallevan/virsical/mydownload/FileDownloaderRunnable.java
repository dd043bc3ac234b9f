/*
 * Downloads one DownloadFile over HTTP into a temporary file in its target folder, resuming from
 * the recorded current size, and renames it to a free final name when the stream ends. run checks
 * for a network, probes the total size with a first request only when it is unknown or zero, then
 * calls download. download reads in 4 KB chunks, writes each chunk at the current offset, and
 * reports start, progress, finish, error and cancel to FileDownLoad. The DownloadFile object is
 * shared state: its size, temp name and file name fields are updated in place and carry resume
 * data to later runs.
 */
package com.zallevan.virsical.mydownload;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zallevan.virsical.DownloadFile;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.mydownload.cons.HttpConnPars;
import com.zallevan.virsical.mydownload.utils.NetUtil;
import com.zallevan.virsical.util.MD5Utils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;

/**
 * 具体工作任务，下载文件工作类
 */
public class FileDownloaderRunnable implements Runnable {

    private android.os.Handler myHandler = new Handler(Looper.getMainLooper());

    public DownloadFile downLoadInfo;
    /**
     * Marker placed between the final file name and a timestamp in temp file names; renameTempFile
     * cuts the name at its first occurrence to recover the final name.
     */
    private static final String TEMP_NAME = ".viical_dd_temp";

    private static final int BUFFER_SIZE = 1024 * 4;

    /**
     * Connect timeout in milliseconds (60 seconds), applied only to the download connection, not
     * to the size probe.
     */
    private static final int DOWNLOAD_TIME_OUT = 1000 * 60;

    private static Map<String, Integer> md5RetryCounts = new HashMap<String, Integer>();
    private int MAX_RETRY_COUNT = 3;

    // 下载的实际URL
    private String actureUrl;

    public FileDownloaderRunnable(DownloadFile DownLoadInfo) {
        this.downLoadInfo = DownLoadInfo;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {

        // Each run starts from the stored URL; download may replace actureUrl with a redirect
        // target for the rest of this run.
        actureUrl = downLoadInfo.getUrl();

        Util.print("启动文件下载线程：" + actureUrl);

        md5RetryCounts.put(downLoadInfo.getUrl(), 0);

        // 0 表示当前无可用网络
        if (NetUtil.getNetWorkType(BaseApplication.getContext()) == 0) {
            onError(BaseApplication.getContext().getString(R.string.net_work_error));
            return;
        }

        // A null or zero total size triggers a size probe; if the probe fails the size ends up 0,
        // and download then sends no Range header and fetches the whole file.
        if (downLoadInfo.getTotalSize() == null || downLoadInfo.getTotalSize() == 0) {
            // 尚未初始化
            init();
        }
        download();
    }

    /**
     * 初始化，获取文件大小
     */
    private void init() {
        HttpURLConnection conn = null;
        try {
            conn = NetUtil.buildConnection(actureUrl);
            // Redirects are not followed here, so a 301/302 falls into the else branch and sets
            // the size to 0; the redirect itself is followed later by download.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty(HttpConnPars.REFERER.content, actureUrl);
            // Identity encoding keeps the reported Content-Length equal to the number of bytes
            // that will be written.
            conn.setRequestProperty("Accept-Encoding", "identity");

            conn.setRequestProperty(
                    "User-Agent",
                    " Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2062.120 Safari/537.36");
            conn.connect();
            if (conn.getResponseCode() == 206 || conn.getResponseCode() == 200) {
                long length = 0;
                // getContentLengthLong exists only from API 24; older versions use the int
                // variant, which cannot report sizes above Integer.MAX_VALUE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    length = conn.getContentLengthLong();
                } else {
                    length = conn.getContentLength();
                }
                // A Content-Length of -1 (unknown) or 0 leaves the stored size as it was.
                if (length > 0) {
                    downLoadInfo.setTotalSize(length);
                    // 得到文件的大小
                }

                Util.print("获取文件大小：" + length + "byte");
            }else{
                downLoadInfo.setTotalSize(0l);
                Util.print("无法获取文件大小：" + conn.getResponseCode());

            }
        } catch (Exception e) {

            Util.print("-------setMeetingInfo error--------------");
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 下载文件，以已下载大小为起点进行下载
     */
    private void download() {
        if (downLoadInfo == null) {
            onError("");
            return;
        }

        HttpURLConnection httpConnection = null;
        InputStream inputStream = null;
        RandomAccessFile fileOutputSteam = null;

        try {

            // Replaces null sizes with 0 so the comparisons and arithmetic below never unbox null.
            initInfoSize();


            //获取文件真实下载连接
            httpConnection = NetUtil.buildConnection(actureUrl);
            httpConnection.setConnectTimeout(DOWNLOAD_TIME_OUT);
            httpConnection.setRequestMethod("GET");

            // 已知文件总大小时断点下载
            if (downLoadInfo.getTotalSize() > 0) {
                // Example: currentSize 1000 and totalSize 5000 give "bytes=1000-5000", asking the
                // server to continue from byte 1000.
                String range = "bytes=" + downLoadInfo.getCurrentSize() + "-" + downLoadInfo.getTotalSize();

                Util.print("下载文件请求range：" + range);

                httpConnection.setRequestProperty("Range", range);
            }

            httpConnection.connect();//连接到文件下载链接

            // Reuses the temp file named in downLoadInfo when it still exists, so bytes from an
            // earlier run stay in place for the resume.
            File newFile = initTempFile();

            onStart();

            // "rwd" mode writes file content synchronously to the storage device on each write.
            fileOutputSteam = new RandomAccessFile(newFile, "rwd");
            Util.print("http result code: " + httpConnection.getResponseCode());
            switch (httpConnection.getResponseCode()) {
                case 301:
                case 302:
                    // Follows the redirect by recursing with the Location URL from offset 0; each
                    // level runs its own finally block, which closes that level's file and
                    // connection.
                    actureUrl = httpConnection.getHeaderField("Location");
                    Util.print("返回301，使用新地址下载：" + actureUrl);
                    downLoadInfo.setCurrentSize(0l);
                    // 再次下载
                    download();
                    return;
                case 200:
                    // A 200 carries the whole file, so writing restarts at offset 0 even if a
                    // range was requested.
                    downLoadInfo.setCurrentSize(0l);
                    break;
                case 404:
                case 403:
                    onError(BaseApplication.getContext().getString(R.string.http_error_code_404));
                    Util.print("下载文件服务器返回异常：" + httpConnection.getResponseCode());
                    return;
                case 500:
                case 501:
                case 502:
                case 503:
                    onError(BaseApplication.getContext().getString(R.string.http_error_code_504));
                    Util.print("下载文件服务器返回异常：" + httpConnection.getResponseCode());
                    return;
                // 206 Partial Content: the body starts at the requested currentSize.
                case 206: // correct
                    break;
                default:
                    onError(BaseApplication.getContext().getString(R.string.http_error_code_other));
                    Util.print("下载文件服务器返回异常：" + httpConnection.getResponseCode());

                    return;
            }

            //分段下载，需要bytes=xxx-yyy，此处指定起点
            fileOutputSteam.seek(downLoadInfo.getCurrentSize());

            //网络输入流
            inputStream = httpConnection.getInputStream();
            //数据块
            byte[] buffer = new byte[BUFFER_SIZE];
            int offset = 0;
            //不断读取网络文件流，并写入到本地文件流
            while ((offset = inputStream.read(buffer)) != -1) {
                // Thread.interrupted() clears the flag, so the isInterrupted check in the finally
                // block does not report the cancel a second time.
                if (Thread.interrupted()) {
                    onCancel();
                    return;
                }

                //写入文件
                fileOutputSteam.write(buffer, 0, offset);
                //更新进度
                Util.printVerbose("已下载文件大小：" + (downLoadInfo.getCurrentSize() + offset) + "byte");
                // currentSize + offset is stored as the new currentSize inside onProgressUpdate,
                // so the write position and the stored size advance together.
                onProgressUpdate(downLoadInfo.getCurrentSize() + offset);
            }
            //下载完成
            Util.print("下载完成，临时文件名为：" + newFile.getName());
            // A null name means the rename failed; it is raised as a DownloadException so the
            // shared error path reports it.
            String newName = renameTempFile(newFile);
            if (newName == null) {
                throw new DownloadException(BaseApplication.getContext().getString(R.string.create_file_error));
            }
            downLoadInfo.setFileName(newName);
            onFinish();
            return;
        } catch (DownloadException e) {
            //更新错误信息
            onError(e.getMessage());
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            onError(BaseApplication.getContext().getString(R.string.file_not_found));
            e.printStackTrace();
        } catch (InterruptedIOException e) {
            // Clears the interrupt flag before reporting the cancel, so the finally block does not
            // call onCancel again.
            Thread.interrupted();
            onCancel();
            e.printStackTrace();
        } catch (ProtocolException e) {
            //更新错误信息
            onError(BaseApplication.getContext().getString(R.string.connect_server_error));
            e.printStackTrace();
        } catch (IOException e) {
            onError(BaseApplication.getContext().getString(R.string.connect_server_error));
            e.printStackTrace();
        } catch (Exception e) {
            onError(BaseApplication.getContext().getString(R.string.unknow_erro));
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputSteam != null) {
                    fileOutputSteam.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                e.getMessage();
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            // Reports a cancel for an interrupt flag that is still set after cleanup; the paths
            // above that clear the flag skip this.
            if (Thread.currentThread().isInterrupted()) {
                onCancel();
            }
        }
    }

    /**
     * 确认文件md5
     */
    private boolean checkMd5(String newMd5, File file) {
        // Returns true when the expected string contains the computed file MD5, so an expected
        // value with extra text around the hash also matches; a read failure gives false.
        String md5DefValue = newMd5;
        String fileMD5 = "";// 文件真实的MD5
        try {
            fileMD5 = MD5Utils.getFileMD5String(file);
            Util.print("本地计算md5:" + fileMD5);
            if (md5DefValue.contains(fileMD5)) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下载完成之后对文件重命名
     */
    private String renameTempFile(File file) {
        String oldFileName = file.getName();
        String newFileName = "";
        // Recovers the final name by cutting at the marker, e.g. "a.pdf.viical_dd_temp123" gives
        // "a.pdf".
        newFileName = oldFileName.substring(0, oldFileName.indexOf(TEMP_NAME));
        File newFile = new File(downLoadInfo.getFilePath(), newFileName);
        //如果重名
        while (newFile.exists()) {
            //重命名
            newFileName = addNumberToName(newFileName);
            newFile = new File(downLoadInfo.getFilePath(),
                    newFileName);
        }
        Util.print("文件重命名：" + newFileName);
        if (!file.renameTo(newFile)) {
            return null;
        }
        return newFileName;
    }

    /**
     * 创建临时文件
     */
    private File initTempFile() throws IOException, DownloadException {

        File tempFile;
        // 如果之前已生成下载文件，并且未下载完成，则继续下载，否则新建
        if (!StringUtil.isBlank(downLoadInfo.getTempName())) {

            // 本地已有的缓存文件
            tempFile = new File(downLoadInfo.getFilePath(),
                    downLoadInfo.getTempName());
            if (tempFile.exists()) {
                // 无需新建
                return tempFile;
            }
        }

        // Temp name is the final name, then the marker, then the current millis, e.g.
        // "a.pdf.viical_dd_temp123".
        tempFile = new File(downLoadInfo.getFilePath(),
                downLoadInfo.getFileName() + TEMP_NAME
                        + System.currentTimeMillis());
        Util.print("创建临时文件：" + tempFile.getName());
        createFile(tempFile);
        // Stored on the shared DownloadFile so a later run finds and resumes this file.
        downLoadInfo.setTempName(tempFile.getName());
        return tempFile;
    }

    /**
     * 创建文件
     */
    private void createFile(File file) throws DownloadException, IOException {
        // 先创建文件夹
        File fileDir = file.getParentFile();
        // Missing parent folders are created first; if mkdirs fails, a DownloadException is
        // raised.
        if (fileDir != null && !fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                Util.print("文件创建失败");
                throw new DownloadException(BaseApplication.getContext().getString(R.string.create_file_error));
            }
        }
        //如果存在文件，则先删除
        if (file.exists()) {
            // The delete result is ignored; if the file is still there, createNewFile below
            // returns false and a DownloadException is thrown.
            file.delete();
        }
        //创建文件
        if (!file.createNewFile()) {
            Util.print("文件创建失败");
            throw new DownloadException(BaseApplication.getContext().getString(R.string.create_file_error));
        }

        Util.print("文件创建成功");
    }

    /**
     * 给文件名加数字后缀
     */
    private String addNumberToName(String name) {
        // Inserts "_<millis>" before the last extension: "a.pdf" becomes "a_123.pdf", "a" becomes
        // "a_123", ".cfg" (dot at index 0) becomes ".cfg_123", and "a." becomes "a_123.".
        String numberStr = System.currentTimeMillis() + "";

        if (name == null) {
            return null;
        }

        if (!name.contains(".")) {
            return name + "_" + numberStr;
        }

        int lastIndex = name.lastIndexOf(".");

        if (lastIndex == 0) {
            return name + "_" + numberStr;
        }

        String tem = name.substring(0, lastIndex);

        if (lastIndex == name.length() - 1) {
            return tem + "_" + numberStr + ".";
        }

        return tem + "_" + numberStr + "." + name.substring(lastIndex + 1, name.length());

    }

    /**
     * 下载异常类
     */
    private class DownloadException extends Exception {

        public DownloadException(String message) {
            super(message);
        }
    }

    /**
     * Each callback forwards the shared DownloadFile to the matching static handler in
     * FileDownLoad.
     */
    private void onError(String msg) {
        FileDownLoad.onFileDownloadUpdateError(downLoadInfo, msg);
    }


    private void onFinish() {
        FileDownLoad.onFileDownloadFinish(downLoadInfo);
    }

	/**
     * 下载进度更新
     */
    private void onProgressUpdate(long sum) {

        // Whole percentages are compared so FileDownLoad is notified only when progress crosses a
        // percent boundary; e.g. going from 4900 to 5100 of 10000 bytes moves 49 to 51 and
        // notifies. With a total of 0 the float division yields NaN or Infinity, which cast to 0
        // and Integer.MAX_VALUE, so the first written chunk notifies and later chunks do not.
        int lastProgessRate = (int) (downLoadInfo.getCurrentSize() * 100f / downLoadInfo.getTotalSize());
        int progressRate = (int) (sum * 100f / downLoadInfo.getTotalSize());

        // The size is stored even when no notification follows, so resume data stays current for
        // every chunk.
        downLoadInfo.setCurrentSize(sum);

        if (lastProgessRate != progressRate) {
            // 刷新界面
            FileDownLoad.onFileDownloadUpdate(downLoadInfo);
        }
    }

    /**
     * 初始化参数
     */
    private void initInfoSize() {
        if(downLoadInfo.getTotalSize() == null){
            downLoadInfo.setTotalSize(0l);
        }
        if(downLoadInfo.getCurrentSize() == null){
            downLoadInfo.setCurrentSize(0l);
        }
    }

    /**
     * 初始化进度
     */
    private void onStart() {
        // Announces the start to FileDownLoad before any bytes are read, after the response code
        // is available but before it is checked.
        FileDownLoad.onFileDownloadStart(downLoadInfo);
        onProgressUpdate(downLoadInfo.getCurrentSize());
    }

    private void onCancel() {
        FileDownLoad.onFileDownloadCancel(downLoadInfo);
    }
}
