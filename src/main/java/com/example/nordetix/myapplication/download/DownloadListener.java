/*
 * Download callbacks: subclasses must handle success, while failure and progress are optional
 * no-ops.
 */
package com.example.nordetix.myapplication.download;

public abstract class DownloadListener {
    public abstract void onsuccess();
    public void onfailed(){};
    public void onDownloading(int totalSize,int currentSize){};
}
