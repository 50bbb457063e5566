/*
 * Shared single instance that fetches a page file on a new thread for each call. The file goes
 * under the app's html folder on external storage, named after the URL's last path segment. It is
 * downloaded only when its length differs from the expected length, and success is judged by the
 * lengths matching alone. The result is posted to the main thread through the one mListener field.
 * A later startDownload replaces that listener, and removeHtmlDownloadingListener clears it so a
 * pending result is dropped.
 */
package com.nordetix.apps.html;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.nordetix.apps.Constants;
import com.nordetix.apps.bean.MoreAppHtml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the more-apps page into the html folder, once for each page, and hands back its local path. */
public class MoreAppHtmlDownloader {

	public interface HtmlDownloadingListener {
		void onDonwloadSucceed(String localPath);

		void onDonwloadFailed();
	}

	private static MoreAppHtmlDownloader mInstance;
	private HtmlDownloadingListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized MoreAppHtmlDownloader getInstance() {
		if (mInstance == null) {
			mInstance = new MoreAppHtmlDownloader();
		}
		return mInstance;
	}

	public void startDownload(final MoreAppHtml html, HtmlDownloadingListener listener) {
		mListener = listener;
		new Thread() {
			@Override
			public void run() {
				File dir = new File(Environment.getExternalStorageDirectory(),
						Constants.APP_DIR_BASE + File.separator + Constants.HTML_DIR);
				// Two URLs that end in the same segment map to the same local file.
				File file = new File(dir, Uri.parse(html.getDownloadUrl()).getLastPathSegment());
				// File.length() is 0 for a missing file, so a page whose expected length is 0
				// counts as present without any download.
				if (file.length() != html.getFileLength()) {
					try {
						dir.mkdirs();
						HttpURLConnection conn = (HttpURLConnection) new URL(html.getDownloadUrl()).openConnection();
						// The connect and read timeouts are each 10 seconds.
						conn.setConnectTimeout(10000);
						conn.setReadTimeout(10000);
						// Try-with-resources closes both streams even when the copy throws.
						try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
							byte[] buffer = new byte[8192];
							int len;
							while ((len = in.read(buffer)) != -1) {
								out.write(buffer, 0, len);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Example: expected 5000 bytes but 4096 written gives a null path, which reports
				// onDonwloadFailed.
				final String path = file.length() == html.getFileLength() ? file.getPath() : null;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// mListener is read when the runnable runs, not when it was posted, so
						// removing the listener first means nothing is delivered.
						if (mListener == null) {
							return;
						}
						if (path != null) {
							mListener.onDonwloadSucceed(path);
						} else {
							mListener.onDonwloadFailed();
						}
					}
				});
			}
		}.start();
	}

	public void removeHtmlDownloadingListener() {
		mListener = null;
	}
}
