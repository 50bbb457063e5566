/*
 * Copies or decodes an image named by a content Uri on a new background thread and reports the
 * outcome to the Handler given at construction. Each worker first reads the Uri through the
 * ContentResolver into the cache file. If that fails, it resolves a path with
 * RCImageUtils.getRealPath and reads that path instead, over HTTP(S) or from local storage. A
 * success message carries the cache path or a Bitmap, a failure message carries no object, and a
 * null Uri is reported as failure at once on the calling thread.
 */
package com.nordetix.moreapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDecoder {

	/**
	 * Connect and read timeouts in milliseconds for HTTP(S) sources opened in openInputStream, so
	 * a stalled server ends the fallback instead of blocking the worker indefinitely.
	 */
	private static final int CONNECTION_TIME_OUT = 10000;

	private static final int READ_TIME_OUT = 10000;

	private Context mContext;

	private int mMsgWhatFailed;

	private int mMsgWhatSuccess;

	private Handler mHandler;

	public BitmapDecoder(Context context, Handler handler, int msgWhatSuccess, int msgWhatFailed) {
		this.mContext = context;
		this.mMsgWhatFailed = msgWhatFailed;
		this.mMsgWhatSuccess = msgWhatSuccess;
		this.mHandler = handler;
	}

	/**
	 * On success msg.obj is cachePath. A file already at that path is overwritten, because
	 * copyFile opens it for writing from the start.
	 */
	public void copyBitmapFromUriAsync(final Uri uri, final String cachePath) {
		if (uri != null) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					int what = mMsgWhatSuccess;
					String obj = null;
					try {
						InputStream in = mContext.getContentResolver().openInputStream(uri);
						if (in != null) {
							copyFile(in, cachePath);
							obj = cachePath;
						} else {
							what = mMsgWhatFailed;
						}
					} catch (Exception e) {
						e.printStackTrace();
						what = mMsgWhatFailed;
					}

					// The fallback runs only when the resolver step failed; if it also fails or
					// yields no path, what keeps the failure code and obj stays null.
					if (what == mMsgWhatFailed) {
						String imagePath = RCImageUtils.getRealPath(mContext, uri);
						if (!TextUtils.isEmpty(imagePath)) {
							try {
								InputStream in = openInputStream(imagePath);
								if (in != null) {
									copyFile(in, cachePath);
									obj = cachePath;
									what = mMsgWhatSuccess;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					Message msg = mHandler.obtainMessage();
					msg.what = what;
					// obj is set only on success, so the receiver may read msg.obj as the cache
					// path whenever what equals the success code.
					if (obj != null)
						msg.obj = obj;
					mHandler.sendMessage(msg);
				}
			};
			thread.start();
		} else {
			Message msg = mHandler.obtainMessage();
			msg.what = mMsgWhatFailed;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Same flow as copyBitmapFromUriAsync, but after copying it decodes the cache file with
	 * loadBitmap and sends the Bitmap; if the decode returns null, the message still has the
	 * success code but no object.
	 */
	public void decoderBitmapFromUriAsync(final Uri uri, final String cachePath, final int expectWidth,
			final int expcetHeight) {
		if (uri != null) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					int what = mMsgWhatSuccess;
					Bitmap obj = null;
					try {
						InputStream in = mContext.getContentResolver().openInputStream(uri);
						if (in != null) {
							copyFile(in, cachePath);
							obj = loadBitmap(cachePath, expectWidth, expcetHeight);
						} else {
							what = mMsgWhatFailed;
						}
					} catch (Exception e) {
						e.printStackTrace();
						what = mMsgWhatFailed;
					}

					if (what == mMsgWhatFailed) {
						String imagePath = RCImageUtils.getRealPath(mContext, uri);
						if (!TextUtils.isEmpty(imagePath)) {
							try {
								InputStream in = openInputStream(imagePath);
								if (in != null) {
									copyFile(in, cachePath);
									obj = loadBitmap(cachePath, expectWidth, expcetHeight);
									what = mMsgWhatSuccess;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					Message msg = mHandler.obtainMessage();
					msg.what = what;
					if (obj != null)
						msg.obj = obj;
					mHandler.sendMessage(msg);
				}
			};
			thread.start();
		} else {
			Message msg = mHandler.obtainMessage();
			msg.what = mMsgWhatFailed;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Reads the whole stream into memory in 1 MiB chunks and closes the input even if a read
	 * throws; only then does it create or truncate the output file and write all the bytes in one
	 * call.
	 */
	private void copyFile(InputStream in, String cachePath) throws IOException {
		File outFile = new File(cachePath);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 1024];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		bos.flush();
		bos.close();
		FileOutputStream fos = new FileOutputStream(outFile);
		try {
			fos.write(bos.toByteArray());
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * Both the rotation angle from getImageAngle and the sampled decode read the same cached file.
	 */
	private Bitmap loadBitmap(String imagePath, int requestWidth, int requestHeight) throws Exception {
		return RCImageUtils.decodeSampledBitmapFromFile(imagePath, requestWidth, requestHeight,
				RCImageUtils.getImageAngle(imagePath));
	}

	private InputStream openInputStream(String imagePath) throws IOException {
		InputStream in = null;
		if (imagePath.startsWith("https://") || imagePath.startsWith("http://")) {
			HttpURLConnection conn = (HttpURLConnection) new URL(imagePath).openConnection();
			conn.setReadTimeout(READ_TIME_OUT);
			conn.setConnectTimeout(CONNECTION_TIME_OUT);
			in = conn.getInputStream();
		} else {
			in = new FileInputStream(new File(imagePath));
		}
		return in;
	}
}
