/*
 * Shows a preview of the filter held in GlobalData and downloads its resource when the round
 * progress button is tapped. A tap on a filter that is not yet downloaded queues a download
 * through IDownloader and starts a timer task that polls the download rate every 500 ms and shows
 * it on the button. On success the filter is marked downloaded, the timer is cancelled and the
 * button is hidden. The static checkDownload marks filters whose resource folder already exists on
 * disk as downloaded.
 */
package com.example.nordetix.myapplication.TestDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.example.nordetix.myapplication.Constants;
import com.example.nordetix.myapplication.R;
import com.example.nordetix.myapplication.bean.CameraFilterFactory;
import com.example.nordetix.myapplication.bean.NetDataStruct.FilterNode;
import com.example.nordetix.myapplication.bus.GlobalData;
import com.example.nordetix.myapplication.download.DownloadListener;
import com.example.nordetix.myapplication.download.IDownloader;
import com.example.nordetix.myapplication.util.CommonUtil;
import com.example.nordetix.myapplication.util.FilterEventUtil;
import com.example.nordetix.myapplication.util.MessageDeliverHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.layoutlib.progress.CircularProgressButton;
import com.nordetix.layoutlib.utils.EventUtil;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FilterDownloadActivity extends AppCompatActivity implements View.OnClickListener {

    private CircularProgressButton circularProgressButton;
    private Context mContext;
    private DisplayImageOptions options;
    /**
     * A single timer that runs the polling task. Once cancelled, on success or in onDestroy, it
     * cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * The filter node shared through GlobalData; status changes made here are made on that shared
     * object.
     */
    private FilterNode filterNode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_download);
        this.mContext = this;
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayUseLogoEnabled(false);
        supportActionBar.setTitle("");
        circularProgressButton = (CircularProgressButton) findViewById(R.id.cpb_circularButton);
        circularProgressButton.setOnClickListener(this);
        // Must run after the button lookup, because initData sets the button's progress or hides
        // it, and before displayImage, which needs filterNode and options.
        initData();
        ImageView ivPreview = (ImageView) findViewById(R.id.iv_preview);
        ImageLoader.getInstance().displayImage(filterNode.getImgUrl(), ivPreview, options);

    }

    private void initData() {
        filterNode = GlobalData.getInstance().getFilterNode();
        if (filterNode.getStatus() == CameraFilterFactory.FILTER_DOWNLOADED) {
            hideProcess();
        } else {
            circularProgressButton.setProgress(0);
        }
        // Images are cached in memory only, and the loading icon stands in for an empty URL, a
        // failure and the wait.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(false).showImageForEmptyUri(R.mipmap.icon_loading)
                .showImageOnFail(R.mipmap.icon_loading)
                .showImageOnLoading(R.mipmap.icon_loading)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.cpb_circularButton == id) {//点击开始下载任务
            EventUtil.Filter_Store.filterstore_click(FilterDownloadActivity.this, filterNode.getId());
            RcAdNew.getInstance(this).initEditInterstitial(207);
            FilterEventUtil.FilterGrid.eventClick(mContext, "FilterDownload");
            final String downloadUrl = filterNode.getResourceUrl();
            // The status moves off FILTER_UNDOWNLOAD right after queuing, so later taps while
            // downloading fall through both branches and the timer task is scheduled only once.
            if (filterNode.getStatus() == CameraFilterFactory.FILTER_UNDOWNLOAD) {
                // The zip is named by the MD5 of its URL, for example FILTER_SAVE_PATH + md5(url)
                // + ZIP_FILE_SUFFIX, so one URL always maps to one file.
                final String savePath = Constants.FILTER_SAVE_PATH + CommonUtil.getMD5(downloadUrl) + Constants.ZIP_FILE_SUFFIX;
                IDownloader.getInstance().addDownloadTask(downloadUrl, savePath, new DownloadListener() {
                    @Override
                    public void onsuccess() {//如果成功，更新UI的状态
                        MessageDeliverHelper.getInstance().messageGo(MessageDeliverHelper.LabelTag.FILTER_DOWNLOAD, savePath);
                        filterNode.setStatus(CameraFilterFactory.FILTER_DOWNLOADED);
                        // Stops polling so the progress updates end once the button is hidden.
                        timer.cancel();
                        hideProcess();
                    }
                });
                filterNode.setStatus(CameraFilterFactory.FILTER_DOWNLOADING);
                // Starts at once and repeats every 500 ms on the timer's own thread.
                timer.schedule(timerTask, 0, 500);
            } else if (filterNode.getStatus() == CameraFilterFactory.FILTER_DOWNLOADED) {
            }
        }
    }

    /**
     * Called from the timer thread, so the progress is posted to the UI thread.
     */
    private void updateProcessRate(final int rate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                circularProgressButton.setProgress(rate);
            }
        });

    }

    /**
     * Posted to the UI thread because it may be called from a download callback.
     */
    private void hideProcess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                circularProgressButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            float downloadRate = IDownloader.getInstance().getDownloadRate(filterNode.getResourceUrl());
            // The fraction becomes a percentage, for example 0.5 gives 50. A 0 is raised to 1, for
            // example 0.004 gives 0.4, cast to 0, then set to 1, so the button shows a started
            // state rather than its idle state.
            int i = (int) (downloadRate * 100);
            if (i == 0) {
                i = 1;
            }
            updateProcessRate(i);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Asks the ad library for a back interstitial before the activity closes; the home arrow
        // also comes through here.
        RcAdNew.getInstance(this).initBackInterstitial(124);
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the polling thread so it does not keep updating a destroyed view.
        timer.cancel();
    }

    /**
     * A filter counts as downloaded when a folder named by the URL's MD5, without the zip suffix,
     * exists and holds at least one entry. An empty or null URL gives false.
     */
    private static boolean isDownload(String httpUrl) {
        boolean isDownload = false;
        if (!TextUtils.isEmpty(httpUrl)) {
            String pathSaveSource = Constants.FILTER_SAVE_PATH + CommonUtil.getMD5(httpUrl);
            File moduleFile = new File(pathSaveSource);
            String[] subzipFile = new File(pathSaveSource).list();
            if (moduleFile.exists() && moduleFile.isDirectory() && subzipFile != null && subzipFile.length > 0) {
                isDownload = true;
            }
        }
        return isDownload;
    }

    /**
     * 检查下载的图片是否已经能够找到目录
     */
    static void checkDownload(List<FilterNode> list) {
        // Only sets downloaded and never resets a status, so filters already marked stay as they
        // are.
        for (FilterNode filterNode : list) {
            if (isDownload(filterNode.getResourceUrl())) {
                filterNode.setStatus(CameraFilterFactory.FILTER_DOWNLOADED);
            }
        }
    }
}
