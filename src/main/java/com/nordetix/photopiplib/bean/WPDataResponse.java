/*
 * Carries a response's list of downloadable entries, each describing a zip package by URL, size
 * and MD5, plus a preview URL, a coin value and a lock flag. Entries compare equal by id and
 * content fields rather than only by identity. Each entry lazily derives a bare package name and
 * an absolute path under the zip cache directory from the last segment of its zip URL, and stores
 * both in fields once computed.
 */
package com.nordetix.photopiplib.bean;

import android.text.TextUtils;

import com.nordetix.layoutlib.ConstantLayoutLib;
import com.nordetix.layoutlib.bean.BaseResponse;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class WPDataResponse extends BaseResponse implements Serializable {

    private List<WPDataDetail> list;
    public static final String CATCHPATH = ConstantLayoutLib.ZIP_CACHE_DIR;

    public List<WPDataDetail> getList() {
        return list;
    }

    public void setList(List<WPDataDetail> list) {
        this.list = list;
    }

    /**
     * Inner class, so each entry keeps a reference to its enclosing response, which is serialized
     * along with it.
     */
    public class WPDataDetail implements Serializable {

        private boolean lock;
        private String previewUrl;
        private String name;
        private String zipUrl;
        private int zipSize;
        private String zipMd5;
        private int coin;
        private int id;
        private String wpNmae;
        private String localUrl;

        @Override
        public boolean equals(Object o) {

            boolean isEqual = false;
            if (o instanceof WPDataDetail) {
                WPDataDetail data = (WPDataDetail) o;
                // The same object always matches; otherwise id and the four strings must match,
                // with null and empty strings counting as equal, and lock, coin, zipSize, wpNmae
                // and localUrl play no part.
                isEqual = super.equals(o) || (id == data.getId()
                        && isEqual(name, data.getName())
                        && isEqual(previewUrl, data.getPreviewUrl())
                        && isEqual(zipMd5, data.getZipMd5())
                        && isEqual(zipUrl, data.getZipUrl()));
            } else {
                // Any other type, including null, falls back to identity and so yields false.
                isEqual = super.equals(o);
            }

            return isEqual;
        }

        // Treats two empty strings as equal
        private boolean isEqual(String src, String des) {

            boolean isEqual = false;

            // TextUtils.isEmpty also covers null, so null and "" match, while an empty src against
            // a non-empty des gives false.
            if (TextUtils.isEmpty(src) && TextUtils.isEmpty(des)) {
                isEqual = true;
            } else if (!TextUtils.isEmpty(src) && src.equals(des)) {
                isEqual = true;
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

        public String getWpNmae() {
            // A name is derived only when none is set, and the result is stored, so later changes
            // to zipUrl don't alter it. For a zipUrl of a/b/pack.zip, the text after the last
            // slash is pack.zip, and cutting at the last dot leaves pack.
            if (TextUtils.isEmpty(wpNmae) && !TextUtils.isEmpty(zipUrl)) {
                if (zipUrl.contains("/")) {
                    wpNmae = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
                    wpNmae = wpNmae.substring(0, wpNmae.lastIndexOf("."));
                } else {
                    // Without a slash, the whole zipUrl becomes the name, extension included.
                    wpNmae = zipUrl;
                }

            }
            return wpNmae;
        }

        public void setWpNmae(String wpNmae) {
            this.wpNmae = wpNmae;
        }

        public String getLocalUrl() {
            // Unlike getWpNmae, a zipUrl with no slash leaves localUrl unset.
            if (TextUtils.isEmpty(localUrl) && !TextUtils.isEmpty(zipUrl) && zipUrl.contains("/")) {

                localUrl = zipUrl.substring(zipUrl.lastIndexOf("/")+1);
                localUrl = localUrl.substring(0, localUrl.lastIndexOf("."));
                // For a/b/pack.zip this yields the absolute form of the cache directory plus
                // /pack, kept for later calls.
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
