/*
 * Read-only holder for a filter index, a filter type and the gbColor and redColor strings; with no
 * setters, each stays 0 or null unless assigned otherwise.
 */
package com.example.nordetix.myapplication.bean.JsonConfig;

public class FilterBeanC {
    private int filterIndex;
    private String gbColor;
    private String redColor;
    private int filterType;

    public int getFilterIndex() {

        return filterIndex;
    }

    public String getGbColor() {
        return gbColor;
    }

    public String getRedColor() {
        return redColor;
    }

    public int getFilterType() {
        return filterType;
    }


}
