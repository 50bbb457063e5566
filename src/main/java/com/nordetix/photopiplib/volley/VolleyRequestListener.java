package com.nordetix.photopiplib.volley;

import com.android.volley.VolleyError;

public interface VolleyRequestListener {
	public final static int EVENT_BASE = 0x200;
	public final static int EVENT_GET_DATA_FAIL = EVENT_BASE + 1;
	public final static int EVENT_GET_DATA_SUCCESS = EVENT_BASE + 2;

	/**
	 * 请求成功回调
	 * 
	 * @param jsonData
	 *            请求返回的Json数据
	 * @param httpFlag
	 *            标示请求类型
	 */
	public void onSuccess(String jsonData, int httpFlag);

	/**
	 * 请求数据失败返回回调
	 * 
	 * @param jsonData
	 *            请求返回的Json数据
	 * @param httpFlag
	 *            标示请求类型
	 */
	public void onFail(String jsonData, int httpFlag);

	/**
	 * 请求出错回调
	 * 
	 * @param error
	 *            请求错误
	 * @param httpFlag
	 *            标示请求类型
	 */
	public void onError(VolleyError error, int httpFlag);
}
