package com.zallevan.virsical.idoc.intface;

/**
 * 文件下载接口回调
 *
 */
public interface DownloadInterface {
	/**
	 * 设置当前文件下载成功
	 */
	void downlaodSuccess();

	/**
	 * 更新进度条
	 * @param docId 当前下载文件id
	 * @param progress 进度值
	 */
	void progressUpdate(String docId, int progress);
}
