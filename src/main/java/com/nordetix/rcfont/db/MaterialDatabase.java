/*
 * Keeps material records in a separate SQLite file and table, following the same pattern as the
 * font store. A single helper from getInstance serves all calls, and each data method opens and
 * closes its own handle under the helper's lock. Writes copy a MaterialBean into ContentValues,
 * and reads rebuild beans from cursor columns. The download flag is stored inverted, with 0 for
 * true. updateMaterial is the upsert entry point, choosing between insert and update by material
 * id.
 */
package com.nordetix.rcfont.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.nordetix.rcfont.bean.MaterialBean;

import java.util.ArrayList;

public class MaterialDatabase extends SQLiteOpenHelper{

	private static final String TABLE_NAME = "material_tb";
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "materialpic.db";
	
	/**
	 * material_id is the material's own id, which is separate from the auto-increment _ID row key.
	 */
	private static final String ID = "material_id";
	private static final String ISDOWNLOAD = "is_download";
	private static final String PREVIEW_URL = "preview_url";
	private static final String DOWNLOAD_PATH = "download_path";
	private static final String MD5 = "md5";
	private static final String LOCAL_PATH = "local_path";
	
	/**
	 * Created on the first getInstance call and reused afterwards, keeping the first Context
	 * given.
	 */
	private static MaterialDatabase mHelper;
	
	private MaterialDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public static MaterialDatabase getInstance(Context context) {
		if (mHelper == null) {
			mHelper = new MaterialDatabase(context);
		}
		return mHelper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The index name matches the one in the font store, but the two live in different database
		// files, so they do not clash.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + ID + " INTEGER," + ISDOWNLOAD + " INTEGER," + DOWNLOAD_PATH + " VARCHAR," + PREVIEW_URL + " VARCHAR," + LOCAL_PATH + " VARCHAR," + MD5 + " VARCHAR)");
		db.execSQL("CREATE INDEX if not exists index_appId ON " + TABLE_NAME + "(" + ID + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Inserts unconditionally; a second call with the same id adds another row.
	 */
	public synchronized void addMaterial (MaterialBean bean){
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(ID, bean.getId());
			values.put(DOWNLOAD_PATH, bean.getDownloadPath());
			// true is stored as 0 and false as 1, and the readers below reverse this.
			values.put(ISDOWNLOAD, bean.isDownload() ? 0 : 1);
			values.put(PREVIEW_URL, bean.getPreviewUrl());
			values.put(MD5, bean.getMd5());
			values.put(LOCAL_PATH, bean.getLocalPath());
			db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.close();
		}
	}
	
	/**
	 * First reads the row by id, then either inserts the argument or merges it into the stored
	 * bean and writes that. Both steps hold the helper's lock through reentrant synchronization.
	 */
	public synchronized void updateMaterial (MaterialBean bean){
		Log.e("updateMaterialBean", "===" + bean.toString());
		MaterialBean dbMaterial = getMaterialById(bean.getId());
		if (dbMaterial == null) {
			dbMaterial = bean;
			addMaterial(dbMaterial);
		} else {
			dbMaterial.setMaterialBean(bean);
			updateDBMaterial(dbMaterial);
		}
	}
	
	/**
	 * Rewrites all columns of every row whose material_id matches; when none match, nothing
	 * changes.
	 */
	private synchronized void updateDBMaterial (MaterialBean bean){
		SQLiteDatabase db = getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(ID, bean.getId());
			values.put(DOWNLOAD_PATH, bean.getDownloadPath());
			values.put(ISDOWNLOAD, bean.isDownload() ? 0 : 1);
			values.put(PREVIEW_URL, bean.getPreviewUrl());
			values.put(MD5, bean.getMd5());
			values.put(LOCAL_PATH, bean.getLocalPath());
			db.update(TABLE_NAME, values, ID + "=?", new String[] { String.valueOf(bean.getId()) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.close();
		}
	}
	
	/**
	 * Returns null when no row matches or the query fails; with duplicate ids, the first row the
	 * cursor yields wins.
	 */
	public synchronized MaterialBean getMaterialById (int materialId){
		SQLiteDatabase db = getWritableDatabase();
		MaterialBean bean = null;
		String sql = "SELECT * FROM " + TABLE_NAME + " where " + ID + " = " + materialId;
		Cursor c = null;
		try {
			c = db.rawQuery(sql, null);
			if (null != c && c.moveToFirst()) {
				bean = new MaterialBean();
				bean.setId(c.getInt(c.getColumnIndex(ID)));
				bean.setDownloadPath(c.getString(c.getColumnIndex(DOWNLOAD_PATH)));
				bean.setLocalPath(c.getString(c.getColumnIndex(LOCAL_PATH)));
				// A stored 0 reads back as true.
				bean.setDownload(c.getInt(c.getColumnIndex(ISDOWNLOAD)) == 0);
				bean.setMd5(c.getString(c.getColumnIndex(MD5)));
				bean.setPreviewUrl(c.getString(c.getColumnIndex(PREVIEW_URL)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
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
	 * Filters only on the download flag: true selects rows stored with 0, false those with 1. The
	 * result is empty when none match, and if an exception occurs it holds the rows read so far.
	 */
	public synchronized ArrayList<MaterialBean> getMaterialByIdList (boolean isDownload){
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<MaterialBean> list = new ArrayList<MaterialBean>();
		Cursor c = null;
		try {
			c = db.query(TABLE_NAME, null, ISDOWNLOAD + "=?", new String[] { String.valueOf(isDownload ? 0 : 1) }, null, null, null);
			while (c.moveToNext()) {
				MaterialBean bean = new MaterialBean();
				bean.setId(c.getInt(c.getColumnIndex(ID)));
				bean.setDownloadPath(c.getString(c.getColumnIndex(DOWNLOAD_PATH)));
				bean.setPreviewUrl(c.getString(c.getColumnIndex(PREVIEW_URL)));
				bean.setLocalPath(c.getString(c.getColumnIndex(LOCAL_PATH)));
				bean.setDownload(c.getInt(c.getColumnIndex(ISDOWNLOAD)) == 0);
				bean.setMd5(c.getString(c.getColumnIndex(MD5)));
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

}
