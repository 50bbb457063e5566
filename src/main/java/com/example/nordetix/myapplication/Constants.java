/*
 * Holds app-wide static values taken from the screen and starts background loading of bundled
 * assets. initCanstants must run before SCREEN_WIDTH, SCREEN_HEIGHT, RATIO_FULL or
 * TARGET_DIMENSION_LONG hold real values. It reads the display metrics, then starts two threads:
 * one parses every JSON file under the assets folder multi_panes into PHOTO_PANE_ROOTS, and the
 * other copies share_image.jpg to SHARE_IMAGE_FILE. Readers share those statics with the threads
 * without waiting for them, so array slots may still be null and the file may not exist yet.
 */
package com.example.nordetix.myapplication;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.example.nordetix.myapplication.bean.PhotoPane;
import com.example.nordetix.myapplication.bean.PhotoPaneRoot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constants {


    public static final class HandlerMessageWhat {
        public static final int MSG_WHAT_IMAGE_LOAD_SUCCESS = 2000;
        public static final int MSG_WHAT_IMAGE_LOAD_FAIL = 2001;
    }

    /**
     * Both are in pixels and stay 0 until initCanstants has run.
     */
    public static int SCREEN_WIDTH, SCREEN_HEIGHT;
    public static float RATIO_FULL;
    public static final float RATIO_4_3 = 1.3333F;
    public static final float DEFAULT_RATIO = RATIO_4_3;
    public static String FILTER_SAVE_PATH;


    public static final String ZIP_FILE_SUFFIX = ".zip";

    /**
     * Filled by index in the order the asset folder is listed; any slot not yet written by the
     * loading thread, or left behind after a parse error, is null.
     */
    public static final PhotoPaneRoot[] PHOTO_PANE_ROOTS = new PhotoPaneRoot[10];

    public static final File TEMP_DIR = new File(Environment.getExternalStorageDirectory(), "selfie/temps");

    /**
     * Stays 2000 unless the screen is narrower than 480 pixels.
     */
    public static int TARGET_DIMENSION_LONG = 2000;

    public static final File SHARE_IMAGE_FILE = new File(Environment.getExternalStorageDirectory(), "selfie/share_image.jpg");

    /**
     * Called from FilterModuleManager.init. It sets the screen values synchronously and returns
     * before either background thread has finished.
     */
    public static final void initCanstants(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        // For example, a 320-pixel-wide screen drops the target long side from 2000 to 1000.
        if (SCREEN_WIDTH < 480) {
            TARGET_DIMENSION_LONG = 1000;
        }
        // Height over width, for example 1920 / 1080 ≈ 1.7778 on a portrait 1080x1920 screen.
        RATIO_FULL = (float) SCREEN_HEIGHT / SCREEN_WIDTH;
        startPhotoPaneRootsInitAsync(context);
        copyFiles(context);
    }

    /**
     * Creates an empty .nomedia marker in dir when none exists yet. dir must already exist for
     * createNewFile to succeed, and any IOException is only printed.
     */
    public static void createNoMediaFile(File dir) {
        File fileNomedia = new File(dir, ".nomedia");
        if (!fileNomedia.exists()) {
            try {
                fileNomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on its own thread, so startup is not blocked by the copy and callers cannot tell when
     * SHARE_IMAGE_FILE is ready.
     */
    private static void copyFiles(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                AssetManager assets = context.getAssets();
                try {
                    InputStream inShareImage = assets.open("share_image.jpg");
                    CommonUtils.copy(inShareImage, SHARE_IMAGE_FILE);

                    inShareImage.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    private static void startPhotoPaneRootsInitAsync(Context context) {
        final AssetManager manager = context.getAssets();
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String paneRootDir = "multi_panes";
                    // Each name is a file inside multi_panes, and its position i becomes the slot
                    // it fills in PHOTO_PANE_ROOTS.
                    String[] rootNames = manager.list(paneRootDir);
                    for (int i = 0; i < rootNames.length; i++) {
                        String name = rootNames[i];
                        StringBuilder path = new StringBuilder(paneRootDir).append(File.separatorChar)
                                .append(name);
                        InputStream in = manager.open(path.toString());
                        String json = CommonUtils.readStringFromStream(in);
                        // A JSONException or IOException on one file ends the whole loop, so later
                        // files are not loaded.
                        PHOTO_PANE_ROOTS[i] = buildPhotoPaneRoot(json);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Keys ratio and panes are required, and each pane needs ratio, left, top, right and bottom;
     * getDouble or getJSONArray throws JSONException when one is missing. emoji, preview and
     * previewOffset are optional and only set when present.
     */
    private static PhotoPaneRoot buildPhotoPaneRoot(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        float rootRatio = (float) jsonObject.getDouble("ratio");
        JSONArray arrayPanes = jsonObject.getJSONArray("panes");
        PhotoPane[] panes = new PhotoPane[arrayPanes.length()];
        for (int i = 0; i < panes.length; i++) {
            JSONObject jsonPane = arrayPanes.getJSONObject(i);
            float ratio = (float) jsonPane.getDouble("ratio");

            float left = (float) jsonPane.getDouble("left");
            float top = (float) jsonPane.getDouble("top");
            float right = (float) jsonPane.getDouble("right");
            float bottom = (float) jsonPane.getDouble("bottom");

            PhotoPane pane = new PhotoPane(ratio, left, top, right, bottom);
            panes[i] = pane;
        }
        PhotoPaneRoot root = new PhotoPaneRoot(rootRatio, panes);


        if (jsonObject.has("emoji")) {
            String emoji = jsonObject.getString("emoji");
            root.setEmoji(emoji);
        }

        if (jsonObject.has("preview")) {
            String preview = jsonObject.getString("preview");
            root.setPreview(preview);
        }

        if (jsonObject.has("previewOffset")) {
            float offset = (float) jsonObject.getDouble("previewOffset");
            root.setPreviewOffset(offset);
        }
        return root;
    }
}
