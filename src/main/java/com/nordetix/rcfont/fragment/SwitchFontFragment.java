/*
 * Shows a grid of fonts the user can pick from. The locally listed fonts are bound at once, then a
 * background thread reads each stored font's config file, loads its typeface and, if any loaded,
 * rebinds the grid with just those fonts on the UI thread. Tapping position 0 opens the font
 * download screen, and any other tap passes that item's typeface and config path to the host
 * activity through SwitchFontListener. The listener is captured in onAttach, and the loader thread
 * is interrupted in onDetach.
 */
package com.nordetix.rcfont.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordetix.layoutlib.utils.EventUtil;
import com.nordetix.rcfont.R;
import com.nordetix.rcfont.Util.CommUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.nordetix.rcfont.Util.RcFontEventUtil;
import com.nordetix.rcfont.Util.RcFontUtil;
import com.nordetix.rcfont.activity.FontDownLoadActivity;
import com.nordetix.rcfont.adapter.FontTextStickerAdapter;
import com.nordetix.rcfont.bean.FontBean;
import com.nordetix.rcfont.bean.TextTemplate;
import com.nordetix.rcfont.db.FontDatabase;

import java.io.File;
import java.util.ArrayList;

/**
 * 字体切换的界面
 *
 */
public class SwitchFontFragment extends Fragment{
    
    private GridView mGridList;
    private FontTextStickerAdapter mAdapter;
    /**
     * Set only when the host activity implements SwitchFontListener; while it is null, every grid
     * click is ignored.
     */
    private SwitchFontListener mListener;
    /**
     * Kept so onDetach can interrupt the loader started in initView.
     */
    private Thread mLoadFontThread;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SwitchFontListener) {
            mListener = (SwitchFontListener) activity;
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.switch_font_list, container, false);
        initView(rootView);
        return rootView;
    }
    
    private void initView(final View rootView) {
        // The local list is shown right away, while dbList is the source the background thread
        // turns into typeface-bearing items.
        ArrayList<FontBean> localList = FontDatabase.getInstance(rootView.getContext()).getLocalFontList(true);
        final ArrayList<FontBean> dbList = FontDatabase.getInstance(rootView.getContext()).getFontList(true);
        mGridList = (GridView) rootView.findViewById(R.id.lv_switch_font);
        mAdapter = new FontTextStickerAdapter(rootView.getContext(), true);
        mGridList.setAdapter(mAdapter);
        // Binding the local list first keeps the grid filled while typefaces load; it is replaced
        // only if at least one typeface loads.
        mAdapter.bindData(localList);
        mAdapter.notifyDataSetChanged();
        // Load the typefaces of the stored fonts in the background, then show them
        mLoadFontThread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    final ArrayList<FontBean> fList = new ArrayList<FontBean>();
                    for(FontBean fb : dbList){
                        String configPath = fb.getConfigPath();
                        // Fonts whose config file is empty are skipped without being loaded.
                        if(!FileUtil.isFileEmpty(new File(configPath))){
                            // A failure for one font is caught here, so only that font is dropped
                            // and the loop goes on.
                            try {
                                // For configPath "/x/fonts/Bold/cfg.json", tmpPath is
                                // "/x/fonts/Bold" and folderName is "Bold", which is then joined
                                // with the font name read from the config.
                                String tmpPath =  configPath.substring(0, configPath.lastIndexOf("/"));
                                String folderName = tmpPath.substring(tmpPath.lastIndexOf("/")+1);
                                TextTemplate tp = TextTemplate.getTextTemplateInfo(FileUtil.readSdcardFile(configPath));
                                String  fontPath = CommUtil.getTextFontPath(folderName + File.separator + tp.getFontName());
                                Typeface typeface = RcFontUtil.loadTypeFaceByName(rootView.getContext(), tp.getFontName(), fontPath);
                                // Only fonts whose typeface loaded are kept, each carrying its
                                // typeface for use on click.
                                if(typeface != null){
                                    fb.setTempTypeFace(typeface);
                                    fList.add(fb);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // With no loaded typefaces, the local list stays bound.
                    if(fList.size() > 0){
                        // The thread may finish after the fragment has left its activity, so both
                        // are checked before posting. The adapter is only changed on the UI
                        // thread.
                        if (!isDetached() && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    mAdapter.bindData(fList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        mLoadFontThread.start();
        
        mGridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, even the store item does nothing.
                if (mListener != null) {
                    // The first item opens the font store
                    if(position == 0){
                        EventUtil.StoreClick.fontstore_click(view.getContext());
                        RcFontEventUtil.BestFontEdit.eventClick(view.getContext(),"Download");
                        Intent intent = new Intent(view.getContext(),FontDownLoadActivity.class);
                        startActivity(intent);
                    }else{
                        RcFontEventUtil.BestFontEdit.eventClick(view.getContext(),"Font");
                        // The clicked item supplies both the typeface and the config path sent to
                        // the listener.
                        FontBean fb = (FontBean) parent.getItemAtPosition(position);
                        mListener.onChangeFont(fb.getTempTypeFace(),fb.getConfigPath());
                    }
                }
            }
        });
    }
    
    
    /**
     * Implemented by the host activity to receive the font the user picked.
     */
    public interface SwitchFontListener{
        
        /**
         * 切换字体
         * @param typeFace 字体
         * @param configPath 字体配置文件路径
         */
        void onChangeFont(Typeface typeFace,String configPath);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        if(mLoadFontThread != null){
            // Interrupting only signals the loader; the attachment check before the UI post is
            // what keeps a late result off a detached fragment.
            mLoadFontThread.interrupt();
        }
        
    }
    
}
