package com.zallevan.virsical.server;

import android.support.annotation.NonNull;

/**
 * 功能描述:网络请求监听
 */
public interface RequestListener<T> {
	/**
	 * 
	 * @param t
	 *            函数说明：成功通知
	 */
	public void success(@NonNull T t);

	/**
	 * 
	 * @param type
	 *            错误类型
	 * @param message
	 *            错误信息
	 */
	public void onError(String type, String message);
}
