/*
 * Keeps one process-wide RequestQueue and gives every request the helpers enqueue the same tag, no
 * response caching and a fixed retry policy.
 */
package com.nordetix.photopiplib.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

	/**
	 * Created with whatever Context is passed to the first getRequestQueue call; Contexts passed
	 * later are ignored.
	 */
	private static RequestQueue requestQueue;
	public static String REQUESTTAG = "PIP";
	public static boolean isShow = false;

	public static RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}

	public static void addRequest(RequestQueue requestQueue,
			StringRequest stringRequest) {
		// The common tag lets all these requests be cancelled at once through the queue's
		// cancelAll(tag).
		stringRequest.setTag(REQUESTTAG);
		stringRequest.setShouldCache(false);
		// The first attempt gets 10000 ms and there is one retry. The multiplier of 1.0 adds 10000
		// ms, so the retry waits up to 20000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				1,
				1.0F));
		requestQueue.add(stringRequest);
	}
}
