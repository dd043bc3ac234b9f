/*
 * Logging contract: d, e, i, v and w each take a tag and a message, optionally a Throwable, and
 * return an int; LogManager supplies the instance in use.
 */
package com.zallevan.virsical.multi_image_selector.photoview;

/**
 * 日志接口
 */
public interface Logger {

	int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

	int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);
}
