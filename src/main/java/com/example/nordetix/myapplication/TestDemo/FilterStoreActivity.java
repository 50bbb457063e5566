/*
 * Shows the server's filters in a three-column grid. onCreate attaches the adapter, then asks
 * NetFilterDataRequest for the list with requestInfo(0). Its callback moves to the UI thread, lets
 * FilterDownloadActivity.checkDownload look over the nodes, appends them to filterNodeList and
 * refreshes the grid. The adapter and the click listener share that list: each item view carries
 * its FilterNode as its tag, and a tap puts that node into GlobalData before opening the download
 * page. onResume rebinds every item so that status changes show.
 */
package com.example.nordetix.myapplication.TestDemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.nordetix.myapplication.R;
import com.example.nordetix.myapplication.bean.CameraFilterFactory;
import com.example.nordetix.myapplication.bean.NetDataStruct.FilterNode;
import com.example.nordetix.myapplication.bus.GlobalData;
import com.example.nordetix.myapplication.bus.NetFilterDataRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter store: the server's filters in a grid, a download mark on those not downloaded yet; a tap opens the
 * filter's download page (FilterDownloadActivity, which reads the filter from GlobalData).
 */
public class FilterStoreActivity extends Activity {

    /**
     * Backing list for the adapter. It is only changed inside runOnUiThread, and it is appended to
     * but never cleared.
     */
    private final List<FilterNode> filterNodeList = new ArrayList<>();
    private final StoreAdapter adapter = new StoreAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_store);
        RecyclerView filterGrid = (RecyclerView) findViewById(R.id.rc_store_content);
        filterGrid.setLayoutManager(new GridLayoutManager(this, 3));
        filterGrid.setAdapter(adapter);
        new NetFilterDataRequest(this, new NetFilterDataRequest.RequestCallback() {
            @Override
            public void onResult(final NetFilterDataRequest.Result result) {
                // The list and the adapter are touched only on the UI thread, whatever thread
                // delivers the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or a null category list leaves the grid empty and shows no
                        // message.
                        if (result != null && result.getCategoryList() != null) {
                            // Runs before the nodes are added and drawn, so the first bind already
                            // sees any status it sets.
                            FilterDownloadActivity.checkDownload(result.getCategoryList());
                            filterNodeList.addAll(result.getCategoryList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).requestInfo(0);
    }

    /** A download finished on the download page marks its filter. */
    @Override
    protected void onResume() {
        super.onResume();
        // Binding reads getStatus() afresh, so a node whose status changed while this screen was
        // hidden is redrawn with its new state.
        adapter.notifyDataSetChanged();
    }

    private final View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This is the same node object the grid binds, not a copy, so a status set on it on
            // the download page shows here after onResume.
            GlobalData.getInstance().setFilterNode((FilterNode) v.getTag());
            startActivity(new Intent(FilterStoreActivity.this, FilterDownloadActivity.class));
        }
    };

    private class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.Holder> {

        /**
         * Images are cached in memory and on disk. The loading icon is shown both while loading
         * and on failure.
         */
        private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.mipmap.icon_loading).showImageOnFail(R.mipmap.icon_loading)
                .build();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(FilterStoreActivity.this).inflate(R.layout.filter_list_item, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            FilterNode node = filterNodeList.get(position);
            ImageLoader.getInstance().displayImage(node.getImgUrl(), holder.iv, options);
            // Any status other than downloaded shows the mark. For example, FILTER_DOWNLOADING
            // keeps the mark visible and also shows the progress bar on the next line.
            holder.downloadIconView.setVisibility(node.getStatus() == CameraFilterFactory.FILTER_DOWNLOADED ? View.GONE : View.VISIBLE);
            holder.progressBar.setVisibility(node.getStatus() == CameraFilterFactory.FILTER_DOWNLOADING ? View.VISIBLE : View.GONE);
            // Item views are recycled, so the tag and listener are set on every bind and a reused
            // view always carries the node now at its position.
            holder.itemView.setTag(node);
            holder.itemView.setOnClickListener(filterClickListener);
        }

        @Override
        public int getItemCount() {
            return filterNodeList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView iv;
            ImageView downloadIconView;
            View progressBar;

            Holder(View view) {
                super(view);
                iv = (ImageView) view.findViewById(R.id.imageView);
                downloadIconView = (ImageView) view.findViewById(R.id.iv_download);
                progressBar = view.findViewById(R.id.pb_waiting);
            }
        }
    }
}
