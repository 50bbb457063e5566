/*
 * Eagerly created singleton that shares one FilterNode across callers of getInstance; the field
 * starts null and each setFilterNode call replaces it.
 */
package com.example.nordetix.myapplication.bus;

import com.example.nordetix.myapplication.bean.NetDataStruct.FilterNode;

public class GlobalData {

    private static GlobalData globalData = new GlobalData();

    private FilterNode filterNode;

    /**
     * Private, so the static instance is the only one.
     */
    private GlobalData(){
    }

    public static GlobalData getInstance() {
        return globalData;
    }

    public FilterNode getFilterNode() {
        return filterNode;
    }

    public void setFilterNode(FilterNode filterNode) {
        this.filterNode = filterNode;
    }
}
