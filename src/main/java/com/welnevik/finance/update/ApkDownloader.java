/*
 * Downloads an APK over HTTP on a background thread into a fixed file under external storage, then
 * opens the package installer for it. The worker writes the bytes, stores a percentage in the
 * progress field and posts message codes to a Handler. The handler updates the views on its own
 * thread. Progress messages hide the layout and show the bar; the done and failed messages swap
 * them back, and done also starts the install.
 */
package com.welnevik.finance.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {

	private static final String PATH_SEPARATOR = "/";
	/**
	 * The path is fixed, so each download overwrites the same file.
	 */
	private static final String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory() + PATH_SEPARATOR
			+ "autoupdate/";
	private static final String APK_FILE_PATH = DOWNLOAD_DIR
			+ "autoupdate.apk";
	private static final int MSG_PROGRESS = 0x29;
	private static final int MSG_DONE = 0x31;
	private static final int MSG_FAILED = 0x33;
	private Context context;
	/**
	 * Written by the download thread and read when a progress message is handled, so the bar shows
	 * the latest value, not the one current when the message was sent.
	 */
	private int progress;
	private NumberProgressBar progressBar;
	private RelativeLayout layout;
	private boolean cancelled;

	public ApkDownloader(Context context, NumberProgressBar progressBar, RelativeLayout layout) {
		this.context = context;
		this.progressBar = progressBar;
		this.layout = layout;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * construction must happen on the UI thread.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				layout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
				break;
			case MSG_DONE:
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				installApk();
				break;
			case MSG_FAILED:
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * 安装apk
	 */
	private void installApk() {
		// Returns silently if the file is gone.
		File apkfile = new File(APK_FILE_PATH);
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public void download(final String url) {
		Thread downLoadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				FileOutputStream fos = null;
				try {
					URL u = new URL(url);
					conn = (HttpURLConnection) u.openConnection();
					conn.connect();
					// This is -1 when the server sends no length.
					long length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = new File(DOWNLOAD_DIR);
					if (!file.exists()) {
						// mkdir creates only the last directory level.
						file.mkdir();
					}
					fos = new FileOutputStream(APK_FILE_PATH);
					long count = 0;
					byte[] buf = new byte[1024];
					while (true) {
						int num = is.read(buf);
						// Cancelling breaks out without sending any message, so the progress bar
						// stays visible.
						if (num == -1 || cancelled) {
							if (num == -1) {
								// 无长度（分块传输）时读完即完成；有长度却提前读完是下载中断
								handler.sendEmptyMessage(length < 0 ? MSG_DONE : MSG_FAILED);
							}
							break;
						} else {
							fos.write(buf, 0, num);
							count += num;
							// For example, 512 of 2048 bytes gives 25. With an unknown length of
							// -1 the value is negative.
							progress = (int) (((float) count / length) * 100);
							handler.sendEmptyMessage(MSG_PROGRESS);
							// Finishes as soon as the expected byte count arrives, without waiting
							// for the end of the stream.
							if (length >= 0 && count >= length) {
								handler.sendEmptyMessage(MSG_DONE);
								break;
							}
						}
					}
					fos.flush();
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including being unable to open the file, shows the failure
					// toast.
					handler.sendEmptyMessage(MSG_FAILED);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		downLoadThread.start();
	}
}
