/*
 * Stores and reads item records per app id and type in the wpdata table through one shared
 * connection from DBHelper. Callers get the single instance with getInstance, write a batch with
 * insertWPListData, read it back with getWPList, and can clear one app and type pair or the whole
 * table. Only the server fields of a record are stored; its derived name and local path come back
 * empty and are recomputed from zipUrl by the getters.
 */
package com.nordetix.layoutlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordetix.layoutlib.bean.WPDataResponse;
import com.nordetix.layoutlib.bean.WPDataResponse.WPDataDetail;
import com.nordetix.layoutlib.db.DBHelper.TABLES;

import java.util.ArrayList;
import java.util.List;

public class WPDataOperate {

	private SQLiteDatabase mSqLite;
	/**
	 * One instance for the process; getInstance replaces it when its connection has been closed.
	 */
	private static WPDataOperate mDBOperate;

	private WPDataOperate(Context context) {
		super();
		this.mSqLite = DBHelper.getSQLiteData(context);
	}

	/** 判断是否已经open */
	private boolean isDBOpen() {
		return mSqLite.isOpen();
	}

	public static final synchronized WPDataOperate getInstance(Context context) {
		// Checks the connection too, so after close() the next call builds a new instance, and
		// DBHelper reopens the database for it.
		if (mDBOperate == null || (!mDBOperate.isDBOpen())) {
			mDBOperate = new WPDataOperate(context);
		}
		return mDBOperate;

	}

	/** 批量存储wp数据 */
	public void insertWPListData(List<WPDataDetail> list, int appId, int wpType) {
		// A null or empty list does nothing, and nothing is written if the connection is closed.
		if (list != null && list.size() > 0) {
			if (mSqLite.isOpen()) {
				mSqLite.beginTransaction(); // 开始使用事务
				try {
					for (int i = 0; i < list.size(); i++) {
						insertWPData(list.get(i), appId, wpType);
					}
					// Only reached when the loop finishes; if an exception escapes an insert,
					// endTransaction rolls back every row of the batch.
					mSqLite.setTransactionSuccessful();
				} finally {
					mSqLite.endTransaction(); // 事务结束
				}
			}
		}
	}

	public void insertWPData(WPDataDetail wpData, int appId, int wpType) {
		if (mSqLite.isOpen()) {
			mSqLite.insert(TABLES.WPDATA.TABLE_NAME, null, getWPDataCV(wpData, appId, wpType));
		}
	}

	/** 返回WP数据的缓存数据 */
	private ContentValues getWPDataCV(WPDataDetail wpData, int appId, int wpType) {
		ContentValues values = new ContentValues();
		values.put(TABLES.WPDATA.WPTYPE, wpType);
		values.put(TABLES.WPDATA.APPID, appId);
		putBaseCV(values, wpData);
		return values;
	}

	private void putBaseCV(ContentValues values, WPDataDetail wpData) {
		values.put(TABLES.WPDATA.ID, wpData.getId());
		values.put(TABLES.WPDATA.COIN, wpData.getCoin());
		// The boolean is stored as 1 or 0 in an INTEGER column; getWPList maps 1 back to true and
		// any other value to false.
		if (wpData.isLock()) {
			values.put(TABLES.WPDATA.ISLOCK, 1);
		} else {
			values.put(TABLES.WPDATA.ISLOCK, 0);
		}
		values.put(TABLES.WPDATA.NAME, wpData.getName());
		values.put(TABLES.WPDATA.PREIVEWURL, wpData.getPreviewUrl());
		values.put(TABLES.WPDATA.ZIPMD5, wpData.getZipMd5());
		values.put(TABLES.WPDATA.ZIPSIZE, wpData.getZipSize());
		values.put(TABLES.WPDATA.ZIPURL, wpData.getZipUrl());
	}

	/**
	 * 根据类型返回WP集合
	 */
	public ArrayList<WPDataDetail> getWPList(int appId, int wpType) {
		String spl = "select * from " + TABLES.WPDATA.TABLE_NAME + " where " + TABLES.WPDATA.WPTYPE + " = ? and " + TABLES.WPDATA.APPID + " = ?";
		// Arguments follow the placeholder order, type first and app id second.
		Cursor cursor = mSqLite.rawQuery(spl, new String[] { String.valueOf(wpType), String.valueOf(appId) });

		ArrayList<WPDataDetail> list = new ArrayList<WPDataDetail>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					int ID = cursor.getInt(cursor.getColumnIndex(TABLES.WPDATA.ID));
					int COIN = cursor.getInt(cursor.getColumnIndex(TABLES.WPDATA.COIN));
					int ISLOCK = cursor.getInt(cursor.getColumnIndex(TABLES.WPDATA.ISLOCK));
					String NAME = cursor.getString(cursor.getColumnIndex(TABLES.WPDATA.NAME));
					String PREIVEWURL = cursor.getString(cursor.getColumnIndex(TABLES.WPDATA.PREIVEWURL));
					String ZIPMD5 = cursor.getString(cursor.getColumnIndex(TABLES.WPDATA.ZIPMD5));
					int ZIPSIZE = cursor.getInt(cursor.getColumnIndex(TABLES.WPDATA.ZIPSIZE));
					String ZIPURL = cursor.getString(cursor.getColumnIndex(TABLES.WPDATA.ZIPURL));
					// The inner class needs an outer WPDataResponse, so a throwaway one is created
					// for each row.
					WPDataDetail wpData = new WPDataResponse().new WPDataDetail();
					wpData.setId(ID);
					wpData.setCoin(COIN);
					if (ISLOCK == 1) {
						wpData.setLock(true);
					} else {
						wpData.setLock(false);
					}
					wpData.setName(NAME);
					wpData.setPreviewUrl(PREIVEWURL);
					wpData.setZipMd5(ZIPMD5);
					wpData.setZipSize(ZIPSIZE);
					wpData.setZipUrl(ZIPURL);
					list.add(wpData);
				}
			} finally {
				cursor.close();
			}
		}
		// Empty, never null, when no rows match or the cursor is null.
		return list;
	}

	public int getDbCount() {
		// Counts rows of every app and type by loading all of them into a cursor.
		String spl = "select * from " + TABLES.WPDATA.TABLE_NAME;
		Cursor cursor = mSqLite.rawQuery(spl, null);
		int count = 0;
		if (cursor != null) {
			try {
				count = cursor.getCount();
			} finally {
				cursor.close();
			}
		}
		return count;
	}

	/** 清空WPlist所有数据 */
	public void clearWPListDb() {
		if (mSqLite.isOpen()) {
			mSqLite.delete(TABLES.WPDATA.TABLE_NAME, null, null);
		}
	}

	/** 清空相应type类型的数据 */
	public void clearWPTypeListDb(int appId, int wpType) {
		if (mSqLite.isOpen()) {
			// Same type-then-app-id order as in getWPList; rows of other pairs are kept.
			mSqLite.delete(TABLES.WPDATA.TABLE_NAME, TABLES.WPDATA.WPTYPE + "=? and " + TABLES.WPDATA.APPID + "=?", new String[] { String.valueOf(wpType), String.valueOf(appId) });
		}
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Errors while closing are printed and swallowed; the instance stays cached but is
		// replaced on the next getInstance.
		if (mDBOperate != null && mDBOperate.isDBOpen()) {
			try {
				mSqLite.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
