/*
 * Keeps font records in one SQLite table inside its own database file, shared through a single
 * helper from getInstance. Writes copy a FontBean into ContentValues, and reads rebuild FontBean
 * objects from cursor columns. Boolean flags are stored inverted, with 0 for true and 1 for false,
 * and every read applies the same mapping back. updateFont is the upsert entry point: it looks the
 * font up by id, then inserts or updates. Each data method opens a handle and closes it before
 * returning, and these methods are synchronized on the helper.
 */
package com.nordetix.rcfont.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.nordetix.rcfont.bean.FontBean;

import java.util.ArrayList;

public class FontDatabase extends SQLiteOpenHelper{

	private static final String TABLE_NAME = "font_sticker";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "fontphoto_sticker.db";

	/**
	 * FONT_ID holds the font's own id, which is separate from the auto-increment _ID row key;
	 * every lookup and update matches on FONT_ID.
	 */
	private static final String FONT_ID = "font_id";
	private static final String ISDOWNLOAD = "is_download";
	private static final String PREVIEW_URL = "preview_url";
	private static final String DOWNLOAD_PATH = "download_path";
	private static final String IS_LOCAL = "is_local";
	private static final String MD5 = "md5";
    private static final String UNZIPNAME = "unzip_name";
    private static final String CONFIG_PATH = "config_path";

	/**
	 * This holds the one helper that getInstance returns, and it keeps the Context passed on the
	 * first call.
	 */
	private static FontDatabase mHelper;

	private FontDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The helper is created lazily on the first call, and later calls return it unchanged,
	 * whatever context they pass.
	 */
	public static FontDatabase getInstance(Context context) {
		if (mHelper == null) {
			mHelper = new FontDatabase(context);
		}
		return mHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// FONT_ID is not declared unique, so calling addFont directly for an existing id stores a
		// second row. getFontById then returns whichever matching row the cursor yields first.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ "("
				+ BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ FONT_ID
				+ " INTEGER,"
				+ ISDOWNLOAD
				+ " INTEGER,"
				+ IS_LOCAL
				+ " INTEGER,"
				+ DOWNLOAD_PATH
				+ " VARCHAR,"
				+ PREVIEW_URL
				+ " VARCHAR,"
                + UNZIPNAME
                + " VARCHAR,"
                + CONFIG_PATH
                + " VARCHAR,"
				+ MD5 + " VARCHAR)");
		// The index on FONT_ID serves the where-clauses in getFontById and updateDBFont.
		db.execSQL("CREATE INDEX if not exists index_appId ON " + TABLE_NAME
				+ "(" + FONT_ID + ")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Inserts a new row without checking for an existing one; updateFont is the path that avoids
	 * duplicates.
	 */
	public synchronized void addFont(FontBean bean) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(FONT_ID, bean.getId());
			values.put(DOWNLOAD_PATH, bean.getDownloadUrl());
			// The flag is stored inverted: isDownload() true is written as 0, false as 1.
			values.put(ISDOWNLOAD, bean.isDownload() ? 0 : 1);
			values.put(PREVIEW_URL, bean.getPreviewUrl());
			values.put(MD5, bean.getMd5());
            values.put(UNZIPNAME, bean.getUnZipName());
            values.put(CONFIG_PATH, bean.getConfigPath());
			values.put(IS_LOCAL, bean.isLocal() ? 0 : 1);
            // SQLiteDatabase.insert signals failure by returning -1 rather than throwing; other
            // exceptions are only printed.
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Inserts the font if it is not stored yet, otherwise merges it into the stored row.
	 */
	public synchronized void updateFont(FontBean bean) {
        Log.e("updateFont","===" + bean.toString());
		// getFontById opens and closes its own handle before the write step opens another. Because
		// synchronized is reentrant, this whole read-then-write sequence runs under the helper's
		// lock.
		FontBean dbFont = getFontById(bean.getId());
		if (dbFont == null) {
			dbFont = bean;
			addFont(dbFont);
		} else {
			// The stored bean is the merge target, so the values written next come from dbFont
			// rather than directly from the argument.
			dbFont.setFontBean(bean);
			updateDBFont(dbFont);
		}
    }
	
	/**
	 * Overwrites every column of each row whose FONT_ID matches, while _ID stays unchanged. When
	 * no row matches, nothing is written.
	 */
	private synchronized void updateDBFont(FontBean bean){
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(FONT_ID, bean.getId());
			values.put(DOWNLOAD_PATH, bean.getDownloadUrl());
			values.put(ISDOWNLOAD, bean.isDownload() ? 0 : 1);
			values.put(IS_LOCAL, bean.isLocal() ? 0 : 1);
			values.put(PREVIEW_URL, bean.getPreviewUrl());
            values.put(CONFIG_PATH, bean.getConfigPath());
			values.put(MD5, bean.getMd5());
            values.put(UNZIPNAME, bean.getUnZipName());
			// For id 12, the clause is font_id=? with the argument "12".
			db.update(TABLE_NAME, values, FONT_ID + "=?", new String[] { String.valueOf(bean.getId()) });
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
			db.close();
		}
	}


