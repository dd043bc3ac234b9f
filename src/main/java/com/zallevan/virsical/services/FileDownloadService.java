/*
 * Runs file downloads requested through start intents on a shared pool of three threads, reporting
 * status and progress to DownlaodFileManage through a handler. onStartCommand resolves the target
 * directory and name, marks the URL as waiting and schedules the job. The job leaves the waiting
 * list when it starts, streams the HTTP body into a fresh file, and posts progress, finish,
 * failure or cancel. cancelDownload either drops a still-waiting URL or flags a running one in
 * cancelTask, which the copy loop polls. Both static lists are shared by every instance and
 * guarded by the waitTask lock.
 */
package com.zallevan.virsical.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zallevan.virsical.server.DownlaodFileManage;

import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * If download interrupted, the file is deleted.
 * 
 */
public class FileDownloadService extends Service {

	/**
	 * Intent extra keys read by onStartCommand: the request cookie, the target directory, the
	 * target file name and the download URL.
	 */
	public static final String EXT_STRING_COOKIE = "cookie";
	public static final String EXT_STRING_TAG_DIR = "tag.dir";
	public static final String EXT_STRING_TAG_NAME = "tag.name";
	public static final String EXT_STRING_URL = "url";

	/** 未开始 */
	public static final int STATUS_NOT_START = -1;
	/** 开始 */
	public static final int STATUS_START = 0;
	/** 正在下载 */
	public static final int STATUS_DOING = 1;
	/** 暂停 */
	public static final int STATUS_PAUSE = 2;
	/** 下载完成 */
	public static final int STATUS_FINISH = 3;
	/** 正在安装 */
	public static final int STATUS_INSTALLING = 4;
	/** 取消*/
	public static final int STATUS_CANCEL = 5;
	/**错误*/
	public static final int STATUS_ERROR = 6;
	/**等待*/
	public static final int STATUS_WAIT = 7;

	/** 线程池中最大线程数量 */
	private static final int MAX_DOWNLOAD_THREAD_COUNT = 3;

	/**
	 * At most three downloads run at once; further jobs queue in the pool while their URLs stay in
	 * waitTask.
	 */
	private static ExecutorService mExecutorService = Executors
			.newFixedThreadPool(MAX_DOWNLOAD_THREAD_COUNT);

	
	/**
	 * URLs whose running download should stop; an entry is removed once its cancel has been
	 * handled.
	 */
	private static ArrayList<String> cancelTask=new ArrayList<String>();
	
	/**
	 * URLs that are scheduled but not started; a job whose URL is gone from this list when it
	 * starts does nothing.
	 */
	private static ArrayList<String> waitTask=new ArrayList<String>();
	
	private boolean cancelUpdate = false;

	/**
	 * Bound to the looper of the thread that creates the service, so status callbacks posted from
	 * pool threads run on that thread.
	 */
	private Handler myHandler = new Handler(Looper.myLooper());

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no download and is passed straight to the default handling.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		final String url = intent.getStringExtra(EXT_STRING_URL);

		String path = intent.getStringExtra(EXT_STRING_TAG_DIR);
		final String cookie = intent.getStringExtra(EXT_STRING_COOKIE);
		String name = intent.getStringExtra(EXT_STRING_TAG_NAME);
		final String dirPath;
		final String fileName;
		// A blank directory falls back to the cache path, and a blank name to the name taken from
		// the URL.
		if (StringUtil.isBlank(path)) {
			dirPath = FileUtil.getCacheFilePath();
		} else {
			dirPath = path;
		}
		if (StringUtil.isBlank(name)) {
			fileName = FileUtil.getFileNameByUrl(url);
		} else {
			fileName = name;
		}
		 
