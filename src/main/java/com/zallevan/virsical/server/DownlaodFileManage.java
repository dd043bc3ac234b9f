/*
 * Starts file downloads by sending intents to FileDownloadService and relays that service's
 * progress, finish and failure reports to one listener per URL. Callers register through
 * requestUpdateProgress. The service side calls the onFileDownload methods, which look the URL up
 * in the shared static map. hadDownloading therefore reports whether a listener is registered, not
 * whether a download is running.
 */
package com.zallevan.virsical.server;

import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.services.FileDownloadService;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description 文件下载的管理类
 */
@Deprecated
public class DownlaodFileManage {
	/**
	 * One listener per URL. Registering again replaces it. The entry is removed when that URL
	 * finishes or fails.
	 */
	private static final Map<String,OnDownlaodUpdate> downloadPool = new HashMap<String, OnDownlaodUpdate>();
	
	/**
	 * Listener for one URL. downloadFailed is not given the URL, so a listener shared across URLs
	 * cannot tell which one failed.
	 */
	public interface OnDownlaodUpdate{
		void progressUpdate(int downloadProgress, int maxProgress, String url);
		void downloadFinish(File fileSaved, String url);
		void downloadFailed(String reason);
	}
	
	/**
	 * Saves into the cache directory under the given name instead of the name derived from the
	 * URL.
	 */
	public static void download(String url, String fileName){
		downloadFileReName(url, FileUtil.getCacheFilePath(), fileName);
	}

	public static void downloadFile(String url){
		// A blank URL starts nothing and produces no callback.
		if(StringUtil.isBlank(url)){
			return;
		}
		downloadFile(url, FileUtil.getCacheFilePath());
	}

	/**
	 * Same as the two-argument form but also passes the cookie extra. The saved name is derived
	 * from the URL by FileUtil.getFileNameByUrl.
	 */
	public static void downloadFile(String url, String fileSavedDir, String cookie) {
		Context context = BaseApplication.getContext();
		Intent intent = new Intent(context, FileDownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("tag.dir", fileSavedDir);
		intent.putExtra("cookie",cookie);
		intent.putExtra("tag.name", FileUtil.getFileNameByUrl(url));
		context.startService(intent);
	}
	public static void downloadFile(String url, String fileSavedDir) {
		Context context = BaseApplication.getContext();
		Intent intent = new Intent(context, FileDownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("tag.dir", fileSavedDir);
		intent.putExtra("tag.name", FileUtil.getFileNameByUrl(url));
		context.startService(intent);
	}
	public static void downloadFileReName(String url, String fileSavedDir, String fileName) {
		Context context = BaseApplication.getContext();
		Intent intent = new Intent(context, FileDownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("tag.dir", fileSavedDir);
		intent.putExtra("tag.name", fileName);
		context.startService(intent);
	}
	
	/**
	 * Tells the URL's listener, if one is registered, then removes the entry, so hadDownloading
	 * turns false.
	 */
	public static void onFileDownloadFailed(String url, String reason){
		OnDownlaodUpdate update = downloadPool.get(url);
		if(update !=null){
			update.downloadFailed(reason);
		}
		downloadPool.remove(url);
	}
	
	/**
	 * Progress leaves the entry in place, so repeated updates reach the same listener until the
	 * download finishes or fails.
	 */
	public static void onFileDownloadUpdate(String url, int downloadProgress, int maxProgress){
		OnDownlaodUpdate update = downloadPool.get(url);
		if(update !=null){
			update.progressUpdate(downloadProgress, maxProgress, url);
		}
	}
	
	public static void onFileDownloadFinish(String url, File file){
		OnDownlaodUpdate update = downloadPool.get(url);
		if(update !=null){
			update.downloadFinish(file, url);
		}
		downloadPool.remove(url);
	}
	
	/**
	 * A null URL is ignored. The put alone would replace an existing entry, and the earlier
	 * listener then gets no further calls.
	 */
	public static void requestUpdateProgress(String url, OnDownlaodUpdate update){
		if(url == null){
			return;
		}
		if(downloadPool.containsKey(url)){
			downloadPool.remove(url);
		}
		downloadPool.put(url, update);
	}
	
	/**
	 * Delegates to the service's cancelDownload; the entry in the pool is not removed here.
	 */
	public static void cancelInstall(String url){
		FileDownloadService.cancelDownload(url);
	}
	
	public static boolean isWaiting(String url){
		return FileDownloadService.isWaiting(url);
	}
	
	public static boolean hadDownloading(String url){
		return downloadPool.containsKey(url);
	}
}
