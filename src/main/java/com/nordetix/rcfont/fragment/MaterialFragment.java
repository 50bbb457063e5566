/*
 * Shows a grid of materials to choose from and passes the choice to the host activity through
 * SwitchMaterialListener. On attach it creates the material folder and puts a no-media marker in
 * it. initView sizes the content area from screen metrics and attaches the adapter. A background
 * thread then builds the list: two built-in resource entries first, then database materials whose
 * file is not empty. The list is bound on the UI thread. Tapping position 0 opens
 * MaterialDownLoadActivity. Any other position logs an event and reports either a resource name or
 * a file path.
 */
package com.nordetix.rcfont.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.R;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.rcfont.Util.RcFontEventUtil;
import com.nordetix.rcfont.activity.MaterialDownLoadActivity;
import com.nordetix.rcfont.adapter.MaterialAdapter;
import com.nordetix.rcfont.bean.MaterialBean;
import com.nordetix.rcfont.db.MaterialDatabase;

import java.io.File;
import java.util.ArrayList;

/**
 * 该类用于显示选择素材
 */
public class MaterialFragment extends Fragment {

    /**
     * Host activity, or null when it does not implement SwitchMaterialListener; then taps in the
     * grid do nothing.
     */
    private SwitchMaterialListener mListener;
    private GridView mGridList;
    private MaterialAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs on every attach, before any view exists, so the folder is there before materials
        // are read from it.
        File root = new File(Constants.MATERIAL_PATH);
        Constants.createDir(root);
        Constants.createNoMediaFile(root);
        if(activity instanceof SwitchMaterialListener){
            mListener = (SwitchMaterialListener) activity;
        }
    }

    /**
     * Returns two built-in entries with negative ids -1 and -2, marked local and named by drawable
     * resource. They always come first in the list built by loadDbMaterialData.
     */
    private ArrayList<MaterialBean> initLocalMaterial(){
        ArrayList<MaterialBean> localList = new ArrayList<>();

        MaterialBean mb1 = new MaterialBean();
        mb1.setId(-1);
        mb1.setLocal(true);
        mb1.setLocalResName("ic_local_material00");
        localList.add(mb1);

        MaterialBean mb2 = new MaterialBean();
        mb2.setId(-2);
        mb2.setLocal(true);
        mb2.setLocalResName("ic_local_material01");
        localList.add(mb2);
        return localList;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.switch_material_list,container,false);
        initView(view);
        return view;
    }

    private void initView(View view){
        // 内容区高度：屏幕高度减去0.8倍屏宽和ActionBar高度
        LinearLayout switchContentLayout = (LinearLayout) view.findViewById(R.id.ll_material_content);
        int actionBarHeight = DensityUtil.getActionBarHeight(view.getContext());
        android.view.ViewGroup.LayoutParams params = switchContentLayout.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(view.getContext());
        // Example: a 1080×1920 screen with a 144px action bar gives 1920 − 864 − 144 = 912px.
        params.height = (int) (DensityUtil.getScreenHeight(view.getContext()) - (params.width*0.8) - actionBarHeight);

        switchContentLayout.setLayoutParams(params);
        mGridList = (GridView) view.findViewById(R.id.lv_switch_material);

        mAdapter = new MaterialAdapter(view.getContext());
        mGridList.setAdapter(mAdapter);

        // The adapter is attached before loading, so the grid shows nothing until the background
        // thread binds data.
        loadDbMaterialData();
        mGridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mListener !=null){
                    if(position ==0){
                        RcFontEventUtil.BestFontEdit.eventClick(view.getContext(),"Download");
                        // The first cell is the download entry, so it starts an activity and does
                        // not report a material.
                        Intent intent = new Intent(view.getContext(), MaterialDownLoadActivity.class);
                        startActivity(intent);
                    }else {
                        MaterialBean mb = (MaterialBean) parent.getItemAtPosition(position);
                        boolean isLocal = mb.isLocal();
                        // Downloaded materials report their file path and built-in ones their
                        // resource name; the host tells which from the boolean.
                        String name = mb.getLocalPath();
                        if(isLocal){
                            name = mb.getLocalResName();
                        }
                        RcFontEventUtil.BestFontEdit.eventClick(view.getContext(),"Material");
                        mListener.onChangeMaterial(mb.isLocal(),name);
                    }

                }
            }
        });
    }

    /**
     * Runs off the UI thread, because it reads the database and checks files on disk.
     */
    private void loadDbMaterialData(){
        // the activity is taken now: once the fragment is removed getActivity() is null, isDetached() stays false
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MaterialBean> list = new ArrayList<>();
                // The built-in entries are added even when the database is skipped, so a bound
                // list always has at least these two.
                list.addAll(initLocalMaterial());
                if(!isDetached()){


                    ArrayList<MaterialBean> materialList = MaterialDatabase.getInstance(activity).getMaterialByIdList(true);


                    for(MaterialBean mb : materialList){
                        String localPath = mb.getLocalPath();

                        // Materials whose file is empty on disk are left out, so a path sent on
                        // tap points at a non-empty file.
                        if(!FileUtil.isFileEmpty(new File(localPath))){
                            list.add(mb);

                        }
                    }
                }
                // Binding happens on the UI thread through the activity captured above, because
                // the adapter feeds the GridView.
                if(!isDetached() && mAdapter !=null){

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.bindData(list);
                            // Data is rebound and the grid is refreshed in one UI-thread step, so
                            // the list and the cells change together.
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * When sLocal is true, path is a drawable resource name such as "ic_local_material00";
     * otherwise it is a file path.
     */
    public interface SwitchMaterialListener{
        void onChangeMaterial(boolean sLocal, String path);
    }
}