		// The waiting status is posted before the job is queued.
		myHandler.post(new Runnable() {
			
			@Override
			public void run() {
				progressUpdate(url, STATUS_WAIT, 0);
			}
		});
		// The URL must be in waitTask before downFile schedules the job, because the job removes
		// it on start and quits if it is missing.
		synchronized (waitTask) {
			waitTask.add(url);
		}
		downFile(url, new File(dirPath, fileName), cookie);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Add a copy suffix for the file when the name conflict.
	 * 
	 * @param file
	 * @return
	 * @throws IOException
	 */
	private File createTargetFile(File file) throws IOException {
		// create the dir for download; a plain file in its place is removed first
		File dir = file.getParentFile();
		if (dir.isFile()) {
			dir.delete();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File targetFile = file;
		// Appends an underscore before the extension until the name is free, e.g. report.pdf
		// becomes report_.pdf, then report__.pdf. A name without a dot becomes name_, and .cfg
		// becomes _.cfg.
		while (targetFile.exists()) {
			String name = targetFile.getName();
			if (name.contains(".")) {
				int pStart = name.lastIndexOf(".");
				String baseName = pStart > 0 ? name.substring(0, pStart) : "";
				String extension = pStart < name.length() ? name.substring(pStart,
						name.length()) : "";
				name = baseName + "_" + extension;
			} else {
				name += "_";
			}
			targetFile = new File(targetFile.getParent(), name);
		}
		// The empty file is created at once, so the chosen name is taken before any bytes arrive.
		targetFile.createNewFile();
		return targetFile;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void downFile(final String url, final File file, final String cookie) {
		Util.print("开始下载文件:" + url);
		Util.print("文件下载路径:" + file.getPath());
		Util.print("服务器cookie:" + (cookie == null ? "null" : "***"));
		// A null URL is logged and dropped, and no status is sent beyond the waiting one already
		// posted.
		if(url==null){
			return;
		}
		mExecutorService.execute(new Runnable() {
			private File targetFile = file;
			private int percent = 0;

			@Override
			public void run() {
				//下载之前校验是否取消，如果已经被取消，则不再下载
				synchronized (waitTask) {
					// Taking the URL out of waitTask under the lock settles the race with
					// cancelDownload, since whichever runs first wins.
					if(!waitTask.contains(url)){
						return;
					}else{
						waitTask.remove(url);
					}
				}
								
				HttpClient httpClient = null;
				try {
					handlePercent(percent);
					httpClient = getNewHttpClient();
					// Spaces are the only characters escaped in the URL.
					HttpGet httpGet = new HttpGet(url.replaceAll(" ", "%20"));
					if (!StringUtil.isBlank(cookie)) {
						httpGet.addHeader("Cookie", cookie);
					}
					// 连接并执行httpGet
					HttpResponse response = httpClient.execute(httpGet);
					int statusCode = response.getStatusLine().getStatusCode();
					// A non-2xx status is reported as a failure before any file is created.
					if (statusCode < 200 || statusCode >= 300) {
						handleError("HTTP " + statusCode);
						return;
					}
					// 获取返回结果response的实体内容
					HttpEntity entity = response.getEntity();
					long totalLen = entity.getContentLength();
					InputStream input = entity.getContent();
					if (input != null) {
						FileOutputStream fileOutputStream = null;
						try {
						// The target file is created only after a successful response.
						targetFile = createTargetFile(file);
						BufferedInputStream bufferedInput = new BufferedInputStream(
								input);
						fileOutputStream = new FileOutputStream(
								targetFile);
						BufferedOutputStream bufferedOutput = new BufferedOutputStream(
								fileOutputStream);

						long count = 0;
						byte[] buf = new byte[1024];
						int len = 0;
						int p = 0;
						boolean canceled = false;
						// Cancellation is checked before each read and again after each write, so
						// at most one more 1024-byte chunk is written after a cancel.
						while (!isCanceled(url)
								&& (len = bufferedInput.read(buf)) != -1) {
							bufferedOutput.write(buf, 0, len);
							count += len;
							// Percent comes from the bytes so far over Content-Length, e.g. 51200
							// of 204800 bytes gives 25.
							percent = (int) ((double) count / totalLen * 100);
							if (isCanceled(url)) {
								resetCancel(url);
								handleCancel();
								targetFile.delete();
								canceled = true;
								break;
							}
							// Progress is posted only after it rises by at least one point since
							// the last post, which limits handler messages.
							if (percent - p >= 1) {
								p = percent;
								handlePercent(percent);
							}
						}
						// A cancel flagged just as the loop exited is caught by the else branch,
						// which cleans up the same way.
						if (!canceled && !isCanceled(url)) {
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									downlaodFinish(url, targetFile);
								}
							});
						} else if (!canceled) {
							resetCancel(url);
							handleCancel();
							targetFile.delete();
						}

						input.close();

						bufferedOutput.flush();
						bufferedOutput.close();
						fileOutputStream.flush();
						fileOutputStream.close();
						bufferedInput.close();
						} finally {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
						}
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handleError(e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					handleError(e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					handleError(e.getMessage());
				} finally {
					// Each download has its own client, and shutting down its connection manager
					// releases that client's connections.
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
					}
				}
			}

			// An error on a cancelled download is reported as a cancel and its file deleted, not
			// as a failure.
			private void handleError(final String msg) {
				if (isCanceled(url)) {
					resetCancel(url);
					handleCancel();
					targetFile.delete();
				} else {
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							downlaodFailed(url, msg);
						}
					});
				}
			}

			private void handleCancel() {
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						progressUpdate(url, STATUS_CANCEL, 0);
					}
				});
			}

			private void handlePercent(final int percent) {
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						progressUpdate(url, STATUS_DOING, percent);
					}
				});
			}
		});
	}

	/**
	 * Builds a client with a 30 second connect timeout, a 10 second read timeout, HTTP/1.1 and
	 * UTF-8, serving http on port 80 and https on port 443. If setup throws, a default client is
	 * returned instead.
	 */
	public static HttpClient getNewHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	/**
	 * 下载的时候为请求加上这些头
	 * 
	 * @param httpGet
	 * @return
	 */
	protected HttpGet addDownloadHeader(HttpGet httpGet, String cookie) {
		// Adds browser-like headers and the cookie to a GET and returns the same request object.
		String userAgent = "Mozilla/5.0 (Linux; Android 4.4.2; sdk Build/KK) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36";
		httpGet.addHeader("User-Agent", userAgent);
		httpGet.addHeader("Accept",
				"text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
		httpGet.addHeader("Accept-Encoding", "gzip,deflate");
		httpGet.addHeader("Accept-Language", "en-US");
		httpGet.addHeader("Cookie", cookie);
		return httpGet;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only used through start intents.
		return null;
	}
	
	/**
	 * Uses the waitTask lock so that both lists are only touched under one shared lock.
	 */
	protected void resetCancel(String url){
		synchronized (waitTask) {
			cancelTask.remove(url);
		}
	}
	
	/**
	 * If the job has not started, its URL is removed and the cancel status is sent at once on the
	 * caller's thread. Otherwise the URL is flagged once for the running copy loop to see.
	 */
	public static void cancelDownload(String url){
		if(url!=null){
			synchronized (waitTask) {
				if(waitTask.contains(url)){
					waitTask.remove(url);
					progressUpdate(url, STATUS_CANCEL, 0);
				}else if(!cancelTask.contains(url)){
					cancelTask.add(url);
				}
			}
		}
	}
	protected boolean isCanceled(String url){
		synchronized (waitTask) {
			return cancelTask.contains(url);
		}
	}
	/**
	 * Reports whether a URL is scheduled but its job has not yet started.
	 */
	public static boolean isWaiting(String url){
		synchronized (waitTask) {
			return waitTask!=null&&waitTask.contains(url);
		}
	}
	
	/**
	 * Sends the finish status first, then the saved file, whose name may carry underscores added
	 * to avoid a clash.
	 */
	private void downlaodFinish(String url,File file){
		DownlaodFileManage.onFileDownloadUpdate(url, STATUS_FINISH, 1);
		DownlaodFileManage.onFileDownloadFinish(url, file);
	}
	private void downlaodFailed(String url,String msg){
		DownlaodFileManage.onFileDownloadFailed(url, msg);
	}
	
	/**
	 * Static so that cancelDownload can report status without a service instance.
	 */
	private static void progressUpdate(String url,int status,int percent){
		DownlaodFileManage.onFileDownloadUpdate(url, status, percent);
	}
}
