/*
 * Describes one category by id, name, image URL, MD5 and size, with its FilterNode children held
 * in secList.
 */
package com.example.nordetix.myapplication.bean.NetDataStruct;

import java.util.List;

public class CategoryNode {
    private int id;
    /**
     * These fields are package-private, unlike id, so other classes in this package can read or
     * write them directly.
     */
    String filterName;
    String imgUrl;
    String imgMd5;
    int imgSize;
    List<FilterNode> secList;

    public int getId() {
        return id;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public int getImgSize() {
        return imgSize;
    }

    public List<FilterNode> getSecList() {
        return secList;
    }
}
