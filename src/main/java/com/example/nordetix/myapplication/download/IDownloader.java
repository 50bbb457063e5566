/*
 * Keeps one shared downloader that queues downloads through the system DownloadManager, records
 * each queued URL with its download id and listener, and reports success or failure to that
 * listener when the completion broadcast arrives. init must run before any other call, because it
 * fetches the DownloadManager and registers the completion receiver; unInit unregisters that
 * receiver through the context stored by init. The item list is shared by the enqueue path, the
 * lookup helpers and the receiver, which drops an entry once its download has finished.
 */
package com.example.nordetix.myapplication.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于 DownloadManager 的下载单例
 */
public class IDownloader {

    /**
     * Set by init and reused by unInit, so the receiver is unregistered from the same context it
     * was registered on.
     */
    private Context context;
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static IDownloader downloader = new IDownloader();
    /**
     * Tracked downloads; a URL appears at most once, because addDownloadTask checks searchByUrl
     * first, and an entry leaves only when the receiver handles its completion.
     */
    private List<DownloadItem> itemList = new ArrayList<>();
    /**
     * Ids that statusCheck filters its query on.
     */
    long reference,reference2;
    private DownloadManager downloadManager;
    private IDownloader(){
    }
    public static IDownloader getInstance(){
        return downloader;
    }
    public void init(Context context){
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(receiver, filter);

    }
    public void unInit(){
        context.unregisterReceiver(receiver);
    }

    /**
     * A URL that is already tracked is ignored, so the second listener is never stored or called;
     * otherwise the file at savePath becomes a file Uri destination and the id returned by enqueue
     * is kept for matching the completion broadcast.
     */
    public void addDownloadTask(String downloadUrl, String savePath, DownloadListener listener){
        if (searchByUrl(downloadUrl) == null) {

            Uri uri = Uri.parse(downloadUrl);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationUri(Uri.fromFile(new File(savePath)));
            long downloadId = downloadManager.enqueue(request);
            itemList.add(new DownloadItem(downloadUrl, downloadId, listener));
        }
    }

