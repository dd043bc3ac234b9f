/*
 * Builds the path of the receives folder inside the cache directory given by
 * FileUtil.getCacheFilePath.
 */
package com.zallevan.virsical.message;

import com.zallevan.virsical.util.FileUtil;

import java.io.File;

public class MessageAnnexManage {
	private static final String ANNEX_FILE_DIRECTORY = "receives";
	public static String getAnnexFilePath()
	{
		return FileUtil.getCacheFilePath()+File.separator+ANNEX_FILE_DIRECTORY;
	}
}
