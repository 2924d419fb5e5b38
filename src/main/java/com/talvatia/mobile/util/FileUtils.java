/*
 * Copies an input stream to a file and reports SUCCESS or ERROR instead of throwing.
 */
package com.talvatia.mobile.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Description: 文件写入
 */
public final class FileUtils {

	public enum WRITE_STATUS {
		SUCCESS, ERROR
	}

	private FileUtils() {
	}

	/**
	 * 将数据流写入 folder/fileName
	 */
	public static WRITE_STATUS writeFile(String folder, String fileName, InputStream in) {
		if (in == null) {
			return WRITE_STATUS.ERROR;
		}
		File dir = new File(folder);
		// Creates the folder if it is missing; if mkdirs fails, the method returns ERROR without
		// opening the file.
		if (!dir.exists() && !dir.mkdirs()) {
			return WRITE_STATUS.ERROR;
		}
		OutputStream out = null;
		try {
			// An existing file with the same name is truncated and overwritten.
			out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[4096];
			int len;
			// The stream is read to its end but never closed here, so the caller still owns it and
			// must close it.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return WRITE_STATUS.SUCCESS;
		} catch (IOException e) {
			e.printStackTrace();
			return WRITE_STATUS.ERROR;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
