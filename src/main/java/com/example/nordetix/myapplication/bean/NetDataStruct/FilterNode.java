/*
 * Describes one filter entry that extends BaseFilter, with an id, a name, a preview URL, zip
 * download details, a lock flag and a coin count.
 */
package com.example.nordetix.myapplication.bean.NetDataStruct;

public class FilterNode extends BaseFilter {
    private int id;
    private String name;
    private String previewUrl;
    private String zipUrl;
    private String zipMd5;
    private int zipSize;
    private boolean isLock;
    private int coin;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns previewUrl, and the getResource methods below return the zip URL, MD5 and size, so
     * callers see image and resource names instead of the field names.
     */
    public String getImgUrl() {
        return previewUrl;
    }

    public String getResourceUrl() {
        return zipUrl;
    }

    public String getResourceMd5() {
        return zipMd5;
    }

    public int getResourceSize() {
        return zipSize;
    }
}
