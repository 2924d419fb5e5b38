/*
 * Reads a whole file as UTF-8 text.
 */
package com.talvatia.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description: 读取文件内容
 */
public final class FileContentUtil {

	private FileContentUtil() {
	}

	/**
	 * @return 文件的文本内容；目录或无法读取时返回null
	 */
	public static String readContent(File file) {
		// A null file, a missing path or a directory returns null without any attempt to open it.
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The entire file is buffered in memory before decoding; bytes that are not valid
			// UTF-8 become replacement characters and do not cause an error.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
