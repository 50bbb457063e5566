/*
 * Downloads one URL into a local file on a background thread and reports progress, success,
 * cancellation and failure as Handler messages, using what codes the caller chooses. The
 * constructor ensures the target file exists, setHandler supplies the receiver and codes,
 * startDownload runs the transfer, and cancel stops it between chunks. The isCouldDownload flag is
 * shared between the caller and the worker thread: once it is cleared, the loop stops, the partial
 * file is deleted and the task never starts again.
 */
package com.nordetix.rcfont.Util;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FontZipDownloadTask {
    private static final int READ_TIME_OUT = 10000;
    private static final int CONNECT_TIME_OUT = 10000;

    private int length;
    private String downloadUrl;
    private boolean isCouldDownload = true;
    private File targetFile;
    private boolean isDownloading = false;
    private Handler mHandler;

    private int mMsgWhatFailed;
    private int mMsgWhatSuccess;
    private int mMsgWhatProgress;
    private int mMsgWhatCanceled;

    /**
     * Throws FileNotFoundException when the target file cannot be created, so every constructed
     * task begins with an existing file.
     */
    public FontZipDownloadTask(String downloadUrl, String targetPath, int length) throws FileNotFoundException {
        targetFile = initTargetFile(targetPath);
        if (targetFile == null) {
            throw new FileNotFoundException("cannot create file");
        }
        this.downloadUrl = downloadUrl;
        this.length = length;
    }

    private File initTargetFile(String targetPath) {
        File targetFile = new File(targetPath);
        if (!targetFile.exists()) {

            File dir = targetFile.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!targetFile.exists()) {
            targetFile = null;
        }
        return targetFile;
    }

    public void startDownload() {
        // A call on a canceled task, a running task or a task whose file has gone returns silently
        // and sends no message.
        if (targetFile.exists() && isCouldDownload && !isDownloading()) {
            isDownloading = true;
            Thread thread = new Thread() {

                @Override
                public void run() {
                    super.run();
                    // Starts as the success code. It becomes the canceled code if the flag was
                    // cleared during the transfer, or the failed code on an IOException. Only
                    // success carries the file as obj.
                    int resultWhat = mMsgWhatSuccess;
                    File file = null;
                    try {
                        downloadFile();
                        if (!isCouldDownload) {
                            resultWhat = mMsgWhatCanceled;
                        } else {
                            file = targetFile;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        resultWhat = mMsgWhatFailed;
                    }
                    // Because cancel also clears mHandler, the canceled result reaches a handler
                    // only if setHandler was called again after cancel.
                    sendMessage(resultWhat, file);

                    isDownloading = false;
                }
            };
            thread.start();
        }
    }

    private void downloadFile() throws IOException {
        // Opening the stream truncates the file, so any leftover content from an earlier run is
        // overwritten.
        FileOutputStream fos = new FileOutputStream(targetFile);
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(CONNECT_TIME_OUT);
        conn.setReadTimeout(READ_TIME_OUT);
        InputStream in = conn.getInputStream();
        byte[] buffer = new byte[1024];
        int len;
        int readedLength = 0;
        while (isCouldDownload) {
            if ((len = in.read(buffer)) == -1) {
                break;
            }
            fos.write(buffer, 0, len);
            readedLength += len;
            // Progress carries the running byte total rather than a percentage: reads of 1024,
            // 1024 and 500 bytes send 1024, 2048 and 2548.
            sendMessage(mMsgWhatProgress, readedLength);
        }
        fos.flush();
        fos.close();
        in.close();
        if (!isCouldDownload) {
            targetFile.delete();
        }
    }

    private void sendMessage(int what, Object obj) {
        Handler handler = mHandler; // cancel() may clear mHandler meanwhile, from the UI thread
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns the value given to the constructor, which is never compared with the bytes actually
     * read.
     */
    public int getLength() {
        return length;
    }

    public synchronized void setHandler(Handler handler, int whatSuccess, int whatFail, int whatProgress, int whatCanceled) {
        this.mHandler = handler;
        this.mMsgWhatFailed = whatFail;
        this.mMsgWhatSuccess = whatSuccess;
        this.mMsgWhatProgress = whatProgress;
        this.mMsgWhatCanceled = whatCanceled;
    }

    /**
     * After this, the old handler gets no further messages, and because the flag is never set back
     * to true the task cannot be restarted.
     */
    public void cancel() {
        this.isCouldDownload = false;
        this.mHandler = null;
    }

    public boolean isDownloading() {
        return this.isDownloading;
    }
}
