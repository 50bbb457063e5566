package com.nordetix.layoutlib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    /** The object that json describes, or null when json is not one. */
    public static <T> T jsonToBean(String json, Class<T> beanClass) {
        try {
            return GSON.fromJson(json, beanClass);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
