/*
 * Single shared entry point that sets up the filter module and runs a photo capture flow. init
 * must run first, with a Context, to set the save path and initialize FileUtil, Constants, the
 * filter factory, the image loader and the downloader. showFilterModule stores the Activity and
 * requests storage and camera permissions; on grant openCamera starts the camera app writing to
 * original.jpg. The host Activity must forward its onActivityResult here, which opens
 * ImagePostProductionActivity3 with the photo's URI. The stored Activity and mImageUri carry state
 * between these steps, so they must happen in that order.
 */
package com.example.nordetix.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.nordetix.myapplication.TestDemo.ImagePostProductionActivity3;
import com.example.nordetix.myapplication.bean.CameraFilterFactory;
import com.example.nordetix.myapplication.download.IDownloader;
import com.nordetix.layoutlib.utils.FileUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

public class FilterModuleManager {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static FilterModuleManager filterModuleManager = new FilterModuleManager();
    /**
     * Set only by showFilterModule; the permission listener and onActivityResult both use it.
     */
    private Activity context;
    private static final int REQUEST_CODE_CAMERA = 110;
    /**
     * Points at the file given to the camera, and may be replaced by a URI the camera returns.
     */
    Uri mImageUri;

    private FilterModuleManager() {
    }

    public static FilterModuleManager getInstance() {
        return filterModuleManager;
    }

    private FilterConfig filterConfig;

    public void setFilterConfig(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    public void init(Context context, FilterConfig config) {
        filterConfig = config;
        // Ends with a slash so callers can append file names directly.
        Constants.FILTER_SAVE_PATH = context.getExternalFilesDir("filterTest/filters/").getAbsolutePath()+"/";
        FileUtil.init(context);
        Constants.initCanstants(context);
        // The factory is initialized before its filter data and test data are loaded.
        CameraFilterFactory.getInstance().init(context);
        CameraFilterFactory.getInstance().initFilterData(context);
        CameraFilterFactory.getInstance().testDataInit(context);
        initImageLoader(context);
        IDownloader.getInstance().init(context);
    }

    public void showFilterModule(Activity context) {
        this.context = context;
        new TedPermission(context)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(context.getString(R.string.deny_permission_hint))
                .setPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Only a granted result opens the camera; a denial does nothing, so the flow simply stops.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            openCamera(context);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

        }

    };

    private void openCamera(Activity context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String curCameraPhotoPath = context.getExternalFilesDir("camera").getAbsolutePath();
        File tempDir = new File(curCameraPhotoPath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The file name is fixed, so each capture overwrites the previous one.
        File file = new File(tempDir, "original.jpg");

        mImageUri = Uri.fromFile(file);

        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        context.startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    /**
     * Acts only on RESULT_OK for request code 110; cancelled captures and other codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // Uses the URI the camera returns when there is one; otherwise keeps the
                    // EXTRA_OUTPUT file URI set in openCamera.
                    if (data != null && data.getData() != null) {
                        mImageUri = data.getData();
                    }
                    Intent intent = new Intent(context, ImagePostProductionActivity3.class);
                    intent.putExtra(Intent.EXTRA_STREAM, mImageUri);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }


        }
    }


    private void initImageLoader(Context context) {
        // Guards against initializing the shared loader twice when init is called again.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            // Memory-cached images are capped at 640x640, the disk cache at 3000 files or 200 *
            // 1024 * 1024 = 209,715,200 bytes, with 3 loader threads at priority 4 (NORM_PRIORITY
            // 5 minus 1); RGB_565 uses 2 bytes per pixel.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                    context).memoryCacheExtraOptions(640, 640)
                    .diskCacheFileCount(3000).diskCacheSize(200 * 1024 * 1024).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
                    .defaultDisplayImageOptions(defaultDisplayImageOptions)
                    .build();
            ImageLoader.getInstance().init(configuration);
        }
    }
}
