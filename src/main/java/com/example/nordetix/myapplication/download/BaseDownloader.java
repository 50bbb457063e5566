/*
 * Contract for components that start a download given its URL string.
 */
package com.example.nordetix.myapplication.download;

public interface BaseDownloader {
    void addDownloadTask(String downloadUrl);
}
