package com.zallevan.virsical.server;

import java.io.File;

/**
 * Callbacks for FileHelper downloads; its onError always passes an empty code.
 */
public interface FileRequestListener {
	
	/**
	 * 执行请求正确之后回调
	 * @param file 下载保存的文件
	 */
	void success(File file);

	/**
	 * 服务器返回值解析或(网络故障)错误时回调
	 * 页面自行加载进度，无需实现
	 */
	void onError(String code, String messgage);
}