    /**
     * Returns downloaded bytes divided by total bytes, or -1 when the URL is not tracked or the
     * query finds no row; because finished items are removed, a completed download also returns
     * -1.
     */
    public float getDownloadRate(String downloadUrl){
        DownloadItem downloadItem = searchByUrl(downloadUrl);
        if (downloadItem == null) {
            return -1;
        }
        float rate = -1;
        DownloadManager.Query pausedDownloadQuery = new DownloadManager.Query();
        pausedDownloadQuery.setFilterById(downloadItem.getDownloadId());
        // The query is filtered on a single id, so the cursor holds at most one row.
        Cursor pausedDownloads = downloadManager.query(pausedDownloadQuery);
        int reason ;
        // grab the reason, title, downloaded soFar, and the total file Size
        int headerReason = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_REASON);
        int headerTitle = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_TITLE);
        int headerFileSize = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        int headerBytesSoFar = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

        int headerID = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_ID);


        if (pausedDownloads.moveToNext()) {
            Log.e("yang","id2: "+ pausedDownloads.getInt(headerID));
            String title = pausedDownloads.getString(headerTitle);
            int fileSize = pausedDownloads.getInt(headerFileSize);
            int bytesDL = pausedDownloads.getInt(headerBytesSoFar);

            reason = pausedDownloads.getInt(headerReason);
            String reasonString = "Unknown";
            // Any reason code other than these three paused cases keeps the text "Unknown".
            switch (reason) {
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    reasonString = "Waiting for WiFi";
                    break;
                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                    reasonString = "Waiting for connectivity";
                    break;
                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                    reasonString = "Waiting to retry";
                    break;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(title).append("\n");
            stringBuilder.append(reasonString).append("\n");
            stringBuilder.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
            Log.e("yang DOWNLOAD",stringBuilder.toString());

            // The 1.f factor forces float division, e.g. 2500 of 10000 bytes gives 0.25, where int
            // division would give 0 for every partial download.
            rate = bytesDL*1.f/fileSize;

        }
        pausedDownloads.close();
        return rate;
    }


    /**
     * Logs title, pause reason and byte counts for each row matching the two stored ids; it
     * returns nothing and changes no state.
     */
    public void statusCheck(){

        DownloadManager.Query pausedDownloadQuery = new DownloadManager.Query();
        pausedDownloadQuery.setFilterById(reference,reference2);
        Log.e("yang","reference1 2: "+ reference +" "+reference2);

        Cursor pausedDownloads = downloadManager.query(pausedDownloadQuery);
        int reason ;
        // grab the reason, title, downloaded soFar, and the total file Size
        int headerReason = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_REASON);
        int headerTitle = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_TITLE);
        int headerFileSize = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        int headerBytesSoFar = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

        int headerID = pausedDownloads.getColumnIndex(DownloadManager.COLUMN_ID);


        while (pausedDownloads.moveToNext()) {
            Log.e("yang","id2: "+ pausedDownloads.getInt(headerID));
            String title = pausedDownloads.getString(headerTitle);
            int fileSize = pausedDownloads.getInt(headerFileSize);
            int bytesDL = pausedDownloads.getInt(headerBytesSoFar);

            reason = pausedDownloads.getInt(headerReason);
            String reasonString = "Unknown";
            switch (reason) {
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    reasonString = "Waiting for WiFi";
                    break;
                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                    reasonString = "Waiting for connectivity";
                    break;
                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                    reasonString = "Waiting to retry";
                    break;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(title).append("\n");
            stringBuilder.append(reasonString).append("\n");
            stringBuilder.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
            Log.e("yang DOWNLOAD",stringBuilder.toString());

        }
        pausedDownloads.close();
    }

    /**
     * Handles each completed download by finding its id in itemList, telling the listener the
     * final status, then removing the item.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the broadcast carries no download id.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (reference == reference) {
                Log.e("yang", "download complicated");
                DownloadItem doneItem = searchById(reference);
                if (doneItem != null) {
                    if (doneItem.getListener() != null) {
                        Cursor done = downloadManager.query(new DownloadManager.Query().setFilterById(reference));
                        // Success needs both a row for the id and a successful status; a failed
                        // download, or one whose row is gone, calls onfailed.
                        boolean success = done.moveToFirst() && done.getInt(done.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                        done.close();
                        if (success) {
                            doneItem.getListener().onsuccess();
                        } else {
                            doneItem.getListener().onfailed();
                        }
                    }
                }
                // Removal comes after the callback, so the same URL can then be queued again.
                itemList.remove(doneItem);
            }
        }
    };

    /**
     * Linear scan returning the first item with this id, or null.
     */
    private DownloadItem searchById(long downloadId) {
        for (DownloadItem downloadItem : itemList) {
            if (downloadItem.getDownloadId() == downloadId) {
                return downloadItem;
            }
        }
        return null;
    }
    /**
     * Linear scan comparing URLs with equals; returns null when none match.
     */
    private DownloadItem searchByUrl(String urlString){
        for (DownloadItem downloadItem : itemList) {
            if (downloadItem.getDownloadUrl().equals(urlString)) {
                return downloadItem;
            }
        }
        return null;
    }

    /**
     * Links a URL to its DownloadManager id and the listener to call when it finishes.
     */
    private class DownloadItem {
        private String  downloadUrl;
        private long downloadId;
        private DownloadListener listener;

        public DownloadItem(String downloadUrl, long downloadId, DownloadListener listener) {
            this.downloadUrl = downloadUrl;
            this.downloadId = downloadId;
            this.listener = listener;
        }

        public long getDownloadId() {
            return downloadId;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public DownloadListener getListener() {
            return listener;
        }

    }
}
