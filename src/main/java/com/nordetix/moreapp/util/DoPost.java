/*
 * Sends HTTP POST requests with HttpURLConnection. post writes a byte body with a given content
 * type and returns the whole response body, and doPost wraps it for UTF-8 JSON text. The connect
 * step and each read time out after ten seconds.
 */
package com.nordetix.moreapp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DoPost {

	private static final int TIME_OUT = 10000;

	/** POSTs a JSON body and returns the server's answer. */
	public static String doPost(String url, String jsonBody) throws IOException {
		return new String(post(url, "application/json;charset=UTF-8", jsonBody.getBytes("UTF-8")), "UTF-8");
	}

	static byte[] post(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 is thrown as an IOException carrying the code and URL, so
			// callers never get an error response body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toByteArray();
		} finally {
			// Runs on every path, including thrown errors.
			conn.disconnect();
		}
	}
}
