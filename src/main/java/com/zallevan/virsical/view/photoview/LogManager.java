package com.zallevan.virsical.view.photoview;

/**
 * 自定义，图片浏览的日志管理类<br/>
 * Whether use this log.<br/>
 */
@SuppressWarnings({"JavaDoc"})
public final class LogManager {

    //日志管理对象
    private static Logger logger = new LoggerDefault();

    /**
     * 设置日志管理对象
     *
     * @param loggerParam 日志管理对象
     */
    public static void setLogger(Logger loggerParam) {
        // This logger is global and static, so every later getLogger() call returns this instance.
        // Whatever is passed here, including null, is what callers then receive.
        LogManager.logger = loggerParam;
    }

    /**
     * 获取日志管理对象
     *
     * @return 日志管理对象
     */
    public static Logger getLogger() {
        return logger;
    }
}
