/*
 * Shows, in a two-column grid, only the stored records for the current app id and request type
 * whose local resource is already downloaded, and opens a download page when one is tapped.
 * initView reads the request type from shared preferences and the app id from the layout manager,
 * builds the adapter from getDownloadList and registers a broadcast receiver. A pull-to-refresh or
 * the "download_reflesh_action" broadcast runs onRefresh, which rebuilds that filtered list from
 * the database. The Volley callbacks parse a server response and compare it with the database
 * through checkDBDataChange, then rewrite both the table and the adapter when they differ.
 */
package com.nordetix.layoutlib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.activitys.DownloadActivityForFontLayoutLib;
import com.nordetix.layoutlib.activitys.DownloadActivityLayoutLib;
import com.nordetix.layoutlib.adapter.BaseAdapter;
import com.nordetix.layoutlib.adapter.MianPreAdapter;
import com.nordetix.layoutlib.bean.WPDataResponse;
import com.nordetix.layoutlib.db.WPDataOperate;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.layoutlib.utils.GsonUtil;
import com.nordetix.layoutlib.utils.SharePrefUtil;
import com.nordetix.layoutlib.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 下载页Fragment
 */
public class DownloadFragmentLayoutLib extends BaseFragment implements  SwipeRefreshLayout.OnRefreshListener, VolleyRequestListener {
    protected SwipeRefreshLayout mSwipeLayout;
    private RefreshReceiver receiver;

