/*
 * Loads images behind content Uris on background threads and reports each outcome to a
 * caller-supplied Handler, as a Message whose what is one of two codes fixed at construction.
 * copyBitmapFromUriAsync copies the image bytes to a cache file. It reads first through the
 * content resolver and, if that fails, through the path RCImageUtils.getRealPath yields, which may
 * be a local file or an http(s) URL. decoderBitmapFromUriAsync and the static decoderBitmap
 * instead decode a sampled Bitmap through loadBitmap. On success msg.obj holds the cache path
 * string or the Bitmap.
 */
package com.example.nordetix.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nordetix.moreapp.util.RCImageUtils;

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
     * Used on the worker threads to open the content resolver and to resolve real paths.
     */
    private Context mContext;

    /**
     * Workers compare results against mMsgWhatFailed, so the handler needs two distinct codes to
     * tell the outcomes apart.
     */
    private int mMsgWhatSuccess;

    private int mMsgWhatFailed;

    /**
     * Receives every result; sendMessage delivers it on the handler's own looper thread, not on
     * the worker.
     */
    private Handler mHandler;

    /**
     * Milliseconds (10 s), applied only in openInputStream's HTTP branch.
     */
    private static final int CONNECTION_TIME_OUT = 10 * 1000;

    private static final int READ_TIME_OUT = 10 * 1000;

    public BitmapDecoder(Context context, Handler handler, int msgWhatSuccess, int msgWhatFailed) {
        mContext = context;
        mMsgWhatFailed = msgWhatFailed;
        mMsgWhatSuccess = msgWhatSuccess;
        mHandler = handler;
    }

    /**
     * Each non-null call starts a new thread and ends in exactly one message; on success msg.obj
     * is cachePath.
     */
    public void copyBitmapFromUriAsync(Uri uri, final String cachePath) {
        if (uri != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Starts as success; any failure switches it to mMsgWhatFailed, which also
                    // triggers the fallback below.
                    int what = mMsgWhatSuccess;
                    String obj = null;
                    try {
                        InputStream inputStream = mContext.getContentResolver().openInputStream(uri);
                        if (inputStream != null) {
                            copyFile(inputStream, cachePath);
                            obj = cachePath;
                        } else {
                            what = mMsgWhatFailed;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        what = mMsgWhatFailed;
                    }
                    // Fallback when the resolver throws or returns null: resolve a real path and
                    // read that directly instead.
                    if (what == mMsgWhatFailed) {
                        String imagePath = RCImageUtils.getRealPath(mContext, uri);
                        if (!TextUtils.isEmpty(imagePath)) {
                            try {
                                // If this also fails, what stays failed and obj stays null.
                                InputStream inputStream = openInputStream(imagePath);
                                if (inputStream != null) {
                                    copyFile(inputStream, cachePath);
                                    what = mMsgWhatSuccess;
                                    obj = cachePath;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // obj is set only on success, so a failure message carries msg.obj null.
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    if (obj != null) {
                        msg.obj = obj;
                    }
                    mHandler.sendMessage(msg);
                }
            };
            thread.start();
        } else {
            // A null uri is reported at once from the calling thread, without starting a thread.
            Message msg = mHandler.obtainMessage();
            msg.what = mMsgWhatFailed;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Synchronous; returns null when uri is null or decoding throws, and errors are only printed.
     */
    public static Bitmap decoderBitmap(Context context,Uri uri,int expectWidth,int expcetHeight) {
        Bitmap result = null;
        if (uri != null) {
            try {
                result= loadBitmap(RCImageUtils.getRealPath(context,uri), expectWidth, expcetHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void decoderBitmapFromUriAsync(Uri uri,  final String cachePath,final int expectWidth,final int expcetHeight) {
        if (uri != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    int what = mMsgWhatSuccess;
                    Bitmap obj = null;
                    try {
                        // The stream only checks that the resolver can open the uri and is closed
                        // at once; decoding then works from the real path.
                        InputStream inputStream = mContext.getContentResolver().openInputStream(uri);
                        if (inputStream != null) {
                            inputStream.close();
                            // If loadBitmap returns null, success is still reported, but without
                            // an obj.
                            obj = loadBitmap(RCImageUtils.getRealPath(mContext,uri), expectWidth, expcetHeight);
                        } else {
                            what = mMsgWhatFailed;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        what = mMsgWhatFailed;
                    }
                    if (what == mMsgWhatFailed) {
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = what;
                    if (obj != null) {
                        msg.obj = obj;
                    }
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
     * Reads all of in into memory and closes it, then writes the bytes to cachePath, replacing any
     * existing file.
     */
    private void copyFile(InputStream in,String cachePath) throws IOException{
        File outFile = new File(cachePath);
        FileOutputStream outputStream = new FileOutputStream(outFile);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
        out.close();
        in.close();
        outputStream.write(out.toByteArray());
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Passes the rotation from RCImageUtils.getImageAngle with the requested size; exceptions
     * reach the callers, which catch them.
     */
    private static Bitmap loadBitmap(String imagePath,int requestWidth,int requestHeight) throws Exception{
        Bitmap bitmap = RCImageUtils.decodeSampledBitmapFromFile(imagePath,requestWidth,requestHeight,RCImageUtils.getImageAngle(imagePath));
        return bitmap;
    }

    private InputStream openInputStream(String imagePath) throws IOException {
        InputStream inputStream = null;
        if (imagePath.startsWith("https://") || imagePath.startsWith("http://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(imagePath).openConnection();
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setConnectTimeout(CONNECTION_TIME_OUT);
            inputStream = conn.getInputStream();
        } else {
            inputStream = new FileInputStream(new File(imagePath));
        }
        return inputStream;
    }
}
