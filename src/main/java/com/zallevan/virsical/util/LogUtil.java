/*
 * Configures log4j through the android-logging-log4j LogConfigurator to write a rolling file in a
 * log folder under the cache directory. logSd routes a message to a named logger at a level chosen
 * by a one-letter code. A saved preference records whether logs should go to file, though
 * configure itself does not read it.
 */
package com.zallevan.virsical.util;

import android.content.Context;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtil {

    public static final String LEVEL_DEBUG = "d";
    public static final String LEVEL_ERROR = "e";
    public static final String LEVEL_INFO = "i";
    public static final String LEVEL_WARN = "w";

    public static final String PREF_SAVE_LOG_TO_FILE = "pref_save_log_to_file";

    public static String getLogDir() {
        return FileUtil.getCacheFilePath() + File.separator + "log";
    }

    public static void configure(Context context) {
        final LogConfigurator logConfigurator = new LogConfigurator();

        new Date();

        logConfigurator.setFileName(getLogDir() + File.separator + "virsical.log");
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.setLevel("board", Level.DEBUG);
        logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
        logConfigurator.setLogCatPattern("%m%n");
        // Files roll over at 1,048,576 bytes, with up to 10 older files kept.
        logConfigurator.setMaxFileSize(1024 * 1024);
        logConfigurator.setMaxBackupSize(10);
        logConfigurator.setImmediateFlush(true);

        // Only the file appender is active, and resetting clears any earlier log4j configuration
        // before this one is applied.
        logConfigurator.setUseLogCatAppender(false);
        logConfigurator.setUseFileAppender(true);
        logConfigurator.setResetConfiguration(true);
        logConfigurator.setInternalDebugging(false);

        try {
            logConfigurator.configure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logSd(String tag, String level, String message) {
        try {
            // A blank tag logs under the logger name "default".
            if (StringUtil.isBlank(tag)) {
                tag = "default";
            }
            final Logger logger = Logger.getLogger(tag);
            // Unknown codes log at debug; a null level throws in the switch and is swallowed by
            // the catch, so nothing is logged.
            switch (level) {
                case LEVEL_DEBUG:
                    logger.debug(message);
                    break;
                case LEVEL_INFO:
                    logger.info(message);
                    break;
                case LEVEL_WARN:
                    logger.warn(message);
                    break;
                case LEVEL_ERROR:
                    logger.error(message);
                    break;
                default:
                    logger.debug(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSaveToFile(Context context, boolean saveToFile) {
        PreferencesUtils.putBoolean(context, PREF_SAVE_LOG_TO_FILE, saveToFile);
    }

    public static boolean getSaveToFile(Context context) {
        // Returns true when the preference was never set.
        return PreferencesUtils.getBoolean(context, PREF_SAVE_LOG_TO_FILE, true);
    }

}
