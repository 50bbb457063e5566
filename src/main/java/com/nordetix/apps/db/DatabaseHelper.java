/*
 * Caches the more-apps list in a SQLite table, one row per AndroidApp, through one process-wide
 * helper. saveApps replaces every row inside one transaction, and getApps reads the rows back in
 * the order they were inserted. Both methods are synchronized on the helper. The order of COLUMNS
 * has to match the constructor arguments of AndroidApp, because getApps reads by index.
 */
package com.nordetix.apps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordetix.apps.bean.AndroidApp;

import java.util.ArrayList;
import java.util.List;

/** The more-apps list last received from the server, kept for offline use. */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "more_apps.db";
	private static final String TABLE_APPS = "android_apps";
	private static final String[] COLUMNS = { "app_id", "name", "package", "icon_url", "detail_url", "desc", "type",
			"price", "comment_count", "cate", "state", "download_url" };

	private static DatabaseHelper mInstance;

	private DatabaseHelper(Context context) {
		// Schema version 1. onCreate runs only when the database file does not exist yet.
		super(context, DATABASE_NAME, null, 1);
	}

	public static synchronized DatabaseHelper getDatabase(Context context) {
		if (mInstance == null) {
			// Using the application context keeps the singleton from holding on to the first
			// caller's activity.
			mInstance = new DatabaseHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_APPS + " (app_id INTEGER, name TEXT, package TEXT, icon_url TEXT,"
				+ " detail_url TEXT, desc TEXT, type INTEGER, price TEXT, comment_count INTEGER, cate TEXT,"
				+ " state INTEGER, download_url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized List<AndroidApp> getApps() {
		List<AndroidApp> apps = new ArrayList<AndroidApp>();
		// Sorting by rowid returns the rows in the order saveApps inserted them, which is the
		// order of the list it was given.
		Cursor cursor = getReadableDatabase().query(TABLE_APPS, COLUMNS, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			// Index i reads COLUMNS[i]: index 0 is app_id and index 11 is download_url.
			apps.add(new AndroidApp(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7), cursor.getInt(8),
					cursor.getString(9), cursor.getInt(10), cursor.getString(11)));
		}
		cursor.close();
		return apps;
	}

	public synchronized void saveApps(List<AndroidApp> apps) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// The old rows are deleted first, so the table holds only the new list; an empty list
			// leaves the table empty.
			db.delete(TABLE_APPS, null, null);
			for (AndroidApp app : apps) {
				ContentValues values = new ContentValues();
				values.put("app_id", app.getAppId());
				values.put("name", app.getAppName());
				values.put("package", app.getPackageName());
				values.put("icon_url", app.getIconUrl());
				values.put("detail_url", app.getDetailUrl());
				values.put("desc", app.getDesc());
				values.put("type", app.getType());
				values.put("price", app.getPrice());
				values.put("comment_count", app.getCommentCount());
				values.put("cate", app.getCate());
				values.put("state", app.getState());
				values.put("download_url", app.getDownloadUrl());
				db.insert(TABLE_APPS, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			// If setTransactionSuccessful was not reached because an insert threw, endTransaction
			// rolls back and the previous list stays.
			db.endTransaction();
		}
	}
}
