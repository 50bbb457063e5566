/*
 * Reads and writes values in one private SharedPreferences file, which is looked up through the
 * context given to each call. Ints and booleans are stored directly, while objects pass through
 * Java serialisation and Base64 so they fit in a string entry. Every write uses apply, so the
 * change shows in memory at once and reaches disk later. The nested classes fix the keys for two
 * filter-editor settings kept in the same file.
 */
package com.nordetix.layoutlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The template store's settings; objects are kept serialised. */
public class SharePrefUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("layoutlib", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never set reads as 0.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The Serializable object kept under key, or null. */
    public static Object getObjectData(Context context, String key) {
        String data = prefs(context).getString(key, null);
        if (data == null) {
            return null;
        }
        // Turns the Base64 text written by setObjectData back into bytes and deserialises them;
        // any failure, such as corrupt text or a class that can no longer be loaded, gives null
        // instead of an exception.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serialises the object before touching the preferences, so nothing is stored when
     * serialisation fails; a null object is stored and later reads back as null.
     */
    public static void setObjectData(Context context, String key, Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (Exception e) {
            throw new IllegalArgumentException("not serializable: " + object, e);
        }
        prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }

    /** The filter editor's click counts: the text of a map from each filter's config path to its count. */
    public static class FilterClick {

        public static String getMapString(Context context) {
            return prefs(context).getString("filter_click", null);
        }

        public static void setMapString(Context context, String mapString) {
            prefs(context).edit().putString("filter_click", mapString).apply();
        }
    }

    /** The filter editor's save size: 0 large (as it is), 1 middle (3/4), 2 small (1/2). */
    public static class PhotoSize {

        /**
         * Defaults to 0, the large size, when never set.
         */
        public static int getStatus(Context context) {
            return prefs(context).getInt("photo_size", 0);
        }

        public static void setStatus(Context context, int status) {
            prefs(context).edit().putInt("photo_size", status).apply();
        }
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
