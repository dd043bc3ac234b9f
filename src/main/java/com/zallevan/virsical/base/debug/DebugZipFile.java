/*
 * Builds a debugging zip that bundles the local database file, a generated variables.txt with
 * account and device values, and the log directory. buildZipFile gathers these files, writes the
 * archive into a debug folder under the cache path with a timestamped name, and returns it. Any
 * exception is printed and yields null. variables.txt is written into the same debug folder and is
 * overwritten on each build.
 */
package com.zallevan.virsical.base.debug;

import android.content.Context;
import android.os.Build;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.LogUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugZipFile {

    /**
     * Subfolder of the cache path that holds both the zip and variables.txt.
     */
    private static final String ZIP_FILE_CACHE_DIR = "debug";
    private static final String ZIP_FILE_NAME = "DEBUG_FILE";

    public static File buildZipFile() {
        try {
            List<File> dataToZip = buildFilesToZip();
            // The name carries the current time, so builds made at different times get different
            // file names instead of overwriting each other.
            File destFile = new File(buildDir(), buildFileName());
            ZipUtils.zipFiles(dataToZip, destFile);
            return destFile;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String buildFileName () {
        return ZIP_FILE_NAME + "_" + TimeUtil.getSimpleFullFullTimeStr(System.currentTimeMillis()) + ".zip";
    }

    private static String buildDir () {
        return FileUtil.getCacheFilePath() + File.separator + ZIP_FILE_CACHE_DIR;
    }

    private static List<File> buildFilesToZip() {
        List<File> result = new ArrayList<>();

        // 本地数据库
        result.add(loadDataBaseFile());

        // 当前使用的环境变量
        File variables = loadVariableFile();
        // Skipped only if saveVarsFile failed before it created its File object.
        if(variables != null) {
            result.add(variables);
        }

        // 本地Log
        File log = loadLogDir();
        if (log != null) {
            result.add(log);
        }
        return result;
    }

    private static File loadLogDir() {
        return new File(LogUtil.getLogDir());
    }

    private static File loadVariableFile() {
        Map<String, String> appInfo = collectAppInfo(BaseApplication.getContext());
        Map<String, String> deviceInfo = collectDeviceInfo(BaseApplication.getContext());
        return saveVarsFile(appInfo, deviceInfo);
    }

    private static File saveVarsFile(Map<String, String> appInfo, Map<String, String> deviceInfo) {
        // Each app entry becomes one key=value line.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : appInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        StringBuffer deviceStr = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            deviceStr.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        File result = null;
        try {
            String path = buildDir();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            result = new File(path, "variables.txt");
            if (!result.exists()) {
                result.createNewFile();
            }
            // Opening the stream truncates any earlier variables.txt, so the file holds only this
            // build's values.
            FileOutputStream fos = new FileOutputStream(result);
            fos.write(sb.toString().getBytes());
            fos.write("\n".getBytes());
            fos.write("=====================================\n".getBytes());
            fos.write(deviceInfo.toString().getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Map<String, String> collectAppInfo(Context context) {
        Map<String, String> result = new HashMap<>();

        result.put("userId", PrefName.getCurrUserId());
        result.put("domain", PrefName.getLastDomain());
        result.put("tokenSn", "" + PrefName.getTokenId());
        result.put("token", PrefName.getToken());

        result.put("versionName", "3.8.8");
        result.put("versionCode", "306");
        return result;
    }

    private static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> infos = new HashMap<>();
        // Reflects over every declared field of Build, so fields are captured by name whatever
        // their visibility.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true); //暴力反射
                // Fields are read with a null target, which suits static fields; an instance field
                // or a null value throws, and the empty catch skips that field.
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
        return infos;
    }

    private static File loadDataBaseFile() {
        return BaseApplication.getContext().getDatabasePath(DaoManager.getDataBaseName());
    }
}
