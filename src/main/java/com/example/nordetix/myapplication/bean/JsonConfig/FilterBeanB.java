/*
 * Read-only holder for a filter index, a filter type and a list of FilterBeanB1 entries; with no
 * setters, fields stay 0 or null unless assigned otherwise.
 */
package com.example.nordetix.myapplication.bean.JsonConfig;

import java.util.List;

public class FilterBeanB {
    private int filterIndex;
    private List<FilterBeanB1> filterList;
    private int filterType;

    public int getFilterIndex() {
        return filterIndex;
    }

    public List<FilterBeanB1> getFilterList() {
        return filterList;
    }

    public int getFilterType() {
        return filterType;
    }
}
