/*
 * Reads media and document entries from the Android MediaStore on external storage, either as a
 * row count or as a list of MediaData. Count methods project a single COUNT(_id) column and read
 * its one result row, while list methods project the same five columns in the same order so that
 * analyzeCursorToBaseFile can build every MediaData by column index. Query errors in the count and
 * list methods are printed and swallowed, so callers get 0 or an empty or partly filled list
 * instead of an exception. Image lists can also be grouped by folder, and image or video rows can
 * be updated by id.
 */
package com.nordetix.layoutlib.utils;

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
	 * Counts only audio rows whose IS_MUSIC flag is non-zero; returns 0 when the provider gives a
	 * null cursor, no row, or the query throws.
	 */
	public static int getAudioCount(Context context) {
		int count = 0;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0";
			String[] projection = { buildCountProjection(MediaStore.Audio.AudioColumns._ID) };
			Cursor cursor = contentResolver.query(uri, projection, selection, null, null);
			if (null != cursor) {
				// An aggregate COUNT query yields one row, and its first column holds the total.
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return count;
	}

	/**
	 * Music tracks are ordered by file path, so files in the same folder come out next to each
	 * other.
	 */
	public static List<MediaData> getAudioFiles(Context context) {
		List<MediaData> result = new ArrayList<MediaData>();
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0";
			// The order of these columns must match the indexes read in analyzeCursorToBaseFile: 0
			// path, 1 display name, 2 size, 3 date added, 4 id.
			String[] projection = { MediaStore.Audio.AudioColumns.DATA,
					MediaStore.Audio.AudioColumns.DISPLAY_NAME,
					MediaStore.Audio.AudioColumns.SIZE,
					MediaStore.Audio.AudioColumns.DATE_ADDED,
					MediaStore.Audio.AudioColumns._ID};
			Cursor cursor = contentResolver.query(uri, projection, selection, null,
					MediaStore.Audio.AudioColumns.DATA);
			if (null != cursor) {
				analyzeCursorToBaseFile(cursor, result);
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static int getImageCount(Context context) {
		int count = 0;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection = { buildCountProjection(MediaStore.Images.ImageColumns._ID) };
			Cursor cursor = contentResolver.query(uri, projection, null, null, null);
			if (null != cursor) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return count;
	}

	// 按修改时间倒序排列
	public static List<MediaData> getImageFiles(Context context) {
		List<MediaData> result = new ArrayList<MediaData>();
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection = { MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.ImageColumns.DISPLAY_NAME,
					MediaStore.Images.ImageColumns.SIZE,
					MediaStore.Images.ImageColumns.DATE_ADDED,
					MediaStore.Images.ImageColumns._ID};
			// Rows are ordered by DATE_MODIFIED, but the timestamp stored on each MediaData is
			// DATE_ADDED from index 3, so the list order and the stored times can disagree.
			Cursor cursor = contentResolver.query(uri, projection, null, null,
					MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
			if (null != cursor) {
				analyzeCursorToBaseFile(cursor, result);
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Counts every image-free video row with no selection, so unlike the audio count nothing is
	 * filtered out.
	 */
	public static int getVideoCount(Context context) {
		int count = 0;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			String[] projection = { buildCountProjection(MediaStore.Video.VideoColumns._ID) };
			Cursor cursor = contentResolver.query(uri, projection, null, null, null);
			if (null != cursor) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return count;
	}

	/**
	 * Same five-column layout as the audio list, ordered by file path.
	 */
	public static List<MediaData> getVideoFiles(Context context) {
		List<MediaData> result = new ArrayList<MediaData>();
		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			String[] projection = { MediaStore.Video.VideoColumns.DATA,
					MediaStore.Video.VideoColumns.DISPLAY_NAME,
					MediaStore.Video.VideoColumns.SIZE,
					MediaStore.Video.VideoColumns.DATE_ADDED,
					MediaStore.Video.VideoColumns._ID};
			Cursor cursor = contentResolver.query(uri, projection, null, null,
					MediaStore.Video.VideoColumns.DATA);
			if (null != cursor) {
				analyzeCursorToBaseFile(cursor, result);
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Counts entries in the generic Files table whose MIME type is the one the platform maps to
	 * "pdf" or "txt".
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getFilesCount(Context context) {
		int count = 0;

		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Files.getContentUri("external");
			String[] projection = { buildCountProjection(MediaStore.Files.FileColumns._ID) };
			String selection = MediaStore.Files.FileColumns.MIME_TYPE + " in (?,?)";
			String mimeTypePdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
			String mimeTypeTxt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
			// The two MIME strings are bound to the two ? placeholders rather than pasted into the
			// SQL text.
			String[] selectinArgs = { mimeTypePdf, mimeTypeTxt };
			Cursor cursor = contentResolver.query(uri, projection, selection, selectinArgs, null);
			if (null != cursor) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return count;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static List<MediaData> getFiles(Context context) {
		List<MediaData> result = new ArrayList<MediaData>();

		try {
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = MediaStore.Files.getContentUri("external");
			// Same filter as getFilesCount, written with the raw column name instead of the
			// constant.
			String selection = "mime_type in (?,?)";
			String mimeTypePdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
			String mimeTypeTxt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
			String[] selectinArgs = { mimeTypePdf, mimeTypeTxt };
			String[] projection = { MediaStore.Files.FileColumns.DATA,
					MediaStore.Files.FileColumns.DISPLAY_NAME,
					MediaStore.Files.FileColumns.SIZE,
					MediaStore.Files.FileColumns.DATE_ADDED,
					MediaStore.Files.FileColumns._ID};
			Cursor cursor = contentResolver.query(uri, projection, selection, selectinArgs,
					MediaStore.Files.FileColumns.DATA);
			if (null != cursor) {
				analyzeCursorToBaseFile(cursor, result);
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * For example, "_id" becomes "COUNT(_id)", which the provider evaluates as an aggregate
	 * column.
	 */
	private static String buildCountProjection(String column) {
		StringBuilder builder = new StringBuilder();
		builder.append("COUNT(").append(column).append(")");
		return builder.toString();
	}

	/**
	 * Reads from the cursor's current position to the end, so it must receive a freshly queried
	 * cursor still before its first row. A null list is rejected before any row is read.
	 * DATE_ADDED is in seconds, so it is scaled to milliseconds: 1500000000 becomes 1500000000000.
	 */
	private static void analyzeCursorToBaseFile(Cursor cursor, List<MediaData> result) {
		if (null == result) {
			throw new NullPointerException();
		}
		while (cursor.moveToNext()) {
			String filePath = cursor.getString(0);
			String name = cursor.getString(1);
			long size = cursor.getLong(2);
			long lastModified = cursor.getLong(3) * 1000L;
			Log.e("DATE ADDED", ""+lastModified);
			int _id = cursor.getInt(4);
			result.add(new MediaData(_id, filePath, name, lastModified, size));
		}
	}
	
	/**
	 * Updates the image row whose id equals _id with the given values, then shows a toast with the
	 * number of rows changed, which is 0 when no row matches. Provider errors are not caught here,
	 * and the toast needs a thread with a Looper, normally the main thread.
	 */
	public static void updateImageInfo(Context context, int _id, ContentValues values) {
		ContentResolver renameCr = context.getContentResolver();
		int number = renameCr.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Images.Media._ID + "=" + _id, null);
		Toast.makeText(context, number + " column is updated", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Same as updateImageInfo but against the video table.
	 */
	public static void updateVideoInfo(Context context, int _id, ContentValues values) {
		ContentResolver renameCr = context.getContentResolver();
		int number = renameCr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media._ID + "=" + _id, null);
		Toast.makeText(context, number + " column is updated", Toast.LENGTH_SHORT).show();
	}

    /**
     * Groups images by their parent directory. The LinkedHashMap keeps folders in the order they
     * are first met in the newest-modified-first list, so the first key is the folder of the most
     * recently modified image. Entries with an empty path or no parent are dropped. Example:
     * /a/x.jpg, /b/y.jpg, /a/z.jpg gives {/a: [x, z], /b: [y]}.
     */
    public static Map<File, List<MediaData>> getImageGroupByDir(Context context) {
        Map<File, List<MediaData>> map = new LinkedHashMap<File, List<MediaData>>();
        List<MediaData> files = getImageFiles(context);
        if (null != files && files.size() > 0) {
            for (MediaData md : files) {
                if (null != md && !TextUtils.isEmpty(md.getPath())) {
                    File tempFile = new File(md.getPath());
                    File parent = tempFile.getParentFile();
                    if (null != parent) {
                        // File equality compares paths, so every image in one folder lands in the
                        // same list.
                        if (map.containsKey(parent)) {
                            List<MediaData> list = map.get(parent);
                            list.add(md);
                        } else {
                            List<MediaData> list = new ArrayList<MediaData>();
                            map.put(parent,list);
                            list.add(md);
                        }
                    }
                }
            }
        }
        return map;
    }
}
