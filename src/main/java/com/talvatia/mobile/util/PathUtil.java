/*
 * Locates the page-package directory inside the app's internal files directory and creates it on
 * first use.
 */
package com.talvatia.mobile.util;

import android.content.Context;

import java.io.File;

/**
 * Description: 支付页面包的存放路径。页面包mobilepaysdk.zip下载并解压到缓存目录，页面从该目录加载
 */
public final class PathUtil {

	private static final String DIR_NAME = "mobilepaysdk";

	private PathUtil() {
	}

	/**
	 * 缓存目录（页面包下载与解压目录），不以"/"结尾
	 */
	public static String getCachePath(Context context) {
		// The result of mkdirs is ignored, so the returned path may still not exist if creation
		// failed.
		File dir = new File(context.getFilesDir(), DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 页面根目录，以"/"结尾
	 */
	public static String getRootPath(Context context) {
		// Adds the trailing "/" so that file names can be appended directly, as PageLauncher does.
		return getCachePath(context) + "/";
	}

	/**
	 * Null returns false instead of throwing.
	 */
	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}
}
