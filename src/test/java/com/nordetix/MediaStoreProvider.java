package com.nordetix;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store as this app (targetSdkVersion 23, legacy storage) sees it: image rows in SQLite, queried,
 * added with their file path (_data) and deleted as MediaStore.Images.Media.EXTERNAL_CONTENT_URI's are; deleting a
 * row deletes its file, as Android's does. Robolectric's own FakeMediaProvider is that of apps targeting Android 10
 * and later, which may not write _data.
 */
public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    public static void install() {
        // Registered under MediaStore.AUTHORITY, so every media store call in the test reaches
        // this class.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each provider starts with no rows.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored: every query reads the images table.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row's id is appended to the caller's uri. A failed insert gives -1.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Files go first, while the rows still hold their paths. Each matched row needs a _data
        // path.
        try (Cursor files = db.query("images", new String[] {"_data"}, selection, args, null, null, null)) {
            while (files.moveToNext()) {
                new File(files.getString(0)).delete();
            }
        }
        // The count of rows removed is returned.
        return db.delete("images", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
