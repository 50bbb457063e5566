/*
 * Shows the fonts that can be used to add text, plus a menu bar with photo and camera entries, and
 * passes each choice to the host activity through EditMenuClickListener. The list is filled at
 * once with the local fonts from FontDatabase. A ZipThreadPool task then reads the downloaded
 * fonts, keeps those whose config file is not empty, and binds that list on the UI thread when at
 * least one passes. The menu bar gets a fixed dp height on low and medium density screens.
 */
package com.nordetix.rcfont.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nordetix.rcfont.R;
import com.nordetix.layoutlib.utils.DensityUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.layoutlib.utils.ZipThreadPool;
import com.nordetix.rcfont.adapter.FontTextStickerAdapter;
import com.nordetix.rcfont.bean.EditMenuClickListener;
import com.nordetix.rcfont.bean.FontBean;
import com.nordetix.rcfont.db.FontDatabase;

import java.io.File;
import java.util.ArrayList;

/**
 * 该类用于显示添加文字
 */
public class Font1EditMenuFragment extends Fragment implements View.OnClickListener {


    /**
     * List of fonts; its item click listener is set up in initView.
     */
    private ListView mLvText;
    private FontTextStickerAdapter mFontTextAdapter;

    /**
     * Host activity, or null when the host does not implement EditMenuClickListener; every click
     * path checks it first.
     */
    private EditMenuClickListener mMenuClickListener;

    /**
     * Copy of the local font list that is bound first.
     */
    private ArrayList<FontBean> mFontList;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the interface leaves the listener null, so taps on the list and the menu
        // bar do nothing.
        if(activity instanceof EditMenuClickListener){
            mMenuClickListener = (EditMenuClickListener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onCreateView, so initView can bind data and attach it to the
        // ListView.
        mFontTextAdapter = new FontTextStickerAdapter(getActivity(),true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_font1edit_menu_lib,container,false);
        initView(view);
        return view;
    }

    private void initView(final View view){
        // Local fonts are read on the calling thread so the list has content before the background
        // task ends.
        ArrayList<FontBean> fontList = FontDatabase.getInstance(view.getContext()).getLocalFontList(true);
        mFontList = new ArrayList<>();
        mFontList.addAll(fontList);
        mFontTextAdapter.bindData(mFontList);
        ZipThreadPool.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                ArrayList<FontBean> downloadedFonts = FontDatabase.getInstance(view.getContext()).getFontList(true);
                final ArrayList<FontBean> list = new ArrayList<>();


                for(FontBean fb : downloadedFonts){
                    String configPath = fb.getConfigPath();

                    // Only fonts whose config file has content are offered, so the config path
                    // sent on tap points at a non-empty file.
                    if(!FileUtil.isFileEmpty(new File(configPath))){
                        list.add(fb);
                    }
                }
                // If no downloaded font passes, the local list bound above stays shown.
                if(list.size() > 0){
                    if(!isDetached() && mFontTextAdapter !=null){
                        // The adapter feeds the ListView, so binding is posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFontTextAdapter.bindData(list);

                            }
                        });
                    }
                }
            }
        });


        mLvText = (ListView) view.findViewById(R.id.lv_rc_text);
        mLvText.setAdapter(mFontTextAdapter);
        view.findViewById(R.id.ll_photo).setOnClickListener(this);
        view.findViewById(R.id.ll_camera).setOnClickListener(this);
        LinearLayout menuBar = (LinearLayout) view.findViewById(R.id.ll_menubar);
        android.view.ViewGroup.LayoutParams params = menuBar.getLayoutParams();
        // Example: 120 dpi gives 25dp and 240 dpi gives 35dp. At 320 dpi neither branch runs, and
        // the layout's own height is kept.
        if((DensityUtil.getScreenDpi(getActivity()) < 160)){
            params.height = DensityUtil.dp2px(getActivity(),25);
        }else if(DensityUtil.getScreenDpi(getActivity()) <=240){
            params.height = DensityUtil.dp2px(getActivity(),35);
        }
        menuBar.setLayoutParams(params);

        // 第一项下载其他字体，其余项添加文字
        mLvText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mMenuClickListener !=null){
                    if(position == 0){
                        mMenuClickListener.onDownloadMore();
                    }else {
                        // Rows after the first are FontBean items, and the font's config path is
                        // what the host receives.
                        mMenuClickListener.onAddText(((FontBean)parent.getItemAtPosition(position)).getConfigPath());
                    }
                }

            }
        });
    }




    @Override
    public void onClick(View v) {
        // The photo and camera entries share this handler and are told apart by view id.
        if(v.getId() == R.id.ll_photo){
            if(mMenuClickListener !=null){
                mMenuClickListener.onOpenAlbum();
            }
        }
        else if(v.getId() == R.id.ll_camera){
            if(mMenuClickListener !=null){
                mMenuClickListener.onOpenCamera();
            }
        }

    }
}
