/*
 * Holds a list of downloadable item records, each carrying server fields plus two local values, a
 * name and a disk path, that are derived lazily from its zip URL. The database layer builds these
 * records from stored rows and writes their server fields back. The derived values are never
 * stored there and are recomputed on first get. Equality compares only the identifying server
 * fields.
 */
package com.nordetix.layoutlib.bean;

import android.text.TextUtils;

import com.nordetix.layoutlib.LAYOUT;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class WPDataResponse extends BaseResponse implements Serializable {

    private List<WPDataDetail> list;
    /**
     * Evaluated once, when the class is first initialized; getLocalUrl places every derived path
     * under this directory.
     */
    public static final String CATCHPATH = LAYOUT.getLayoutManager(LAYOUT.getApplicationContext()).getZipSaveUrl();

    public List<WPDataDetail> getList() {
        return list;
    }

    public void setList(List<WPDataDetail> list) {
        this.list = list;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing WPDataResponse, which
     * is why WPDataOperate creates one with new WPDataResponse().new WPDataDetail().
     */
    public class WPDataDetail implements Serializable {
        private int id;
        private String name;
        private String previewUrl;
        private String zipUrl;
        private int zipSize;
        private String zipMd5;
        private int coin;
        private boolean lock;
        private String wpNmae;//自定义字段，用来标示下载wp名称
        private String localUrl;//自定义字段，用来标示本地路径

        /**
         * Two records are equal when they are the same object or share id, name, previewUrl,
         * zipMd5 and zipUrl; coin, lock, zipSize and the two derived fields are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof WPDataDetail) {
                WPDataDetail wpDtail = (WPDataDetail) o;
                return super.equals(o) || (this.id == wpDtail.getId() && isEqual(this.name, wpDtail.getName()) && isEqual(this.previewUrl, wpDtail.getPreviewUrl()) && isEqual(this.zipMd5, wpDtail.getZipMd5()) && isEqual(this.zipUrl, wpDtail.getZipUrl()));
            } else {
                return super.equals(o);
            }
        }

        /**
         * Treats null and the empty string as the same value, so null and "" compare equal, while
         * an empty src against a non-empty des gives false.
         */
        private boolean isEqual(String src, String des) {
            boolean isEqual = false;
            if (TextUtils.isEmpty(src) && TextUtils.isEmpty(des)) {
                isEqual = true;
            } else if (!TextUtils.isEmpty(src)) {
                isEqual = src.equals(des);
            }
            return isEqual;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getZipUrl() {
            return zipUrl;
        }

        public void setZipUrl(String zipUrl) {
            this.zipUrl = zipUrl;
        }

        public int getZipSize() {
            return zipSize;
        }

        public void setZipSize(int zipSize) {
            this.zipSize = zipSize;
        }

        public String getZipMd5() {
            return zipMd5;
        }

        public void setZipMd5(String zipMd5) {
            this.zipMd5 = zipMd5;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        /**
         * 自定义字段，用来标示下载wp名称
         */
        public String getWpNmae() {
            // Derived only while no name is set and zipUrl is non-empty, and the result is stored,
            // so a later change to zipUrl does not change it. For a/b/sky.v2.zip the part after
            // the last slash is sky.v2.zip, and cutting at the last dot gives sky.v2.
            if (TextUtils.isEmpty(wpNmae) && !TextUtils.isEmpty(zipUrl)) {
                if (zipUrl.contains("/")) {
                    wpNmae = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
                    if (wpNmae.contains(".")) {
                        wpNmae = wpNmae.substring(0, (wpNmae.lastIndexOf(".")));
                    }
                } else {
                    // Without a slash the whole URL is used, extension included.
                    wpNmae = zipUrl;
                }
            }
            return wpNmae;
        }

        public void setWpNmae(String wpNmae) {
            this.wpNmae = wpNmae;
        }

        /**
         * 自定义字段，用来标示本地路径
         */
        public String getLocalUrl() {
            // Needs a slash in zipUrl; otherwise the stored value, possibly null, is returned
            // unchanged. Like the name, a derived result is cached in the field.
            if (TextUtils.isEmpty(localUrl)
                    && !TextUtils.isEmpty(zipUrl) && zipUrl.contains("/")) {
                localUrl = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
                if (localUrl.contains(".")) {
                    localUrl = localUrl.substring(0, (localUrl.lastIndexOf(".")));
                }
                // For a/b/sky.zip the base name sky is appended to CATCHPATH and made absolute, so
                // the value is a path without the .zip extension.
                File file = new File(CATCHPATH + "/" + localUrl);
                localUrl = file.getAbsolutePath();
            }
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }
    }
}
