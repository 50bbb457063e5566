package com.example.nordetix.myapplication.bus;

import com.example.nordetix.myapplication.bean.CameraFilter;

/** A filter of the editor's strip: its folder (assets:// or file://), its clicks and whether it is selected. */
public class FilterInfo {

    private final String configPath;
    private CameraFilter filter;
    private int clickTime;
    private boolean selected;

    public FilterInfo(String configPath) {
        this.configPath = configPath;
    }

    /** The filter that the folder's FilterConfig.json describes, read on first use. */
    public synchronized CameraFilter getFilter() {
        if (filter == null) {
            filter = FilterParse.buildFilter(configPath);
        }
        return filter;
    }

    public String getConfigPath() {
        return configPath;
    }

    public int getClickTime() {
        return clickTime;
    }

    public void setClickTime(int clickTime) {
        this.clickTime = clickTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
