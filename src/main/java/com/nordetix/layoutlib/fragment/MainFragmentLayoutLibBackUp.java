/*
 * Shows a two-column grid of WPDataResponse.WPDataDetail items that is filled first from the local
 * database and then replaced by a server list when the two differ. initView reads the request type
 * and app id, loads cached rows into the adapter, shows the refresh spinner and posts the request.
 * onSuccess parses the reply and calls checkDBDataChange; only when it reports a difference are
 * the database rows and adapter contents replaced. Pull-to-refresh posts the same request again,
 * load-more just closes its indicator, and tapping an item opens DownloadActivityLayoutLib.
 */
package com.nordetix.layoutlib.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.LAYOUT;
import com.nordetix.layoutlib.R;
import com.nordetix.layoutlib.activitys.DownloadActivityLayoutLib;
import com.nordetix.layoutlib.adapter.BaseAdapter;
import com.nordetix.layoutlib.adapter.MianPreAdapter;
import com.nordetix.layoutlib.bean.WPDataRequest;
import com.nordetix.layoutlib.bean.WPDataResponse;
import com.nordetix.layoutlib.db.WPDataOperate;
import com.nordetix.layoutlib.utils.GsonUtil;
import com.nordetix.layoutlib.utils.SharePrefUtil;
import com.nordetix.layoutlib.utils.Utils;
import com.nordetix.layoutlib.volley.VolleyHelper;
import com.nordetix.layoutlib.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainFragmentLayoutLibBackUp extends BaseFragment implements VolleyRequestListener, OnRefreshListener, OnLoadMoreListener {

    protected SwipeToLoadLayout mSwipeLayout;
    private RecyclerView rvListView;
    private MianPreAdapter mianPreAdapter;
    /**
     * The 5 is replaced in initView and onResume by the value stored under "requesttype"; this
     * value selects both the cached rows and the list type asked of the server.
     */
    private int REQUEST_TYPE = 5;
    /**
     * Keys the local rows together with REQUEST_TYPE; the request itself carries the id from
     * Utils.getRCAdId instead.
     */
    private int APP_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, and its root becomes the fragment's view.
        return View.inflate(getActivity(), R.layout.fragment_main_layoutlib, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist only after onCreateView, so they are looked up here; initView must run
        // before setLisener, which uses mSwipeLayout and mianPreAdapter.
        initView(getView());
        setLisener();
    }

    private void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.lylib_refreshLayout);
        rvListView = (RecyclerView) view.findViewById(R.id.swipe_target);
        // Two columns, which is what SpaceItemDecoration's even/odd rule assumes.
        rvListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.layout_mainfg_spacing);
        rvListView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        REQUEST_TYPE = SharePrefUtil.getInt(getActivity(), "requesttype");
        APP_ID = LAYOUT.getLayoutManager(getActivity()).getAppId();
        // Cached rows are shown at once, so the grid is filled before any network reply arrives.
        ArrayList<WPDataResponse.WPDataDetail> wpList = WPDataOperate.getInstance(getActivity()).getWPList(APP_ID, REQUEST_TYPE);
        mianPreAdapter = new MianPreAdapter(getActivity(), wpList);
        rvListView.setAdapter(mianPreAdapter);
        // The spinner is opened before the request; onSuccess, onFail and onError each close it.
        refreshStatus(true);
        postRequest();
    }

    private void setLisener() {
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        rvListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically with direction 1 returning false means the list is at its
                // bottom, so stopping there shows the load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeLayout.setLoadingMore(true);
                }
            }
        });
        mianPreAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Only WPDataDetail items open the download screen; other data is ignored.
                if (data instanceof WPDataResponse.WPDataDetail) {
                    WPDataResponse.WPDataDetail dataDetail = (WPDataResponse.WPDataDetail) data;
                    startDownloadActivity(dataDetail);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Values are re-read on every resume so the next refresh uses the current settings; the
        // shown list is not reloaded here.
        REQUEST_TYPE = SharePrefUtil.getInt(getActivity(), "requesttype");
        APP_ID = LAYOUT.getLayoutManager(getActivity()).getAppId();
        super.onResume();
    }

    //刷新动画
    private void refreshStatus(final boolean isOpen) {
        // Posting to the view queue applies the state on the UI thread after pending layout, so
        // initView can call this before the layout is drawn.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(isOpen);
            }
        });
    }

    private void loadMoreStatus(final boolean isLoadMore) {
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setLoadingMore(isLoadMore);
            }
        });
    }

    @Override
    public void onRefresh() {
        postRequest();
    }

    @Override
    public void onLoadMore() {
        // No further page is fetched; postRequest always asks for the same first block, so
        // load-more only closes its indicator.
        loadMoreStatus(false);
    }

    private void postRequest() {
        String url = ConstantLayoutLib.GET_WPDATA_URL;
        WPDataRequest data = new WPDataRequest();
        try {
            // If the lookup throws, the app id is left unset and the request is still sent.
            data.setAppId(Utils.getRCAdId(getActivity()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        data.setType(REQUEST_TYPE);
        // Min id 0 and count 50 ask for the first 50 items, so each refresh replaces the whole
        // list rather than appending.
        data.setMinId(0);//所有的Id
        data.setCount(50);//数目
        String json = GsonUtil.objectToJson(data);
        Log.e("postRequest", "json==" + json);
        // The reply comes back through onSuccess, onFail or onError with httpFlag 0.
        VolleyHelper.Request_Post(getActivity(), this, url, json, 0);
    }

    public void startDownloadActivity(WPDataResponse.WPDataDetail dataDetail) {
        Intent intent = new Intent(getActivity(), DownloadActivityLayoutLib.class);
        intent.putExtra("dataDetail", dataDetail);
        startActivity(intent);
        // The transition is set right after startActivity so it applies to this screen change.
        getActivity().overridePendingTransition(R.anim.main_more_in, R.anim.main_more_out);
    }


    @Override
    public void onSuccess(String response, int httpFlag) {
        refreshStatus(false);
        Log.e("onSuccess", "response==" + response);
        refreshStatus(false);
        // A null parse result skips every update, leaving the current grid and database as they
        // are.
        WPDataResponse wpDataResponse = GsonUtil.jsonToBean(response, WPDataResponse.class);
        if (wpDataResponse != null) {
            List<WPDataResponse.WPDataDetail> list = wpDataResponse.getList();
            /**
             * 处理DB数据更新
             */
            if (checkDBDataChange(list)) {
                WPDataOperate.getInstance(getActivity()).clearWPTypeListDb(APP_ID, REQUEST_TYPE);
                WPDataOperate.getInstance(getActivity()).insertWPListData(list, APP_ID, REQUEST_TYPE);
                if (mianPreAdapter != null) {
                    // The list passed here has already been sorted in place by checkDBDataChange,
                    // so the grid shows items by descending id.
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
     * 比較網絡數據和本地數據有沒有差異
     */
    public boolean checkDBDataChange(List<WPDataResponse.WPDataDetail> requestList) {
        boolean isChange = false;
        ArrayList<WPDataResponse.WPDataDetail> wpList = WPDataOperate.getInstance(getActivity()).getWPList(APP_ID, REQUEST_TYPE);
        if (requestList != null && wpList != null) {
            if (requestList.size() == wpList.size()) {
                //排序
                Collections.sort(requestList, new ComparatorWPListSort());
                Collections.sort(wpList, new ComparatorWPListSort());
                for (int i = 0; i < requestList.size(); i++) {
                    WPDataResponse.WPDataDetail wpDataDetail1 = requestList.get(i);
                    WPDataResponse.WPDataDetail wpDataDetail2 = wpList.get(i);
                    if (!wpDataDetail1.equals(wpDataDetail2)) {
                        return true;
                    }
                }
            } else {
                isChange = true;
            }
        } else {
            isChange = true;
        }
        return isChange;
    }

    /**
     * 比较对象比较  根据自定义
     */
    private class ComparatorWPListSort implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            int tempValue = 0;
            if (o1 instanceof WPDataResponse.WPDataDetail && o2 instanceof WPDataResponse.WPDataDetail) {
                if (((WPDataResponse.WPDataDetail) o1).getId() > ((WPDataResponse.WPDataDetail) o2).getId()) {
                    tempValue = -1;
                } else if (((WPDataResponse.WPDataDetail) o1).getId() < ((WPDataResponse.WPDataDetail) o2).getId()) {
                    tempValue = 1;
                } else {
                    tempValue = 0;
                }
            }
            return tempValue;
        }
    }

    /**
     * Gives every cell top and left spacing and gives right-column cells right spacing too, with
     * none at the bottom. With space 8, position 0 gets left 8, top 8, right 0, bottom 0, and
     * position 1 gets left 8, top 8, right 8, bottom 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // A negative position (an item with no adapter position) leaves outRect unchanged.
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
