/*
 * Creates and upgrades a SQLite file with two tables and hands out one shared writable connection
 * to it. Column names live in the nested TABLES constants, which both the CREATE statements here
 * and the queries in WPDataOperate use. A renamed constant therefore changes only new installs
 * unless VERSION is raised and onUpgrade drops that table.
 */
package com.nordetix.layoutlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this triggers onUpgrade on devices holding an older file; its branches are keyed to
	 * the values 3 and 5.
	 */
	private static final int VERSION = 5;
	private static final String DB_NAME = "splitdata.db";
	/**
	 * Static, so every caller shares one connection until it is closed.
	 */
	private static SQLiteDatabase mDatabase;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/** 仅提供使用数据库的接口 */
	public static synchronized SQLiteDatabase getSQLiteData(Context context) {
		// A closed connection is replaced by a fresh one, so closing through WPDataOperate does
		// not break later callers.
		if (mDatabase == null || (!mDatabase.isOpen())) {
			mDatabase = new DBHelper(context).getWritableDatabase();
		}
		return mDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable_cubelist(db);
	}

	/** 拼接参数表 */
	private void createTable_cubelist(SQLiteDatabase db) {
		// Ten VARCHAR and four INTEGER columns follow _id; the format arguments below must keep
		// the same order and count, fifteen including the table name.
		String sql = "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, %s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s INTEGER,%s INTEGER,%s INTEGER,%s INTEGER)";
		sql = String.format(sql, TABLES.CUBELIST.TABLE_NAME, TABLES.CUBELIST.CUBE_NAME, TABLES.CUBELIST.CUBE_TOP,
				TABLES.CUBELIST.CUBE_BELOW, TABLES.CUBELIST.CUBE_LEFT, TABLES.CUBELIST.CUBE_RIGHT,
				TABLES.CUBELIST.CUBE_FRONT, TABLES.CUBELIST.CUBE_BEHIND, TABLES.CUBELIST.CUBE_BG,
				TABLES.CUBELIST.CUBE_BALL_IMG, TABLES.CUBELIST.CUBE_BALL_BASE, TABLES.CUBELIST.CUBE_BALL_NUM,
				TABLES.CUBELIST.CUBE_ISDROP, TABLES.CUBELIST.CUBE_BALL_TYPE, TABLES.CUBELIST.CUBE_TEARTYPE);
		db.execSQL(sql);

		// 创建外部网络数据表
		createWPDataTable(db);
	}

	private void createWPDataTable(SQLiteDatabase db) {
		// The id column holds the server id and has no unique constraint, so inserting the same
		// record twice stores two rows; _id is the local key.
		String sql = "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s INTEGER,%s VARCHAR,%s INTEGER,%s INTEGER,%s INTEGER,%s INTEGER)";
		sql = String.format(sql, TABLES.WPDATA.TABLE_NAME, TABLES.WPDATA.ID, TABLES.WPDATA.NAME,
				TABLES.WPDATA.PREIVEWURL, TABLES.WPDATA.ZIPURL, TABLES.WPDATA.ZIPSIZE, TABLES.WPDATA.ZIPMD5,
				TABLES.WPDATA.ISLOCK, TABLES.WPDATA.COIN, TABLES.WPDATA.WPTYPE, TABLES.WPDATA.APPID);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each check drops only the tables whose layout changed after the old version; onCreate
		// then recreates them, and IF NOT EXISTS leaves the other table and its rows in place.
		// Going from 3 to 5 drops only wpdata.
		if (oldVersion < 3) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLES.CUBELIST.TABLE_NAME);
		}
		if (oldVersion < 5) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLES.WPDATA.TABLE_NAME);
		}
		onCreate(db);
	}

	public static class TABLES {

		public static class CUBELIST {
			public static final String TABLE_NAME = "cubelist";
			public static final String CUBE_NAME = "cube_name", CUBE_TOP = "cube_top", CUBE_BELOW = "cube_below",
					CUBE_LEFT = "cube_left", CUBE_RIGHT = "cube_right", CUBE_FRONT = "cube_front",
					CUBE_BEHIND = "cube_behind", CUBE_BG = "cube_bg", CUBE_BALL_IMG = "cube_ball_img",
					CUBE_BALL_BASE = "cube_ball_base", CUBE_BALL_NUM = "cube_ball_num",
					CUBE_ISDROP = "cube_isdrop", CUBE_BALL_TYPE = "cube_ball_type",
					CUBE_TEARTYPE = "cube_teartype";
		}

		/** 外部存储WP数据 */
		public static class WPDATA {
			public static final String TABLE_NAME = "wpdata";
			// WPData
			public static final String ID = "id";
			public static final String NAME = "name";
			/**
			 * The stored column name is spelled this way; changing the string would no longer
			 * match the column in existing files.
			 */
			public static final String PREIVEWURL = "preivewUrl";
			public static final String ZIPURL = "zipUrl";
			public static final String ZIPSIZE = "zipSize";
			public static final String ZIPMD5 = "zipMd5";
			public static final String ISLOCK = "isLock";
			public static final String COIN = "coin";
			public static final String WPTYPE = "wptype";// 存储wp集合的类型
			public static final String APPID = "appid";// 模块的appId: 各模块的类型会重叠

		}
	}
}
