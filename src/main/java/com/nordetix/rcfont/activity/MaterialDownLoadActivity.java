/*
 * The download works as in the font store, but each sticker is a single picture with no unzip
 * step, so the download's own success message is enough to record it. The handler is made per tap
 * on the main thread and closes over that tap's MaterialBean, so each concurrent download records
 * only its own sticker.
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
import com.nordetix.layoutlib.volley.VolleyHelper;
import com.nordetix.layoutlib.volley.VolleyRequestListener;
import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.Util.FontZipDownloadTask;
import com.nordetix.rcfont.adapter.MaterialDownLoadAdapter;
import com.nordetix.rcfont.bean.MaterialBean;
import com.nordetix.rcfont.db.MaterialDatabase;
import com.nordetix.rcfont.fragment.inf.MyItemClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The sticker store: lists the stickers the server offers; a tap on one not yet downloaded saves its picture under
 * Constants.MATERIAL_PATH and records it, so that the editor's sticker grid shows it.
 */
public class MaterialDownLoadActivity extends BaseActivity implements MyItemClickListener, VolleyRequestListener {

	private static final int MSG_DOWNLOAD_SUCCESS = 1;
	private static final int MSG_DOWNLOAD_FAILED = 2;
	private static final int MSG_DOWNLOAD_PROGRESS = 3;
	private static final int MSG_DOWNLOAD_CANCELED = 4;

	private MaterialDownLoadAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_fontlib);
		getSupportActionBar().setTitle(getString(R.string.material_store_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		RecyclerView list = (RecyclerView) findViewById(R.id.rv_store_fontlib);
		list.setLayoutManager(new GridLayoutManager(this, 3));
		mAdapter = new MaterialDownLoadAdapter(this);
		mAdapter.setItemClickListener(this);
		list.setAdapter(mAdapter);
		VolleyHelper.Request_Get(this, this, Constants.MATERIAL_LIST_URL, 0);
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
		// The reply is a bare JSON array of stickers. Null means it could not be parsed and is
		// reported as a failure; an empty array gives an empty grid.
		MaterialBean[] offered = GsonUtil.jsonToBean(response, MaterialBean[].class);
		if (offered == null) {
			onFail(response, action);
			return;
		}
		ArrayList<MaterialBean> materials = new ArrayList<>();
		for (MaterialBean mb : offered) {
			MaterialBean stored = MaterialDatabase.getInstance(this).getMaterialById(mb.getId());
			// The downloaded flag comes from the database by id. A sticker missing there shows as
			// not downloaded.
			mb.setDownload(stored != null && stored.isDownload());
			materials.add(mb);
		}
		mAdapter.setRefreshFontData(materials);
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
		final MaterialBean mb = mAdapter.getMaterialBeen(position);
		if (mb.isDownload()) {
			return;
		}
		try {
			// The picture is saved under Constants.MATERIAL_PATH as "<id>.png". The 0 passed as
			// the third argument is where FontDownLoadActivity passes the zip's size.
			FontZipDownloadTask task = new FontZipDownloadTask(mb.getDownloadPath(),
					Constants.MATERIAL_PATH + File.separator + mb.getId() + ".png", 0);
			task.setHandler(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_DOWNLOAD_SUCCESS) {
						mb.setDownload(true);
						// The saved file's path is stored as the local path, which MaterialAdapter
						// loads for stickers that are not built in.
						mb.setLocalPath(((File) msg.obj).getAbsolutePath());
						MaterialDatabase.getInstance(MaterialDownLoadActivity.this).updateMaterial(mb);
						EventUtil.Material_Store.material_download_(MaterialDownLoadActivity.this, mb.getId());
						mAdapter.notifyDataSetChanged();
					} else if (msg.what == MSG_DOWNLOAD_FAILED) {
						onFail(null, 0);
					}
				}
			}, MSG_DOWNLOAD_SUCCESS, MSG_DOWNLOAD_FAILED, MSG_DOWNLOAD_PROGRESS, MSG_DOWNLOAD_CANCELED);
			task.startDownload();
		} catch (FileNotFoundException e) {
			onFail(null, 0);
		}
	}
}
