/*
 * Builds string requests for GET, form POST, JSON POST and DELETE, and hands each one to
 * VolleyManager for the shared queue and common settings. Results go to a VolleyRequestListener
 * along with the caller's httpFlag: a non-empty body goes to onSuccess, an empty body goes to
 * onFail, and a Volley error goes to onError. The cookie-capturing POST variant stores the
 * Set-Cookie response header in a static field and copies it into the WebView cookie store. Later
 * requests of that variant send the stored value back, so those calls share state.
 */
package com.nordetix.photopiplib.volley;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VolleyHelper {
	
	/**
	 * Holds the last Set-Cookie value read by Request_Post_Instagram and is shared by every
	 * request of that method. It becomes null when a response has no such header, which the
	 * isEmpty check in getHeaders treats like empty.
	 */
	private static String mRawCookies = "";

	/**
	 * @param mContext
	 * @param listener
	 *            接口回调
	 * @param url
	 *            请求url
	 * @param httpFlag
	 *            请求标志，用于接口回调
	 */
	public static void Request_Get(Context mContext,
			final VolleyRequestListener listener, final String url,
			final int httpFlag) {
		// The queue is created once by VolleyManager, so only the Context from the very first call
		// is used to build it.
		RequestQueue requestQueue = VolleyManager
				.getRequestQueue(mContext);
		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A successful HTTP exchange with an empty body is reported through
						// onFail, not onSuccess, so callers cannot tell it apart from a failure by
						// the flag alone.
						if (!TextUtils.isEmpty(response)) {
							listener.onSuccess(response, httpFlag);
						} else {
							listener.onFail(response, httpFlag);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Timeouts, HTTP error statuses and ParseErrors arrive here only after the
						// retry set in VolleyManager has been used up.
						listener.onError(error, httpFlag);
					}
				});

		// addRequest sets the shared tag, disables caching and applies the retry policy before
		// enqueuing.
		VolleyManager.addRequest(requestQueue, stringRequest);
	}

	/**
	 * @param mContext
	 * @param listener
	 *            接口回调
	 * @param url
	 *            请求url
	 * @param params
	 *            post参数
	 * @param httpFlag
	 *            请求标志，用于接口回调
	 */
	public static void Request_Post_Instagram(final Context mContext,
			final VolleyRequestListener listener, final String url,
			final Map<String, String> params, final int httpFlag) {
		RequestQueue requestQueue = VolleyManager
				.getRequestQueue(mContext);
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							listener.onSuccess(response, httpFlag);
						} else {
							listener.onFail(response, httpFlag);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(error, httpFlag);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> postParams = new HashMap<String, String>();
				// A null map gives an empty form body; otherwise the caller's own map instance
				// supplies the form fields.
				if (params == null) {
					return postParams;
				} else {
					postParams = params;
				}
				return postParams;
			}

			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				try {
					// Runs on a Volley worker thread before delivery. When the header is present,
					// the onSuccess call below fires there with the cookie text, and onResponse
					// later fires a second onSuccess with the body.
					String rawCookies = response.headers.get("Set-Cookie");
					VolleyHelper.mRawCookies = rawCookies;
					// save cookie in webview
					CookieSyncManager.createInstance(mContext);
					CookieManager cookieManager = CookieManager.getInstance();
					// Stores the raw header for the request URL, so WebViews loading that URL
					// carry the same cookie.
					cookieManager.setCookie(url, rawCookies);
					if (!TextUtils.isEmpty(rawCookies)) {
						listener.onSuccess(rawCookies, httpFlag);
					}
					// The body is decoded as UTF-8 whatever charset the response declares. The
					// cache entry is built from the headers even though VolleyManager disables
					// caching for the request.
					String str = new String(response.data, "UTF-8");
					return Response.success(str,
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					// This path is delivered to onError as a ParseError, not to onFail.
					return Response.error(new ParseError(e));
				}
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Adds the captured value under the Set-Cookie name, but only after a non-empty
				// value has been stored by an earlier response.
				if (!TextUtils.isEmpty(mRawCookies)) {
					headers.put("Set-Cookie", mRawCookies);
				}
				// Every request of this variant carries this fixed User-Agent string.
				headers.put(
						"User-Agent",
						"Instagram 6.9.1 Android (15/4.4.4; 160dpi; 320x480; Sony; iphone6.1; mango; semc; en_Us)");
				return headers;
			}
		};
		VolleyManager.addRequest(requestQueue, stringRequest);
	}

	/**
	 * @param mContext
	 * @param listener
	 *            接口回调
	 * @param url
	 *            请求url
	 * @param params
	 *            post参数
	 * @param httpFlag
	 *            请求标志，用于接口回调
	 */
	public static void Request_Post(Context mContext,
			final VolleyRequestListener listener, final String url,
			final Map<String, String> params, final int httpFlag) {
		RequestQueue requestQueue = VolleyManager
				.getRequestQueue(mContext);
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							listener.onSuccess(response, httpFlag);
						} else {
							listener.onFail(response, httpFlag);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(error, httpFlag);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> postParams = new HashMap<String, String>();
				if (params == null) {
					return postParams;
				} else {
					postParams = params;
				}
				return postParams;
			}
		};
		VolleyManager.addRequest(requestQueue, stringRequest);
	}

	public static void Request_Post(Context mContext,
			final VolleyRequestListener listener, final String url,
			final String json, final int httpFlag) {
		RequestQueue requestQueue = VolleyManager
				.getRequestQueue(mContext);
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							listener.onSuccess(response, httpFlag);
						} else {
							listener.onFail(response, httpFlag);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(error, httpFlag);
					}
				}) {
			@Override
			public byte[] getBody() throws AuthFailureError {
				// A null or empty json string sends an empty body; any other string is encoded
				// with the platform default charset.
				return TextUtils.isEmpty(json) ? new byte[] {} : json.getBytes();
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Replaces the default headers entirely, so this Content-Type is the only header
				// this request adds.
				Map<String, String> header = new HashMap<String, String>();
				header.put("Content-Type", "application/json;charset=UTF-8");
				return header;
			}
		};
		VolleyManager.addRequest(requestQueue, stringRequest);
	}

	/**
	 * This is an instance method, unlike the other helpers, so callers need a VolleyHelper object
	 * to use it.
	 */
	public void Request_Delete(Context mContext,
			final VolleyRequestListener listener, final String url,
			final int httpFlag) {
		RequestQueue requestQueue = VolleyManager
				.getRequestQueue(mContext);
		StringRequest stringRequest = new StringRequest(Method.DELETE, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (!TextUtils.isEmpty(response)) {
							listener.onSuccess(response, httpFlag);
						} else {
							listener.onFail(response, httpFlag);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(error, httpFlag);
					}
				});

		VolleyManager.addRequest(requestQueue, stringRequest);
	}

}
