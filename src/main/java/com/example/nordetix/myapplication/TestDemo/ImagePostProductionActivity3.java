/*
 * Shows one picked image with a live filter, a horizontal strip of filter thumbnails for switching
 * filters, a seek bar for brightness, and saves the filtered result at a chosen resolution.
 * onCreate decodes the image from the launching intent's EXTRA_STREAM, loads the filter list
 * ordered by saved click counts, then renders one thumbnail per filter on a background thread
 * while a waiting dialog is shown. filterInfoList and previewPathList are kept index-aligned, and
 * the adapter uses the rendered thumbnails only once the path list is at least as long as the
 * filter list. Filters that finish downloading arrive through a MessageDeliverHelper listener and
 * are put at the front of both lists. Click counts are written back to shared preferences when
 * leaving or when opening the album.
 */
package com.example.nordetix.myapplication.TestDemo;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nordetix.myapplication.BitmapDecoder;
import com.example.nordetix.myapplication.CommonUtils;
import com.example.nordetix.myapplication.Constants;
import com.example.nordetix.myapplication.FileUtils;
import com.example.nordetix.myapplication.FilterConfig;
import com.example.nordetix.myapplication.FilterModuleManager;
import com.example.nordetix.myapplication.R;
import com.example.nordetix.myapplication.bean.CameraFilter;
import com.example.nordetix.myapplication.bean.CameraFilterFactory;
import com.example.nordetix.myapplication.bean.PhotographResultKeeper;
import com.example.nordetix.myapplication.bus.FilterInfo;
import com.example.nordetix.myapplication.util.CommonUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.example.nordetix.myapplication.util.FilterEventUtil;
import com.example.nordetix.myapplication.util.MessageDeliverHelper;
import com.nordetix.layoutlib.utils.SharePrefUtil;
import com.example.nordetix.myapplication.util.ZipUtils;
import com.example.nordetix.myapplication.widget.ImageLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.utils.EventUtil;
import com.nordetix.moreapp.util.RCImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePostProductionActivity3 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the album picker's result.
     */
    private static final int REQUEST_CODE_ALBUM = 301;
    /**
     * Filter currently applied to the full image; getFinalBitmap renders the saved picture with
     * it.
     */
    private CameraFilter mFilter = CameraFilterFactory.getNormalFilter();

    /**
     * Lomo flag forced onto each selected filter in onFilterSelected and getFinalBitmap; nothing
     * in this class changes it from false.
     */
    private boolean mIsHasLomo = false;

    private ImageLayout mImageView;
    /**
     * Full-size decoded image, used as the source for the thumbnails, for downloaded-filter
     * previews and for the saved output.
     */
    private Bitmap mBitmap;
    private File mTempFile;
    private static final String PREVIEW = "/sdcard/filterTest/preview";
    /**
     * Folder for filter thumbnails inside the app's external files dir, set in onCreate and
     * emptied by exitApp.
     */
    private String THUMBNAIL;
    private static final String orignalPreview = "/sdcard/filterTest/preview/orignal.jpg";

    /**
     * Position in CameraFilterFactory.getAllFilters() used by onClickListener to step through the
     * filters in order, wrapping at the end.
     */
    private int filterIndex = 0;
    private HomeAdapter cateAdapter = new HomeAdapter();

    private static final String PARAM_KEY_FROM = "from";
    private static final String SAVE_PATH = "/sdcard/filterTest";

    private List<FilterInfo> filterInfoList;
    /**
     * Thumbnail file paths in the same order as filterInfoList; filled by createFilterdThumbnail
     * and by the download listener.
     */
    private ArrayList<String> previewPathList = new ArrayList<>();
    /**
     * Original image scaled so its short side is 200 px; shown in every row until the thumbnails
     * are ready.
     */
    private Bitmap orignalPreviewBMP;
    /**
     * Filter whose row is currently marked; used to clear the old mark and to ignore repeated taps
     * on the same row.
     */
    private FilterInfo preSelectedFilter;

    /**
     * True after a successful save, so a second Save tap only shows a toast; any filter,
     * brightness or resolution change sets it back to false.
     */
    private boolean isSaved;

    private ProgressDialog mWaitingDialog;
    /**
     * Handles two tags: FILTER_DOWNLOAD carries a zip path to unpack and add as a new filter,
     * FILTER_SELECT carries a folder path whose filter should be applied. Registered in onCreate
     * and removed in exitApp.
     */
    private MessageDeliverHelper.OnMessageListener downloadFilterListener = new MessageDeliverHelper.OnMessageListener() {
        @Override
        public boolean onMessage(MessageDeliverHelper.LabelTag tag, Object data) {

            // Messages that arrive after the activity is destroyed are dropped, as its views and
            // bitmaps are no longer in use.
            if (isActivityDead()) {
                return false;
            }

            if (tag == MessageDeliverHelper.LabelTag.FILTER_DOWNLOAD) {
                String zipPath = (String) data;
                // The unzip target is the zip path with its first ZIP_FILE_SUFFIX match removed,
                // so the archive unpacks beside itself into a folder of the same base name.
                String zipSavePath = zipPath.replaceFirst(Constants.ZIP_FILE_SUFFIX, "");
                int res = ZipUtils.Unzip(zipPath, zipSavePath); //0:正常，非0:错误
                if (res == 0) {
                    //存储记录
                    try {

                        FilterInfo filterInfo = new FilterInfo("file://" + zipSavePath);

                        // Lomo is switched off while rendering the preview so the thumbnail shows
                        // only the filter itself.
                        filterInfo.getFilter().setLomoEnable(false);

                        //获取缩放矩阵 匹配原生滤镜大小
                        float scaleSize = (float) 200 / mBitmap.getWidth();
                        // Unlike scaleBitmap this scales by width, not the short side: a 1500 px
                        // wide image gives a factor of 0.1333 and a 200 px wide preview.
                        Matrix m = new Matrix();
                        m.postScale(scaleSize, scaleSize);
                        //缩放图片
                        Bitmap preBMP = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
                        Bitmap filteredBMP = filterInfo.getFilter().getOpenGLFilter(ImagePostProductionActivity3.this)
                                .filterBitmap(ImagePostProductionActivity3.this, preBMP, true);

                        // A timestamp name keeps each thumbnail in its own file within the shared
                        // thumbnail folder.
                        String thumbnailPath = THUMBNAIL + "/" + System.currentTimeMillis() + ".jpg";
                        FileUtil.saveBitmap(filteredBMP, thumbnailPath);

                        // Inserting at index 0 in both lists keeps paths and filters aligned, and
                        // the new filter appears first in the strip.
                        previewPathList.add(0, thumbnailPath);
                        filterInfoList.add(0, filterInfo);

                        // The adapter refresh is posted to the UI thread, where RecyclerView must
                        // be updated.
                        ImagePostProductionActivity3.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cateAdapter.notifyDataSetChanged();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-zero unzip result removes whatever was extracted and then the folder
                    // itself.
                    FileUtil.deleteFolderContent(zipSavePath);
                    FileUtil.deleteFile(zipSavePath);
                }
            } else if (tag == MessageDeliverHelper.LabelTag.FILTER_SELECT) {
                String folderPath = (String) data;
                // Every filter whose config path contains the folder path is applied in turn, so
                // with several matches the last one stays on screen.
                for (FilterInfo filterInfo : filterInfoList) {
                    if (filterInfo.getConfigPath().contains(folderPath)) {
                        onFilterSelected(filterInfo.getFilter());
                    }
                }
            }
            // Returns false for both tags and for any other tag.
            return false;
        }
    };
    private float brightnessValue = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_post_producation3);
        getSupportActionBar().hide();

        //初始化
        mFilter = CameraFilterFactory.getNormalFilter();
        cateAdapter = new HomeAdapter();
        previewPathList = new ArrayList<>();

        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(listener);

        // The gallery, store, back, resolution and save buttons all route through onClick below.
        findViewById(R.id.rl_gallery).setOnClickListener(this);

        //滤镜商店
        findViewById(R.id.rl_store).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_resolution_setting).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        //下载要展示的滤镜
        findViewById(R.id.iv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ImagePostProductionActivity3.this, FilterStoreActivity2.class));
            }
        });

        THUMBNAIL = getExternalFilesDir("filterTest/thumbnail").getAbsolutePath();
        FileUtil.createFolder(THUMBNAIL);

        // Must run before the list is shown, since the adapter uses orignalPreviewBMP as the
        // placeholder for every row.
        createOrignalPreview();
        //载入滤镜列表，并按照点击次数排序
        filterInfoList = CameraFilterFactory.getInstance().getFilterInfoList();
        // Sorting happens before the adapter and the thumbnail thread read the list, so thumbnails
        // are rendered in click-count order.
        sortList(filterInfoList);

        // initView must come before initImageLayout, which sets the bitmap on the ImageLayout
        // found there.
        initView();
        initImageLayout();

        // Thumbnail rendering reads mBitmap, so it starts only after initImageLayout has decoded
        // it; the thread dismisses the dialog shown below when it is done.
        getThumbnailOnThread();
        MessageDeliverHelper.getInstance().addListener(downloadFilterListener);
        showWaitingDialog();

        // Resets the static brightness shared through CameraFilter so a value left from an earlier
        // screen is not applied.
        CameraFilter.setBrightness(0);
    }

    private void createOrignalPreview() {

        // The picked image arrives as a Uri; RCImageUtils resolves it to a file path for
        // BitmapFactory.
        Uri orUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        String path = RCImageUtils.getRealPath(this, orUri);

        Log.e("yang", "uri: " + "imagePath: " + orUri + path);
        //解析原图
        Bitmap orBMP = BitmapFactory.decodeFile(path);

        // Only the scaled copy is kept, as the placeholder preview.
        orignalPreviewBMP = scaleBitmap(orBMP);
    }

    /**
     * Orders filters by stored click counts, highest first; filters missing from the stored map
     * get 0. With nothing stored the list keeps its factory order and click times are left as they
     * were.
     */
    private void sortList(List<FilterInfo> filterInfoList) {

        Map<String, Integer> map = getFilterClickInfo();
        if (map == null) {
            return;
        }

        for (FilterInfo filterInfo : filterInfoList) {
            String key = filterInfo.getConfigPath();
            int count = 0;
            if (map.containsKey(key)) {
                count = map.get(key);
            }
            filterInfo.setClickTime(count);
        }

        Collections.sort(filterInfoList, new Comparator<FilterInfo>() {
            @Override
            public int compare(FilterInfo lhs, FilterInfo rhs) {
                // rhs minus lhs sorts in descending order: counts 5 and 2 put the 5 first.
                // Collections.sort is stable, so equal counts keep their factory order.
                return rhs.getClickTime() - lhs.getClickTime();
            }
        });
    }

    /**
     * Stores each filter's click count keyed by config path as HashMap.toString text, e.g. "{a=3,
     * b=0}", which getFilterClickInfo parses back. Duplicate config paths keep only the last
     * count.
     */
    private void saveFilterClickInfo(List<FilterInfo> filterInfoList) {
        HashMap<String, Integer> clickInfo = new HashMap<>();

        for (FilterInfo filterInfo : filterInfoList) {
            clickInfo.put(filterInfo.getConfigPath(), filterInfo.getClickTime());
        }
        SharePrefUtil.FilterClick.setMapString(this, clickInfo.toString());
    }

    /**
     * Reverses saveFilterClickInfo: "{a=3, b=0}" loses its spaces and braces to become "a=3,b=0",
     * then splits on commas and on "=" into a=3 and b=0. Returns null when nothing was stored.
     */
    private HashMap<String, Integer> getFilterClickInfo() {
        String mapString = SharePrefUtil.FilterClick.getMapString(this);
        if (mapString == null) {
            return null;
        }
        String replaceAll = mapString.replaceAll(" ", "");
        replaceAll = replaceAll.replaceAll("\\{", "");
        replaceAll = replaceAll.replaceAll("\\}", "");
        String[] mapItems = replaceAll.split(",");

        HashMap<String, Integer> map = new HashMap<>();
        for (String item : mapItems) {
            String[] value = item.split("=");
            String key = value[0];
            int clickTime = Integer.parseInt(value[1]);
            map.put(key, clickTime);
        }
        return map;
    }

    //滤镜选项列表
    private RecyclerView mHListFilters;

    private void initView() {
        mImageView = (ImageLayout) findViewById(R.id.image_layout);

        ViewGroup.LayoutParams cam_params = mImageView.getLayoutParams();
        // The image area spans the full screen width, with a height of that width times
        // Constants.RATIO_4_3.
        cam_params.width = Constants.SCREEN_WIDTH;
        cam_params.height = (int) (Constants.SCREEN_WIDTH * Constants.RATIO_4_3);
        mImageView.setLayoutParams(cam_params);

        mHListFilters = (RecyclerView) findViewById(R.id.rcv_filters);
        LinearLayoutManager cateLayoutManager = new LinearLayoutManager(this);
        cateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHListFilters.setLayoutManager(cateLayoutManager);
        mHListFilters.setAdapter(cateAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful album pick restarts the screen; a cancelled pick leaves it as it was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALBUM) {
            // exitApp stores counts, clears thumbnails and unregisters the listener before a new
            // instance starts with the picked image's Uri in EXTRA_STREAM, the extra that onCreate
            // reads.
            exitApp();

            Intent intent = new Intent(this, ImagePostProductionActivity3.class);
            intent.putExtra(Intent.EXTRA_STREAM, data.getData());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (R.id.rl_gallery == viewId) {
            FilterEventUtil.FilterGrid.eventClick(this, "Album");
            // Counts are stored before the picker opens; exitApp stores them again if a picture is
            // then picked.
            saveFilterClickInfo(filterInfoList);
            startAlbum();

        } else if (R.id.rl_store == viewId) {
            EventUtil.StoreClick.filterstore_click(this);
            FilterEventUtil.FilterGrid.eventClick(this, "FilterStore");
            startActivity(new Intent(ImagePostProductionActivity3.this, FilterStoreActivity.class));

        } else if (R.id.iv_back == viewId) {
            onBackPressed();

        } else if (R.id.iv_resolution_setting == viewId) {
            FilterEventUtil.FilterGrid.eventClick(this, "Resolution");
            // qualityChangListener clears isSaved when the resolution changes, so the next Save
            // writes a new file.
            new ResolutionSettingDialog().showPopupWindow(findViewById(R.id.rl_title), this, qualityChangListener);

        } else if (R.id.iv_save == viewId) {
            FilterEventUtil.FilterGrid.eventClick(this, "Save");
            saveImage();
            // saveImage only starts its worker thread, so the ad call runs without waiting for the
            // save to finish.
            RcAdNew.getInstance(this).initEditInterstitial(204);
        }
    }

    /**
     * Decodes the intent's image into mBitmap, with its size capped by decodePhoto, and shows it
     * with the current filter.
     */
    private void initImageLayout() {
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        mBitmap = decodePhoto(uri);
        setBitmap(mBitmap);
    }

    /**
     * Creates the temp file from FileUtils, logging any IOException, then decodes the intent's
     * image; the returned bitmap is not stored.
     */
    private void initData() {
        mTempFile = FileUtils.getTempFile();
        try {
            CommonUtils.createFile(mTempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        decodePhoto(uri);
    }

    private Bitmap decodePhoto(Uri originalUri) {

        // The heap limit in megabytes picks the longest side allowed: above 128 MB it is
        // Constants.TARGET_DIMENSION_LONG, from 65 to 128 MB it is 1500, and at 64 MB or less it
        // is 640. A 96 MB heap, for example, gives 1500.
        int dimension = (int) Runtime.getRuntime().maxMemory() / (1024 * 1024);
        int TARGET_DIMENSION_LONG = dimension > 64 ? Constants.TARGET_DIMENSION_LONG : 640;
        if (dimension > 64 && dimension <= 128) {
            TARGET_DIMENSION_LONG = 1500;
        }

        // The same limit is passed for both width and height.
        return BitmapDecoder.decoderBitmap(this, originalUri, TARGET_DIMENSION_LONG, TARGET_DIMENSION_LONG);
    }

    /**
     * Errors from the view are logged and not rethrown, so callers carry on either way.
     */
    private void setBitmap(Bitmap bitmap) {
        try {
            mImageView.setBitmap(bitmap);
            mImageView.setFilter(mFilter);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void getThumbnailOnThread() {

        // Rendering every filter is slow, so it runs off the UI thread; the adapter refresh and
        // the dialog dismissal are posted back to the UI thread once every filter has been tried.
        new Thread() {
            @Override
            public void run() {
                super.run();
                createFilterdThumbnail(mBitmap);

                ImagePostProductionActivity3.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cateAdapter.notifyDataSetChanged();
                        dismissWaitingDialog();
                    }
                });

            }

        }.start();

    }

    /**
     * Scales so the shorter side becomes 200 px and the aspect ratio is kept: 4000×3000 gives a
     * factor of 200/3000 ≈ 0.0667 and a 267×200 result.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        //获取最短边
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int shortLen = w > h ? h : w;

        //获取缩放矩阵 匹配原生滤镜大小
        float scaleSize = (float) 200 / shortLen;
        Matrix m = new Matrix();
        m.postScale(scaleSize, scaleSize);
        //缩放图片
        Bitmap preBMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return preBMP;
    }

    //开线程 生成缩略图
    private void createFilterdThumbnail(Bitmap bitmap) {

        long pre = System.currentTimeMillis();

        // Every thumbnail is rendered from this one small copy instead of from the full image.
        Bitmap preBMP = scaleBitmap(bitmap);

        //生成缩略图
        previewPathList.clear();
        for (FilterInfo filterInfo : filterInfoList) {
            try {
                filterInfo.getFilter().setLomoEnable(false);

                // A filter that throws adds no path, leaving previewPathList shorter than
                // filterInfoList; the adapter then keeps showing the placeholder in every row.
                Bitmap filteredBMP = filterInfo.getFilter().getOpenGLFilter(this).filterBitmap(this, preBMP, true);

                String path = THUMBNAIL + "/" + System.currentTimeMillis() + ".jpg";
                FileUtil.saveBitmap(filteredBMP, path);

                previewPathList.add(path);

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        Log.e("yang", "filterd spend time: " + (System.currentTimeMillis() - pre));
    }

    /**
     * Sets the lomo flag on the filter, then applies it to the view; mFilter is updated only when
     * the view accepts it, so an exception keeps the previous mFilter.
     */
    private void onFilterSelected(CameraFilter filter) {
        filter.setLomoEnable(mIsHasLomo);
        try {
            mImageView.setFilter(filter);
            mImageView.setLomoEnable(mIsHasLomo);
            mFilter = filter;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        RcAdNew.getInstance(this).initBackInterstitial(107);
        exitApp();
    }

    /**
     * Shared exit path for Back and for a new album pick: counts are stored, thumbnail files
     * deleted and the message listener removed so no download is handled after leaving. The
     * selection mark is cleared because the FilterInfo objects come from CameraFilterFactory's
     * list rather than from this activity.
     */
    private void exitApp() {
        saveFilterClickInfo(filterInfoList);
        FileUtil.deleteFolderContent(THUMBNAIL);
        MessageDeliverHelper.getInstance().removeListener(downloadFilterListener);
        resetSelectMark();
        finish();
    }

    private void resetSelectMark() {
        if (preSelectedFilter != null) {
            preSelectedFilter.setSelected(false);
        }
    }

    /**
     * The ImageLayout's rendering is started here and stopped in onStop, following the activity's
     * visibility; start errors are only logged.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mImageView != null) {
            try {
                mImageView.start();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mImageView != null) {
            mImageView.stop();
        }
    }


    /**
     * Asks any app that can return an image; the result comes back to onActivityResult under
     * REQUEST_CODE_ALBUM.
     */
    private void startAlbum() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Shrinks the output by the stored size setting: LARGE returns the bitmap unchanged, MIDDLE
     * scales by 0.75 and SMALL by 0.5, so 2000×1500 becomes 1500×1125 or 1000×750. Any other value
     * keeps ratio 1 but still goes through createBitmap.
     */
    private Bitmap resizeBitmap(Bitmap bitmap) {
        float ratio = 1f;

        int sizeStatus = SharePrefUtil.PhotoSize.getStatus(this);

        if (ResolutionSettingDialog.LARGE_SIZE == sizeStatus) {
            return bitmap;
        }
        if (ResolutionSettingDialog.MIDDLE_SIZE == sizeStatus) {
            ratio = 0.75f;
        }
        if (ResolutionSettingDialog.SMALL_SIZE == sizeStatus) {
            ratio = 0.5f;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Renders the full image with the current filter on a worker thread, hands it to
     * PhotographResultKeeper, resizes it, writes it as a JPEG and announces it to the gallery. The
     * waiting dialog shown here is dismissed on the UI thread on both the success and the failure
     * path.
     */
    private void saveImage() {

        if (isSaved) {
            Toast.makeText(this, "Picture have been saved to album.", Toast.LENGTH_SHORT).show();
            return;
        }

        showWaitingDialog();

        //保存
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Bitmap shareBitmap = getFinalBitmap();

                    PhotographResultKeeper.keepData(null, PhotographResultKeeper.TYPE_SINGLE);
                    PhotographResultKeeper.keepBitmap(shareBitmap);
                    PhotographResultKeeper.keepPreviewBitmap(shareBitmap);

                    String fileName = getSavePath();

                    //按照设置生成尺寸 设置尺寸L不改变
                    Bitmap resizedBitmap = resizeBitmap(shareBitmap);

                    // Only the written file is resized; the bitmap given to PhotographResultKeeper
                    // keeps the full size.
                    FileUtil.saveBitmap(resizedBitmap, fileName);
                    CommonUtil.updateGallery(ImagePostProductionActivity3.this, fileName);
                    RCImageUtils.notifyAlbumInsertToContentProvider(ImagePostProductionActivity3.this, new File(fileName));
                    LAYOUT.refleshPhoto(ImagePostProductionActivity3.this);
                    // Set before the success toast is posted; a failure anywhere above skips it,
                    // so Save can be tried again.
                    isSaved = true;

                    ImagePostProductionActivity3.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImagePostProductionActivity3.this, "Saved successfully", Toast.LENGTH_SHORT).show();
                            dismissWaitingDialog();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("yang", "保存失败");
                    ImagePostProductionActivity3.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImagePostProductionActivity3.this, "Save failed", Toast.LENGTH_SHORT).show();
                            dismissWaitingDialog();
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * Uses SavedPic under the app's external files dir unless FilterConfig gives a save folder;
     * the folder is created if needed and the file is named by the current time in milliseconds
     * plus ".jpg".
     */
    private String getSavePath() {

        String saveDirPath = getExternalFilesDir("SavedPic").getAbsolutePath();

        //在设置了保存路径时，改变保存路径
        FilterConfig config = FilterModuleManager.getInstance().getFilterConfig();
        if (config != null && config.getSaveFolderPath() != null) {
            saveDirPath = config.getSaveFolderPath();
        }

        FileUtil.createFolder(saveDirPath);
        File saveFile = new File(saveDirPath, System.currentTimeMillis() + ".jpg");
        return saveFile.getAbsolutePath();
    }

    /**
     * Binds one row per entry in filterInfoList; a tap reaches categoryClickListener through the
     * FilterInfo stored as the image view's tag.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        DisplayImageOptions options;

        public HomeAdapter() {
            // Thumbnails are cached in memory only, not on disk, and decoded as RGB_565, which
            // takes 2 bytes per pixel instead of ARGB_8888's 4.
            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(ImagePostProductionActivity3.this).inflate(R.layout.edit_filter_list_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Rendered thumbnails are used only when there is at least one path per filter;
            // otherwise every row shows the same scaled original.
            if (previewPathList != null && previewPathList.size() >= filterInfoList.size()) {

                ImageLoader.getInstance().displayImage("file://" + previewPathList.get(position), holder.iv, options);

            } else {
                holder.iv.setImageBitmap(orignalPreviewBMP);
            }
            holder.iv.setTag(filterInfoList.get(position));
            holder.iv.setOnClickListener(categoryClickListener);

            if (isShowNewHint(filterInfoList.get(position))) {
                holder.newHintView.setVisibility(View.VISIBLE);
            } else {
                holder.newHintView.setVisibility(View.INVISIBLE);
            }

            // The cover view marks the selected row; categoryClickListener clears the previous
            // selection whenever it sets a new one.
            boolean selected = filterInfoList.get(position).isSelected();
            if (selected) {
                holder.coverView.setVisibility(View.VISIBLE);
            } else {
                holder.coverView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return filterInfoList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv, newHintView;
            TextView coverView;

            public MyViewHolder(View view) {
                super(view);
                iv = (ImageView) view.findViewById(R.id.imageView);
                newHintView = (ImageView) view.findViewById(R.id.tv_new_hint);
                coverView = (TextView) view.findViewById(R.id.tv_cover);
            }
        }
    }

    private boolean isShowNewHint(FilterInfo filterInfo) {
        boolean isDownloadResource = filterInfo.getConfigPath().startsWith("file://");
        boolean isNeverClick = filterInfo.getClickTime() == 0;

        return isDownloadResource && isNeverClick;
    }

    /**
     * The dialog is built once and cannot be cancelled by Back or an outside touch; setContentView
     * comes after show() so the custom layout replaces the content the dialog sets up when first
     * shown.
     */
    private void showWaitingDialog() {
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this, R.style.Theme_Dialog_Transparent);
            mWaitingDialog.setCancelable(false);
            mWaitingDialog.setCanceledOnTouchOutside(false);
            mWaitingDialog.show();
            mWaitingDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_waiting, null));

        } else {
            mWaitingDialog.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void dismissWaitingDialog() {
        // Dismissal is skipped once the activity has been destroyed.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {

            if (isActivityDead()) {
                return;
            }
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Each tap applies the factory filter at filterIndex, shows its index and name in tv_test_info
     * and advances the index with modulo, so with 10 filters index 9 is followed by 0.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                CameraFilter deflutFilter = CameraFilterFactory.getAllFilters().get(filterIndex);
                onFilterSelected(deflutFilter);

                ((TextView) findViewById(R.id.tv_test_info)).setText("index: " + filterIndex + "\r\nname: " + CameraFilterFactory.getInstance().getFilterNameList().get(filterIndex));

                filterIndex = (filterIndex + 1) % (CameraFilterFactory.getAllFilters().size());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public void onClick(View v) {

            FilterInfo filterInfo = (FilterInfo) v.getTag();

            //再次点击已选中项，退出不做处理
            if (filterInfo.equals(preSelectedFilter)) {
                return;
            } else {
                filterInfo.setSelected(true);
                if (preSelectedFilter != null) {
                    preSelectedFilter.setSelected(false);
                }
                preSelectedFilter = filterInfo;
            }

            //自身 setBrightness
            filterInfo.getFilter().setHasBrightness(true);

            onFilterSelected(filterInfo.getFilter());
            // The raised count feeds the next sort and hides the new badge after the first tap.
            filterInfo.setClickTime(filterInfo.getClickTime() + 1);
            // A full refresh redraws both the old and the new cover marks.
            cateAdapter.notifyDataSetChanged();

            isSaved = false;
            FilterEventUtil.FilterGrid.eventClick(ImagePostProductionActivity3.this, "FilterClick");

        }
    };

    /**
     * Only clears isSaved, so the next Save writes the picture again at the new resolution.
     */
    private ResolutionSettingDialog.QualityChangListener qualityChangListener = new ResolutionSettingDialog.QualityChangListener() {
        @Override
        public void onQualityChang() {
            isSaved = false;
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("yang", "onConfigurationChanged:");
    }

    /**
     * Handles image-load results: success replaces mBitmap and shows it, failure shows a toast and
     * leaves through onBackPressed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.HandlerMessageWhat.MSG_WHAT_IMAGE_LOAD_SUCCESS:
                    mBitmap = (Bitmap) msg.obj;
                    setBitmap(mBitmap);
                    break;
                case Constants.HandlerMessageWhat.MSG_WHAT_IMAGE_LOAD_FAIL:
                    Toast.makeText(ImagePostProductionActivity3.this, "image_load_failed", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.e("yang", "seekBar: " + progress);

            // Progress is mapped two ways: 60 gives 0.3 to the view and 30 to the static
            // CameraFilter brightness; integer division makes 61 also give 30 while the view gets
            // 0.305.
            brightnessValue = (float) progress / 100 / 2;
            mImageView.setBrightness(brightnessValue);
            CameraFilter.setBrightness(progress / 2);

            isSaved = false;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            FilterEventUtil.FilterGrid.eventClick(ImagePostProductionActivity3.this, "Strength");
        }
    };

    /**
     * Renders the full-size mBitmap with mFilter, passing false where the thumbnails pass true.
     * Lomo is set to mIsHasLomo only for this render and then restored, while brightness stays
     * enabled on mFilter afterwards.
     */
    private Bitmap getFinalBitmap() throws Exception {

        final boolean isLomoEnableCache = mFilter.isLomoEnable();
        mFilter.setLomoEnable(mIsHasLomo);
        mFilter.setHasBrightness(true);
        Bitmap bmp = mFilter.getOpenGLFilter(this).filterBitmap(this, mBitmap, false);

        //还原LomoEnable
        mFilter.setLomoEnable(isLomoEnableCache);

        return bmp;
    }

    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older versions this always
     * returns false.
     */
    private boolean isActivityDead() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }
}
