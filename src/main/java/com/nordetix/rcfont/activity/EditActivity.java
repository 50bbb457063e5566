/*
 * Runs the template editor screen. It reads a template config from the folder named by the intent
 * and decodes the template background asynchronously. It then puts the background, image stickers
 * and texts as layers into the shared CustomeWatermarkController. Selection events from that
 * controller and taps from TouchParentLayout decide which panel is shown (bottom menu, font style
 * or material), and those fragments call back here to change the selected layer's text, font,
 * color, gravity or image. Picker, crop and text-edit results arrive through onActivityResult.
 * Saving renders LargeWatermarkLayout on the UI thread, writes a JPEG on a worker thread and
 * reports back through mCustomHandler, which also receives the decoder's load results.
 */
package com.nordetix.rcfont.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.moreapp.util.BitmapDecoder;
import com.nordetix.moreapp.util.RCImageUtils;
import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.Util.CommUtil;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.rcfont.Util.ImageProcessHelper;
import com.nordetix.rcfont.Util.RcFontUtil;
import com.nordetix.rcfont.bean.EditMenuClickListener;
import com.nordetix.rcfont.bean.ImageShare;
import com.nordetix.rcfont.bean.LayoutRatio;
import com.nordetix.filter.opengl.bean.Size;
import com.nordetix.rcfont.bean.Template;
import com.nordetix.rcfont.bean.TextTemplate;
import com.nordetix.rcfont.fragment.EditFontStyleFragment;
import com.nordetix.rcfont.fragment.EditGravityFragment;
import com.nordetix.rcfont.fragment.EditMenuFragment;
import com.nordetix.rcfont.fragment.Font1EditMenuFragment;
import com.nordetix.rcfont.fragment.MaterialFragment;
import com.nordetix.rcfont.fragment.SwitchFontFragment;
import com.nordetix.rcfont.fragment.TextColorPickFragment;
import com.nordetix.rcfont.widget.EditAbleImageView;
import com.nordetix.rcfont.widget.FullImageBackgroundView;
import com.nordetix.rcfont.widget.LargeWatermarkLayout;
import com.nordetix.rcfont.widget.MagicTextView;
import com.nordetix.rcfont.widget.TouchParentLayout;
import com.nordetix.rcfont.widget.watermark.BgImageWatermarkWrapper;
import com.nordetix.rcfont.widget.watermark.CustomeWatermarkController;
import com.nordetix.rcfont.widget.watermark.TextWatermarkWrapperInterface;
import com.nordetix.rcfont.widget.watermark.WatermarkWrapperGenerator;
import com.nordetix.rcfont.widget.watermark.WatermarkWrapperInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class EditActivity extends BaseActivity implements TouchParentLayout.WatermakEventListener, CustomeWatermarkController.WatermarkCallback,
		FullImageBackgroundView.OnImageBackgroundChangeListener, EditMenuClickListener, EditFontStyleFragment.EditFontStyleListener,
		TextColorPickFragment.OnTextColorPickedListener, SwitchFontFragment.SwitchFontListener, EditGravityFragment.GravityCallback, MaterialFragment.SwitchMaterialListener {
	private static final String EDIT_FONT_STYLE_TAG = "edit_font_style_tag";
	/**
	 * Tags let removeFragment find a panel again; EditMenuFragment and Font1EditMenuFragment both
	 * use EDIT_MENU_TAG, so removing EditMenuFragment by class also removes the Font1 menu.
	 */
	private static final String EDIT_MENU_TAG = "edit_menu_tag";
	private static final String EDIT_MATERIAL_TAG = "edit_material_tag";
	private static final int REQUEST_CODE_CAMERA = 10022;               //相机
	private static final String KEY_SHARE_IMAGE = "key_share_image";
	private static final int REQUEST_CODE_SELECT_PHOTO = 10011;					//相册
	private static final int REQUEST_CODE_IMAGE_CROP = 5000;
	private static final String KEY_TARGET_SELECTED = "selected";
	private BitmapDecoder mBitmapDecoder;
	/**
	 * These codes must differ from SAVE_SUCCESS (0) and SAVE_FAIL (1) because all six share the
	 * switch in mCustomHandler.
	 */
	private static final int MSG_WHAT_FILTER_SUCCESS = 2;
	private static final int MSG_WHAT_FILTER_FAIL = 3;
	private static final int MSG_WHAT_BITMAP_LOAD_SUCCESS = 4;
	private static final int MSG_WHAT_BITMAP_LOAD_FAILED = 5;
	/**
	 * Permission sets for the checker: the camera set for onOpenCamera and the storage set for
	 * onOpenAlbum.
	 */
	private static final String[] MULTI_PERMISSIONS = {Manifest.permission.CAMERA};
	private static final String[] MULTI_PERMISSIONS1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private CustomeWatermarkController mgr;                       //图层管理
	private TouchParentLayout watermarkGrand;                   //操作框
	private LargeWatermarkLayout largeLayout;                  //操作框外布局

	private Bitmap bmp;

	private Bitmap bitmapFilted;                                           //滤镜处理的图片
	private boolean isScreenChange = false;           //是否旋转
	private EditAbleImageView mIvBg;                               //编辑图片对象
	private String mImagePath;                                            //图片路径
	private MatrixBuilder mMatrixBuilder;                  //matrix
	private BgImageWatermarkWrapper mBgWrapper;
	private String mSavePhotoAbsPath;                      //图片保存路径
	private ImageShare mImageWillShare = new ImageShare();
	private boolean mShowFont1Menu;																		//是否显示Font1的菜单
	private Bitmap mRecorderFilterSelected = null;                                  //保存记录的滤镜图片
	private ImageView mIvBackgroud;                                  //容器
	private FullImageBackgroundView mFullImageBgView;              //背景图容器

	/**
	 * Gravity cycle order used by onTextGravity, LEFT, CENTER, RIGHT and back to LEFT; filled once
	 * in initData.
	 */
	private List<Integer> mGravitys = new ArrayList<>();
	/**
	 * Last text info read from a view or returned by TextEditActivity; onTextGravity and
	 * onGravitySelect replace it when its text differs from the selected view's text, so changes
	 * apply to the current layer.
	 */
	private TextEditActivity.TextStickerInfo mSelectInfo;
	private boolean isInitAddText = true;              //是否处于初始加载文字状态
	private boolean isOrignalPic = false;                  //是否是原图尺寸
	private Uri mImageUri;                                                        //图册
	private ProgressBar mLoading;
	private String mImageSourcePath;                               //保存原图路径
	/**
	 * Root folder of unpacked templates from the intent's "zipSaveRoot"; joined with
	 * mFontImgStickerFolder to find the background, sticker images and fonts.
	 */
	private String mConfigSavePath;
	private String mFontImgStickerFolder;
	/**
	 * 1:1 layout ratio whose MAX_SIZE is the square side used for the background view, sticker
	 * scaling and the decode limit.
	 */
	private LayoutRatio ratio;

	/**
	 * 显示等待提示
	 */
	private void showWaitProgress() {
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏等待提示
	 */
	private void dismissProgress() {
		if (mLoading != null) {
			mLoading.setVisibility(View.GONE);
		}
	}

	/***
	 *
	 * 处理生成图片成功或失败
	 */
	static final int SAVE_SUCCESS = 0;
	static final int SAVE_FAIL = 1;
	/**
	 * Runs on the thread that created the activity, so worker results (save outcome, decoder load
	 * outcome) reach the UI here; every message, whatever its code, ends by hiding the progress
	 * bar.
	 */
	private Handler mCustomHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case SAVE_SUCCESS:
					// arg1 picks the destination in sendImageToTarget; the save thread sets 1,
					// which inserts the file into the album.
					int target = msg.arg1;
					File file = (File) msg.obj;
					sendImageToTarget(target, file);
					LAYOUT.refleshPhoto(EditActivity.this);
					break;
				case SAVE_FAIL:
					Toast.makeText(EditActivity.this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
					break;
				case MSG_WHAT_FILTER_SUCCESS:
					Bitmap bitmap = (Bitmap) msg.obj;
					onFilterSuccess(bitmap);
					break;
				case MSG_WHAT_FILTER_FAIL:
					onFilterFail();
					break;
				case MSG_WHAT_BITMAP_LOAD_SUCCESS:
					// The decoded background arrives from BitmapDecoder; fillData reads bmp, so it
					// must be set first.
					bmp = (Bitmap) msg.obj;
					fillData();
					break;
				case MSG_WHAT_BITMAP_LOAD_FAILED:
					Toast.makeText(EditActivity.this, R.string.unsupport_image, Toast.LENGTH_SHORT).show();
					// Load failure, including a template parse failure in setup, closes the
					// editor.
					finish();
					break;
			}
			dismissProgress();
		}
	};
	/**
	 * Template texts added by initConfigWrapper; onPopTextMenu selects the last one, and
	 * removeWatermark drops entries by watermark id.
	 */
	private List<WatermarkWrapperInterface> mTextWrapper = new ArrayList<>();
	/**
	 * Image stickers whose template entry has a category; onPopImgMenu selects the last one.
	 */
	private List<WatermarkWrapperInterface> mStickerWrapper = new ArrayList<>();
	/**
	 * 0 for album, 1 for camera; set just before the permission check so the grant callback knows
	 * which picker to open.
	 */
	private int buttonId;
	private Template mTemplate;
	/**
	 * Square decode limit, MAX_SIZE by MAX_SIZE, set in initData.
	 */
	private Size mResultResolution;

	// askpermission

	private PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			// Runs only after the permission is granted; a denial does nothing.
			if (buttonId == 0) {
				RcFontUtil.startAlbum(EditActivity.this, REQUEST_CODE_SELECT_PHOTO);
			}
			if (1 == buttonId) {

				File CAMERA_IMAGE_FILE = new File(getTempFilePath());
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Kept in a field because a camera app writing to EXTRA_OUTPUT may return no data
				// URI; the REQUEST_CODE_CAMERA branch of onActivityResult then falls back to this
				// value.
				mImageUri = Uri.fromFile(CAMERA_IMAGE_FILE);
				intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
			}
		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {

		}
	};

	//-----------------------------------------getfun------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated instance closes itself instead of rebuilding the editor.
		if (savedInstanceState != null) {
			finish();
		} else {
			try {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// initData must come before setup, which reads ratio and mResultResolution through
				// loadBitmapFromUriAsync.
				initData();
				setContentView(R.layout.activity_edit_fontlib);
				mLoading = (ProgressBar) findViewById(R.id.pb_load_data);
				getSupportActionBar().setTitle(getString(R.string.edit_actionbar_name));
				getSupportActionBar().setDisplayShowTitleEnabled(true);
				getSupportActionBar().setDisplayUseLogoEnabled(false);
				getSupportActionBar().setDisplayShowHomeEnabled(false);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				// Created before setup because setup starts the async decode; its results arrive
				// as MSG_WHAT_BITMAP_LOAD_SUCCESS or MSG_WHAT_BITMAP_LOAD_FAILED.
				mBitmapDecoder = new BitmapDecoder(this, mCustomHandler, MSG_WHAT_BITMAP_LOAD_SUCCESS, MSG_WHAT_BITMAP_LOAD_FAILED);
				isScreenChange = false;
				setup();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 异步加载图片
	 */
	private void loadBitmapFromUriAsync() {
		// Hidden again by mCustomHandler when the decoder posts its result.
		showWaitProgress();
		File file = new File(Constants.TEMP_SOURCE_IMAGE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (mTemplate != null) {
			mImageUri = Uri.fromFile(new File(mConfigSavePath + File.separator + mFontImgStickerFolder + File.separator + mTemplate.getBackground()));
			// Cache file named by the current time in milliseconds; the same path becomes
			// mImagePath, which loadBitmap reads on reload, and mImageSourcePath, which onDestroy
			// deletes.
			String cachePath = Constants.TEMP_SOURCE_IMAGE_PATH + File.separatorChar + System.currentTimeMillis();
			mImagePath = cachePath;
			mImageSourcePath = cachePath;
			mBitmapDecoder.decoderBitmapFromUriAsync(mImageUri, cachePath, mResultResolution.getWidth(), mResultResolution.getHeight());
		}
	}

	/**
	 * init datas
	 */
	private void initData() {
		mGravitys.add(Gravity.LEFT);
		mGravitys.add(Gravity.CENTER);
		mGravitys.add(Gravity.RIGHT);

		ratio = new LayoutRatio(getApplicationContext(), 1, 1);
		//最大限制
		mResultResolution = new Size(ratio.MAX_SIZE, ratio.MAX_SIZE);

	}

	/**
	 * setup layouts
	 */
	private void setup() {
		// The Font1 event makes every show-menu path use Font1EditMenuFragment and keeps onDown
		// from opening the material panel.
		mShowFont1Menu = LAYOUT.getLayoutManager(this).getEventName().equals("Font1");
		String dirName = getIntent().getStringExtra("dirName");
		mConfigSavePath = getIntent().getStringExtra("zipSaveRoot");
		mSavePhotoAbsPath = getIntent().getStringExtra("photoSaveRoot");

		// For example zipSaveRoot "/sd/tpl" and dirName "a" give "/sd/tpl/a/font_info.config";
		// cutting at the last "/" twice leaves "a" as mFontImgStickerFolder. If dirName contains
		// slashes, only its last segment is kept.
		String configPath = mConfigSavePath + File.separator + dirName + "/font_info.config";
		String tmpPath = configPath.substring(0, configPath.lastIndexOf("/"));
		mFontImgStickerFolder = tmpPath.substring(tmpPath.lastIndexOf("/") + 1);

		try {
			mTemplate = Template.getTemplateInfo(FileUtil.readSdcardFile(configPath));
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure leaves mTemplate null, so the view setup below is skipped and the
			// handler shows the unsupported-image toast and finishes.
			mCustomHandler.sendEmptyMessage(MSG_WHAT_BITMAP_LOAD_FAILED);
		}

		if (mTemplate != null) {
			mIvBackgroud = (ImageView) findViewById(R.id.iv_bg);
			mFullImageBgView = (FullImageBackgroundView) findViewById(R.id.fibv);
			mFullImageBgView.setOnImageBackgroundChangeListener(this);
			//correct editlayout
			int width = DensityUtil.getScreenWidth(this);
			ViewGroup.LayoutParams params = mFullImageBgView.getLayoutParams();
			params.width = width;
			params.height = width;
			mFullImageBgView.setLayoutParams(params);
			// The controller is a shared singleton; its callback and root layout are bound to this
			// activity here and released in onDestroy and exitWithClear.
			mgr = CustomeWatermarkController.getInstance();                          //添加水印管理
			mgr.setCallback(this);

			largeLayout = (LargeWatermarkLayout) findViewById(R.id.watermark_grand_grand);		//水印操作容器
			ViewGroup.LayoutParams largeParams = largeLayout.getLayoutParams();

			largeParams.width = width;
			largeParams.height = width;
			largeLayout.setLayoutParams(largeParams);

			watermarkGrand = (TouchParentLayout) findViewById(R.id.watermark_grand);
			largeLayout.setLayoutRatio(ratio);
			watermarkGrand.setTargetTapListener(this);
			mgr.init(watermarkGrand);

			// Paired with unregisterComponentCallbacks in onDestroy.
			registerComponentCallbacks(this);
			loadBitmapFromUriAsync();
		}
	}

	/**
	 * 获取存储卡临时文件路径
	 *
	 * @return
	 */
	public static String getTempFilePath() {
		// Returns null when external storage is not mounted.
		String path = null;
		if (FileUtil.isExternalStorageMounted()) {
			path = Constants.TEMP_PIC_PATH;
		}
		return path;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		releaseResource();

	}

	/**
	 * Drops bmp only when a filtered bitmap exists; reloadSourceBitmap in onRestart decodes again
	 * when bmp is null or recycled.
	 */
	private void releaseResource() {
		if (bitmapFilted != null) {
			bmp = null;
		}
	}


	private void reloadSourceBitmap() {
		if (bmp == null || bmp.isRecycled()) {
			try {
				loadBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the source before showing fragments; the panel that was visible wins in the
		// order material, font style, then the bottom menu.
		reloadSourceBitmap();
		if (isFragmentShown(R.id.fm_opt_materialstyle)) {
			showFragment(MaterialFragment.class);
		} else if (isFragmentShown(R.id.fm_opt_fontstyle)) {
			showFragment(EditFontStyleFragment.class);
		} else {
			if (mShowFont1Menu) {
				showFragment(Font1EditMenuFragment.class);
			} else {
				showFragment(EditMenuFragment.class);
			}

		}
	}


	/**
	 * Decodes mImagePath within mResultResolution and rotated by its EXIF angle; throws when
	 * decoding gives null so reloadSourceBitmap sees the failure.
	 */
	private void loadBitmap() throws Exception {
		ExifInterface exif = null;
		try {
			// An unreadable EXIF block leaves exif null, which getPhotoAngel treats as 0 degrees.
			exif = new ExifInterface(mImagePath);
		} catch (Exception e) {

		}
		Bitmap tempBitmap = RCImageUtils.decodeSampledBitmapFromFile(mImagePath, mResultResolution.getWidth(),
				mResultResolution.getHeight(), getPhotoAngel(exif));
		if (tempBitmap != null) {
			WeakReference<Bitmap> weakBmp = new WeakReference<>(tempBitmap);
			bmp = weakBmp.get();
		} else {
			throw new Exception();
		}

	}

	/**
	 * Maps the EXIF rotate tags to 90, 180 or 270 degrees; normal, flipped, transposed and unknown
	 * orientations all give 0.
	 */
	private int getPhotoAngel(ExifInterface exif) {
		int angel = 0;
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {

				case ExifInterface.ORIENTATION_ROTATE_90:
					angel = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angel = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angel = 270;
					break;
				default:
					break;
			}
		}
		return angel;
	}

	/**
	 * Runs once the background has decoded and does nothing if bmp is null.
	 */
	private void fillData() {
		if (bmp != null) {
			loadBGWatermark();
			// An "imagepath" extra preloads a user photo; it goes through the camera branch, so
			// the path is resolved with RCImageUtils.getRealPath.
			String imagePath = getIntent().getStringExtra("imagepath");
			if (!TextUtils.isEmpty(imagePath)) {
				displayUserPhoto(REQUEST_CODE_CAMERA, Uri.fromFile(new File(imagePath)));
			}
		}

	}

	/**
	 * Sizes the background view and the watermark layout with one shared params object so they
	 * stay aligned; for example a 1080 px wide screen with scale 0.8 gives 864 by 864, while any
	 * scale of 1 or more gives the full 1080 square.
	 */
	private void resizeEditLayout(float scale) {
		int w = DensityUtil.getScreenWidth(getApplicationContext());
		ViewGroup.LayoutParams params = mFullImageBgView.getLayoutParams();

		if (scale < 1) {
			params.width = (int) (w * scale);
			params.height = (int) (w * scale);
		} else {
			params.width = w;
			params.height = w;
		}
		mFullImageBgView.setLayoutParams(params);
		largeLayout.setLayoutParams(params);
	}

	//-----------------------------------------fragments start-----------------------------------------

	/**
	 * 显示指定的fragment
	 *
	 * @param clazz
	 */
	public void showFragment(Class<? extends Fragment> clazz) {
		// Each branch replaces whatever is in its container, and commitAllowingStateLoss lets this
		// run after state is saved without throwing. Every branch shrinks the edit area to 80
		// percent; classes not listed are ignored.
		if (clazz == EditMenuFragment.class) {
			Fragment fragment = new EditMenuFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.bottom_menu, fragment, EDIT_MENU_TAG)
					.commitAllowingStateLoss();
			resizeEditLayout(0.8f);
		} else if (clazz == Font1EditMenuFragment.class) {
			Fragment fragment = new Font1EditMenuFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.bottom_menu, fragment, EDIT_MENU_TAG)
					.commitAllowingStateLoss();
			resizeEditLayout(0.8f);
		} else if (clazz == EditFontStyleFragment.class) {
			Fragment fragment = new EditFontStyleFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fm_opt_fontstyle, fragment, EDIT_FONT_STYLE_TAG)
					.commitAllowingStateLoss();
			resizeEditLayout(0.8f);
		} else if (clazz == MaterialFragment.class) {
			Fragment fragment = new MaterialFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fm_opt_materialstyle, fragment, EDIT_MATERIAL_TAG)
					.commitAllowingStateLoss();
			resizeEditLayout(0.8f);
		}

	}

	/**
	 * 移除指定的fragment
	 *
	 * @param clazz
	 */
	public void removeFragment(Class<? extends Fragment> clazz) {
		// Font1EditMenuFragment has no branch, but it shares EDIT_MENU_TAG, so passing
		// EditMenuFragment removes it too.
		String tag = null;
		if (clazz == EditMenuFragment.class) {
			tag = EDIT_MENU_TAG;
		} else if (clazz == EditFontStyleFragment.class) {
			tag = EDIT_FONT_STYLE_TAG;
		} else if (clazz == MaterialFragment.class) {
			tag = EDIT_MATERIAL_TAG;
		}
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		// Only a visible fragment is removed; a hidden or absent one is left alone.
		if (fragment != null && fragment.isVisible()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	//-----------------------------------------fragments end-------------------------------------------

	//-----------------------------------------lellicycle-------------------------------------------------


	//Home key is pushed
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The flag lets onRestoreInstanceState reselect a layer through setTargetSelected.
		outState.putBoolean(KEY_TARGET_SELECTED, mgr != null && mgr.getCurrentSelect() != null);
		outState.putSerializable(KEY_SHARE_IMAGE, mImageWillShare);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// mIvBg is set only after the background has loaded, so a restore before that closes the
		// editor.
		if (mIvBg == null) {
			finish();
		} else if (savedInstanceState != null) {
			boolean selected = savedInstanceState.getBoolean(KEY_TARGET_SELECTED, false);
			if (selected && mgr != null) {
				mgr.setTargetSelected();
			}
			mImageWillShare = (ImageShare) savedInstanceState.getSerializable(KEY_SHARE_IMAGE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Read in onDestroy: after a configuration change exitWithClear is skipped, so the shared
		// controller stays installed.
		this.isScreenChange = true;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		System.gc();
	}

	//CONTEXTMENU
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (mgr != null) {
			// ACTION_MASK strips the pointer index bits; a down touch that no view consumed
			// deselects every layer.
			if (!handled && (ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
				mgr.clearAllSelectedWatermark();
			}
		}
		return handled;
	}

	//-----------------------------------------map回调，生成图片成功或失败--------------------------------------

	private void onFilterFail() {
		dismissProgress();
		Toast.makeText(this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
	}

	private void onFilterSuccess(Bitmap bitmap) {
		dismissProgress();
		// Without a background view there is nothing to show the filter result on, so the editor
		// closes.
		if (mIvBg == null) {
			finish();
		} else {
			bitmapFilted = bitmap;
			mIvBg.setImageBitmap(bitmapFilted);
		}

	}
//-----------------------------------------lellicycle-------------------------------------------------

	//-----------------------------------------fragmentInterface-------------------------------------------------

	public boolean hideTabFramgment() {
		// Returns true only when a visible fragment was removed from the bottom menu container.
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.bottom_menu);
		if (f != null && f.isVisible()) {
			FragmentTransaction t = fm.beginTransaction();
			t.remove(f).commitAllowingStateLoss();
			return true;
		}
		return false;
	}

//-----------------------------------------fragmentInterface end-------------------------------------------------

	//-----------------------------------------watermarkInterface start-------------------------------------------------

	//----------------------------------------------add watermark start-------------------------------------------------

	/**
	 * add wordtmark
	 *
	 * @param data
	 */
	private void loadTextViewWatermark(Intent data) {
		// A TextEditActivity result updates the selected text layer in place, or creates a new
		// layer when no text layer is selected. A new layer is not added to mTextWrapper, so
		// onPopTextMenu still picks template texts only.
		if (data.hasExtra(TextEditActivity.RESULT_KEY_TEXT_STICKER_INFO)) {
			TextEditActivity.TextStickerInfo info = (TextEditActivity.TextStickerInfo) data.getSerializableExtra(TextEditActivity.RESULT_KEY_TEXT_STICKER_INFO);
			WatermarkWrapperInterface target = watermarkGrand.getCurrentSelect();
			mSelectInfo = info;
			if (target != null && target instanceof TextWatermarkWrapperInterface) {
				TextWatermarkWrapperInterface t = ((TextWatermarkWrapperInterface) target);
				WatermarkWrapperGenerator.resetTextWatermark(t, info);
			} else {
				View v = WatermarkWrapperGenerator.createTextWatermark(this, info);
				int id = mgr.generateNextIdForLocal(WatermarkWrapperGenerator.Category.TEXT);
				WatermarkWrapperInterface wrapper = WatermarkWrapperGenerator.wrapTextView(this, v,
						WatermarkWrapperGenerator.Category.TEXT, id, info);
				addWatermark(wrapper);
			}
		}
	}

	/**
	 * 添加水印
	 *
	 * @param wrapper
	 */
	private void addWatermark(WatermarkWrapperInterface wrapper) {
		// Controller errors are printed and that layer is skipped, so one bad layer does not stop
		// the rest of the template.
		try {
			mgr.addWatermark(wrapper);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onWatermarkNumberChanged() {
		// Rebuilds the options menu whenever the layer count changes.
		invalidateOptionsMenu();
	}

	//----------------------------------------------add watermark end-------------------------------------------------


	/**
	 * add image watermark
	 *
	 * @param bmp
	 * @param x_left
	 * @param y_top
	 * @param hasCategory
	 */

	private void loadImageWatermark(Bitmap bmp, int x_left, int y_top, boolean hasCategory) {
		// The sticker keeps the bitmap's own size; addSmallSticker has already scaled it to the
		// template size.
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		View v = WatermarkWrapperGenerator.createView(this, bmp, width, height);
		int id = mgr.generateNextIdForLocal(WatermarkWrapperGenerator.Category.STICKER);
		WatermarkWrapperInterface wrapper = WatermarkWrapperGenerator.wrapView(this, v,
				WatermarkWrapperGenerator.Category.STICKER, id, false, x_left, y_top, hasCategory);
		addWatermark(wrapper);
		// Only stickers with a category are tracked, because only they open the material panel.
		if (hasCategory) {
			mStickerWrapper.add(wrapper);
		}

	}

	private void loadBGWatermark() {
		if (mgr != null) {
			// Clearing first keeps a reload from stacking a second background and duplicate
			// template layers.
			mgr.clearAll();
		}
		// The background is a square MAX_SIZE view and is added as the first layer, before
		// stickers and texts.
		mIvBg = (EditAbleImageView) WatermarkWrapperGenerator.createBgView(this, bmp, ratio.MAX_SIZE, ratio.MAX_SIZE);
		mIvBg.setVisibility(View.VISIBLE);
		// Consumes every touch on the background and deselects all layers, so the background
		// itself is never dragged.
		mIvBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mgr.clearAllSelectedWatermark();
				return true;
			}
		});
		// Built only on the first load, so its fit-center scale and mirror flags survive a reload;
		// changeSourceBitmap replaces it.
		if (mMatrixBuilder == null) {
			mMatrixBuilder = new MatrixBuilder(ratio.MAX_SIZE, ratio.MAX_SIZE, bmp.getWidth(), bmp.getHeight());
		}
		mIvBg.setImageMatrix(mMatrixBuilder.getFitCenterMatrix());
		int id = mgr.generateNextIdForLocal(WatermarkWrapperGenerator.Category.STICKER);
		mBgWrapper = new BgImageWatermarkWrapper(this);
		mBgWrapper.addWatermarkView(mIvBg);
		// Not editable and with its decoration hidden, so the controller keeps it as a fixed
		// backdrop although it takes a STICKER id.
		mBgWrapper.setEditable(false);
		mBgWrapper.setDecorViewVisible(false);
		mBgWrapper.setCategoryId(WatermarkWrapperGenerator.Category.STICKER);
		mBgWrapper.setWatermarkId(id);

		addWatermark(mBgWrapper);

		if (mTemplate.isHas_img_sticker()) {
			List<Template.SmallArraysBean> sbList = mTemplate.getSmallArrays();

			//实际 1080*1080
			Size resultSize = new Size(1080, 1080);

			//操作框的偏移量
			int operationWidth = (int) (0.06944445f * resultSize.getWidth());

			for (int i = 0; i < sbList.size(); i++) {
				Template.SmallArraysBean sb = sbList.get(i);
				// Template sizes are in dp against a 170 dp reference and are rescaled to the
				// MAX_SIZE square, with the multiply done before the integer divide. For example
				// at density 3 and MAX_SIZE 1080, a 50 dp width gives 150 × 1080 / 510 = 317 px.
				// The 0.06944445 × 1080 offset above is 75.000006, cast to 75, so positions are
				// shifted 75 px up and left.
				int smallW = DensityUtil.dp2px(this, (float) sb.getSmall_w()) * ratio.MAX_SIZE / DensityUtil.dp2px(this, 170);
				int smallH = DensityUtil.dp2px(this, (float) sb.getSmall_h()) * ratio.MAX_SIZE / DensityUtil.dp2px(this, 170);
				int left, top;
				if ((int) (sb.getX_left()) != -1) {
					left = DensityUtil.dp2px(this, (float) sb.getX_left()) * ratio.MAX_SIZE / DensityUtil.dp2px(this, 170) - operationWidth;
					top = DensityUtil.dp2px(this, (float) sb.getY_top()) * ratio.MAX_SIZE / DensityUtil.dp2px(this, 170) - operationWidth;
				} else {
					left = DensityUtil.dp2px(this, (float) sb.getX_left()) * ratio.MAX_SIZE / DensityUtil.dp2px(this, 170) - operationWidth;
					top = DensityUtil.dp2px(this, (float) sb.getY_top()) * ratio.MAX_SIZE / DensityUtil.dp2px(this, 170) - operationWidth;
				}
				// Sticker files sit beside the config in the template folder.
				addSmallSticker(mConfigSavePath + File.separator + mFontImgStickerFolder + File.separator + sb.getImage_path(), smallW, smallH, left, top, sb.isHas_category());
			}
		}


		try {

			// Texts go on after the stickers; an error in one text stops the remaining texts but
			// keeps the background and stickers.
			initConfigWrapper(mTemplate);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Resets the background layer's transforms and clears selection so the editor opens with
		// nothing selected.
		setImageCenterInside();

		if (mgr != null) {
			mgr.clearAllSelectedWatermark();
		}

	}

	/**
	 * 添加配置文件的水印
	 *
	 * @param tmp
	 */
	private void initConfigWrapper(Template tmp) {

		List<Template.TextBean> tbList = tmp.getText();


		//实际 1080*1080
		Size resultSize = new Size(1080, 1080);

		//操作框的偏移量
		int operationWidth = (int) (0.06944445f * resultSize.getWidth());
		for (int i = 0; i < tbList.size(); i++) {
			Template.TextBean tb = tbList.get(i);
			TextEditActivity.TextStickerInfo info = new TextEditActivity.TextStickerInfo();
			info.text = tb.getContent();
			// Color.parseColor throws IllegalArgumentException on a malformed color, which ends
			// this loop and is caught in loadBGWatermark.
			info.textColor = Color.parseColor(tb.getText_color());
			info.fontSize = tb.getFontSize();
			info.fontName = tb.getFontName();
			info.fontPath = mConfigSavePath + File.separator + mFontImgStickerFolder + File.separator + info.fontName;
			info.gravity = tb.getGravity();
			// An x of -1 leaves initX and initY at their defaults; otherwise the same 170 dp
			// scaling and 75 px offset as for stickers apply.
			if ((int) (tb.getX_left()) != -1) {
				info.initX = DensityUtil.dp2px(this, (float) tb.getX_left()) * ratio.MAX_SIZE / DensityUtil.dp2px(this, 170) - operationWidth;
				info.initY = DensityUtil.dp2px(this, (float) tb.getY_top()) * ratio.MAX_SIZE / DensityUtil.dp2px(this, 170) - operationWidth;
			}
			View v = WatermarkWrapperGenerator.createTextWatermark(this, info);
			int id2 = mgr.generateNextIdForLocal(WatermarkWrapperGenerator.Category.TEXT);
			WatermarkWrapperInterface wrapper = WatermarkWrapperGenerator.wrapTextView(this, v,
					WatermarkWrapperGenerator.Category.TEXT, id2, info);
			// Rotation goes on the wrapper view, so the frame turns with the text.
			wrapper.getWrapperView().setRotation(tb.getRoation());
			addWatermark(wrapper);
			mTextWrapper.add(wrapper);
		}
	}


	@Override
	public void onTap(WatermarkWrapperInterface wrapper) {
		// Only text layers react to a tap: it opens TextEditActivity with the layer's current
		// info, and the result returns through onActivityResult under the TEXT category request
		// code.
		switch (wrapper.getCategoryId()) {
			case TEXT:
				TextEditActivity.startActivityForResult(this,
						CommUtil.getTextStickerInfo((MagicTextView) ((TextWatermarkWrapperInterface) wrapper).getTextViews()[0]),
						WatermarkWrapperGenerator.Category.TEXT.getCategoryInt());
				break;
		}
	}

	//-----------------------------------------watermarkOPerater start-------------------------------------------------
	@Override
	public void onAddSelected(WatermarkWrapperInterface w) {
		// isInitAddText is true while the template loads, so those layers do not open the font
		// style panel; the first onDown or onAddText clears it.
		if (!isInitAddText) {
			removeFragment(EditMenuFragment.class);
			showFragment(EditFontStyleFragment.class);
		}
	}

	@Override
	public void onClearAllSelected() {
		// With nothing selected, the editing panels close and the bottom menu is shown unless it
		// already is.
		removeFragment(EditFontStyleFragment.class);
		removeFragment(MaterialFragment.class);
		if (!isFragmentShown(R.id.bottom_menu)) {
			if (mShowFont1Menu) {
				showFragment(Font1EditMenuFragment.class);
			} else {
				showFragment(EditMenuFragment.class);
			}

		}
	}

	@Override
	public void onDown(WatermarkWrapperInterface w, boolean alreadySelected) {
		// Once a layer is touched, later additions may open panels.
		isInitAddText = false;
		if (w.getCategoryId() != WatermarkWrapperGenerator.Category.TEXT) {
			// A categorised sticker opens the material panel, except in Font1 mode, where stickers
			// only bring back the bottom menu.
			if (mgr.getCurrentSelect().isHasCategory() && !mShowFont1Menu) {
				removeFragment(EditMenuFragment.class);
				removeFragment(EditFontStyleFragment.class);
				if (!isFragmentShown(R.id.fm_opt_materialstyle)) {
					showFragment(MaterialFragment.class);
				}
			} else {
				removeFragment(EditFontStyleFragment.class);
				removeFragment(MaterialFragment.class);
				if (!isFragmentShown(R.id.bottom_menu)) {
					if (mShowFont1Menu) {
						showFragment(Font1EditMenuFragment.class);
					} else {
						showFragment(EditMenuFragment.class);
					}

				}
			}

		} else {
			// A text layer opens the font style panel only on its first touch; touching an already
			// selected text leaves the panels as they are.
			if (!alreadySelected && !isFragmentShown(R.id.fm_opt_fontstyle)) {
				removeFragment(EditMenuFragment.class);
				removeFragment(MaterialFragment.class);
				showFragment(EditFontStyleFragment.class);
			}
		}
	}


	@Override
	public void onBackPressed() {

		// With no editing panel open, back calls RcAdNew's back hook and leaves; otherwise it
		// deselects the layers instead of leaving.
		if (!isFragmentShown(R.id.fm_opt_fontstyle) && !isFragmentShown(R.id.fm_opt_materialstyle)) {
			onBackShowAd();
			super.onBackPressed();
		} else if (mgr != null) {
			mgr.clearAllSelectedWatermark();
		} else {
			removeFragment(EditFontStyleFragment.class);
			removeFragment(MaterialFragment.class);
			if (mShowFont1Menu) {
				showFragment(Font1EditMenuFragment.class);
			} else {
				showFragment(EditMenuFragment.class);
			}

		}
	}

	/**
	 * back press will show ad
	 */
	private void onBackShowAd() {
		RcAdNew.getInstance(EditActivity.this).initBackInterstitial(107);
	}


	private boolean isFragmentShown(int id) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f2 = fm.findFragmentById(id);
		if (f2 != null && f2.isVisible()) {
			return true;
		}
		return false;
	}

	@Override
	public void onRemove(WatermarkWrapperInterface w) {
		// Removes the layer from the controller and the tracking lists, then clears selection in
		// the touch layout.
		removeWatermark(w);
		watermarkGrand.clearAllSelect();
	}

	/**
	 * 删除水印
	 *
	 * @param w
	 */
	private void removeWatermark(WatermarkWrapperInterface w) {
		mgr.removeWatermark(w);
		// The view type decides the list: ImageView layers are stickers and LinearLayout layers
		// are texts; entries are matched by watermark id, so every entry with that id is removed.
		if (w.getWatermarkView() instanceof ImageView) {
			Iterator<WatermarkWrapperInterface> it = mStickerWrapper.iterator();
			while (it.hasNext()) {
				WatermarkWrapperInterface ww = it.next();
				if (w.getWatermarkId() == ww.getWatermarkId()) {
					it.remove();
				}
			}
		} else if (w.getWatermarkView() instanceof LinearLayout) {
			Iterator<WatermarkWrapperInterface> it = mTextWrapper.iterator();
			while (it.hasNext()) {
				WatermarkWrapperInterface ww = it.next();
				if (w.getWatermarkId() == ww.getWatermarkId()) {
					it.remove();
				}
			}
		}
	}

	@Override
	public void onSwap(int beforeIndex, WatermarkWrapperInterface before, int afterIndex, WatermarkWrapperInterface after) {
		mgr.swapWatermark(beforeIndex, before, afterIndex, after);
		// Reordering layers closes the bottom menu.
		hideTabFramgment();
	}

	//请求数据之前取消选中的状态
	private void reqActivity(WatermarkWrapperGenerator.Category id) {
		switch (id) {
			case TEXT:
				mgr.clearAllSelectedWatermark();
				TextEditActivity.startActivityForResult(this,
						WatermarkWrapperGenerator.Category.TEXT.getCategoryInt());
				break;
		}

	}

	//-----------------------------------------request event start-------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled pickers go straight to super.
		if (resultCode == RESULT_OK) {
			if (requestCode == WatermarkWrapperGenerator.Category.TEXT.getCategoryInt()) {
				loadTextViewWatermark(data);
			} else if (requestCode == REQUEST_CODE_IMAGE_CROP) {
				// Crop results carry a file URI whose path replaces the source bitmap.
				String path = data.getData().getPath();
				if (!TextUtils.isEmpty(path)) {
					changeSourceBitmap(data.getData().getPath());
				}
			} else if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
				handleAlbumResult(REQUEST_CODE_SELECT_PHOTO, data);
			} else if (requestCode == REQUEST_CODE_CAMERA) {
				// Camera results prefer a returned URI and otherwise use the EXTRA_OUTPUT URI set
				// before launch.
				if (data != null) {
					Uri resultData = data.getData();
					if (data.getData() != null) {
						mImageUri = resultData;
					}
				}
				if (mImageUri != null) {
					displayUserPhoto(REQUEST_CODE_CAMERA, mImageUri);
				} else {
					Toast.makeText(this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
				}

			} else if (requestCode == 9898) {
				// Replaces the selected image layer's bitmap with the file at the returned "path",
				// scaled to the view's measured size.
				String path = data.getStringExtra("path");
				ImageView imageView = ((ImageView) mgr.getCurrentSelect().getWatermarkView());
				int imgW = imageView.getMeasuredWidth();
				int imgH = imageView.getMeasuredHeight();
				Bitmap bitmap = CommUtil.zoomImage(readBitMap(path, 1), imgW, imgH);
				imageView.setImageBitmap(bitmap);
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 获取相册还是相机的对象
	 *
	 * @param code
	 * @param data
	 */
	private void handleAlbumResult(int code, Intent data) {
		// A missing data URI falls back to the last mImageUri.
		Uri resultData = data.getData();
		if (resultData != null) {
			mImageUri = resultData;
		}

		if (mImageUri != null) {
			displayUserPhoto(code, mImageUri);
		} else {
			Toast.makeText(this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 更新用户图片
	 *
	 * @param code
	 * @param imageUri
	 */
	private void displayUserPhoto(int code, Uri imageUri) {
		// The progress bar is hidden by the FullImageBackgroundView callbacks
		// onImageBackgroundChangedSuccess or onImageBackgroundChangeFailed.
		showWaitProgress();
		mImagePath = Constants.TEMP_PIC_PATH;
		String path = null;
		try {
			// Camera URIs resolve through RCImageUtils.getRealPath and album URIs through
			// FileUtil.getRealAlbumFilePath; a resolution error is printed and the background
			// stays as it was.
			if (code == REQUEST_CODE_CAMERA) {
				path = RCImageUtils.getRealPath(this, imageUri);
			} else {
				path = FileUtil.getRealAlbumFilePath(imageUri, this);
			}
			mFullImageBgView.setImagePath(path);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将文件流转为bitmap
	 *
	 * @param path
	 * @return
	 */
	public static Bitmap readBitMap(String path, int sampleSize) {
		FileInputStream is = null;
		Bitmap bitmap = null;
		try {
			is = new FileInputStream(new File(path));
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888; sampleSize 2 halves
			// width and height, so 2000 by 1000 decodes as 1000 by 500. Any error,
			// OutOfMemoryError included, returns null.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}


	/**
	 * 变换原图
	 *
	 * @param path
	 */
	private void changeSourceBitmap(String path) {

		// Decodes at full size; an unreadable file leaves everything unchanged.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			mImagePath = path;
			mIvBg.setImageBitmap(bitmap);
			// Fit-center matrix for the new bitmap inside the result resolution; the filtered copy
			// is dropped and transforms are reset so the new source starts centred.
			mMatrixBuilder = new MatrixBuilder(mResultResolution.getWidth(), mResultResolution.getHeight(), bitmap.getWidth(),
					bitmap.getHeight());
			mIvBg.setImageMatrix(mMatrixBuilder.getFitCenterMatrix());
			bmp = bitmap;
			bitmapFilted = null;
			setImageCenterInside();
			mRecorderFilterSelected = bmp;

		}
	}

	/**
	 * Final teardown: clears drawables, recycles held bitmaps, empties and uninstalls the shared
	 * controller, detaches the tap listener and finishes.
	 */
	private void exitWithClear() {
		if (mFullImageBgView != null) {
			mFullImageBgView.setBackgroundDrawable(null);
		}
		if (mIvBackgroud != null) {
			mIvBackgroud.setBackgroundDrawable(null);
		}
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
		if (mRecorderFilterSelected != null && !mRecorderFilterSelected.isRecycled()) {
			mRecorderFilterSelected.recycle();
			mRecorderFilterSelected = null;
		}
		if (mgr != null) {
			mgr.clearAll();
			mgr.uninstall();
		}
		if (watermarkGrand != null) {
			watermarkGrand.setTargetTapListener(null);
		}
		System.gc();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Deletes the decode cache; the temporary camera picture below is deleted whether or not a
		// photo was taken.
		if (!TextUtils.isEmpty(mImageSourcePath)) {
			FileUtil.deleteFile(mImageSourcePath);
		}
		FileUtil.deleteFile(Constants.TEMP_PIC_PATH);
		try {
			if (mgr != null) {
				mgr.clearAll();
			}
		} catch (Exception e) {
		}

		try {
			mIvBg = null;
			this.bmp = null;
			this.bitmapFilted = null;
			// Clearing the callback stops the singleton controller from calling into this
			// destroyed activity.
			mgr.setCallback(null);
			unregisterComponentCallbacks(this);
			if (!isScreenChange) {
				exitWithClear();
			}
		} catch (Exception e) {

		}


	}

	//-----------------------------------------image scale start-------------------------------------------------

	/**
	 * 设置背景图片居中适应
	 */
	private void setImageCenterInside() {
		if (mBgWrapper != null) {
			// Resets position, scale and rotation of the background layer to identity.
			mBgWrapper.setTranslationX(0);
			mBgWrapper.setTranslationY(0);
			mBgWrapper.setScaleX(1);
			mBgWrapper.setScaleY(1);
			mBgWrapper.setRotation(0);

		}

	}


	/**
	 * 判断文件路径是否为空
	 *
	 * @param file
	 * @return
	 */
	private boolean isFileEmpty(File file) {
		return file == null || !file.exists();
	}

	//-----------------------------------------image scale end-------------------------------------------------

	@Override
	public void onImageBackgroundChangedSuccess() {
		if (mIvBg != null) {
			// The user photo is drawn by FullImageBackgroundView, so the template background view
			// is hidden once that succeeds.
			mIvBg.setVisibility(View.GONE);
		}
		mFullImageBgView.setVisibility(View.VISIBLE);
		dismissProgress();
	}

	@Override
	public void onImageDrawStart() {
		// Shown while FullImageBackgroundView draws a new photo.
		showWaitProgress();
	}

	@Override
	public void onImageBackgroundChangeFailed() {
		dismissProgress();
	}

	//-----------------------------------------edit bottom menu fragment start-------------------------------------------------

	@Override
	public void onOpenAlbum() {
		// Checks storage permission first; the grant callback opens the album.
		buttonId = 0;
		checkGalaryPermission();
	}

	@Override
	public void onOpenCamera() {
		buttonId = 1;
		checkCameraPermission();
	}

	@Override
	public void onDownloadMore() {
		Intent intent = new Intent(this, FontDownLoadActivity.class);
		startActivity(intent);
	}

	//-----------------------------------------font edit fragment start-------------------------------------------------

	@Override
	public void onShowSoftKeyboard() {
		// Opens the selected text layer in TextEditActivity; with nothing selected nothing
		// happens.
		TextWatermarkWrapperInterface tww = (TextWatermarkWrapperInterface) mgr.getCurrentSelect();
		if (tww != null) {
			TextEditActivity.startActivityForResult(this,
					CommUtil.getTextStickerInfo((MagicTextView) tww.getTextViews()[0]),
					WatermarkWrapperGenerator.Category.TEXT.getCategoryInt());
		}
	}


	@Override
	public void onTextGravity() {
		TextWatermarkWrapperInterface tww = (TextWatermarkWrapperInterface) mgr.getCurrentSelect();
		if (tww != null) {
			MagicTextView mt = (MagicTextView) tww.getTextViews()[0];
			TextEditActivity.TextStickerInfo info = CommUtil.getTextStickerInfo(mt);
			// Reuses the stored info only while its text matches the selected view, so gravity
			// from another layer is not carried over.
			if (mSelectInfo == null || (mSelectInfo != null && !mSelectInfo.text.equals(info.text))) {
				mSelectInfo = info;
			}
			// Steps through the cycle, for example CENTER at index 1 becomes RIGHT at 2 and RIGHT
			// wraps to LEFT. A gravity not in mGravitys gives index -1 and target 0, so it becomes
			// LEFT.
			int index = mGravitys.indexOf(mSelectInfo.gravity);
			int targetIndex = index + 1;
			if (targetIndex == mGravitys.size()) {
				targetIndex = 0;
			}
			mSelectInfo.gravity = mGravitys.get(targetIndex);
			mt.setGravity(mSelectInfo.gravity);
			// Keeps the font style panel's gravity display in step.
			EditFontStyleFragment eff = (EditFontStyleFragment) getSupportFragmentManager().findFragmentById(R.id.
					fm_opt_fontstyle);
			if (eff != null) {
				eff.updateCurrentGravity(mSelectInfo.gravity);
			}

		}
	}


	@Override
	public void onPickColor() {
		EditFontStyleFragment eff = (EditFontStyleFragment) getSupportFragmentManager().findFragmentById(R.id.
				fm_opt_fontstyle);
		if (eff != null && mgr != null) {
			// Seeds the color picker with the selected text's color, reading it from the view when
			// no info is stored yet.
			if (mSelectInfo == null) {
				TextWatermarkWrapperInterface tww = (TextWatermarkWrapperInterface) mgr.getCurrentSelect();
				if (tww != null) {
					MagicTextView mt = (MagicTextView) tww.getTextViews()[0];
					mSelectInfo = CommUtil.getTextStickerInfo(mt);
				}

			}

			if (mSelectInfo != null) {
				eff.updateFontColor(mSelectInfo.textColor);
			}

		}

	}


	@Override
	public void onTextColorPicked(int color) {
		if (mgr != null) {
			TextWatermarkWrapperInterface tww = (TextWatermarkWrapperInterface) mgr.getCurrentSelect();
			if (tww != null) {
				MagicTextView mt = (MagicTextView) tww.getTextViews()[0];
				// The color goes straight to the view; mSelectInfo is not updated.
				mt.setTextColor(color);
			}
		}

	}

	@Override
	public void onAddText(String configPath) {
		isInitAddText = false;
		try {
			// For example "/x/fonts/b/text.config" gives folder "b", and CommUtil.getTextFontPath
			// resolves "b/" plus the font name.
			String tmpPath = configPath.substring(0, configPath.lastIndexOf("/"));
			String folderName = tmpPath.substring(tmpPath.lastIndexOf("/") + 1);
			TextTemplate tp = TextTemplate.getTextTemplateInfo(FileUtil.readSdcardFile(configPath));
			TextEditActivity.TextStickerInfo info = new TextEditActivity.TextStickerInfo();
			info.text = tp.getContent();
			info.textColor = Color.parseColor(tp.getTextColor());
			info.fontSize = tp.getFontSize();
			info.fontName = tp.getFontName();
			info.fontPath = CommUtil.getTextFontPath(folderName + File.separator + info.fontName);
			info.gravity = tp.getGravity();
			View v = WatermarkWrapperGenerator.createTextWatermark(this, info);
			int id2 = mgr.generateNextIdForLocal(WatermarkWrapperGenerator.Category.TEXT);
			WatermarkWrapperInterface wrapper = WatermarkWrapperGenerator.wrapTextView(this, v,
					WatermarkWrapperGenerator.Category.TEXT, id2, info);
			// Texts added here are not put in mTextWrapper.
			addWatermark(wrapper);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPopImgMenu() {
		// Selects the most recently added categorised sticker and opens the material panel for it.
		if (mStickerWrapper != null && mStickerWrapper.size() > 0) {
			int lastIndex = mStickerWrapper.size() - 1;
			WatermarkWrapperInterface wwf = mStickerWrapper.get(lastIndex);
			if (mgr != null) {
				mgr.setTargetSelected(wwf);
				showFragment(MaterialFragment.class);
			}

		}
	}


	@Override
	public void onPopTextMenu() {
		// Selects the last template text and opens the font style panel for it.
		if (mTextWrapper != null && mTextWrapper.size() > 0) {
			int lastIndex = mTextWrapper.size() - 1;
			WatermarkWrapperInterface wwf = mTextWrapper.get(lastIndex);
			if (mgr != null) {
				mgr.setTargetSelected(wwf);
				showFragment(EditFontStyleFragment.class);
			}

		}
	}

	//-----------------------------------------font edit fragment end-------------------------------------------------

	//-----------------------------------------font style fragment start-------------------------------------------------

	@Override
	public void onChangeFont(Typeface tpFace, String configPath) {
		// configPath is parsed as in onAddText; a null typeface is loaded by name from that font
		// path, and the layer changes only when a typeface was obtained.
		try {
			TextWatermarkWrapperInterface tww = (TextWatermarkWrapperInterface) mgr.getCurrentSelect();
			if (tww != null) {
				MagicTextView mt = (MagicTextView) tww.getTextViews()[0];
				TextEditActivity.TextStickerInfo tmpInfo = CommUtil.getTextStickerInfo(mt);
				String tmpPath = configPath.substring(0, configPath.lastIndexOf("/"));
				String folderName = tmpPath.substring(tmpPath.lastIndexOf("/") + 1);
				TextTemplate tp = TextTemplate.getTextTemplateInfo(FileUtil.readSdcardFile(configPath));
				String fontPath = CommUtil.getTextFontPath(folderName + File.separator + tp.getFontName());
				if (tpFace == null) {
					tpFace = RcFontUtil.loadTypeFaceByName(mt.getContext(), tp.getFontName(), fontPath);
				}
				if (tpFace != null) {
					mt.setTypeface(tpFace);
					tmpInfo.fontPath = fontPath;
					WatermarkWrapperInterface target = watermarkGrand.getCurrentSelect();
					TextWatermarkWrapperInterface t = ((TextWatermarkWrapperInterface) target);
					// Rebuilds the selected layer from the info read off the view, now with the
					// new font path.
					WatermarkWrapperGenerator.resetTextWatermark(t, tmpInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	//-----------------------------------------font style fragment end-------------------------------------------------

	//-----------------------------------------font gravity fragment start-------------------------------------------------

	@Override
	public void onGravitySelect(int gravity) {
		TextWatermarkWrapperInterface tww = (TextWatermarkWrapperInterface) mgr.getCurrentSelect();
		if (tww != null) {
			MagicTextView mt = (MagicTextView) tww.getTextViews()[0];
			TextEditActivity.TextStickerInfo info = CommUtil.getTextStickerInfo(mt);
			// Same info refresh as in onTextGravity, but the chosen gravity is set directly.
			if (mSelectInfo == null || (mSelectInfo != null && !mSelectInfo.text.equals(info.text))) {
				mSelectInfo = info;
			}
			mSelectInfo.gravity = gravity;
			mt.setGravity(mSelectInfo.gravity);
		}
	}


	//----------------------------------------material fragment start-------------------------------------------------
	@Override
	public void onChangeMaterial(boolean isLocal, String localPath) {
		// The new image is scaled to the current view's measured size; an existing file wins over
		// a drawable, and a drawable is looked up by name only when isLocal is true. If neither
		// yields a bitmap the layer keeps its image.
		ImageView imageView = ((ImageView) mgr.getCurrentSelect().getWatermarkView());
		int imgW = imageView.getMeasuredWidth();
		int imgH = imageView.getMeasuredHeight();
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(localPath) && !FileUtil.isFileEmpty(new File(localPath))) {
			bitmap = CommUtil.zoomImage(readBitMap(localPath, 1), imgW, imgH);
		} else if (isLocal && !TextUtils.isEmpty(localPath)) {
			bitmap = CommUtil.zoomImage(BitmapFactory.decodeResource(getResources(), getImageId(this, localPath)), imgW, imgH);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 获取drawable图片的资源id
	 *
	 * @param context
	 * @param resPicName
	 * @return
	 */
	private int getImageId(Context context, String resPicName) {
		// Returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(resPicName, "drawable", context.getPackageName());
	}

	//-----------------------------------------material fragment end-------------------------------------------------


	//-----------------------------------------fragment interface end-------------------------------------------------


	/**
	 * 生成图片并保存
	 */
	private void saveImage2(boolean hasWM) {
		// Clears the selection and editing panels before rendering.
		showWaitProgress();
		watermarkGrand.clearAllSelect();
		removeFragment(EditFontStyleFragment.class);
		if (mShowFont1Menu) {
			showFragment(Font1EditMenuFragment.class);
		} else {
			showFragment(EditMenuFragment.class);
		}
		Bitmap tmpBmp = null;
		System.gc();
		try {
			// Renders with the third argument true; on OutOfMemoryError it retries once with
			// false, and if both fail SAVE_FAIL is posted.
			tmpBmp = largeLayout.generateBitmap(hasWM, mFullImageBgView, true);
		} catch (OutOfMemoryError e) {
			System.gc();
			tmpBmp = null;
			try {
				tmpBmp = largeLayout.generateBitmap(hasWM, mFullImageBgView, false);
			} catch (OutOfMemoryError e1) {
			}
		}
		if (tmpBmp == null) {
			System.gc();
			Message msg = mCustomHandler.obtainMessage();
			msg.what = SAVE_FAIL;
			mCustomHandler.sendMessage(msg);
		} else {
			// Crops the render to the background bitmap's drawn rectangle, with left and top
			// rounded up and width and height taken from right and bottom, then copies it into an
			// RGB_565 bitmap and recycles the full render.
			if (isOrignalPic) {
				int left = (int) Math.ceil(mIvBg.getBitmapDstSize().left);
				int top = (int) Math.ceil(mIvBg.getBitmapDstSize().top);
				int right = (int) (mIvBg.getBitmapDstSize().right - left);
				int bottom = (int) (mIvBg.getBitmapDstSize().bottom - top);
				Bitmap cropped = Bitmap.createBitmap(tmpBmp, left, top, right, bottom, new Matrix(), true);
				Bitmap targetBmp = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(targetBmp);
				Paint clipPaint = new Paint();
				clipPaint.setAntiAlias(true);
				clipPaint.setFilterBitmap(true);
				canvas.drawBitmap(cropped, 0, 0, clipPaint);
				if (tmpBmp != null && !tmpBmp.isRecycled()) {
					tmpBmp.recycle();
				}
				tmpBmp = targetBmp;
			}
			final Bitmap bmp = tmpBmp;
			// The JPEG is written off the UI thread; the bitmap is recycled there after saving,
			// and the outcome reaches mCustomHandler.
			new Thread() {
				@Override
				public void run() {
					String photoPath = getPhotoPath();
					boolean flag = false;
					File file = new File(photoPath);
					if (bmp != null) {
						flag = ImageProcessHelper.saveImage(bmp, file);
					}
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
					Message msg = new Message();
					if (flag) {
						msg.what = SAVE_SUCCESS;
						msg.arg1 = 1;
						msg.obj = file;
						// Records the saved file for sharing before the message is posted.
						setContentImage(file, hasWM);
					} else {
						msg.what = SAVE_FAIL;
					}
					System.gc();
					mCustomHandler.sendMessage(msg);
				}

				// Names the file by the current millisecond, so two saves in the same millisecond
				// share a name.
				private String getPhotoPath() {
					StringBuilder sb = new StringBuilder();
					sb.append(mSavePhotoAbsPath)
							.append("/")
							.append(System.currentTimeMillis())
							.append(".jpg");
					return sb.toString();
				}
			}.start();

		}
	}

	/**
	 * 持有图像对象
	 *
	 * @param file
	 * @param hasWatermark
	 */
	private void setContentImage(File file, boolean hasWatermark) {
		if (mImageWillShare != null && file != null && file.exists()) {
			mImageWillShare.setImage(file, hasWatermark);
		}
	}

	/**
	 * 分发生成的图片
	 *
	 * @param target
	 * @param file
	 */
	private void sendImageToTarget(int target, File file) {
		// Only target 1 is handled; other values do nothing.
		switch (target) {

			case 1:
				insertAlbum(file);
				break;
		}
	}

	/**
	 * 插入到相册中
	 *
	 * @param file
	 */
	private void insertAlbum(File file) {
		// Tells the media provider about the new file so it shows in the album.
		RCImageUtils.notifyAlbumInsertToContentProvider(this, file);
		Toast.makeText(getApplicationContext(), R.string.lib_save_successful, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 添加小图标
	 *
	 * @param filePath
	 * @param smallW
	 * @param smallH
	 * @param x_left
	 * @param y_top
	 * @param hasCategory        是否有分类标签
	 */
	private void addSmallSticker(String filePath, int smallW, int smallH, int x_left, int y_top, boolean hasCategory) {
		Bitmap bitmap = null;
		// Decodes at full size and scales to the template size; on OutOfMemoryError it retries at
		// half width and height without scaling, and any other error skips the sticker.
		try {
			Bitmap tmpBitmap = BitmapFactory.decodeFile(RCImageUtils.getRealPath(this, Uri.fromFile(new File(filePath))));
			bitmap = CommUtil.zoomImage(tmpBitmap, smallW, smallH);
			if (tmpBitmap.isRecycled()) {
				tmpBitmap.recycle();
			}
		} catch (OutOfMemoryError e) {

			bitmap = readBitMap(RCImageUtils.getRealPath(this, Uri.fromFile(new File(filePath))), 2);
		} catch (Exception e) {
			bitmap = null;
		}
		if (bitmap != null) {
			loadImageWatermark(bitmap, x_left, y_top, hasCategory);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		getMenuInflater().inflate(R.menu.edit_menu, menu1);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
				// Calls RcAdNew's edit hook, then saves with hasWM false.
				RcAdNew.getInstance(EditActivity.this).initEditInterstitial(204);
			saveImage2(false);
		} else if (item.getItemId() == android.R.id.home) {
			// Home-up leaves the same way as back with no panel open.
			onBackShowAd();
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	//建议校验权限

	private void checkCameraPermission() {
		// Requests CAMERA; permissionlistener opens the camera on grant, and the denied message is
		// handed to the checker.
		new TedPermission(this)
				.setPermissionListener(permissionlistener)
				.setDeniedMessage("Need access to camera\n\nYou won't be able to take photo without giving access to your device's camera. You can always change your permissions by going to Settings/Apps/" + getString(R.string.app_name) + "/Permission.\n")
				.setPermissions(MULTI_PERMISSIONS)
				.check();
	}

	private void checkGalaryPermission() {

		new TedPermission(this)
				.setPermissionListener(permissionlistener)
				.setDeniedMessage("Need access to storage\n\nYou won't be able to edit photos without giving access to your device's storage. You can always change your permissions by going to Settings/Apps/" + getString(R.string.app_name) + "/Permission.\n")
				.setPermissions(MULTI_PERMISSIONS1)
				.check();
	}

	/**
	 * Builds matrices that fit a bitmap centred inside a fixed-size view, and horizontal or
	 * vertical mirror matrices that keep both mirror states, so each call toggles one axis on top
	 * of the other.
	 */
	class MatrixBuilder {
		private final int MUTI45_SWAP_ANGEL_1 = 1;
		private final int MUTI45_SWAP_ANGEL_2 = 2;
		private final int MUTI45_SWAP_ANGEL_3 = 5;
		private final int MUTI45_SWAP_ANGEL_4 = 6;
		private int imageViewHeight;
		private int imageViewWidth;
		private int bitmapWidth;
		private int bitmapHeight;
		/**
		 * Current mirror state per axis; each build method flips its own flag and reapplies both.
		 */
		private boolean isMirrorHored = false;
		private boolean isMirrorVered = false;
		private float imageScale = 1f;
		/**
		 * Set by setRoatation; at 90 or 270 degrees the mirror getters build the other axis, since
		 * the bitmap's axes appear swapped.
		 */
		private float rotation = 0f;

		public MatrixBuilder(int imageViewWidth, int imageViewHeight, int bitmapWidth, int bitmapHeight) {
			super();
			this.imageViewHeight = imageViewHeight;
			this.imageViewWidth = imageViewWidth;
			this.bitmapWidth = bitmapWidth;
			this.bitmapHeight = bitmapHeight;
			initImageScale();
		}

		private void initImageScale() {
			// For example a 1080 by 1080 view and a 2000 by 1000 bitmap give 0.54 and 1.08; the
			// smaller, 0.54, keeps the whole bitmap inside.
			float scaleWidth = (float) imageViewWidth / bitmapWidth;
			float scaleHeight = (float) imageViewHeight / bitmapHeight;
			imageScale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
		}

		public Matrix getFitCenterMatrix() {
			Matrix matrix = new Matrix();
			matrix.postScale(imageScale, imageScale);
			// Centres the scaled bitmap: in that example X is (1080 - 1080) / 2 = 0 and Y is (1080
			// - 540) / 2 = 270.
			float translateX = (imageViewWidth - bitmapWidth * imageScale) / 2f;
			float translateY = (imageViewHeight - bitmapHeight * imageScale) / 2f;
			matrix.postTranslate(translateX, translateY);
			return matrix;
		}

		public Matrix getMirrorHorMatrix() {
			return isNeedChangeMirrorMode() ? buildMirrorVerMatrix() : buildMirrorHorMatrix();
		}

		public Matrix getMirrorVerMatrix() {
			return isNeedChangeMirrorMode() ? buildMirrorHorMatrix() : buildMirrorVerMatrix();
		}

		/**
		 * A 180 degree Camera rotation about Y flips x, and the bitmapWidth shift moves the
		 * flipped image back over its original area; Camera's y axis points up, so the vertical
		 * shift for an X rotation is negative.
		 */
		private Matrix buildMirrorHorMatrix() {
			Camera camera = new Camera();
			int cameraTranslateX = 0, cameraTranslateY = 0;
			float rotateX = 0, rotateY = 0;
			if (isMirrorVered) {
				rotateX = 180;
				cameraTranslateY = -bitmapHeight;
			}
			// Toggles its own axis before use, while the vertical state is read as is, so both
			// flips combine.
			isMirrorHored = !isMirrorHored;
			if (isMirrorHored) {
				rotateY = 180;
				cameraTranslateX = bitmapWidth;
			}
			camera.translate(cameraTranslateX, cameraTranslateY, 0f);
			camera.rotate(rotateX, rotateY, 0f);
			Matrix matrix = new Matrix();
			camera.getMatrix(matrix);
			// Scale and centring go on after the mirror, as in getFitCenterMatrix.
			matrix.postScale(imageScale, imageScale);
			float translateX = (imageViewWidth - bitmapWidth * imageScale) / 2f;
			float translateY = (imageViewHeight - bitmapHeight * imageScale) / 2f;
			matrix.postTranslate(translateX, translateY);
			return matrix;
		}

		/**
		 * Same as buildMirrorHorMatrix with the axes' roles swapped: this one toggles the vertical
		 * flag and reads the horizontal one.
		 */
		private Matrix buildMirrorVerMatrix() {
			Camera camera = new Camera();
			int cameraTranslateX = 0, cameraTranslateY = 0;
			float rotateX = 0, rotateY = 0;
			isMirrorVered = !isMirrorVered;
			if (isMirrorVered) {
				rotateX = 180;
				cameraTranslateY = -bitmapHeight;
			}
			if (isMirrorHored) {
				rotateY = 180;
				cameraTranslateX = bitmapWidth;
			}
			camera.translate(cameraTranslateX, cameraTranslateY, 0f);
			camera.rotate(rotateX, rotateY, 0f);
			Matrix matrix = new Matrix();
			camera.getMatrix(matrix);
			matrix.postScale(imageScale, imageScale);
			float translateX = (imageViewWidth - bitmapWidth * imageScale) / 2f;
			float translateY = (imageViewHeight - bitmapHeight * imageScale) / 2f;
			matrix.postTranslate(translateX, translateY);
			return matrix;
		}

		public float getImageScale() {
			return imageScale;
		}

		public void setRoatation(float Rotation) {
			this.rotation = Rotation;
		}

		private boolean isNeedChangeMirrorMode() {
			return rotation == 90 || rotation == 270;
		}

		private boolean isMirrorSwap(float rotation) {
			int muti45 = (int) rotation / 45;
			return muti45 == MUTI45_SWAP_ANGEL_1 || muti45 == MUTI45_SWAP_ANGEL_2 || muti45 == MUTI45_SWAP_ANGEL_3 || muti45 == MUTI45_SWAP_ANGEL_4;
		}
	}
}
