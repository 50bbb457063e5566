/*
 * Queries the MediaStore on external storage for audio, images, video and PDF or plain-text files,
 * returning either a row count or a list of MediaData. Count methods select one COUNT(_id) column
 * built by buildCountProjection and read it from the first row. List methods select path, display
 * name, size, date added and id in that fixed order, which analyzeCursorToBaseFile depends on.
 * Each query method catches any exception and returns 0 or whatever was collected.
 * getImageGroupByDir reuses getImageFiles to bucket images by folder, and the update methods write
 * ContentValues to one image or video row by id.
 */
package com.nordetix.moreapp.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nordetix.apps.bean.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentResolverUtils {

	/**
	 * Counts only rows with IS_MUSIC non-zero, the same filter getAudioFiles uses.
	 */
	public static int getAudioCount(Context context) {
		int count = 0;
		try {
			final ContentResolver contentResolver = context.getContentResolver();
			final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			final String where = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0";
			String[] countProjection = new String[] { buildCountProjection(MediaStore.Audio.Media._ID) };

			Cursor cursor = contentResolver.query(uri, countProjection, where, null, null);
			if (cursor != null) {
				// The aggregate query yields one row; if the cursor is null, has no row, or the
				// query throws, the result stays 0.
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取外部存储上的所有音频文件
	 * 
	 * @param context
	 *            当前上下文
	 * @return 音频文件列表
	 */
	public static List<MediaData> getAudioFiles(Context context) {
		List<MediaData> audioList = new ArrayList<MediaData>();
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;// 获取外部存储上的音频文件
			String where = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0";// 按音频文件筛选
			String[] projection = new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED,
					MediaStore.Audio.Media._ID };// 要从数据库中获取的列，这里获取文件全称，文件名，文件大小，添加时间，文件ID
			// Sorting by DATA orders the list by full path.
			Cursor cur = contentResolver.query(uri, projection, where, null, MediaStore.Audio.Media.DATA);// 查找符合条件的文件，并按全称排序
			if (cur != null) {
				analyzeCursorToBaseFile(cur, audioList);
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return audioList;
	}

	/**
	 * No selection is given here, so every image row on external storage is counted.
	 */
	public static int getImageCount(Context context) {
		int count = 0;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection = new String[] { buildCountProjection(MediaStore.Images.Media._ID) };

			Cursor cursor = contentResolver.query(uri, projection, null, null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	public static List<MediaData> getImageFiles(Context context) {
		List<MediaData> imageList = new ArrayList<MediaData>();
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;// 获取外部存储上的图片文件
			String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID };// 要从数据库中获取的列，这里获取文件全称，文件名，文件大小，添加时间，文件ID
			// Images come back newest-modified first, which also sets the folder order in
			// getImageGroupByDir.
			String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
			Cursor cur = contentResolver.query(uri, projection, null, null, sortOrder);// 查找符合条件的文件，按修改时间倒序
			if (cur != null) {
				analyzeCursorToBaseFile(cur, imageList);
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageList;
	}

	public static int getVideoCount(Context context) {
		int count = 0;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			String[] projection = new String[] { buildCountProjection(MediaStore.Video.Media._ID) };

			Cursor cursor = contentResolver.query(uri, projection, null, null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	public static List<MediaData> getVideoFiles(Context context) {
		List<MediaData> videoList = new ArrayList<MediaData>();
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;// 获取外部存储上的视频文件
			String[] projection = new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media._ID };// 要从数据库中获取的列，这里获取文件全称，文件名，文件大小，添加时间，文件ID
			// Videos are sorted by full path, like audio and documents.
			String sortOrder = MediaStore.Video.Media.DATA;
			Cursor cur = contentResolver.query(uri, projection, null, null, sortOrder);// 查找符合条件的文件，并按全称排序
			if (cur != null) {
				analyzeCursorToBaseFile(cur, videoList);
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoList;
	}

	/**
	 * Counts rows whose MIME type equals one of the two types looked up for the pdf and txt
	 * extensions; the two placeholders bind to whereArgs in order.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getFilesCount(Context context) {
		int count = 0;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Files.getContentUri("external");
			String[] projection = new String[] { buildCountProjection(MediaStore.Files.FileColumns._ID) };
			String where = MediaStore.Files.FileColumns.MIME_TYPE + " in (?,?)";
			String MIME_TYPE1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
			String MIME_TYPE2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
			String[] whereArgs = { MIME_TYPE1, MIME_TYPE2 };

			Cursor cursor = contentResolver.query(uri, projection, where, whereArgs, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static List<MediaData> getFiles(Context context) {
		List<MediaData> fileList = new ArrayList<MediaData>();
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Files.getContentUri("external");// 获取外部存储上的文件

			String where = MediaStore.Files.FileColumns.MIME_TYPE + " in (?,?)";
			String MIME_TYPE1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
			String MIME_TYPE2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
			String[] whereArgs = { MIME_TYPE1, MIME_TYPE2 };

			String[] projection = new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
					MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_ADDED,
					MediaStore.Files.FileColumns._ID };// 要从数据库中获取的列，这里获取文件全称，文件名，文件大小，添加时间，文件ID

			// Uses the same selection and arguments as getFilesCount, with results sorted by path.
			Cursor cur = contentResolver.query(uri, projection, where, whereArgs, MediaStore.Files.FileColumns.DATA);// 查找符合条件的文件，并按全称排序
			if (cur != null) {
				analyzeCursorToBaseFile(cur, fileList);
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileList;
	}

	/**
	 * Wraps a column name in COUNT(...); for example "_id" becomes "COUNT(_id)", which the
	 * provider returns as a single aggregate column.
	 */
	private static String buildCountProjection(String columnName) {
		StringBuilder sbCountProjection = new StringBuilder();
		sbCountProjection.append("COUNT(");
		sbCountProjection.append(columnName);
		sbCountProjection.append(")");
		return sbCountProjection.toString();
	}

	/**
	 * Appends one MediaData per remaining row, reading columns by position 0 to 4, so every
	 * caller's projection must list DATA, DISPLAY_NAME, SIZE, DATE_ADDED and _ID in that order. A
	 * fresh cursor sits before the first row, so the first moveToNext reads row one. A null list
	 * throws before any row is read.
	 */
	private static void analyzeCursorToBaseFile(Cursor cur, List<MediaData> list) {
		if (list == null)
			throw new NullPointerException();
		while (cur.moveToNext()) {
			String path = cur.getString(0); // 获取文件路径
			String name = cur.getString(1);// 获取文件名
			long size = cur.getLong(2); // 获取文件大小
			// DATE_ADDED is read in seconds and converted to milliseconds in long arithmetic; for
			// example 1234 becomes 1234000.
			long timeAdded = cur.getLong(3) * 1000;
			Log.e("DATE ADDED", timeAdded + "");
			int _id = cur.getInt(4);
			list.add(new MediaData(_id, path, name, timeAdded, size));
		}
	}

	/**
	 * Updates the image row whose _id equals the given id, then shows a short Toast with the count
	 * of rows the resolver reports as changed. The Toast means this must run on a thread with a
	 * Looper, such as the main thread.
	 */
	public static void updateImageInfo(Context context, int _id, ContentValues contentValues) {
		ContentResolver cr = context.getContentResolver();
		int number = cr.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues, "_id=" + _id, null);
		Toast.makeText(context, number + " column is updated", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as updateImageInfo, but applied to the video table.
	 */
	public static void updateVideoInfo(Context context, int _id, ContentValues contentValues) {
		ContentResolver cr = context.getContentResolver();
		int number = cr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues, "_id=" + _id, null);
		Toast.makeText(context, number + " column is updated", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Groups images under their parent directories. LinkedHashMap keeps folders in the order their
	 * first image appears, and each folder's list keeps the query order. Entries that are null,
	 * have an empty path or have no parent are skipped. For example, /a/b/x.jpg and /a/b/y.jpg
	 * both land under the key /a/b.
	 */
	public static Map<File, List<MediaData>> getImageGroupByDir(Context context) {
		Map<File, List<MediaData>> folderMaps = new LinkedHashMap<File, List<MediaData>>();
		List<MediaData> images = getImageFiles(context);

		if (images != null && images.size() > 0) {
			for (MediaData data : images) {
				if (data != null && !TextUtils.isEmpty(data.getPath())) {
					File fileKey = new File(data.getPath()).getParentFile();

					if (fileKey != null) {
						// File keys compare by their path, so images sharing a parent path join
						// one list.
						if (folderMaps.containsKey(fileKey))
							folderMaps.get(fileKey).add(data);
						else {
							List<MediaData> temp = new ArrayList<MediaData>();
							folderMaps.put(fileKey, temp);
							temp.add(data);
						}
					}
				}
			}
		}
		return folderMaps;
	}

}
