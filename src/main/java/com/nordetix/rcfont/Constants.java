/*
 * Holds the storage paths, message codes, tag-type codes and server URLs the app shares, and
 * prepares the storage folders. Every path is a fixed suffix appended to
 * ConstantLayoutLib.BASE_PATH, so initDir can create all of them from one list, each with a
 * .nomedia marker.
 */
package com.nordetix.rcfont;

import com.nordetix.layoutlib.ConstantLayoutLib;

import java.io.File;
import java.io.IOException;

public class Constants {
    public static final String INKPIC_PATH = ConstantLayoutLib.BASE_PATH;
    /**
     * Suffixes are appended with no separator added, so this is BASE_PATH immediately followed by
     * ".tempSource"; TEMP_PIC_PATH then adds "/tmp.jpg" inside that folder.
     */
    public static final String TEMP_SOURCE_IMAGE_PATH = INKPIC_PATH + ".tempSource";
    public static final String TEMP_PIC_PATH = TEMP_SOURCE_IMAGE_PATH + "/tmp.jpg";
    public static final String DOWNLOAD = INKPIC_PATH + "download";
    public static final String UNZIP_TARGET_DIR = INKPIC_PATH +".zipsave";

    public static final String TEXT_UNZIP_DIR = INKPIC_PATH + ".text_unzip";
    public static final String MATERIAL_PATH = INKPIC_PATH + ".material";
    public static final String SAVE_PATH = INKPIC_PATH + "FontAlbum/";

    public static final String IMAGE_LOADER_DIR = INKPIC_PATH + ".imageload";

    public static final int SEND_UNZIP_SUCC = 998;
    public static final int SEND_UNZIP_FAILED = 999;
    public static final int FONT_TYPE = 101;

    //字体类物料各表不同标签类型
    public static final int FONT1_HOME_INVITATION = 201;
    public static final int FONT1_HOME_SCENCE = 202;
    public static final int FONT1_HOME_WEBSITE = 203;
    public static final int FONT1_HOME_EMOTION = 204;
    public static final int FONT1_HOME_FOOD = 205;

    public static final int FONT2_MATERIAL_TYPE = 300;
    public static final int FONT2_HOME_CHRISTMAS = 301;
    public static final int FONT2_HOME_FREELING = 302;
    public static final int FONT2_HOME_FREETIME = 303;
    public static final int FONT2_HOME_NATURE = 304;
    public static final int FONT2_HOME_SLOGAN = 305;

    public static final String FONT_DOWNLOAD = "https://api.example/StickerWeb/3d/wallpaper.do";
    /**
     * The two list URLs share this base, while FONT_DOWNLOAD writes out its full address.
     */
    private static final String RCLW_BASE_URL = "https://api.example/StickerWeb/";
    /** The font store's list (a NewFontRes) and the sticker store's (MaterialBeans). */
    public static final String FONT_LIST_URL = RCLW_BASE_URL + "font/list.do";
    public static final String MATERIAL_LIST_URL = RCLW_BASE_URL + "material/list.do";

    public static void initDir(){
         String[] dirArray = new String[]{
                INKPIC_PATH,
                SAVE_PATH,
                TEMP_SOURCE_IMAGE_PATH,
                DOWNLOAD,
                UNZIP_TARGET_DIR,
                TEXT_UNZIP_DIR,
                MATERIAL_PATH,
                IMAGE_LOADER_DIR,
        };
        // The folder is created first because the .nomedia file cannot be created in a folder that
        // does not exist.
        for (String dirPath:dirArray){
            File dir = new File(dirPath);
            createDir(dir);
            createNoMediaFile(dir);
        }
    }

    /**
     * The mkdirs result is ignored, so a failure only shows later, when creating the .nomedia file
     * raises an IOException.
     */
    public static void createDir(File file){
        if (!file.exists()){
            file.mkdirs();
        }
    }

    /**
     * An empty .nomedia file is the Android convention that keeps the media scanner from indexing
     * a folder; an IOException is only printed, leaving the folder without it.
     */
    public static void createNoMediaFile(File dir){
        File fileNomedia = new File(dir, ".nomedia");
        if (!fileNomedia.exists()){
            try {
                fileNomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
