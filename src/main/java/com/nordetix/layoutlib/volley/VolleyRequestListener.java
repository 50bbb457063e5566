/*
 * Declares callbacks for string request results, each given an int action, plus event codes 513
 * for failure and 514 for success.
 */
package com.nordetix.layoutlib.volley;

import com.android.volley.VolleyError;

public interface VolleyRequestListener {

	public static  final int EVENT_BASE = 512;
	public static final int EVENT_GET_DATA_FAIL = EVENT_BASE + 1;
	public static final int EVENT_GET_DATA_SUCCESS = EVENT_BASE + 2;

	public void onSuccess(String response, int action);

	public void onError(VolleyError error, int action);

	public void onFail(String response, int action);

}
