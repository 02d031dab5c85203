/*
 * Directory creation and file-name extraction from paths.
 */
package com.fenvilin.lib.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

	/** 目录不存在时创建（含上级目录） */
	public static boolean checkAndCreateDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** 取路径或网址最后一个 "/" 之后的文件名 */
	public static String getFileFullNameByPath(String path) {
		// With no "/", lastIndexOf is -1, so the whole string is returned.
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
