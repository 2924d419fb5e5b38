/*
 * Background task that downloads an archive into folder/fileName, extracts it into the same
 * folder, then reports the outcome to a Handler on the main thread. doInBackground does the
 * download and extraction off the UI thread, and onPostExecute turns the boolean result into
 * message what 2 or 3. The handler must not be null.
 */
package com.talvatia.mobile.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.talvatia.mobile.http.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Description: 下载页面包并解压到所在目录。完成时向handler发送what=2，失败时发送what=3
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Message codes the receiving Handler switches on; they must match its cases.
	 */
	private static final int MSG_DONE = 2;
	private static final int MSG_FAILED = 3;

	private final String url;
	private final String folder;
	private final String fileName;
	private final Handler handler;

	public DownloadTask(String url, String folder, String fileName, Handler handler) {
		this.url = url;
		this.folder = folder;
		this.fileName = fileName;
		this.handler = handler;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Extraction runs only after a SUCCESS status; any other status ends the task as a
		// failure.
		if (HttpUtils.downloadFile(url, folder, fileName) != FileUtils.WRITE_STATUS.SUCCESS) {
			return false;
		}
		// The archive is extracted next to itself and is never deleted here.
		return unzip(new File(folder, fileName), new File(folder));
	}

	@Override
	protected void onPostExecute(Boolean success) {
		Message message = new Message();
		// A null result, as well as false, is reported as a failure.
		message.what = success != null && success ? MSG_DONE : MSG_FAILED;
		handler.sendMessage(message);
	}

	private static boolean unzip(File zipFile, File targetDir) {
		ZipInputStream zip = null;
		try {
			// The trailing separator stops a sibling directory such as ".../mobilepaysdkX" from
			// passing the prefix check for ".../mobilepaysdk".
			String targetPath = targetDir.getCanonicalPath() + File.separator;
			zip = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry;
			byte[] buffer = new byte[4096];
			while ((entry = zip.getNextEntry()) != null) {
				File out = new File(targetDir, entry.getName());
				// 防止条目名跳出目标目录
				if (!out.getCanonicalPath().startsWith(targetPath)) {
					// One rejected entry stops the whole extraction; files already written by
					// earlier entries stay on disk.
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Creates parent directories for file entries whose directories are not listed
				// separately in the archive.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int len;
					// read returns -1 at the end of the current entry, not of the whole archive,
					// so each file receives only its own bytes.
					while ((len = zip.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
				} finally {
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
