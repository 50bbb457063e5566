/*
 * Builds a CameraFilter from a filter folder by reading its FilterConfig.json. buildFilter first
 * reads the integer filterType, then each builder re-reads the same file into a type-specific
 * bean. Type 1 becomes a simple filter with lookup, shadow and lomo images. Type 2 becomes a grid
 * of source-in filters. Type 3 becomes a BR3D filter built from two hex colours. Image names in
 * the config are treated as relative to the folder path.
 */
package com.example.nordetix.myapplication.bus;

import android.text.TextUtils;

import com.example.nordetix.myapplication.bean.BR3DCameraFilter;
import com.example.nordetix.myapplication.bean.CameraFilter;
import com.example.nordetix.myapplication.bean.CameraFilterData;
import com.example.nordetix.myapplication.bean.CameraFilterGrid;
import com.example.nordetix.myapplication.bean.CameraFilterSimple;
import com.example.nordetix.myapplication.bean.JsonConfig.FilterBeanA;
import com.example.nordetix.myapplication.bean.JsonConfig.FilterBeanB;
import com.example.nordetix.myapplication.bean.JsonConfig.FilterBeanB1;
import com.example.nordetix.myapplication.bean.JsonConfig.FilterBeanC;
import com.example.nordetix.myapplication.bean.SrcInCameraFilter;
import com.nordetix.layoutlib.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterParse {
    public static final String SDCARD_FILE_PATH_HEAD = "file://";
    public static final String ASSETS_FILE_PATH_HEAD = "assets://";

    private  static final  int  FILTER_TYPE_A=1;
    private static final int FILTER_TYPE_B=2;
    private static final int FILTER_TYPE_C=3;
    /**
     * Returns null for any type other than 1, 2 or 3, including the fallback of 0 when the config
     * cannot be parsed.
     */
    public static CameraFilter buildFilter(String filterFolderPath){
        int filterType=getFilterType(filterFolderPath);
        CameraFilter filter=null;
        if (FILTER_TYPE_A==filterType){
            filter=buildFilterA(filterFolderPath);
        }else if (FILTER_TYPE_B==filterType){
            filter=buildFilterB(filterFolderPath);
        }else if (FILTER_TYPE_C==filterType){
            filter=buildFilterC(filterFolderPath);
        }
        return filter;
    }

    /**
     * Returns 0 when the JSON is malformed or has no integer filterType; the exception is only
     * printed.
     */
    private static int getFilterType(String filterFolderPath) {
        int filterType=0;
        String jsonStr= FileUtil.readJsonFile(filterFolderPath + "/FilterConfig.json");
        try {
            JSONObject jsonObject=new JSONObject(jsonStr);
            filterType=jsonObject.getInt("filterType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filterType;
    }
    private static CameraFilter buildFilterC(String filterFolderPath) {
        String jsonStr= FileUtil.readJsonFile(filterFolderPath + "/FilterConfig.json");
        FilterBeanC filterBeanC = FileUtil.jsonToBean(jsonStr, FilterBeanC.class);
        int gbColor=0,redColor=0;
        try{
        // The colours are hex strings parsed in base 16, for example "ff0000" becomes 16711680. If
        // the red value fails to parse, the already parsed gbColor is kept and redColor stays 0.
        gbColor = Integer.valueOf(filterBeanC.getGbColor(), 16);
        redColor = Integer.valueOf(filterBeanC.getRedColor(), 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new BR3DCameraFilter(filterBeanC.getFilterIndex(),gbColor, redColor);
    }
    /**
     * Each entry in filterList becomes one cell filter, in list order. The cells are wrapped in a
     * grid that takes the top-level filterIndex.
     */
    private static CameraFilter buildFilterB(String filterFolderPath) {
        String jsonStr=FileUtil.readJsonFile(filterFolderPath + "/FilterConfig.json");
        FilterBeanB filterBeanB= FileUtil.jsonToBean(jsonStr, FilterBeanB.class);
        List<CameraFilter> cameraFilterList=new ArrayList<>();
        for (FilterBeanB1 filterBeanB1:filterBeanB.getFilterList()){
            cameraFilterList.add(buildFilterB1(filterFolderPath,filterBeanB1));
        }
        // Copies the list into the array form that the grid constructor takes.
        CameraFilter[] filters=new CameraFilter[cameraFilterList.size()];
        for (int i=0;i<cameraFilterList.size();i++){
            filters[i]=cameraFilterList.get(i);
        }
        CameraFilterGrid cameraFilterGrid=new CameraFilterGrid(filterBeanB.getFilterIndex(),filters);
        return cameraFilterGrid;
    }
    private static CameraFilter buildFilterB1(String filterFolderPath, FilterBeanB1 filterBeanB1) {
        // Every cell uses filter id 1. The main photo path fills the first CameraFilterData slot,
        // which the type-1 builder uses for the lookup photo, and the other two slots are null.
        SrcInCameraFilter srcInCameraFilter = new SrcInCameraFilter(1, new CameraFilterData(filterFolderPath + "/" + filterBeanB1.getMainPhoto(), null, null));
        srcInCameraFilter.setHasBrightness(filterBeanB1.isBrightness());
        if (filterBeanB1.getTextureMap()!=null){
            int textureMapNum = filterBeanB1.getTextureMap().size();
            // Each texture map entry is a list whose first two float arrays are passed together to
            // addTextureMapping; any further elements are ignored.
            for (int i =0;i<textureMapNum;i++){
                List<float[]> item = filterBeanB1.getTextureMap().get(i);
                srcInCameraFilter.addTextureMapping(item.get(0),item.get(1));
            }
        }
        srcInCameraFilter.setBoarder(filterBeanB1.getBoarder());
        // The shadow photo becomes the source-in blend bitmap path, which is decoded later when
        // the cell's filters are built. An empty name is skipped, so that cell gets no blend
        // stage.
        if (!TextUtils.isEmpty(filterBeanB1.getShadowPhoto())){
            srcInCameraFilter.setmBitmapResPath(filterFolderPath+"/"+filterBeanB1.getShadowPhoto());
        }
        return srcInCameraFilter;
    }
    private  static CameraFilter buildFilterA(String filterFolderPath){
        String jsonStr=FileUtil.readJsonFile(filterFolderPath + "/FilterConfig.json");
        FilterBeanA filterBean = FileUtil.jsonToBean(jsonStr, FilterBeanA.class);
        return buildCameraFilterByConfig(filterFolderPath, filterBean);
    }
    /**
     * Adding the folder prefix to a null name would give a path ending in "/null", so each missing
     * image name is mapped back to null. CameraFilterData receives the paths in the order lookup,
     * shadow, lomo, which differs from the order they are read in.
     */
    private static CameraFilter buildCameraFilterByConfig(String filterFolderPath, FilterBeanA filterBean) {
        int filterIndex = filterBean.getFilterIndex();
        String lookUpPhotoPath = filterFolderPath + "/" + filterBean.getLookUpPhoto();
        if (filterBean.getLookUpPhoto() == null) {
            lookUpPhotoPath = null;
        }
        String lomoPhotoPath = filterFolderPath + "/" + filterBean.getLomoPhoto();
        if (filterBean.getLomoPhoto() == null) {
            lomoPhotoPath = null;
        }
        String shadowPhotoPath = filterFolderPath + "/" + filterBean.getShadowPhoto();
        if (filterBean.getShadowPhoto() == null) {
            shadowPhotoPath = null;
        }
        CameraFilterData cameraFilterData = new CameraFilterData(lookUpPhotoPath, shadowPhotoPath, lomoPhotoPath);
        CameraFilter cameraFilterSimple = new CameraFilterSimple(filterIndex, cameraFilterData);

        // The order and controllable arrays are passed straight from the config to the filter.
        int[] order = filterBean.getOrder();
        cameraFilterSimple.setFilterOrder(order);
        boolean[] controll = filterBean.getControll();
        cameraFilterSimple.setFilterControllable(controll);
        return cameraFilterSimple;
    }

}
