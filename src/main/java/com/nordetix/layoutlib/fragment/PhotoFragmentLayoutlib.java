/*
 * Shows the images that the device media store groups under the configured photo save directory,
 * in a two-column grid. loadMediaData queries on a worker thread and swaps the result into
 * localImages and the adapter on the UI thread. A broadcast with action "photo_reflesh_action"
 * triggers a reload one second later through RefreshReceiver, which is registered in initView and
 * unregistered in onDestroy. Tapping an image opens PhotoShowActivityLayoutlib with the current
 * list and the tapped position.
 */
package com.nordetix.layoutlib.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.activitys.DownloadActivityLayoutLib;
import com.nordetix.layoutlib.activitys.PhotoShowActivityLayoutlib;
import com.nordetix.layoutlib.adapter.BaseAdapter;
import com.nordetix.layoutlib.adapter.MianPreAdapter;
import com.nordetix.apps.bean.MediaData;
import com.nordetix.layoutlib.bean.WPDataResponse;
import com.nordetix.layoutlib.utils.ContentResolverUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoFragmentLayoutlib extends BaseFragment {
    private MianPreAdapter mianPreAdapter;
    private RecyclerView rvListView;
    private RefreshReceiver receiver;
    /**
     * Replaced as a whole after each load rather than changed in place; the click handler sends
     * whichever list it holds at click time.
     */
    private List<MediaData> localImages;

    /**
     * Extra keys that PhotoShowActivityLayoutlib reads the list and start position from.
     */
    public static final String IMAGEDATALIST = "imagedatalist";
    public static final String IMAGEPOSITION = "imageposition";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fragment_photo_layoutlib, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        setLisener();
    }

    private void initView(View view) {
        rvListView = (RecyclerView) view.findViewById(R.id.rv_localphoto);
        rvListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.layout_mainfg_spacing);
        rvListView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        // Starts empty, so the grid shows nothing until the background load finishes.
        localImages = new ArrayList<>();
        mianPreAdapter = new MianPreAdapter(getActivity(), localImages);
        rvListView.setAdapter(mianPreAdapter);
        loadMediaData();
        register();
    }

    private void setLisener() {
        mianPreAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if (data instanceof MediaData) {
                    Intent intent = new Intent(getActivity(), PhotoShowActivityLayoutlib.class);
                    // The whole list goes along with the tapped index so the viewer can start at
                    // that image.
                    intent.putExtra(IMAGEDATALIST, (Serializable) localImages);
                    intent.putExtra(IMAGEPOSITION, position);
                    startActivity(intent);
                }
            }
        });
    }

    private void register() {
        // Guards against registering a second receiver if initView runs again.
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("photo_reflesh_action");
        receiver = new RefreshReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a receiver registered by register is removed.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("photo_reflesh_action")) {
                // The reload waits 1000 ms and is skipped when isEmptyActivity() reports true at
                // that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isEmptyActivity()) {
                            loadMediaData();
                        }
                    }
                }, 1000);
            }
        }
    }

    private void loadMediaData() {
        // The activity and save path are captured on the UI thread before the worker starts, so
        // the worker never calls getActivity.
        final Activity activity = getActivity();
        final String SAVE_PATH = LAYOUT.getLayoutManager(activity).getPhotoSaveUrl();
        Thread thread = new Thread() {
            @Override
            public void run() {
                Map<File, List<MediaData>> imageDirGroup = ContentResolverUtils.getImageGroupByDir(activity);
                // The map is keyed by directory File, and File equality compares paths, so a save
                // directory with no entry yields an empty list instead of null.
                final List<MediaData> images = imageDirGroup.containsKey(new File(SAVE_PATH)) ? imageDirGroup.get(new File(SAVE_PATH)) : new ArrayList<MediaData>();
                if (!isEmptyActivity()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field and the adapter are set together on the UI thread, so a
                            // tap always sends the same list the grid shows.
                            localImages = images;
                            mianPreAdapter.updateDatas(images);
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Opens the download screen for a WPDataDetail, using the same extra key and transition as the
     * main fragment.
     */
    public void startDownloadActivity(WPDataResponse.WPDataDetail dataDetail) {
        Intent intent = new Intent(getActivity(), DownloadActivityLayoutLib.class);
        intent.putExtra("dataDetail", dataDetail);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.main_more_in, R.anim.main_more_out);
    }

    /**
     * Same spacing rule as the main fragment: cells at even positions get left and top space,
     * cells at odd positions get right space as well, and no cell gets bottom space.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position >= 0) {
                if (position % 2 == 0) {
                    outRect.left = space;
                    outRect.top = space;
                    outRect.bottom = 0;
                    outRect.right = 0;
                } else {
                    outRect.left = space;
                    outRect.top = space;
                    outRect.bottom = 0;
                    outRect.right = space;
                }
            }
        }
    }
}
