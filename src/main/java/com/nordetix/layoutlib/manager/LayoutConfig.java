/*
 * Gathers the library's settings into one Serializable object built through a chained Builder. The
 * settings cover request URL and JSON, save locations for downloads and photos, toolbar colours
 * and title, tab names and indicator colour, a category list, intent action and category, and
 * several class names plus an event name. Callers create a Builder, call setters in any order,
 * then call build(), which copies each builder field into the matching final field of the config.
 * Nothing is checked on the way, so any setting never supplied reaches the config as null, 0 or
 * -1.
 */
package com.nordetix.layoutlib.manager;

import android.content.Context;
import android.support.annotation.ColorInt;

import com.nordetix.layoutlib.bean.PipType;

import java.io.Serializable;
import java.util.List;

public class LayoutConfig implements Serializable {
    //configManager config
    final String requestUrl;
    final String requestJson;
    /**
     * Copied from the builder, where it starts at -1.
     */
    final int requestType;
    final String downloadSaveUrl;
    final String photoSaveUrl;
    /**
     * 0 unless downloadPageType was called on the builder.
     */
    final int downloadType;

    //gui config
    final int[] toolbarColors;
    final String titleName;
    final String[] tabNames;
    /**
     * -1 unless TabLayoutData was called on the builder.
     */
    final int tabIndicatorColor;
    final List<PipType> categoryList;
    final String intentAction;
    final String intentCategory;

    //className
    final String mianClassName;
    final String downloadClassName;
    final String categoryClassName;
    final String photoShowClassName;
    final String eventName;

    /**
     * Private, so instances come only from Builder.build(). Each field is assigned by reference,
     * so the arrays and list given to the builder are shared with the config rather than copied,
     * and later changes by the caller show through.
     */
    private LayoutConfig(Builder builder) {
        requestUrl = builder.requestUrl;
        requestJson = builder.requestJson;
        requestType = builder.requestType;
        downloadSaveUrl = builder.downloadSaveUrl;
        photoSaveUrl = builder.photoSaveUrl;
        toolbarColors = builder.toolbarColors;
        titleName = builder.titleName;
        tabNames = builder.tabNames;
        tabIndicatorColor = builder.tabIndicatorColor;
        categoryList = builder.categoryList;
        intentAction = builder.intentAction;
        intentCategory = builder.intentCategory;
        categoryClassName = builder.categoryClassName;
        downloadClassName = builder.downloadClassName;
        mianClassName = builder.mianClassName;
        photoShowClassName = builder.photoShowClassName;
        eventName = builder.eventName;
        downloadType = builder.downloadType;
    }

    /**
     * Holds values until build(). Each setter returns this so that calls chain, and calling a
     * setter twice keeps only the last value.
     */
    public static class Builder {
        private String requestUrl, requestJson;
        private int requestType = -1;
        private String downloadSaveUrl, photoSaveUrl;
        private int downloadType;

        private int[] toolbarColors;
        private String titleName;
        private String[] tabNames;
        private int tabIndicatorColor = -1;
        private List<PipType> categoryList;
        private String intentAction, intentCategory;

        private String categoryClassName, downloadClassName, mianClassName, photoShowClassName,eventName;

        /**
         * The context argument is neither stored nor read.
         */
        public Builder(Context context) {
        }

        public Builder categoryClassName(String categoryClassName) {
            this.categoryClassName = categoryClassName;
            return this;
        }

        public Builder downloadClassName(String downloadClassName) {
            this.downloadClassName = downloadClassName;
            return this;
        }

        public Builder mianClassName(String mianClassName) {
            this.mianClassName = mianClassName;
            return this;
        }

        public Builder photoShowClassName(String photoShowClassName) {
            this.photoShowClassName = photoShowClassName;
            return this;
        }

        public Builder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * 下载页面类型
         */
        public Builder downloadPageType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        /**
         * URL and JSON are always set together, so passing null for either one leaves that field
         * null.
         */
        public Builder requestData(String requestUrl, String requestJson) {
            this.requestUrl = requestUrl;
            this.requestJson = requestJson;
            this.requestType = requestType;
            return this;
        }


        /**
         * Both save locations are set in one call, so changing one means passing the other again.
         */
        public Builder resourceUrlData(String downloadSaveUrl, String photoSaveUrl) {
            this.downloadSaveUrl = downloadSaveUrl;
            this.photoSaveUrl = photoSaveUrl;
            return this;
        }


        /**
         * The array is kept as given; its length and contents are not checked here.
         */
        public Builder toolbarColor(int[] toolbarColors) {
            this.toolbarColors = toolbarColors;
            return this;
        }

        public Builder toolbarTitle(String titleName) {
            this.titleName = titleName;
            return this;
        }

        public Builder TabLayoutData(String[] tabNames, @ColorInt int tabIndicatorColor) {
            this.tabNames = tabNames;
            this.tabIndicatorColor = tabIndicatorColor;
            return this;
        }

        public Builder CategoryData(List<PipType> categoryList) {
            this.categoryList = categoryList;
            return this;
        }

        public Builder intentData(String intentAction, String intentCategory) {
            this.intentAction = intentAction;
            this.intentCategory = intentCategory;
            return this;
        }


        /**
         * May be called more than once; each call makes a new config from the current builder
         * values, and those configs share any arrays or list.
         */
        public LayoutConfig build() {
            return new LayoutConfig(this);
        }


    }

}
