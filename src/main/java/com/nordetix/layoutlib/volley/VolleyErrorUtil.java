/*
 * Classifies a Volley error by its HTTP response. For a 400, the JSON body with a "meta" object is
 * parsed with GsonUtil into the nested Expiration and Meta types, whose error_type and
 * error_message checkExpiration and getErrorMessage read. checkLimit looks only at the status
 * code. Every method catches its exceptions and falls back to false or an empty string, so callers
 * never see a parse failure.
 */
package com.nordetix.layoutlib.volley;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.nordetix.layoutlib.utils.GsonUtil;

import java.io.Serializable;

public class VolleyErrorUtil {

    /**
     * 类似：{"meta":{"code":400,"error_type":"OAuthParameterException","error_message":"The access_token provided is invalid."}}
     * 400 {"meta":{"code":400,"error_type":"OAuthAccessTokenException","error_message":"The access_token provided is invalid."}}
     */
    public static boolean checkExpiration(VolleyError error) {

        boolean flag = false;
        try {
            if (error != null && error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 400) {
                    byte[] data = error.networkResponse.data;
                    if (data != null) {
                        // Decodes the bytes with the platform default charset.
                        String str = new String(data);
                        if (!TextUtils.isEmpty(str)) {
                            Expiration expiration = GsonUtil.jsonToBean(str, Expiration.class);
                            if (expiration != null && expiration.getMeta() != null) {
                                Meta meta = expiration.getMeta();
                                String error_type = meta.getError_type();
                                String message = meta.getError_message();
                                // The three checks are independent, so any single match sets the
                                // flag, and a null or empty value just fails its own check.
                                if (!TextUtils.isEmpty(error_type) && "OAuthAccessTokenException".equals(error_type))
                                    flag = true;
                                if (!TextUtils.isEmpty(error_type) && "OAuthParameterException".equals(error_type))
                                    flag = true;
                                if (!TextUtils.isEmpty(message) && "The access_token provided is invalid.".equals(message))
                                    flag = true;
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * True only when the response status is 429; an error with no networkResponse, such as a
     * timeout, gives false.
     */
    public static boolean checkLimit(VolleyError error) {

        boolean flag = false;
        try {
            if (error != null && error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 429) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Returns the meta error_message of a 400 response, or "" when the status differs, the body is
     * missing or unparsable, or the message is empty.
     */
    public static String getErrorMessage(VolleyError error) {

        String outString = "";
        try {
            if (error != null && error.networkResponse != null) {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 400) {
                    byte[] data = error.networkResponse.data;
                    if (data != null) {
                        String str = new String(data);
                        if (!TextUtils.isEmpty(str)) {
                            Expiration expiration = GsonUtil.jsonToBean(str, Expiration.class);
                            if (expiration != null && expiration.getMeta() != null) {
                                Meta meta = expiration.getMeta();
                                String error_type = meta.getError_type();
                                String message = meta.getError_message();
                                if (!TextUtils.isEmpty(message))
                                    outString = message;
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outString;
    }

    /**
     * Holds the "meta" object of the error JSON; its field names match the JSON keys, which Gson
     * uses to fill them.
     */
    public class Meta implements Serializable {
        private static final long serialVersionUID = 1L;
        private String code;
        private String error_type;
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

    /**
     * Top-level shape of the error body, holding only its meta object.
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
}
