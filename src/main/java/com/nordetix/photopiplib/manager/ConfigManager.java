/*
 * Reads a drawing configuration as JSON, parses it into a ConfigData, then builds one operation
 * object per type string it lists, in list order. Callers pass getData's result to getListData; a
 * read or parse failure gives null, and getListData turns null into an empty list.
 */
package com.nordetix.photopiplib.manager;

import android.content.Context;

import com.nordetix.photopiplib.bean.ConfigData;
import com.nordetix.photopiplib.utils.ConfigUtil;
import com.nordetix.layoutlib.utils.GsonUtil;

import java.util.ArrayList;

public class ConfigManager {

    public static ConfigData getData(Context context, String dirName, boolean isDownload) {
        ConfigData configData = null;
        try {
            String json = ConfigUtil.getDrawData(context, dirName, isDownload, false);
            configData = GsonUtil.jsonToBean(json, ConfigData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configData;
    }

    public static ArrayList<OperateBase> getListData(Context context, String dirName, ConfigData configData, String[] imageUris, boolean isDownload) {
        ArrayList<OperateBase> operates = new ArrayList<OperateBase>();
        if (configData != null) {
            if (configData.getTypes() != null) {
                // Converts the config in place before any operation is built, so every operation
                // below gets the same converted object.
                configData.toRealSize();
                String[] types = configData.getTypes();
                for (int i = 0; i < types.length; i++) {
                    String type = types[i];
                    OperateBase operate = getOperateFromType(type, context, dirName, configData, imageUris, isDownload);
                    // An unknown type yields null, which is still added, so the list stays
                    // index-aligned with getTypes.
                    operates.add(operate);
                }
            }
        }

        return operates;
    }

    private static OperateBase getOperateFromType(String type, Context context, String dirName, ConfigData configData, String[] imageUris, boolean isDownload) {
        OperateBase operate = null;
        // Comparing on the constant makes a null type fall through to a null result instead of
        // throwing.
        if (Types.OPERATETYPE1.equals(type)) {
            operate = new OperateType1(context, dirName, configData, isDownload);
        } else if (Types.OPERATETYPE2.equals(type)) {
            OperateType2 operateType2 = new OperateType2(context, dirName, configData, isDownload);
            // Only the second and fourth kinds receive the image URIs.
            operateType2.setDrawBitmap(imageUris);
            operate = operateType2;
        } else if (Types.OPERATETYPE3.equals(type)) {
            operate = new OperateType3(context, dirName, configData, isDownload);
        } else if (Types.OPERATETYPE4.equals(type)) {
            OperateType4 operateType4 = new OperateType4(context, dirName, configData, isDownload);
            operateType4.setBlurBitmap(imageUris);
            operate = operateType4;
        }
        return operate;
    }

}
