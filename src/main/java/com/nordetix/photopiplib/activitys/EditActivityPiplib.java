/*
 * Sets up the editor from its starting Intent, which carries the template folder name, the photo
 * path and the folders for saved photos and zips as extras. The zip folder is written into a
 * static field shared with the template library. PipEditView does the composing: this activity
 * scales it to the screen width, gives it the template data and the photo, gives it a Handler that
 * shows and hides the wait dialog, and draws it into a bitmap on save.
 */
package com.nordetix.photopiplib.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.moreapp.util.RCImageUtils;
import com.nordetix.photopiplib.R;
import com.nordetix.photopiplib.manager.ConfigManager;
import com.nordetix.photopiplib.utils.SaveSizeUtil;
import com.nordetix.photopiplib.zview.PipEditView;

import java.io.File;
import java.io.IOException;

/**
 * The picture-in-picture editor: the downloaded template's layers around the user's photo, which moves inside its
 * block; the slider blurs the photo behind, and Save writes the composed picture as a JPEG into the photo folder.
 */
public class EditActivityPiplib extends Activity {

    private PipEditView pipEditView;
    private String photoSaveRoot;
    private ProgressDialog waitDialog;

    /**
     * Created during activity construction, so it is bound to the main thread's looper and handles
     * every message on the UI thread, wherever the message was sent from.
     */
    private final Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PipEditView.SHOWDIALOG) {
                waitDialog.show();
            } else if (msg.what == PipEditView.DISMISSDIALOG) {
                waitDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String dirName = intent.getStringExtra("dirName");
        photoSaveRoot = intent.getStringExtra("photoSaveRoot");
        // Assigns a static field, so the value applies to every later user of the template library
        // in this process.
        ConstantLayoutLib.ZIP_CACHE_DIR = intent.getStringExtra("zipSaveRoot");
        SaveSizeUtil.initSaveSize(this);
        setContentView(R.layout.activity_edit_piplib);
        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage(getString(R.string.pip_wait));
        waitDialog.setCancelable(false);

        pipEditView = (PipEditView) findViewById(R.id.pip_edit_view);
        // The float cast avoids integer division; a window twice as wide as SPAWIDTH gives a fit
        // of 2.0, which scales the view to fill the width.
        float fit = (float) DensityUtil.getWindowWidth(this) / ConstantLayoutLib.SPAWIDTH;
        pipEditView.setScaleX(fit);
        pipEditView.setScaleY(fit);
        pipEditView.setAcHandler(dialogHandler);
        pipEditView.setData(ConfigManager.getListData(this, dirName, ConfigManager.getData(this, dirName, true),
                new String[] { intent.getStringExtra("imagepath") }, true));

        ((SeekBar) findViewById(R.id.pip_blur_seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                pipEditView.setBlur(seekBar.getProgress());
            }
        });
    }

    /** Writes the composed picture, at the save size, as a JPEG into the photo folder. */
    public void save(View view) {
        // Draws the view at its own unscaled size, because View.draw does not apply the setScaleX
        // and setScaleY used for display.
        Bitmap picture = Bitmap.createBitmap(ConstantLayoutLib.SPAWIDTH, ConstantLayoutLib.SPAWIDTH,
                Bitmap.Config.ARGB_8888);
        pipEditView.draw(new Canvas(picture));
        File folder = new File(photoSaveRoot);
        folder.mkdirs();
        // The name is the current time in milliseconds, so saves made in different milliseconds
        // never overwrite each other.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try {
            FileUtil.saveBitmap(picture, file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure ends the method without any message to the user; the finally block
            // still recycles the bitmap.
            return;
        } finally {
            picture.recycle();
        }
        // Only after a successful write is the file announced to the media store and the template
        // library asked to refresh its photos.
        RCImageUtils.notifyAlbumInsertToContentProvider(this, file);
        LAYOUT.refleshPhoto(this);
        Toast.makeText(this, R.string.pip_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view's cached data once the activity is gone.
        pipEditView.clearCache();
    }
}
