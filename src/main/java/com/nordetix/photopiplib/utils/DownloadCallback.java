/*
 * Receives a download's start, progress, success, or failure with its response code and message.
 */
package com.nordetix.photopiplib.utils;

public interface DownloadCallback {
    void onSuccess();

    void onStart();

    void onFailure(Throwable error, int responseCode, String responseMessage);

    void onLoading(long progress, long total);
}
