/*
 * Keeps one lazily created Volley RequestQueue and applies common settings to string requests
 * before queuing them.
 */
package com.nordetix.layoutlib.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

    private static RequestQueue requestQueue;

    public static String REQUESTTAG = "LAYOUT";

    public static boolean isShow = false;

    public static RequestQueue getRequestQueue(Context context) {
        // The queue is built on the first call and reused afterwards, so later Context arguments
        // are ignored.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public static void addRequest(RequestQueue queue, StringRequest request) {
        // The shared tag lets RequestQueue.cancelAll(REQUESTTAG) select every request added here.
        request.setTag(REQUESTTAG);
        request.setShouldCache(false);
        // Sets a 10000 ms initial timeout, keeping Volley's default retry count and backoff
        // multiplier.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(defaultRetryPolicy);
        queue.add(request);
    }
}
