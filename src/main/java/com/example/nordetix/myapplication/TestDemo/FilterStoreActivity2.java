/*
 * Shows a three-column grid of preview images read from a fixed folder on external storage, and
 * tracks whether each filter's resources have been downloaded. onCreate collects the absolute
 * paths of the files in that folder into previewList, then bindData2View attaches HomeAdapter,
 * whose item count and bound images both come from previewList. A click listener moves a
 * FilterNode from undownloaded to downloading, queues a download, and marks it downloaded and
 * refreshes the grid when the download succeeds. A filter counts as present on disk when a folder
 * named by the MD5 of its resource URL exists and is not empty.
 */
package com.example.nordetix.myapplication.TestDemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.nordetix.myapplication.Constants;
import com.example.nordetix.myapplication.R;
import com.example.nordetix.myapplication.bean.CameraFilterFactory;
import com.example.nordetix.myapplication.bean.NetDataStruct.CategoryNode;
import com.example.nordetix.myapplication.bean.NetDataStruct.FilterNode;
import com.example.nordetix.myapplication.download.DownloadListener;
import com.example.nordetix.myapplication.download.IDownloader;
import com.example.nordetix.myapplication.util.CommonUtil;
import com.example.nordetix.myapplication.util.MessageDeliverHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterStoreActivity2 extends Activity {

    private List<CategoryNode> netFilterList;
    private List<String> previewList = new ArrayList<>();
    private HomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_store);
        File file = new File("/sdcard/filterTest/preview");
        File[] fileList = file.listFiles();
        // listFiles returns null when the folder is missing or is not a directory, so the grid
        // then simply has no items.
        if (fileList != null) {
            for(File fileItem:fileList){
                previewList.add(fileItem.getAbsolutePath());
            }
        }
        // The null list is only stored as the adapter's filterList; the grid's content comes from
        // previewList.
        bindData2View(null);
    }

    private void bindData2View(List<FilterNode> filterNodeList){
        RecyclerView filterGrid = (RecyclerView) findViewById(R.id.rc_store_content);
        GridLayoutManager mgr = new GridLayoutManager(this, 3);
        filterGrid.setLayoutManager(mgr);
        adapter = new HomeAdapter(filterNodeList);
        filterGrid.setAdapter(adapter);
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only for a non-empty URL whose folder at FILTER_SAVE_PATH plus the URL's MD5 exists, is
     * a directory and holds at least one entry. An empty folder therefore counts as not
     * downloaded.
     */
    private boolean isDownload(String httpUrl){
    	boolean result = false;
    	if (!TextUtils.isEmpty(httpUrl)) {
    		String filterFolderPath = Constants.FILTER_SAVE_PATH + CommonUtil.getMD5(httpUrl);
    		File file = new File(filterFolderPath);
    		// list() returns null for a path that is not a directory, which is why null is checked
    		// before length.
    		String[] list = new File(filterFolderPath).list();
    		if (file.exists() && file.isDirectory() && list !=null && list.length > 0) {
    			result = true;
    		}
    	}
    	
    	return result;
    }

    /**
     * Marks each node whose folder passes isDownload as downloaded and leaves every other node's
     * status unchanged. The list must not be null.
     */
    private void checkDownload(List<FilterNode> filterNodeList) {
    	for (FilterNode node : filterNodeList) {
    		if (isDownload(node.getResourceUrl())) {
    			node.setStatus(CameraFilterFactory.FILTER_DOWNLOADED);
    		}
    	}
    }
    
    private View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view must carry its FilterNode as its tag, or the cast fails.
            final FilterNode node = (FilterNode) v.getTag();
            if (node.getStatus() == CameraFilterFactory.FILTER_UNDOWNLOAD){
            	String downloadUrl = node.getResourceUrl();
            	// The zip is saved under the same MD5 key that isDownload uses, with the zip
            	// suffix added.
            	final String savePath = Constants.FILTER_SAVE_PATH + CommonUtil.getMD5(downloadUrl) + Constants.ZIP_FILE_SUFFIX;
            	IDownloader.getInstance().addDownloadTask(downloadUrl, savePath, new DownloadListener() {
					@Override
					public void onsuccess() {
						// Other parts of the app receive the archive path under the
						// FILTER_DOWNLOAD label before the node is marked downloaded.
						MessageDeliverHelper.getInstance().messageGo(MessageDeliverHelper.LabelTag.FILTER_DOWNLOAD, savePath);
						node.setStatus(CameraFilterFactory.FILTER_DOWNLOADED);
						// The refresh is posted to the UI thread because RecyclerView changes must
						// happen there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
				});
            	// Setting downloading right after queueing means a second click no longer matches
            	// the undownloaded check, so the same URL is not queued twice.
            	node.setStatus(CameraFilterFactory.FILTER_DOWNLOADING);
            	adapter.notifyDataSetChanged();
            }
            if (node.getStatus() == CameraFilterFactory.FILTER_DOWNLOADING){
            	//已经在在队列或正在下载
            }
        }
    };
    
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>{
        List<FilterNode> filterList;
        public HomeAdapter(List<FilterNode> filterList) {
            this.filterList = filterList;
        }
        /**
         * Images are cached in memory only. The launcher icon is shown while loading, on failure
         * and for an empty URI, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .showImageOnLoading(R.mipmap.ic_launcher)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    FilterStoreActivity2.this).inflate(R.layout.filter_list_item,
                    viewGroup, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, int i) {
            ImageLoader.getInstance().displayImage("file://"+previewList.get(i),viewHolder.iv,options);
        }

        @Override
        public int getItemCount() {
            return previewList.size();
        }

        /**
         * Caches the item's three views so they are looked up once per holder. Binding here sets
         * only iv.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView iv;
            ImageView downloadIconView;
            ProgressBar progressBar;
            public MyViewHolder(View view) {
                super(view);
                iv = (ImageView) view.findViewById(R.id.imageView);
                downloadIconView = (ImageView) view.findViewById(R.id.iv_download);
                progressBar = (ProgressBar) view.findViewById(R.id.pb_waiting);
            }
        }
    }
}
