/*
 * Three steps make up a download, each on its own path: onCreate asks the server for the list,
 * onSuccess marks each offered font as downloaded or not from FontDatabase, and a tap hands the
 * font to a FontZipDownloadTask. The task reports to a DownloadHandler made for that one font. On
 * success the handler unzips on ZipThreadPool, and the unzip result comes back to the same
 * handler, which records the font in the database. The handler is built in OnItemClick on the main
 * thread, so its messages, the unzip results included, are handled there.
 */
package com.nordetix.rcfont.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nordetix.layoutlib.utils.EventUtil;
import com.nordetix.layoutlib.utils.GsonUtil;
import com.nordetix.layoutlib.utils.ZipDownloadUtils;
import com.nordetix.layoutlib.utils.ZipThreadPool;
import com.nordetix.layoutlib.volley.VolleyHelper;
import com.nordetix.layoutlib.volley.VolleyRequestListener;
import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.Util.FontZipDownloadTask;
import com.nordetix.rcfont.adapter.FontDownLoadAdapter;
import com.nordetix.rcfont.bean.FontBean;
import com.nordetix.rcfont.bean.NewFontRes;
import com.nordetix.rcfont.db.FontDatabase;
import com.nordetix.rcfont.fragment.inf.MyItemClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The font store: lists the fonts the server offers; a tap on one not yet downloaded downloads its zip, unzips it
 * into its folder under Constants.TEXT_UNZIP_DIR and records it, so that the editor's font lists show it.
 */
public class FontDownLoadActivity extends BaseActivity implements MyItemClickListener, VolleyRequestListener {

	/**
	 * The message codes the download task is told to send; DownloadHandler branches on them.
	 */
	private static final int MSG_DOWNLOAD_SUCCESS = 1;
	private static final int MSG_DOWNLOAD_FAILED = 2;
	private static final int MSG_DOWNLOAD_PROGRESS = 3;
	private static final int MSG_DOWNLOAD_CANCELED = 4;
	/**
	 * The unzip result codes that DownloadHandler expects from ZipDownloadUtils.Unzip. They differ
	 * from the download codes, so one handler can tell the two stages apart.
	 */
	private static final int MSG_UNZIP_SUCCESS = 4369;
	private static final int MSG_UNZIP_FAILED = 4370;

	private FontDownLoadAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_fontlib);
		getSupportActionBar().setTitle(getString(R.string.font_store_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		RecyclerView list = (RecyclerView) findViewById(R.id.rv_store_fontlib);
		list.setLayoutManager(new GridLayoutManager(this, 3));
		mAdapter = new FontDownLoadAdapter(this);
		mAdapter.setItemClickListener(this);
		list.setAdapter(mAdapter);
		// Action 0 comes back unchanged in onSuccess, onError and onFail; this screen makes only
		// this one request.
		VolleyHelper.Request_Get(this, this, Constants.FONT_LIST_URL, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSuccess(String response, int action) {
		NewFontRes res = GsonUtil.jsonToBean(response, NewFontRes.class);
		// A reply that fails to parse or has no font list is treated like a network error: a toast
		// and an empty grid.
		if (res == null || res.getFonts() == null) {
			onFail(response, action);
			return;
		}
		ArrayList<FontBean> fonts = new ArrayList<>();
		for (NewFontRes.NewFont font : res.getFonts()) {
			FontBean fb = new FontBean();
			fb.setFontBean(font);
			fb.setSize(font.getSize());
			// The font's name also names its folder under Constants.TEXT_UNZIP_DIR.
			// DownloadHandler builds both the unzip folder and the config path from it.
			fb.setUnZipName(font.getName());
			// A font the database does not know shows as not downloaded, and so does one recorded
			// without being downloaded.
			FontBean stored = FontDatabase.getInstance(this).getFontById(fb.getId());
			fb.setDownload(stored != null && stored.isDownload());
			fonts.add(fb);
		}
		mAdapter.setRefreshFontData(fonts);
	}

	@Override
	public void onError(VolleyError error, int action) {
		onFail(null, action);
	}

	@Override
	public void onFail(String response, int action) {
		Toast.makeText(this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnItemClick(View view, int position) {
		FontBean fb = mAdapter.getFontBeen(position);
		if (fb.isDownload()) {
			return;
		}
		try {
			// The zip goes to Constants.DOWNLOAD under the font's id, so id 12 gives "12.zip". A
			// FileNotFoundException thrown here ends in the same toast as a failed download.
			FontZipDownloadTask task = new FontZipDownloadTask(fb.getDownloadUrl(),
					Constants.DOWNLOAD + File.separator + fb.getId() + ".zip", fb.getSize());
			task.setHandler(new DownloadHandler(fb), MSG_DOWNLOAD_SUCCESS, MSG_DOWNLOAD_FAILED, MSG_DOWNLOAD_PROGRESS,
					MSG_DOWNLOAD_CANCELED);
			task.startDownload();
		} catch (FileNotFoundException e) {
			onFail(null, 0);
		}
	}

	/** Follows one font's download, then its unzipping, and records the font once it is in its folder. */
	private class DownloadHandler extends Handler {
		private final FontBean fb;

		DownloadHandler(FontBean fb) {
			this.fb = fb;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DOWNLOAD_SUCCESS) {
				final String zip = ((File) msg.obj).getAbsolutePath();
				final String folder = Constants.TEXT_UNZIP_DIR + File.separator + fb.getUnZipName() + File.separator;
				// Unzipping runs off the main thread. Unzip is given this handler so that its
				// success or failure arrives as a message here.
				ZipThreadPool.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						ZipDownloadUtils.Unzip(zip, folder, DownloadHandler.this);
					}
				});
			} else if (msg.what == MSG_UNZIP_SUCCESS) {
				fb.setDownload(true);
				fb.setConfigPath(Constants.TEXT_UNZIP_DIR + File.separator + fb.getUnZipName() + File.separator
						+ "font_info.config");
				FontDatabase.getInstance(FontDownLoadActivity.this).updateFont(fb);
				EventUtil.Font_Store.font_download(FontDownLoadActivity.this, fb.getId());
				// Redraws the grid so the tile shows the font as downloaded.
				mAdapter.notifyDataSetChanged();
			} else if (msg.what == MSG_DOWNLOAD_FAILED || msg.what == MSG_UNZIP_FAILED) {
				onFail(null, 0);
			}
		}
	}
}
