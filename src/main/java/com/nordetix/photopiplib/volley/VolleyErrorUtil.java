/*
 * Turns Volley errors into simple answers: whether the session has expired, what message the
 * server gave, and whether requests are being rate-limited. checkExpiration and getErrorMessage
 * act only on an HTTP 400 response. They decode its body to a string and parse it through GsonUtil
 * into Expiration, whose meta carries error_type, code and error_message. checkLimit looks only at
 * the status code. All three catch every exception, print it, and return their default, false or
 * the empty string.
 */
package com.nordetix.photopiplib.volley;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.nordetix.layoutlib.utils.GsonUtil;

import java.io.Serializable;

/**
 * volley 请求错误处理工具
 */
public class VolleyErrorUtil {
	/**
	 * 检查session是否过期
	 * 
	 * @param error
	 * @return 返回true时，sdk宿主app需要重新登陆
	 */
	public static boolean checkExpiration(VolleyError error) {
		// Stays false when the error or response is null, the status is not 400, the body is
		// empty, or meta is absent.
		boolean isExpirate = false;
		try {
			if (error != null && error.networkResponse != null) {
				// Only 400 is examined, so a 401 whose body reports an invalid token still returns
				// false.
				if (error.networkResponse.statusCode == 400) {
					byte[] data = error.networkResponse.data;

					String errorMsg = "";
					if (data != null) {
						// Decodes the bytes with the platform default charset.
						errorMsg = new String(data);
						if (!TextUtils.isEmpty(errorMsg)) {
							Expiration expiration = GsonUtil
									.jsonToBean(errorMsg, Expiration.class);
							if (expiration != null
									&& expiration.getMeta() != null) {
								Meta mMeta = expiration.getMeta();
								String errorType = mMeta.getError_type();
								String message = mMeta.getError_message();
								// The three checks are independent and any single match sets true;
								// for example, error_type "OAuthParameterException" with any
								// message gives true.
								if (!TextUtils.isEmpty(errorType)
										&& "OAuthAccessTokenException"
												.equals(errorType)) {
									isExpirate = true;
								}
								if (!TextUtils.isEmpty(errorType)
										&& "OAuthParameterException"
												.equals(errorType)) {
									isExpirate = true;
								}
								// The message must match exactly, including case and the final
								// period.
								if (!TextUtils.isEmpty(message)
										&& "The access_token provided is invalid."
												.equals(message)) {
									isExpirate = true;
								}
							}

						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while decoding or parsing is only printed, and the flag keeps the value
			// it had when the exception was thrown.
			e.printStackTrace();
		}
		return isExpirate;
	}

	/**
	 * 获取错误提示
	 * 
	 * @param error
	 */
	public static String getErrorMessage(VolleyError error) {
		// No message yields "", not null, so callers can test the result with isEmpty.
		String msg = "";
		try {
			if (error != null && error.networkResponse != null) {
				if (error.networkResponse.statusCode == 400) {
					byte[] data = error.networkResponse.data;

					String errorMsg = "";
					if (data != null) {
						errorMsg = new String(data);
						if (!TextUtils.isEmpty(errorMsg)) {
							Expiration expiration = GsonUtil
									.jsonToBean(errorMsg, Expiration.class);
							if (expiration != null
									&& expiration.getMeta() != null) {
								Meta mMeta = expiration.getMeta();
								mMeta.getError_type();
								String message = mMeta.getError_message();

								// A null or empty error_message leaves the result as "".
								if (!TextUtils.isEmpty(message)) {
									msg = message;
								} 

							}

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	/**
	 * 检查是否被限制
	 * 
	 * @param error
	 * @return true 已被限制
	 */
	public static boolean checkLimit(VolleyError error) {
		boolean islimit = false;
		try {
			if (error != null && error.networkResponse != null) {
				// Only 429 counts as limited, and the body is not read; a 400 returns false here.
				if (error.networkResponse.statusCode == 429) {
					islimit = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return islimit;
	}

	/**
	 * Gson target for the body's top-level "meta" object; other top-level keys are ignored when
	 * parsing.
	 */
	public class Expiration implements Serializable {
		private static final long serialVersionUID = 1L;
		private Meta meta;

		public Meta getMeta() {
			return meta;
		}

		public void setMeta(Meta meta) {
			this.meta = meta;
		}
	}

	/**
	 * Field names equal the JSON keys, which is why they use underscores; code is parsed but not
	 * read by the methods here.
	 */
	public class Meta implements Serializable {
		private static final long serialVersionUID = 1L;
		private String error_type;
		private String code;
		private String error_message;

		public String getError_type() {
			return error_type;
		}

		public void setError_type(String error_type) {
			this.error_type = error_type;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getError_message() {
			return error_message;
		}

		public void setError_message(String error_message) {
			this.error_message = error_message;
		}
	}
}
