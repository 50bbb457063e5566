/*
 * Shows one downloadable layout pack passed in the intent as dataDetail, lets the user download
 * its zip, and once the pack is on the device offers camera and album buttons that lead into the
 * editor. init() loads a DownloadInterface implementation by reflection and finishes the activity
 * if none is found; that object supplies the theme, the rate-dialog name and the editor launch. A
 * tap on the progress button starts ZipDownloadUtils with zipHandler and mDownloadCallback, and
 * both of them update the button and the isClickDownload guard. Camera and album taps record
 * buttonId and ask for a permission; the shared listener then opens the chosen picker, and
 * onActivityResult turns its result into a file path for startEditActivity.
 */
package com.nordetix.layoutlib.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.commenratedialoglib.CommentRateDialogLib;
import com.nordetix.commenratedialoglib.SendPreferenceLib;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.bean.WPDataResponse;
import com.nordetix.layoutlib.libinterface.DownloadInterface;
import com.nordetix.layoutlib.manager.ReflectManager;
import com.nordetix.layoutlib.manager.ThemeManager;
import com.nordetix.layoutlib.progress.CircularProgressButton;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.layoutlib.utils.DownloadCallback;
import com.nordetix.layoutlib.utils.EventUtil;
import com.nordetix.layoutlib.utils.FileSystemUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.layoutlib.utils.HttpTools;
import com.nordetix.layoutlib.utils.ImageloadUtil;
import com.nordetix.moreapp.util.RCImageUtils;
import com.nordetix.layoutlib.utils.SaveSizeUtil;
import com.nordetix.layoutlib.utils.StatusBarUtils;
import com.nordetix.layoutlib.utils.ZipDownloadUtils;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

