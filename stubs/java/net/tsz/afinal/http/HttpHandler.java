// Stand-in for afinal's HttpHandler (net.tsz.afinal.http), not served by any registry reachable here: one download
// started by FinalHttp.download(), run with HttpURLConnection on its own thread, its callbacks posted to the main
// looper. When resuming it asks for the rest of the existing file with a Range header and appends what a 206 brings
// (a 200 rewrites the file; a 416 means the file is already whole). Progress is reported only when the server gives
// a length. errorNo is the HTTP status for an HTTP error, 0 for an I/O error. stop() cancels it: no callback follows.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    /** Starts the download; FinalHttp.download() calls it. */
    public HttpHandler(final String url, final String target, final boolean resume, final AjaxCallBack<File> callBack) {
        post(() -> callBack.onStart());
        new Thread(() -> download(url, new File(target), resume, callBack), "afinal-download").start();
    }

    public void stop() {
        stopped = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private void download(String url, final File file, boolean resume, final AjaxCallBack<File> callBack) {
        try {
            long existing = resume && file.exists() ? file.length() : 0;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            if (existing > 0) {
                c.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            final int code = c.getResponseCode();
            if (code == 416 && existing > 0) {
                c.disconnect();
                post(() -> callBack.onSuccess(file));
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                final String message = code + " " + c.getResponseMessage();
                c.disconnect();
                post(() -> callBack.onFailure(new IOException(message), code, message));
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? existing : 0;
            int length = c.getContentLength();
            final long total = length < 0 ? -1 : done + length;
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        final long current = done;
                        post(() -> callBack.onLoading(total, current));
                    }
                }
            } finally {
                out.close();
                in.close();
                c.disconnect();
            }
            post(() -> callBack.onSuccess(file));
        } catch (final IOException e) {
            post(() -> callBack.onFailure(e, 0, String.valueOf(e.getMessage())));
        }
    }

    /** Runs r on the main thread unless stop() came first. */
    private void post(final Runnable r) {
        mainHandler.post(() -> {
            if (!stopped) {
                r.run();
            }
        });
    }
}
