/*
 * Builds camera filter objects and tracks filter descriptors taken from bundled assets and from
 * downloaded archives. A single instance, created when the class loads, holds a descriptor list, a
 * name list and a static list of built filters. initFilterData lists asset folders, then the
 * unzipped folders under the save path. A download is queued with a private listener that unzips
 * the archive beside itself, sets the node's status, then forwards success or failure to the
 * caller's listener. The private builders read FilterConfig.json in a folder, choose a builder by
 * its integer filterType, and assemble a simple, grid or two-colour filter.
 */
package com.example.nordetix.myapplication.bean;

import android.content.Context;
import android.text.TextUtils;

import com.example.nordetix.myapplication.Constants;
import com.example.nordetix.myapplication.bean.JsonConfig.FilterBeanA;
import com.example.nordetix.myapplication.bean.JsonConfig.FilterBeanB;
import com.example.nordetix.myapplication.bean.JsonConfig.FilterBeanB1;
import com.example.nordetix.myapplication.bean.JsonConfig.FilterBeanC;
import com.example.nordetix.myapplication.bean.NetDataStruct.CategoryNode;
import com.example.nordetix.myapplication.bean.NetDataStruct.FilterNode;
import com.example.nordetix.myapplication.bus.FilterInfo;
import com.example.nordetix.myapplication.bus.FilterParse;
import com.example.nordetix.myapplication.download.DownloadListener;
import com.example.nordetix.myapplication.download.IDownloader;
import com.example.nordetix.myapplication.util.CommonUtil;
import com.nordetix.layoutlib.utils.FileUtil;
import com.example.nordetix.myapplication.util.ZipUtils;
import com.nordetix.filter.opengl.filter.BlendFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraFilterFactory {

    /**
     * Matched against the filterType key in FilterConfig.json; any other value, including the 0
     * left when parsing fails, makes buildFilter return null.
     */
    private static final int FILTER_TYPE_A = 1;
    private static final int FILTER_TYPE_B = 2;
    private static final int FILTER_TYPE_C = 3;
    /*滤镜数据结构*/
    private ArrayList<CategoryNode> netFilterList;

    /**
     * Built when the class loads, so the constructor creates the save folder once, before any
     * download or listing.
     */
    private static CameraFilterFactory factory = new CameraFilterFactory();
    /**
     * Static and returned as is by getAllFilters, so every caller sees and can change the same
     * list.
     */
    private static List<CameraFilter> allFilters = new ArrayList<CameraFilter>();
    /**
     * Paths are joined by plain concatenation with no separator added, so this value must end with
     * a path separator.
     */
    private String filterSavePath = Constants.FILTER_SAVE_PATH;  //滤镜保存路径
    private List<FilterInfo> filterInfoList = new ArrayList<FilterInfo>();

    public static final String ZIP_FILE_SUFFIX = ".zip";

    /*滤镜下载或下载情况*/
    public final static int FILTER_UNDOWNLOAD = 0;
    /**
     * Written to FilterNode: DOWNLOADING when the task is queued, DOWNLOADED after a good unzip,
     * UNDOWNLOAD on any failure.
     */
    public final static int FILTER_DOWNLOADING = 1;
    public final static int FILTER_DOWNLOADED = 2;
    private List<String> filterNameList = new ArrayList<String>();

    private CameraFilterFactory() {

        FileUtil.createFolder(filterSavePath);
    }

    public static CameraFilterFactory getInstance() {
        return factory;
    }

    public final void init(Context context) {
    }

    public ArrayList<CategoryNode> getNetFilterList() {
        return netFilterList;
    }

    /**
     * 下载滤镜
     */
    public void downloadFilter(FilterNode filterNode, DownloadListener processListener) {
        String downloadUrl = filterNode.getResourceUrl();
        // The archive is named by the MD5 of its URL, so a given URL always maps to the same file:
        // hash h gives save path + h + ".zip", later unzipped into save path + h.
        String savePath = filterSavePath + CommonUtil.getMD5(downloadUrl) + ZIP_FILE_SUFFIX;
        IDownloader.getInstance().addDownloadTask(downloadUrl, savePath, new DownloadDoneProcess(filterNode, savePath, processListener));
        filterNode.setStatus(FILTER_DOWNLOADING);
    }

    public List<FilterInfo> getFilterInfoList() {
        return filterInfoList;
    }

    public List<String> getFilterNameList() {
        return filterNameList;
    }

    /**
     * Each entry of assets/filterTest is parsed into a filter, and its name is added to
     * filterNameList in the same pass, so both lists grow in step; calling this again appends
     * duplicates.
     */
    public void testDataInit(Context context) {
        try {
            String[] nameList = context.getAssets().list("filterTest");
            for (String str : nameList) {
                allFilters.add(FilterParse.buildFilter("assets://filterTest/" + str));
                filterNameList.add(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asset filters come first, then downloaded ones; nothing is cleared, so a second call appends
     * every entry again.
     */
    public void initFilterData(Context context) {
        try {
            String[] nameList = context.getAssets().list("filters");
            for (String str : nameList) {
                filterInfoList.add(new FilterInfo("assets://filters/" + str));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(Constants.FILTER_SAVE_PATH);
        String[] fileList = file.list();
        // File.list returns null when the folder is missing or unreadable; the asset entries
        // already added are kept.
        if (fileList == null) {
            return;
        }
        for (String folderName : fileList) {
            if (folderName.endsWith(ZIP_FILE_SUFFIX)) {
                continue; // a download not unzipped yet
            }
            filterInfoList.add(new FilterInfo("file://" + Constants.FILTER_SAVE_PATH + folderName));
        }
    }

    /**
     * 加载已经下载的滤镜
     * @param categoryList
     */
    private void loadDownloadedFilter(ArrayList<CategoryNode> categoryList) {
        for (CategoryNode categoryNode : categoryList) {
            for (FilterNode node : categoryNode.getSecList()) {
            }
        }
    }

    /**
     * Sits between the downloader and the caller's listener, so the archive is unzipped and the
     * status set before the caller hears of success.
     */
    private class DownloadDoneProcess extends DownloadListener {

        private FilterNode filterNode;
        private DownloadListener processListener;
        private String savePath;

        public DownloadDoneProcess(FilterNode filterNode, String savePath, DownloadListener downloadListener) {
            this.filterNode = filterNode;
            this.savePath = savePath;
            this.processListener = downloadListener;
        }

        @Override
        public void onsuccess() {
            // replaceFirst treats the suffix as a regular expression and removes the first match:
            // save path + h + ".zip" becomes save path + h, the folder name initFilterData picks
            // up.
            String filterFolderPath = savePath.replaceFirst(ZIP_FILE_SUFFIX, "");
            int ret = ZipUtils.Unzip(savePath, filterFolderPath);
            // Only a return of 0 from Unzip counts as success.
            if (ret == 0) {
                filterNode.setStatus(FILTER_DOWNLOADED);
                processListener.onsuccess();
            } else {
                // A partial extraction is removed so that initFilterData does not list a broken
                // folder; onfailed then resets the status and tells the caller once.
                FileUtil.deleteFolderContent(filterFolderPath);
                FileUtil.deleteFile(filterFolderPath);
                onfailed();
            }
        }

        @Override
        public void onfailed() {
            filterNode.setStatus(FILTER_UNDOWNLOAD);
            processListener.onfailed();
        }

    }

    /**
     * 由下载的文件路径，创建滤镜
     *
     * @param filterFolderPath
     * @return
     */
    private CameraFilter buildFilter(String filterFolderPath) {
        int filterType = getFilterType(filterFolderPath);
        // 1 builds an A filter, 2 a B filter, 3 a C filter; any other type yields null.
        return FILTER_TYPE_A == filterType ? buildFilterA(filterFolderPath) : FILTER_TYPE_B == filterType ? buildFilterB(filterFolderPath) : FILTER_TYPE_C == filterType ? buildFilterC(filterFolderPath) : null;
    }

    /**
     * 获取filter的类型
     *
     * @param filterFolderPath
     * @return
     */
    private int getFilterType(String filterFolderPath) {
        String configStr = FileUtil.readJsonFile(filterFolderPath + "/FilterConfig.json");
        int type = 0;
        try {
            JSONObject jo = new JSONObject(configStr);
            // A parse error or a missing key is only logged, and type stays 0.
            type = jo.getInt("filterType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 由文件路径读取A型滤镜的Json配置并构建整个滤镜
     *
     * @param filterFolderPath 文件路径
     * @return 由配置文件构造好的滤镜对象
     */
    private static CameraFilter buildFilterA(String filterFolderPath) {
        // The config is read a second time here; getFilterType read it only for the type.
        String configStr = FileUtil.readJsonFile(filterFolderPath + "/FilterConfig.json");
        FilterBeanA filterBean = FileUtil.jsonToBean(configStr, FilterBeanA.class);
        return buildCameraFilterByConfig(filterFolderPath, filterBean);
    }

    /**
     * 由配置数据构造滤镜
     *
     * @param filterFolderPath
     * @param filterBean
     * @return CameraFilterSimple
     */
    private static CameraFilter buildCameraFilterByConfig(String filterFolderPath, FilterBeanA filterBean) {
        /* 读取滤镜编号  */
        int id = filterBean.getFilterIndex();

        //设置相机滤镜数据
        String lookupAddr = filterFolderPath + "/" + filterBean.getLookUpPhoto();
        // Concatenating null would give a path ending in "/null", so each missing photo is reset
        // to null.
        if (filterBean.getLookUpPhoto() == null) lookupAddr = null;
        String lomoAddr = filterFolderPath + "/" + filterBean.getLomoPhoto();
        if (filterBean.getLomoPhoto() == null) lomoAddr = null;
        String shadow = filterFolderPath + "/" + filterBean.getShadowPhoto();
        if (filterBean.getShadowPhoto() == null) shadow = null;

        String shadowAddr = null;
        String shadowParamStr = null;
        if (shadow != null) {
            // A shadow entry may be "image:className", naming a BlendFilter subclass; the split
            // runs on the whole path, so the folder path must hold no colon.
            String[] shadowConfigs = shadow.split(":");
            shadowAddr = shadowConfigs[0];
            if (shadowConfigs.length > 1) shadowParamStr = shadowConfigs[1];
        }
        CameraFilterData data = new CameraFilterData(lookupAddr, shadowAddr, lomoAddr);
        if (shadowParamStr != null) {
            try {
                // If the class cannot be found the error is only logged and setShadowClass is not
                // called.
                Class<? extends BlendFilter> shadowFilterClass = (Class<? extends BlendFilter>) Class.forName(shadowParamStr);
                data.setShadowClass(shadowFilterClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        CameraFilter filter = new CameraFilterSimple(id, data);

        // The order and control arrays are passed to the filter just as they were read from the
        // JSON.
        int[] order = filterBean.getOrder();
        /*按order中的顺序建立滤镜组*/
        filter.setFilterOrder(order);
        /*按controll中的值设置控制*/
        boolean[] controll = filterBean.getControll();
        filter.setFilterControllable(controll);

        return filter;
    }

    /**
     * 由文件路径读取B型滤镜的Json配置并构建整个滤镜
     * 主要结构是由滤镜的数组集合
     *
     * @param filterFolderPath 文件路径
     * @return 由配置文件构造好的滤镜对象
     */
    private static CameraFilter buildFilterB(String filterFolderPath) {
        String configStr = FileUtil.readJsonFile(filterFolderPath + "/FilterConfig.json");
        FilterBeanB filterBean = FileUtil.jsonToBean(configStr, FilterBeanB.class);

        List<CameraFilter> filterList = new ArrayList<>();
        for (FilterBeanB1 filterBeanB1 : filterBean.getFilterList()) {
            filterList.add(buildFilterB1(filterFolderPath, filterBeanB1));
        }
        // The children are copied into an array in config order, so the n-th config entry is the
        // n-th cell of the grid.
        CameraFilter[] filterArray = new CameraFilter[filterList.size()];
        for (int i = 0; i < filterList.size(); i++) {
            filterArray[i] = filterList.get(i);
        }

        // The grid takes the top-level filterIndex; every child was built with the fixed index 1.
        CameraFilter filterGrid = new CameraFilterGrid(filterBean.getFilterIndex(), filterArray);

        return filterGrid;
    }

    private static CameraFilter buildFilterB1(String filterFolderPath, FilterBeanB1 filterBeanB) {

        // The main photo is resolved inside the filter folder; this child has no shadow or lomo
        // image in its data.
        SrcInCameraFilter filterB1 = new SrcInCameraFilter(1, new CameraFilterData(filterFolderPath + "/" + filterBeanB.getMainPhoto(), null, null));

        filterB1.setHasBrightness(filterBeanB.isBrightness());

        // A missing texture map counts as zero mappings.
        int textureMapNum = filterBeanB.getTextureMap() != null ? filterBeanB.getTextureMap().size() : 0;

        for (int i = 0; i < textureMapNum; i++) {
            List<float[]> item = filterBeanB.getTextureMap().get(i);
            // Each entry must hold at least two float arrays; only the first two are used, and an
            // entry with fewer throws IndexOutOfBoundsException.
            filterB1.addTextureMapping(item.get(0), item.get(1));
        }

        filterB1.setBoarder(filterBeanB.getBoarder());
        // isEmpty covers both null and "", so a blank shadow photo leaves the resource path unset.
        if (!TextUtils.isEmpty(filterBeanB.getShadowPhoto())) {
            filterB1.setmBitmapResPath(filterFolderPath + "/" + filterBeanB.getShadowPhoto());
        }
        return filterB1;
    }

    /**
     * 由文件路径读取C型滤镜的Json配置并构建整个滤镜
     *
     * @param filterFolderPath 文件路径
     * @return 由配置文件构造好的滤镜对象
     */
    private static CameraFilter buildFilterC(String filterFolderPath) {
        String configStr = FileUtil.readJsonFile(filterFolderPath + "/FilterConfig.json");
        FilterBeanC filterBean = FileUtil.jsonToBean(configStr, FilterBeanC.class);
        int gbColor = 0, rColor = 0;
        try {
            // Colours are hex strings without a prefix, e.g. "FF8800" gives 16746496. A null or
            // bad value, or one above 7FFFFFFF, throws NumberFormatException; if the first parse
            // fails the second is skipped, and both stay 0.
            gbColor = Integer.valueOf(filterBean.getGbColor(), 16);
            rColor = Integer.valueOf(filterBean.getRedColor(), 16);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        CameraFilter filterBR3D = new BR3DCameraFilter(filterBean.getFilterIndex(), gbColor, rColor);

        return filterBR3D;
    }

    public static List<CameraFilter> getAllFilters() {
        return allFilters;
    }

    public static CameraFilter getNormalFilter() {
        // A new plain filter is created on every call rather than shared.
        return new NormalCameraFilter();
    }
}