public class DownloadActivityLayoutLib extends BaseActivity implements
		View.OnClickListener {
	private Context mContext = this;
	private ImageView iv_camera, iv_album;
	private ImageView mPreview, mLock;
	private Toolbar toolbar;
	/**
	 * File URI the camera writes its photo into; it is saved and restored with the instance state
	 * so a recreated activity can still find the photo in onActivityResult.
	 */
	private Uri mImageUri;
	private CircularProgressButton cpb_circularButton;
	private HttpHandler mHttpHandler;
	private String mDownloadUrl;
	private LinearLayout mActionLayout;
	private final int CAMERA_REQUEST_CODE = 100;
	private static final String INSTANCE_KEY_IMAGE_URI = "image_uri";
	private static final String[] MULTI_PERMISSIONS = {
			Manifest.permission.CAMERA };
	private static final String[] MULTI_PERMISSIONS1 = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
	// 网络路径
	private WPDataResponse.WPDataDetail dataDetail;
	private int dataId;
	private String mZipMd5;
	// 内存卡路径
	private String dirName;
	/**
	 * Blocks a second download while one is running: set true when a download starts, and cleared
	 * in each zipHandler branch, in onFailure and when a tap resets the button.
	 */
	private boolean isClickDownload = false;
	private DownloadInterface downloadInterface;
	/**
	 * Shared by both permission checks, so the action it runs depends on buttonId, which onClick
	 * sets before starting the check; a grant opens the album or the camera for the last tapped
	 * button, and a denial does nothing.
	 */
	private PermissionListener permissionlistener = new PermissionListener() {

		@Override
		public void onPermissionGranted() {
			if (R.id.id_plugin_pre_iv_album == buttonId) {
				// 点击选择照片统计
				EventUtil.LayoutInside.Gallary(DownloadActivityLayoutLib.this);
				startAlbum();
			}
			if (R.id.id_plugin_pre_iv_camera == buttonId) {
				// 点击直接拍照统计
				EventUtil.LayoutInside.Camera(DownloadActivityLayoutLib.this);
				startCamera();
			}
		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {

		}

	};
	private int buttonId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setParentContentView(R.layout.activity_download_layoutlib);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.download_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The three overflow items each log the chosen resolution and store it through
		// SaveSizeUtil; every item, home included, still falls through to the super call.
		int i = item.getItemId();
		if (i == android.R.id.home) {
			onBackPressed();
		} else if (i == R.id.overflow_low) {
			EventUtil.LayoutInside.Resolution(this, "low");
			SaveSizeUtil.setLowSize(this);
		} else if (i == R.id.overflow_medium) {
			EventUtil.LayoutInside.Resolution(this, "medium");
			SaveSizeUtil.setMediumSize(this);
		} else if (i == R.id.overflow_high) {
			EventUtil.LayoutInside.Resolution(this, "high");
			SaveSizeUtil.setHighSize(this);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Calls initBackInterstitial(105) before the default back handling finishes the activity.
		RcAdNew.getInstance(this).initBackInterstitial(105);
		Log.e("smaato", "111RcAd.getInstance(BACKAD_TEMPLATE_BACK)");
		super.onBackPressed();
	}

	@Override
	protected void findAllView() {
		toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		iv_camera = (ImageView) findViewById(R.id.id_plugin_pre_iv_camera);
		iv_album = (ImageView) findViewById(R.id.id_plugin_pre_iv_album);
		mPreview = (ImageView) findViewById(R.id.id_plugin_pre_iv_preview);
		mLock = (ImageView) findViewById(R.id.id_plugin_pre_iv_preview_lock);
		mActionLayout = (LinearLayout) findViewById(R.id.id_plugin_pre_layout_ll);
		cpb_circularButton = (CircularProgressButton) findViewById(R.id.cpb_circularButton);
	}

	private void initActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void init() {
		initToolBar(getString(R.string.preview_title_name));
		// 通过反射机制动态加载类
		String className = LAYOUT.getLayoutManager(this).getDownloadClassName();

		// With no instance for the class name the activity finishes and the rest of init is
		// skipped, so downloadInterface stays null and startEditActivity does nothing.
		Object obj = ReflectManager.getObject(className);
		if (obj == null) {
			finish();
		} else {
			downloadInterface = (DownloadInterface) obj;
			// The theme attribute resolves to a color resource id, which getColor then turns into
			// the actual color.
			int color = ThemeManager.getThemeAttrId(this,
					downloadInterface.getTheme(), R.attr.LayoutLib_toolbarBg);
			toolbar.setBackgroundColor(getResources().getColor(color));
			int stateColor = ThemeManager.getThemeAttrId(this,
					downloadInterface.getTheme(), R.attr.LayoutLib_StatusBarBg);
			StatusBarUtils.setStatusBarColor(this, stateColor);

			// 网络
			dataDetail = (WPDataResponse.WPDataDetail) getIntent().getSerializableExtra(
					"dataDetail");
			// Without dataDetail the views keep their layout defaults, and download taps are
			// ignored by the dataDetail check in onClick.
			if (dataDetail != null) {
				dataId = dataDetail.getId();
				mZipMd5 = dataDetail.getZipMd5();
				mDownloadUrl = dataDetail.getZipUrl();
				dirName = dataDetail.getWpNmae();
				String localDir = dataDetail.getLocalUrl();
				ImageloadUtil.loadImage(dataDetail.getPreviewUrl(),mPreview);

				// If the pack already exists at localDir, the camera and album row is shown in
				// place of the download button.
				setProgressState(FileUtil.isResourceDownload(localDir));
				int windowWidth = DensityUtil.getWindowWidth(this);
				// The preview is made square, window width by window width.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						windowWidth, windowWidth);
				mPreview.setLayoutParams(layoutParams);
				SaveSizeUtil.initSaveSize(this);
				isClickDownload = false;
				showRateDialog();
			}
		}
	};

	@Override
	protected void setListener() {
		iv_camera.setOnClickListener(this);
		iv_album.setOnClickListener(this);
		cpb_circularButton.setOnClickListener(this);
	}

	/**
	 * Records a start time on every open, then shows the rate dialog only when SendPreferenceLib
	 * allows it.
	 */
	private void showRateDialog() {
		SendPreferenceLib.addStartTime(this);
		// 显示对话框
		if (SendPreferenceLib.isCoundShowDialog(this)) {
			final CommentRateDialogLib commentRateDialog = new CommentRateDialogLib(
					this, true, downloadInterface.getRateName(this));
			commentRateDialog.show();
		}
	}

	private void checkCameraPermission() {
		new TedPermission(this)
				.setPermissionListener(permissionlistener)
				.setDeniedMessage(
						"Need access to camera\n\nYou won't be able to take photo without giving access to your device's camera. You can always change your permissions by going to Settings/Apps/FontStudio/Permission.\n")
				.setPermissions(MULTI_PERMISSIONS).check();

	}

	private void checkGalaryPermission() {
		new TedPermission(this)
				.setPermissionListener(permissionlistener)
				.setDeniedMessage(
						"Need access to storage\n\nYou won't be able to edit photos without giving access to your device's storage. You can always change your permissions by going to Settings/Apps/FontStudio/Permission.\n")
				.setPermissions(MULTI_PERMISSIONS1).check();

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.id_plugin_pre_iv_album) {
			buttonId = R.id.id_plugin_pre_iv_album;
			checkGalaryPermission();
		}
		if (id == R.id.id_plugin_pre_iv_camera) {
			buttonId = R.id.id_plugin_pre_iv_camera;
			checkCameraPermission();
		}
		if (id == R.id.cpb_circularButton) {
			if (!HttpTools.hasNetWork(mContext)) {
				Toast.makeText(mContext, "Check your connection and try again",
						Toast.LENGTH_SHORT).show();
			} else {

				// Taps while a download runs are ignored through isClickDownload. A tap with a
				// progress other than 0, such as the -1 left by a failure, only resets the button
				// to 0, so the following tap starts a fresh download.
				if (!isClickDownload && dataDetail != null) {
					isClickDownload = true;
					if (cpb_circularButton.getProgress() == 0) {
						mFinalHttp = new FinalHttp();
						// Makes sure the cache directory exists before the zip download is
						// started.
						File file = new File(WPDataResponse.CATCHPATH);
						if (!file.exists()) {
							file.mkdirs();
						}
						RcAdNew.getInstance(this).initEditInterstitial(203);
						// 下载资源统计
						EventUtil.LayoutDownload.LibDownload(mContext, dataId);
						Log.e("smaato",
								"111RcAd.getInstance(SHAREAD_TEMPLATE_DOWNLOAD)");
						// The returned handler is kept so onDestroy can stop a download that is
						// still running.
						mHttpHandler = ZipDownloadUtils.downloadZipFile(mFinalHttp,
								dataDetail, zipHandler, mDownloadCallback);
					} else {
						isClickDownload = false;
						cpb_circularButton.setProgress(0);
					}

				}

			}
		}
	}

	/**
	 * Receives the outcome codes sent by ZipDownloadUtils and also runs the runnables posted by
	 * onFailure and delayDismiss. Built with no looper argument, it binds to the thread that
	 * constructs the activity. Code 4369 clears the guard, schedules the switch to the action row,
	 * broadcasts download_reflesh_action and shows a success toast. Code 4370 shows the button
	 * again with progress -1. Code 4371 only clears the guard.
	 */
	private Handler zipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 4369) {
				isClickDownload = false;
				// 显示预览界面
				delayDismiss();
				sendBroadcast(new Intent("download_reflesh_action"));
				Toast.makeText(DownloadActivityLayoutLib.this,
						getString(R.string.download_success),
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4370) {
				setProgressState(false);
				if(cpb_circularButton!=null){
					cpb_circularButton.setProgress(-1);
				}
				isClickDownload = false;
			} else if (msg.what == 4371) {
				isClickDownload = false;
			}

		};
	};
	
	

	/**
	 * True shows the camera and album row and hides the download button; false does the opposite.
	 * The two are never both visible.
	 */
	private void setProgressState(boolean isDownload) {
		if (isDownload) {
			mActionLayout.setVisibility(View.VISIBLE);
			cpb_circularButton.setVisibility(View.GONE);
		} else {
			mActionLayout.setVisibility(View.GONE);
			cpb_circularButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hands the picked image path, the pack's dirName and the zip and photo save roots from the
	 * layout manager to downloadInterface, which starts the editor.
	 */
	private void startEditActivity(String path) {
		String photoRootSave = null;
		String zipSaveRootUrl = null;
		if (downloadInterface != null) {
			photoRootSave = LAYOUT.getLayoutManager(this).getPhotoSaveUrl();
			zipSaveRootUrl = LAYOUT.getLayoutManager(this).getZipSaveUrl();

			downloadInterface.startEditActivity(this, path, dirName,
					zipSaveRootUrl, photoRootSave);
		}

	}

	/**
	 * The gallery and camera results are checked separately, and each one needs RESULT_OK plus its
	 * own non-null input.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 选取照片完成并成功
		if (requestCode == REQUEST_CODE_GALLARY
				&& resultCode == Activity.RESULT_OK && null != data) {
			try {
				Uri selectedImage = data.getData();
				if (selectedImage == null) {
					return;
				}
				// Turns the returned content URI into a file path. An empty path or any exception
				// shows the cancle_Image toast instead of opening the editor.
				String picturePath = RCImageUtils.getRealPath(this,
						selectedImage);
				if (!TextUtils.isEmpty(picturePath)) {
					startEditActivity(picturePath);
				} else {
					Toast.makeText(mContext,
							mContext.getString(R.string.cancle_Image),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(mContext,
						mContext.getString(R.string.cancle_Image),
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		if (requestCode == REQUEST_CODE_CAMERA
				&& resultCode == Activity.RESULT_OK && mImageUri != null) {
			// 如果拍取照片并成功
			String imagePath = mImageUri.getPath();
			startEditActivity(imagePath);
		}
	}

	private final int REQUEST_CODE_CAMERA = 1;
	private final int REQUEST_CODE_GALLARY = 2;

	/**
	 * Returns null when external storage is not mounted. Otherwise it creates TEMP_PATH if needed
	 * and returns a file inside it named by the current time in milliseconds, with no extension.
	 */
	public static String getTempFilePath() {
		String path = null;
		if (FileSystemUtil.isExternalStorageMounted()) {
			File file = new File(ConstantLayoutLib.TEMP_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			path = file.getAbsolutePath() + File.separator + System.currentTimeMillis();
		}
		return path;
	}

	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String tempFilePath = getTempFilePath();
		// With no storage path the camera is never launched and nothing is shown to the user.
		if (!TextUtils.isEmpty(tempFilePath)) {
			mImageUri = Uri.fromFile(new File(tempFilePath));
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		}

	}

	private void startAlbum() {
		Intent intent = new Intent();
		/*
		 * 开启Pictures画面Type设定为image
		 */
		intent.setType("image/*");
		/*
		 * 使用Intent.ACTION_GET_CONTENT这个Action
		 */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/*
		 * 取得相片后返回
		 */
		startActivityForResult(intent, REQUEST_CODE_GALLARY);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the pending camera URI, which may be null if the camera was never started.
		outState.putParcelable(INSTANCE_KEY_IMAGE_URI, mImageUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mImageUri = savedInstanceState.getParcelable(INSTANCE_KEY_IMAGE_URI);
	}

	private FinalHttp mFinalHttp;
	/**
	 * Reports download progress and failures; onSuccess and onStart do nothing because success is
	 * handled through zipHandler.
	 */
	DownloadCallback mDownloadCallback = new DownloadCallback() {

		@Override
		public void onSuccess() {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onLoading(long count, long current) {
			// The multiplication by 100 comes before the division so integer math keeps precision,
			// and long operands avoid overflow on large files. For example, current 512 of count
			// 2048 gives 51200 / 2048 = 25.
			int progress = (int) (current * 100 / count);
			Log.e("onLoading==", "" + progress);
			if(cpb_circularButton!=null){
				cpb_circularButton.setProgress(progress);
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			// A failure shows the download button again with progress -1 and clears the guard; the
			// toast is posted through zipHandler so it runs on that handler's thread.
			setProgressState(false);
			if(cpb_circularButton!=null){
				cpb_circularButton.setProgress(-1);
			}
			isClickDownload = false;
			zipHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(DownloadActivityLayoutLib.this,
							getString(R.string.download_failed), Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	};

	private void delayDismiss() {

		// After a successful download the button stays visible for 1500 ms before the camera and
		// album row replaces it.
		zipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setProgressState(true);
			}
		}, 1500);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops an unfinished download so it does not keep running after the activity is gone.
		if (null != mHttpHandler) {
			mHttpHandler.stop();
		}
	}
}
