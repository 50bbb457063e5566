/*
 * Checks connectivity through the system ConnectivityManager, returning true only when an active
 * network exists and reports itself connected.
 */
package com.nordetix.layoutlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpTools {

    public static boolean hasNetWork(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
