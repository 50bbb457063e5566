/*
 * Routes image display and synchronous decoding through the global Universal Image Loader
 * instance, choosing among fixed option presets for remote, local, user and large images. Each
 * display method first calls config, which initialises the shared loader once with a cached
 * configuration, so callers need no separate setup; the synchronous loaders skip that step. Local
 * file paths get a file-scheme prefix, and LocalImageAware substitutes a caller-given size for the
 * view's measured size when decoding. LocalImageLoadingListener applies caller-chosen loading and
 * failure drawables only while the view's tag still matches the URI being loaded.
 */
package com.nordetix.rcfont.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.R;

import java.io.File;

public class ImageLoaderHelper {
    /**
     * Built on the first config call and kept, so after destroyCache the loader is initialised
     * again with these same settings rather than a new build.
     */
    private ImageLoaderConfiguration config = null;

    private ImageLoaderConfiguration stickerConfig = null;

    /**
     * Default preset, used whenever a caller passes null options. It caches in memory and on disk,
     * downsamples by whole-number factors and decodes to 16-bit RGB_565, which takes half the
     * memory of ARGB_8888.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * For files already on the device: no memory or disk caching, ic_loading shown for empty URIs,
     * while loading and on failure, and EXIF orientation applied.
     */
    private static DisplayImageOptions localOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.ic_loading).
                    showImageOnLoading(R.drawable.ic_loading).showImageOnFail(R.drawable.ic_loading).
                    considerExifParams(true).build();

    /**
     * Same as localOptions except that results go to the disk cache, so repeated fetches of the
     * same URI can be served from storage.
     */
    private static DisplayImageOptions instagramUserOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.ic_loading).
                    showImageOnLoading(R.drawable.ic_loading).showImageOnFail(R.drawable.ic_loading).
                    considerExifParams(true).build();

    private static DisplayImageOptions userIconOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.ic_loading).
                    showImageOnLoading(R.drawable.ic_loading).showImageOnFail(R.drawable.ic_loading).
                    considerExifParams(true).build();

    /**
     * Sets no scale type, so the library's default scaling applies; results are kept in memory and
     * on disk.
     */
    private static DisplayImageOptions optionsForLargImage = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Memory cache only, with a transparent placeholder while loading and after failure instead of
     * ic_loading.
     */
    private static DisplayImageOptions optionImageSelected = new DisplayImageOptions.Builder().
            cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(android.R.color.transparent).
            showImageOnFail(android.R.color.transparent).build();

    private static ImageLoaderHelper instance;

    private ImageLoaderHelper() {
    }

    /**
     * Lazily creates the single helper under the class lock.
     */
    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    /**
     * Builds a new options object on each call, with memory and disk caching but none of the
     * scaling, bitmap format or placeholder settings of the presets.
     */
    public DisplayImageOptions getDefaultImageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();

    }

    private boolean showBitmap() {
        return true;
    }

    public void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions options) {
        config(imageView.getContext());
        DisplayImageOptions options1 = (options == null ? ImageLoaderHelper.options : options);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, imageView, options1);
    }


    public void displayImage(String imageUrl, ImageView imageView) {
        config(imageView.getContext());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, imageView, options);
    }

    /**
     * Decodes against the given size instead of the view's measured size, still with the cached
     * default preset.
     */
    public void displayImageResize(String imageUrl, ImageView imageView, ImageSize size) {
        config(imageView.getContext());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, new LocalImageAware(imageView, size), options);
    }

    public void displayLocalImage(String imagePath, ImageView imageView, ImageSize targetSize, int failedDrawableId) {
        config(imageView.getContext());
        // A null or empty path sets the failure drawable directly and never reaches the loader, so
        // no placeholder or listener logic runs.
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(failedDrawableId);
        } else {
            String loadPath = buildLocalImagePath(imagePath);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(loadPath, new LocalImageAware(imageView, targetSize), localOptions);
        }
    }

    public void displayNetResizeImage(String imagePath, ImageView imageView,
                                                  ImageSize targetSize, int loadingDrawableId,
                                                  int failedDrawableId) {
        config(imageView.getContext());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // localOptions shows ic_loading itself, and the listener then applies loadingDrawableId
        // and failedDrawableId. It does so only for views whose tag equals imagePath, so callers
        // must tag the view with the URI before calling.
        imageLoader.displayImage(imagePath, new LocalImageAware(imageView, targetSize), localOptions, new LocalImageLoadingListener(imageView, loadingDrawableId, failedDrawableId));
    }

    public void displayInstagramUserImage(String imagePath, ImageView imageView,
                                                      ImageSize targetSize, int loadingDrawableId,
                                                      int failedDrawableId) {
        config(imageView.getContext());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imagePath, new LocalImageAware(imageView, targetSize), instagramUserOptions, new LocalImageLoadingListener(imageView, loadingDrawableId, failedDrawableId));
    }

    public void displayInstagramUserIcon(String imagePath, ImageView imageView,
                                         ImageSize targetSize, int loadingDrawableId,
                                         int failedDrawableId) {
        config(imageView.getContext());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imagePath, new LocalImageAware(imageView, targetSize), userIconOptions, new LocalImageLoadingListener(imageView, loadingDrawableId, failedDrawableId));
    }

    /**
     * Callbacks can arrive after a view has been rebound to another image; each one checks the tag
     * first, so a late result for an old URI leaves iv untouched.
     */
    class LocalImageLoadingListener extends SimpleImageLoadingListener {

        private ImageView iv;
        private int loadingDrawableId;
        private int failedDrawableId;

        public LocalImageLoadingListener(ImageView iv, int loadingDrawableId, int failedDrawableId) {
            super();
            this.iv = iv;
            this.loadingDrawableId = loadingDrawableId;
            this.failedDrawableId = failedDrawableId;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            if (isTargetImageView(imageUri)) {
                iv.setImageResource(loadingDrawableId);
            }

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            if (isTargetImageView(imageUri)) {
                iv.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            if (isTargetImageView(imageUri)) {
                iv.setImageResource(failedDrawableId);
            }
        }

        /**
         * True only when the tag is a non-empty String equal to the URI. For example, tag "a.png"
         * with callback URI "b.png" gives false, and the view keeps its current image; a
         * non-String tag makes the cast throw ClassCastException.
         */
        private boolean isTargetImageView(String imageUri) {
            String tag = (String) iv.getTag();
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals(imageUri)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Uses the same empty-path shortcut as the four-argument overload; otherwise the caller's
     * listener receives the loader callbacks.
     */
    public void displayLocalImage(String imagePath, ImageView imageView, ImageSize targetSize, int loadingDrawableId, int failedDrawableId, ImageLoadingListener listener) {
        config(imageView.getContext());
        if (TextUtils.isEmpty(imagePath)) {
            imageView.setImageResource(failedDrawableId);
        } else {
            String loadPath = buildLocalImagePath(imagePath);
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(loadPath, new LocalImageAware(imageView, targetSize), localOptions, listener);
        }
    }

    private String buildLocalImagePath(String imagePath) {
        // Prefixes a file scheme so the loader reads the path from the file system rather than
        // treating it as a network address.
        return "file:///" + imagePath;
    }

    /**
     * Supplies the caller's size as the decode target. size must be non-null, because getWidth and
     * getHeight read it whenever the loader asks.
     */
    class LocalImageAware extends ImageViewAware {

        private ImageSize size;

        public LocalImageAware(ImageView imageView, ImageSize size) {
            super(imageView);
            this.size = size;
        }

        @Override
        public int getHeight() {
            return size.getHeight();
        }

        @Override
        public int getWidth() {
            return size.getWidth();
        }
    }

    public void displayLargeImage(String imageUrl, ImageView imageView) {
        config(imageView.getContext());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, imageView, optionsForLargImage);
    }

    public void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        config(imageView.getContext());
        DisplayImageOptions options1 = (options == null ? ImageLoaderHelper.options : options);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, imageView, options1, listener);
    }

    /**
     * Blocks the calling thread until decoding ends. It does not call config, so an earlier
     * display call or config must already have initialised the loader.
     */
    public Bitmap loadImageSync(String imageUrl, ImageSize size, DisplayImageOptions options) {
        ImageLoader imageLoader = ImageLoader.getInstance();

        Bitmap bitmap = imageLoader.loadImageSync(imageUrl, size, options == null ? ImageLoaderHelper.options : options);
        return bitmap;
    }

    public Bitmap loadLocalImageSync(String imagePath, ImageSize size) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // localOptions disables both caches, so every call decodes the file again.
        Bitmap bitmap = imageLoader.loadImageSync(buildLocalImagePath(imagePath), size, localOptions);
        return bitmap;
    }


    public void displayWatermarkSelectImages(String imageUrl, ImageView imageView) {
        config(imageView.getContext());
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, imageView, optionImageSelected);
    }

    public void config(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Once the loader is initialised this branch is skipped, so the context and configuration
        // from the first call stay in force until destroy.
        boolean inited = loader.isInited();
        if (!inited) {
            if (config == null) {
                // Five worker threads at priority 5 take tasks in arrival order. The memory cache
                // holds one size per URI through weak references, and disk files are named by the
                // MD5 of the URI.
                ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                        .threadPriority(5).denyCacheImageMultipleSizesInMemory()
                        .memoryCache(new WeakMemoryCache()).threadPoolSize(5).discCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.FIFO);
                File cacheDir = createImageCacheDir();
                // With no mounted external storage no disk cache is set here, which leaves the
                // library to choose its own default.
                if (cacheDir != null) {
                    builder.diskCache(new UnlimitedDiskCache(cacheDir));
                }
                config = builder.build();
            }
            loader.init(config);
        }
    }

    public void destroyCache() {
        try {
            ImageLoader.getInstance().clearMemoryCache();
            // After destroy the loader reports itself uninitialised, so the next display call runs
            // init in config again with the kept configuration; any exception is swallowed.
            ImageLoader.getInstance().destroy();
        } catch (Exception e) {
        }
    }

    /**
     * Clears only in-memory bitmaps; the disk cache and the loader's initialised state remain.
     */
    public static void clearCache() {
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {

        }
    }

    private File createImageCacheDir() {
        File file = null;
        // Returns null when external storage is not mounted, which config treats as having no
        // custom disk cache.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Constants.IMAGE_LOADER_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

}
