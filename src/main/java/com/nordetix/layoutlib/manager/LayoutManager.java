/*
 * Serves a layout configuration's values to screen setup code, supplying fallbacks where the
 * configuration leaves them empty. The two-argument constructor saves the given configuration to
 * shared preferences under "configkey". The one-argument constructor loads it back through
 * getLayoutConfig, which builds a default when nothing usable is stored. Both constructors then
 * call initData, which may overwrite the static zip cache and photo directories in
 * ConstantLayoutLib. It replaces them with paths from the MainInterface object that
 * ReflectManager.getObject returns for mianClassName.
 */
package com.nordetix.layoutlib.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.bean.PipType;
import com.nordetix.layoutlib.libinterface.MainInterface;
import com.nordetix.layoutlib.utils.SharePrefUtil;

import java.util.List;

public class LayoutManager {
    private Context context;
    private LayoutConfig layoutConfig;

    public LayoutManager(Context context, LayoutConfig layoutConfig) {
        this.layoutConfig = layoutConfig;
        this.context = context.getApplicationContext();
        SharePrefUtil.setObjectData(context, "configkey", layoutConfig);

        initData();
    }

    public LayoutManager(Context context) {
        this.context = context.getApplicationContext();
        layoutConfig = getLayoutConfig();
        initData();
    }

    private void initData(){
        ConstantLayoutLib.ZIP_CACHE_DIR = getZipSaveUrl();
        ConstantLayoutLib.PHOTO_SAVE_DIR = getPhotoSaveUrl();
    }

    /**
     * Loads the configuration lazily and keeps it in the field, so shared preferences are read at
     * most once per instance. A stored value that is not a LayoutConfig is replaced by a builder
     * default.
     */
    private LayoutConfig getLayoutConfig() {
        if (layoutConfig == null) {
            Object object = SharePrefUtil.getObjectData(context, "configkey");

            if (object != null && (object instanceof LayoutConfig)) {
                layoutConfig = (LayoutConfig) object;
            } else {
                layoutConfig = new LayoutConfig.Builder(context).build();
            }
        }
        return layoutConfig;
    }

    /**
     * 标题data
     */
    public String getTitleName(String defualName) {
        // A null or empty configured title falls back to the caller's default.
        return !TextUtils.isEmpty(getLayoutConfig().titleName) ? getLayoutConfig().titleName : defualName;
    }

    public String getRequestJson() {
        return getLayoutConfig().requestJson;
    }


    /**
     * Does nothing when no colors are configured. With one color the toolbar gets that solid
     * color. With two or more, a top-to-bottom gradient through all of them replaces the solid
     * color.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setToorColor(Toolbar toolbar) {
        if (getLayoutConfig().toolbarColors != null && getLayoutConfig().toolbarColors.length > 0) {
            toolbar.setBackgroundColor(getLayoutConfig().toolbarColors[0]);
            if (getLayoutConfig().toolbarColors.length > 1) {
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getLayoutConfig().toolbarColors);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    toolbar.setBackgroundDrawable(gradientDrawable);
                } else {
                    toolbar.setBackground(gradientDrawable);
                }
            }
        }
    }

    public void setTabIndicatorColor(TabLayout tabLayout) {
        // A value of -1 counts as unset and leaves the indicator color as it is.
        if (layoutConfig.tabIndicatorColor != -1) {
            tabLayout.setSelectedTabIndicatorColor(getLayoutConfig().tabIndicatorColor);
        }
    }

    public void setTabLayoutColor(TabLayout tabLayout) {
        if (getLayoutConfig().toolbarColors != null && getLayoutConfig().toolbarColors.length > 0) {
            // Uses the first toolbar color so the tabs match a single-color toolbar.
            tabLayout.setBackgroundColor(getLayoutConfig().toolbarColors[0]);
        }

    }

    /**
     * Overwrites the caller's array in place with at most the first three configured names and
     * returns it. For example, two configured names replace tabStr[0] and tabStr[1]. Five names
     * copy only the first three, so tabStr must have room for min(3, names) entries.
     */
    public String[] getTabNames(String[] tabStr) {
        if (getLayoutConfig().tabNames != null && getLayoutConfig().tabNames.length > 0) {
            if (getLayoutConfig().tabNames.length == 1) {
                tabStr[0] = getLayoutConfig().tabNames[0];
            } else if (getLayoutConfig().tabNames.length == 2) {
                tabStr[0] = getLayoutConfig().tabNames[0];
                tabStr[1] = getLayoutConfig().tabNames[1];
            } else {
                tabStr[0] = getLayoutConfig().tabNames[0];
                tabStr[1] = getLayoutConfig().tabNames[1];
                tabStr[2] = getLayoutConfig().tabNames[2];
            }
        }
        return tabStr;
    }

    public String getIntentAction() {
        return getLayoutConfig().intentAction;
    }

    public String getIntentCategory() {
        return getLayoutConfig().intentCategory;
    }

    public List<PipType> getCategoryList() {
        return getLayoutConfig().categoryList;
    }

    public String getCategoryClassName() {
        return getLayoutConfig().categoryClassName;
    }

    public String getMianClassName() {
        return getLayoutConfig().mianClassName;
    }

    public String getDownloadClassName() {
        return getLayoutConfig().downloadClassName;
    }

    public String getPhotoShowClassName() {
        return getLayoutConfig().photoShowClassName;
    }

    public String getEventName() {
        return  getLayoutConfig().eventName;
    }

    public int getDownlaodPageType() {
        return getLayoutConfig().downloadType;
    }

    /** 模块的appId */
    public int getAppId() {
        Object object = ReflectManager.getObject(getLayoutConfig().mianClassName);
        // Returns 0 when no object is found for mianClassName.
        return object != null ? ((MainInterface) object).getAppId() : 0;
    }

    public String getZipSaveUrl() {
        // Starts from the current static value, so that value comes back unchanged when no object
        // is found or it returns an empty path. Because initData writes the result back to the
        // same static, construction only changes it when a non-empty override exists.
        String saveZipUrl = ConstantLayoutLib.ZIP_CACHE_DIR;
        Object object = ReflectManager.getObject(getLayoutConfig().mianClassName);
        if (object != null) {
            MainInterface libInterfaceManager = (MainInterface) object;
            if (!TextUtils.isEmpty(libInterfaceManager.getZipSaveUrl())) {
                saveZipUrl = libInterfaceManager.getZipSaveUrl();
            }
        }
        return saveZipUrl;
    }

    public String getPhotoSaveUrl() {
        // Works like getZipSaveUrl, but for the photo directory.
        String savePhotoUrl = ConstantLayoutLib.PHOTO_SAVE_DIR;
        Object object = ReflectManager.getObject(getLayoutConfig().mianClassName);
        if (object != null) {
            MainInterface libInterfaceManager = (MainInterface) object;
            if (!TextUtils.isEmpty(libInterfaceManager.getPhotoSaveUrl())) {
                savePhotoUrl = libInterfaceManager.getPhotoSaveUrl();
            }
        }
       return savePhotoUrl;
    }



}
