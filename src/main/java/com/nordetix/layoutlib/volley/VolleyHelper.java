/*
 * Wraps Volley StringRequests for GET, form POST, JSON POST and DELETE, each queued through
 * VolleyManager. Every variant routes its result to a VolleyRequestListener in the same way: a
 * non-empty body goes to onSuccess, an empty one to onFail and a Volley error to onError. Each
 * call passes the caller's httpFlag, so one listener can tell requests apart. One POST variant
 * also stores the server's Set-Cookie value in a static field read by its later requests and
 * copies it into the WebView cookie store.
 */
package com.nordetix.layoutlib.volley;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VolleyHelper {

    /**
     * Last Set-Cookie value captured by Request_Post_Instagram, where an empty string means none
     * yet. It is volatile so a value written while one response is parsed is visible to later
     * requests that build headers on other threads.
     */
    private static volatile String mRawCookies = "";

    public static void Request_Get(final Context mContext, final VolleyRequestListener volleyRequestListener,
                                   final String url, final int httpFlag) {
        RequestQueue requestQueue = VolleyManager.getRequestQueue(mContext);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // A null or empty body counts as a failure, so onSuccess always receives
                        // text; every method below repeats this rule.
                        if (!TextUtils.isEmpty(response)) {
                            volleyRequestListener.onSuccess(response, httpFlag);
                        } else {
                            volleyRequestListener.onFail(response,httpFlag);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                volleyRequestListener.onError(error, httpFlag);
            }
        });
        VolleyManager.addRequest(requestQueue, request);
    }

    public static void Request_Post_Instagram(final Context mContext, final VolleyRequestListener volleyRequestListener,
                                              final String url, final Map<String, String> params, final int httpFlag) {
        final RequestQueue requestQueue = VolleyManager.getRequestQueue(mContext);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            volleyRequestListener.onSuccess(response, httpFlag);
                        } else {
                            volleyRequestListener.onFail(response, httpFlag);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                volleyRequestListener.onError(error, httpFlag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A null map is replaced by an empty one, so the form body is empty rather than
                // the request failing.
                return params != null ? params : new HashMap<String, String>();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // NetworkResponse.headers holds one value per name, so if several Set-Cookie
                    // headers arrive only one is kept.
                    String rawCookies = response.headers.get("Set-Cookie");
                    if (!TextUtils.isEmpty(rawCookies)) {
                        mRawCookies = rawCookies;
                        // The value is also stored for this url in the WebView CookieManager, so
                        // web content loaded later for that host sends the same cookie.
                        CookieSyncManager.createInstance(mContext);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(url, rawCookies);
                    }
                    // The body is always decoded as UTF-8, whatever charset the response headers
                    // name. Cache headers are still parsed so Volley can cache the response as
                    // usual.
                    String jsonString = new String(response.data,"UTF-8");
                    return Response.success(jsonString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored cookie is sent back under the header name "Set-Cookie", and the fixed
                // User-Agent string below is added to every request of this variant.
                if (!TextUtils.isEmpty(mRawCookies)) {
                    headers.put("Set-Cookie", mRawCookies);
                }
                headers.put("User-Agent", "Instagram 6.9.1 Android (15/4.4.4; 160dpi; 320x480; Sony; iphone6.1; mango; semc; en_Us)");
                return headers;
            }
        };
        VolleyManager.addRequest(requestQueue, request);
    }

    /**
     * Form POST: params become the URL-encoded body through getParams, with no extra headers and
     * no cookie handling.
     */
    public static void Request_Post(final Context mContext, final VolleyRequestListener volleyRequestListener,
                                    final String url, final Map<String, String> params, final int httpFlag) {
        final RequestQueue requestQueue = VolleyManager.getRequestQueue(mContext);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            volleyRequestListener.onSuccess(response, httpFlag);
                        } else {
                            volleyRequestListener.onFail(response,httpFlag);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                volleyRequestListener.onError(error, httpFlag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params != null ? params : new HashMap<String, String>();
            }

        };
        VolleyManager.addRequest(requestQueue, request);
    }

    /**
     * JSON POST: the string is sent unchanged and unvalidated as the body, with a JSON content
     * type; an empty or null string sends an empty body.
     */
    public static void Request_Post(final Context mContext, final VolleyRequestListener volleyRequestListener, final String url, final String json, final int httpFlag) {
        final RequestQueue requestQueue = VolleyManager.getRequestQueue(mContext);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            volleyRequestListener.onSuccess(response, httpFlag);
                        } else {
                            volleyRequestListener.onFail(response,httpFlag);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                volleyRequestListener.onError(error, httpFlag);
            }
        }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // On Android the default charset used by getBytes() is UTF-8, which matches the
                // declared Content-Type.
                return TextUtils.isEmpty(json) ? new byte[0] : json.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json;charset=UTF-8");
                return headers;
            }
        };
        VolleyManager.addRequest(requestQueue, request);
    }

    /**
     * Unlike the other methods this is an instance method, so a VolleyHelper object is needed to
     * call it; the DELETE is sent with no body and no custom headers.
     */
    public void Request_Delete(final Context mContext, final VolleyRequestListener volleyRequestListener,
                               String url, final int httpFlag) {
        RequestQueue requestQueue = VolleyManager.getRequestQueue(mContext);
        StringRequest request = new StringRequest(Request.Method.DELETE, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            volleyRequestListener.onSuccess(response, httpFlag);
                        } else {
                            volleyRequestListener.onFail(response,httpFlag);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                volleyRequestListener.onError(error, httpFlag);
            }
        });
        VolleyManager.addRequest(requestQueue, request);
    }

}