	/**
	 * Returns null when no row matches or when the query throws.
	 */
	public synchronized FontBean getFontById(int fontId) {
		SQLiteDatabase db = getWritableDatabase();
		FontBean bean = null;
		// fontId is an int, so the concatenated SQL holds only digits and an optional minus sign.
		String sql = "SELECT * FROM " + TABLE_NAME + " where " + FONT_ID + " = " + fontId;
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if (null != c && c.moveToFirst()) {
				bean = new FontBean();
				bean.setId(c.getInt(c.getColumnIndex(FONT_ID)));
                bean.setDownloadUrl(c.getString(c.getColumnIndex(DOWNLOAD_PATH)));
                // This reverses the write mapping: a stored 0 becomes true and 1 becomes false.
                bean.setDownload(c.getInt(c.getColumnIndex(ISDOWNLOAD)) == 0);
                bean.setLocal(c.getInt(c.getColumnIndex(IS_LOCAL)) == 0);
                bean.setUnZipName(c.getString(c.getColumnIndex(UNZIPNAME)));
                bean.setMd5(c.getString(c.getColumnIndex(MD5)));
                bean.setPreviewUrl(c.getString(c.getColumnIndex(PREVIEW_URL)));
                bean.setConfigPath(c.getString(c.getColumnIndex(CONFIG_PATH)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database, and a failure while closing it is printed
			// without skipping db.close().
			if (c != null) {
				try {
					c.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			db.close();
		}
		return bean;
	}

    /**
     * Returns every row whose download flag matches, with true queried as "0" and false as "1".
     * When no rows match, the list is empty; if an exception occurs mid-loop, the list holds the
     * rows read before it.
     */
    public synchronized ArrayList<FontBean> getFontList(boolean isDownLoad) {
		SQLiteDatabase db = getReadableDatabase();
        ArrayList<FontBean> list = new ArrayList<>();
		Cursor c = null;
        try {
            c = db.query(TABLE_NAME, null, ISDOWNLOAD + "=?", new String[] { String.valueOf(isDownLoad ? 0 : 1) },
                    null, null, null);
            while (c.moveToNext()) {
                FontBean bean = new FontBean();
                bean.setId(c.getInt(c.getColumnIndex(FONT_ID)));
                bean.setDownloadUrl(c.getString(c.getColumnIndex(DOWNLOAD_PATH)));
                bean.setPreviewUrl(c.getString(c.getColumnIndex(PREVIEW_URL)));
                bean.setDownload(c.getInt(c.getColumnIndex(ISDOWNLOAD)) == 0);
                bean.setLocal(c.getInt(c.getColumnIndex(IS_LOCAL)) == 0);
                bean.setMd5(c.getString(c.getColumnIndex(MD5)));
                bean.setUnZipName(c.getString(c.getColumnIndex(UNZIPNAME)));
                bean.setConfigPath(c.getString(c.getColumnIndex(CONFIG_PATH)));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
        return list;
	}

    /**
     * Works like getFontList but filters on the local flag: isLocal true selects rows stored with
     * 0.
     */
    public synchronized ArrayList<FontBean> getLocalFontList(boolean isLocal) {
		SQLiteDatabase db = getReadableDatabase();
        ArrayList<FontBean> list = new ArrayList<>();
		Cursor c = null;
        try {
            c = db.query(TABLE_NAME, null, IS_LOCAL + "=?", new String[] { String.valueOf(isLocal ? 0 : 1) }, null,
                    null, null);
            while (c.moveToNext()) {
                FontBean bean = new FontBean();
                bean.setId(c.getInt(c.getColumnIndex(FONT_ID)));
                bean.setDownloadUrl(c.getString(c.getColumnIndex(DOWNLOAD_PATH)));
                bean.setPreviewUrl(c.getString(c.getColumnIndex(PREVIEW_URL)));
                bean.setDownload(c.getInt(c.getColumnIndex(ISDOWNLOAD)) == 0);
                bean.setLocal(c.getInt(c.getColumnIndex(IS_LOCAL)) == 0);
                bean.setMd5(c.getString(c.getColumnIndex(MD5)));
                bean.setUnZipName(c.getString(c.getColumnIndex(UNZIPNAME)));
                bean.setConfigPath(c.getString(c.getColumnIndex(CONFIG_PATH)));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
        return list;
	}

	/**
	 * Logs each stored font id, highest first, and then closes the database.
	 */
	public synchronized void PrintFontList() {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "SELECT * FROM " + TABLE_NAME + " order by " + FONT_ID + " DESC";
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if (null != c) {
				while (c.moveToNext()) {
                    Log.e("DSB", ">>>>>>font-ID:" + c.getInt(c.getColumnIndex(FONT_ID)));
                }
			}
        } catch (Exception e) {
            e.printStackTrace();
		} finally {
			db.close();
		}
    }

}
