/*
 * Reports user actions to MobclickAgent analytics, with one nested static class per fixed event id
 * and public methods that build a label and hand it to that class's private onEvent. The Layout
 * classes put the event name from LAYOUT.getLayoutManager(context) and an underscore before every
 * label, so the same action is counted apart for each layout manager. LegoHome and the store
 * classes send their labels without that prefix. Only the constant ids are kept, so the methods
 * can be called in any order.
 */
package com.nordetix.layoutlib.utils;

import android.content.Context;

import com.nordetix.layoutlib.LAYOUT;
import com.umeng.analytics.MobclickAgent;

public class EventUtil {
    ////////////////////// 第一层 LEGO HOME PAGE
    public static class LegoHome {
        /** LegoHome */
        private final static String EVENT_NAME = "LegoHome";

        /**
         * The caller's type string goes out unchanged as the label, so home clicks are not split
         * by layout manager.
         */
        private static void onEvent(Context context, String value) {
            MobclickAgent.onEvent(context, EVENT_NAME, value);
        }

        //home 界面点击
        public static void HomeClick(Context context, String type) {
            onEvent(context, type);
        }
    }
    /** Layout download **/
    public static class LayoutDownload{
        private final static String EVENT_NAME = "LayoutDownload";
        private static void onEvent(Context context, String value) {
            // The layout manager is looked up on every event, so its event name must be available
            // whenever this runs. For example, if getEventName() returns "p" and type is 3, the
            // label is "p_download_3".
            MobclickAgent.onEvent(context, EVENT_NAME,LAYOUT.getLayoutManager(context).getEventName() + "_"+ value);
        }
        //layout 图集下载时
        public static void LibDownload(Context context, int type) {
            // The int is joined as decimal text, so each type number becomes its own label value.
            onEvent(context, "download_" + type);
        }
    }

    /** Layout visits preview**/
    public static class LayoutPreview{
        private final static String EVENT_NAME = "LayoutPreview";
        private static void onEvent(Context context, String value) {
            // Same prefix rule as LayoutDownload. A preview of type 5 under event name "p" is sent
            // as "p_preview_5".
            MobclickAgent.onEvent(context, EVENT_NAME, LAYOUT.getLayoutManager(context).getEventName() + "_"+ value);
        }
        //layout 图集预览时
        public static void LibPreview(Context context, int type) {
            onEvent(context, "preview_" + type);
        }
    }

    /** Layout  visits photo**/
    public static class LayoutInside{
        private final static String EVENT_NAME = "LayoutInside";
        /**
         * Every LayoutInside action shares one event id; only the label tells resolution, camera,
         * gallery and save apart.
         */
        private static void onEvent(Context context, String value) { MobclickAgent.onEvent(context, EVENT_NAME, LAYOUT.getLayoutManager(context).getEventName() + "_" + value);}
        //layout图片高清、低清
        public static void Resolution(Context context, String type) {
            // The underscore separates the fixed word from the caller's text: type "a" under event
            // name "p" gives "p_Resolution_a".
            onEvent(context, "Resolution_"  + type);
        }
        //layout  相机
        public static void Camera(Context context) {
            onEvent(context, "Camera");
        }
        //layout  相册
        public static void Gallary(Context context) {
            onEvent(context, "Gallary");
        }
        //layout  保存
        public static void Save(Context context) {
            onEvent(context, "Save");
        }
    }

    //////////////////// STORE
    /** 进入Store界面 */
    public static class StoreClick{
        private final static String EVENT_NAME = "StoreClick";

        /**
         * Store labels are fixed strings equal to the method names, with no layout prefix, so they
         * count across all layout managers together.
         */
        private static void onEvent(Context context, String value){
            MobclickAgent.onEvent(context, EVENT_NAME, value);
        }
        //filterstore_click
        public static void filterstore_click(Context context){
            onEvent(context, "filterstore_click");
        }
        //fontstore_click
        public static void fontstore_click(Context context){
            onEvent(context, "fontstore_click");
        }
        //materialstore_click
        public static void materialstore_click(Context context){
            onEvent(context, "materialstore_click");
        }
    }
    /** 点击滤镜商店中下载按钮 **/
    public static class Filter_Store {
        private final static String EVENT_NAME = "Filter_Store";

        private static void onEvent(Context context, String value) {
            MobclickAgent.onEvent(context, EVENT_NAME, value);
        }

        //filter_download_ + type
        public static void filterstore_click(Context context, int type) {
            // The label has no layout prefix, unlike the Layout classes: type 7 is sent as
            // "filter_download_7".
            onEvent(context, "filter_download_" + type);
        }
    }
    /** font store click download **/
    public static class Font_Store {
        private final static String EVENT_NAME = "Font_Store";

        private static void onEvent(Context context, String value) {
            MobclickAgent.onEvent(context, EVENT_NAME,value);
        }

        //font_download_ + type
        public static void font_download(Context context, int type) {
            // Same pattern as Filter_Store under its own event id, for example "font_download_2".
            onEvent(context, "font_download_" + type);
        }
    }
    /** material store visits download **/
    public static class Material_Store {
        private final static String EVENT_NAME = "Material_Store";

        private static void onEvent(Context context, String value) {
            MobclickAgent.onEvent(context, EVENT_NAME,value);
        }

        //material_download_ + type
        public static void material_download_(Context context, int type) {
            // Same pattern again, with labels such as "material_download_4" under the
            // Material_Store id.
            onEvent(context, "material_download_" + type);
        }
    }

}
