/*
 * Carries two color resource ids and a save folder path for the filter module. Every setter
 * returns this so calls can be chained, and FilterModuleManager keeps one instance from init or
 * setFilterConfig for later reads.
 */
package com.example.nordetix.myapplication;

public class FilterConfig {

    private int titleBarColorId;
    private int bgColorId;
    private String saveFolderPath;

    public String getSaveFolderPath() {
        return saveFolderPath;
    }

    public FilterConfig setSaveFolderPath(String saveFolderPath) {
        this.saveFolderPath = saveFolderPath;
        return this;
    }

    public int getTitleBarColorId() {
        return titleBarColorId;
    }

    public FilterConfig setTitleBarColorId(int titleBarColorId) {
        this.titleBarColorId = titleBarColorId;
        return this;
    }

    public int getBgColorId() {
        return bgColorId;
    }

    public FilterConfig setBgColorId(int bgColorId) {
        this.bgColorId = bgColorId;
        return this;
    }
}
