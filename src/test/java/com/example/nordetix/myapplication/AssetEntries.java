package com.example.nordetix.myapplication;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Robolectric's AssetManager.list names a folder's files at every depth ("1_warm/FilterConfig.json"), where Android
 * names the folder's own entries ("1_warm"): this lists them as Android does.
 */
@Implements(AssetManager.class)
public class AssetEntries extends ShadowArscAssetManager14 {

    /**
     * Runs in place of Robolectric's listing, so "filters" gives "1_warm" and never
     * "1_warm/FilterConfig.json".
     */
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        Set<String> entries = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
            // Keeps the first path segment. The set drops the repeats a folder with many files
            // gives and keeps the listing's order.
            entries.add(name.split("/")[0]);
        }
        return entries.toArray(new String[0]);
    }
}
