/*
 * Returns at most one entry, the primary external storage, and only while it is mounted read-write
 * or read-only; in any other state the list is empty.
 */
package com.nordetix.doubleexposurelib.utils;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/** The storage volumes pictures can be saved on: the device's external storage, while it is mounted. */
public class StorageUtils {

    public static class StorageInfo {
        public final String path;
        public final boolean readonly;

        StorageInfo(String path, boolean readonly) {
            this.path = path;
            this.readonly = readonly;
        }
    }

    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> list = new ArrayList<>();
        String state = Environment.getExternalStorageState();
        // A read-only mount is still listed, with readonly set to true.
        boolean readonly = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        if (readonly || Environment.MEDIA_MOUNTED.equals(state)) {
            list.add(new StorageInfo(Environment.getExternalStorageDirectory().getPath(), readonly));
        }
        // Never null: an unmounted or removed card gives an empty list, not null.
        return list;
    }
}