    private MianPreAdapter mianPreAdapter;
    private RecyclerView rvListView;
    /**
     * Request type and app id together key every database read and write here; initView sets them
     * before the first query and onResume reads them again.
     */
    private int REQUEST_TYPE = 0;
    private int APP_ID;
    public DownloadFragmentLayoutLib(){

        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.fragment_main_back_layoutlib, null);
        return  view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs the view returned by onCreateView to find its children, and setLisener
        // must come after it because it uses the adapter that initView creates.
        initView(getView());
        setLisener();


    }
    private void initView(View view) {

        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        rvListView = (RecyclerView)view.findViewById(R.id.id_main_filter_grid);
        // Two spans; SpaceItemDecoration picks the left or right column by position parity, so it
        // only lines up with this span count.
        rvListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.layout_mainfg_spacing);    //间距
        rvListView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        //列表数据
        REQUEST_TYPE = SharePrefUtil.getInt(getActivity(),"requesttype");
        APP_ID = LAYOUT.getLayoutManager(getActivity()).getAppId();
        // getDownloadList queries with REQUEST_TYPE and APP_ID, so both have to be loaded above
        // before the adapter is built.
        mianPreAdapter = new MianPreAdapter(getActivity(), getDownloadList());
        rvListView.setAdapter(mianPreAdapter);
        // The receiver lets another screen make this list reload itself by sending the refresh
        // broadcast.
        register();
    }

    private void setLisener(){
        mianPreAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,Object data) {
                // Items that are not records are ignored, so only records open a download page.
                if(data instanceof WPDataResponse.WPDataDetail){
                    WPDataResponse.WPDataDetail dataDetail = (WPDataResponse.WPDataDetail)data;;

                    startDownloadActivity(dataDetail);


                }
            }
        });
    }
    @Override
    public void onResume(){
        // Reading both values again means a preference change made while the fragment was in the
        // background applies to the next refresh or response.
        REQUEST_TYPE = SharePrefUtil.getInt(getActivity(),"requesttype");
        APP_ID = LAYOUT.getLayoutManager(getActivity()).getAppId();
        super.onResume();
    }
    private void register(){
        // Returning early when a receiver already exists keeps this instance to at most one
        // registration, which is the one onDestroy removes.
        if(receiver!=null){
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("download_reflesh_action");
        receiver = new RefreshReceiver();
        getActivity().registerReceiver(receiver, filter);
    }
    @Override
    public void onDestroy() {

        super.onDestroy();
        // Skipped when the fragment is already detached and getActivity returns null.
        if(receiver!=null&&getActivity()!=null){
            getActivity().unregisterReceiver(receiver);
        }
    }




    /**
     * Keeps the database rows, in their stored order, whose local path FileUtil.isResourceDownload
     * accepts. With three stored rows of which one is downloaded, the result holds that one row;
     * with none downloaded it is an empty list.
     */
    private ArrayList<WPDataResponse.WPDataDetail> getDownloadList(){
        ArrayList<WPDataResponse.WPDataDetail> wpList = WPDataOperate.getInstance(getActivity()).getWPList(APP_ID, REQUEST_TYPE);
        ArrayList<WPDataResponse.WPDataDetail> downloadList = new ArrayList<WPDataResponse.WPDataDetail>();
        for(int i=0;i<wpList.size();i++){
            WPDataResponse.WPDataDetail wpDataDetail =  wpList.get(i);
            if(FileUtil.isResourceDownload(wpDataDetail.getLocalUrl())){
                downloadList.add(wpDataDetail);
            }
        }
        return downloadList;
    }

    /**
     * Posting to the swipe layout makes setRefreshing run on the UI thread after the view's
     * pending work, so callers need not be on that thread.
     */
    private void refreshStatus(final boolean isOpen) {

        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(isOpen);
            }
        });

    }
    @Override
    public void onRefresh() {
        // The spinner is switched on and then off by two posts queued in this order, around a
        // reload from the database that runs synchronously in between.
        refreshStatus(true);
        if(mianPreAdapter!=null){
            mianPreAdapter.updateDatas(getDownloadList());
        }else {
            mianPreAdapter = new MianPreAdapter(getActivity(), getDownloadList());
            rvListView.setAdapter(mianPreAdapter);
        }
        refreshStatus(false);
    }

    public void startDownloadActivity(WPDataResponse.WPDataDetail dataDetail){
        // Page type 2 opens the font download activity and any other value opens the general one;
        // both get the record under the same "dataDetail" extra and the same transition
        // animations.
        if(LAYOUT.getLayoutManager(getActivity()).getDownlaodPageType() == 2){
            Intent intent = new Intent(getActivity(), DownloadActivityForFontLayoutLib.class);
            intent.putExtra("dataDetail", dataDetail);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.main_more_in, R.anim.main_more_out);
        }else{
            Intent intent = new Intent(getActivity(), DownloadActivityLayoutLib.class);
            intent.putExtra("dataDetail", dataDetail);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.main_more_in, R.anim.main_more_out);
        }

    }

    @Override
    public void onSuccess(String response, int httpFlag) {
        refreshStatus(false);
        Log.e("onSuccess","response=="+response);
        refreshStatus(false);
        // A null parse result leaves the table and the adapter as they were.
        WPDataResponse wpDataResponse = GsonUtil.jsonToBean(response,WPDataResponse.class);
        if(wpDataResponse!=null){
            List<WPDataResponse.WPDataDetail> list = wpDataResponse.getList();
            // checkDBDataChange sorts this list in place by id, largest first, so the rows stored
            // and shown below follow that order.
            if(checkDBDataChange(list)){
                // Clearing first makes the insert replace this app id and type's rows instead of
                // adding to them.
                WPDataOperate.getInstance(getActivity()).clearWPTypeListDb(APP_ID, REQUEST_TYPE);
                WPDataOperate.getInstance(getActivity()).insertWPListData(list, APP_ID, REQUEST_TYPE);
                if(mianPreAdapter!=null){
                    mianPreAdapter.updateDatas(list);
                }
            }
        }
    }

    @Override
    public void onFail(String response, int httpFlag) {

        refreshStatus(false);
    }

    @Override
    public void onError(VolleyError error, int httpFlag) {

        refreshStatus(false);
    }
    /**
     * Gives every cell a top gap and a left gap of space, and the right column (odd positions) a
     * right gap as well, with no bottom gap. With space 8 px, left-column cells get left 8, right
     * 0 and right-column cells get left 8, right 8, so both outer edges and the middle gap are 8
     * px.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);

            // A negative position means the view has no adapter position, and then the offsets are
            // left as they were passed in.
            if (pos >= 0) {
                if (pos % 2 == 0) {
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

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in register triggers a reload; a receiver registered
            // without a handler is called on the main thread, so onRefresh can touch the views
            // directly.
            if (intent.getAction().equals("download_reflesh_action")) {
                onRefresh();
            }
        }
    }

    /**
     * Reports a change when either list is null, when the sizes differ, or when some pair at the
     * same index is unequal by WPDataDetail.equals after both lists are sorted by id, largest
     * first. For example, server ids 5, 2, 9 and stored ids 9, 5, 2 both sort to 9, 5, 2 and are
     * then compared pair by pair; if only ids 9 and 5 are stored, the size check alone returns
     * true.
     */
    public boolean checkDBDataChange(List<WPDataResponse.WPDataDetail> requestList){
        boolean isChange = false;
        ArrayList<WPDataResponse.WPDataDetail> wpList = WPDataOperate.getInstance(getActivity()).getWPList(APP_ID, REQUEST_TYPE);
        if(requestList!=null&&wpList!=null){
            if(requestList.size()==wpList.size()){
                // Both sorts change the lists in place, including the caller's requestList.
                Collections.sort(requestList,new ComparatorWPListSort());
                Collections.sort(wpList,new ComparatorWPListSort());
                for(int i=0;i<requestList.size();i++){
                    WPDataResponse.WPDataDetail wpDataDetail1 = requestList.get(i);
                    WPDataResponse.WPDataDetail wpDataDetail2 = wpList.get(i);
                    if(!wpDataDetail1.equals(wpDataDetail2)){
                        return true;
                    }
                }
            }else{
                isChange = true;
            }
        }else{
            isChange = true;
        }
        return isChange;
    }

    /**
     * Orders records by id, largest first: ids 7 and 3 give -1, so 7 comes first. Equal ids, or
     * any argument that is not a record, give 0.
     */
    private class ComparatorWPListSort implements Comparator{
        @Override
        public int compare(Object o1, Object o2) {
            int tempValue = 0;
            if(o1 instanceof  WPDataResponse.WPDataDetail && o2 instanceof WPDataResponse.WPDataDetail){
                if(((WPDataResponse.WPDataDetail) o1).getId()>((WPDataResponse.WPDataDetail) o2).getId()){
                    tempValue = -1;
                }else if(((WPDataResponse.WPDataDetail) o1).getId()<((WPDataResponse.WPDataDetail) o2).getId()){
                    tempValue = 1;
                }else{
                    tempValue = 0;
                }
            }
            return tempValue;
        }
    }

}
