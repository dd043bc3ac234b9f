package com.zallevan.virsical.multi_image_selector.photoview;

/**
 * 日志管理器
 */
public final class LogManager {

	/**
	 * Starts as LoggerDefault. setLogger replaces it for every later getLogger call in the
	 * process, and a null is stored as is.
	 */
	private static Logger logger = new LoggerDefault();

	/**
	 * Set the logger used for logging internals. Overrides the default logger.
	 * 
	 * @param logger Logger to use internally.
	 */
	public static void setLogger(Logger logger) {
		LogManager.logger = logger;
	}

	/**
	 * Returns the logger used for logging internals.
	 * 
	 * @return Logger used internally.
	 */
	public static Logger getLogger() {
		return logger;
	}
}
