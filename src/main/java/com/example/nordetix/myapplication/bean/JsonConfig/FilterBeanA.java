/*
 * Holds one filter's settings as plain mutable fields: an index, a type, three photo path strings
 * and the order and controll arrays. Each field has a matching getter and setter, and none of them
 * checks its input.
 */
package com.example.nordetix.myapplication.bean.JsonConfig;

public class FilterBeanA {
    private int filterIndex;
    private String lookUpPhoto;
    private String lomoPhoto;
    private String shadowPhoto;
    private int[] order;
    private boolean[] controll;
    private int filterType;

    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public void setLookUpPhoto(String lookUpPhoto) {
        this.lookUpPhoto = lookUpPhoto;
    }

    public void setLomoPhoto(String lomoPhoto) {
        this.lomoPhoto = lomoPhoto;
    }

    public void setShadowPhoto(String shadowPhoto) {
        this.shadowPhoto = shadowPhoto;
    }

    /**
     * Keeps the caller's array reference as given, so later writes to that array show up through
     * getOrder; setControll does the same.
     */
    public void setOrder(int[] order) {
        this.order = order;
    }

    public void setControll(boolean[] controll) {
        this.controll = controll;
    }

    public int getFilterIndex() {

        return filterIndex;
    }

    public String getLookUpPhoto() {
        return lookUpPhoto;
    }

    public String getLomoPhoto() {
        return lomoPhoto;
    }

    public String getShadowPhoto() {
        return shadowPhoto;
    }

    public int[] getOrder() {
        return order;
    }

    public boolean[] getControll() {
        return controll;
    }

    /**
     * Reads 0 until setFilterType is called, the same default as filterIndex.
     */
    public int getFilterType() {
        return filterType;
    }
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
