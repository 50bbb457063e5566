/*
 * Holds one collage template as a plain bean: its name, one or more types, a download flag,
 * background and cover image names, and the rectangles of its blocks. The block rectangles start
 * in a 1080-wide design space, and toRealSize rescales them in place to
 * ConstantLayoutLib.SPAWIDTH.
 */
package com.nordetix.layoutlib.bean;

import com.nordetix.layoutlib.ConstantLayoutLib;

import java.util.List;

/**
 * 拼接模板数据bean
 */

public class ConfigData {
    //	target": {
//        "width": 1080,   //分割块的宽度
//                "height": 1920, //分割块的高度
//                "toleft": 480, //分割块距离左边的距离
//                "totop": 0  //分割块距离顶部的距离
//	}
    private String templateName;
    private String[] types;//该模板所属类型，可能多个，可能一个
    private boolean isDownload;//是否已下载
    private String bgName;//该模板的背景图
    private List<BlockData> blockDatas;//该模板的所有参与分割的模板
    private String coverName;//该模板封面图

    /**
     * Multiplies each block's left, top, width and height by SPAWIDTH/1080 and writes the results
     * back. Each call scales again, so the values match SPAWIDTH only after exactly one call.
     */
    public void toRealSize() {
        // The 1080f literal forces float division; integer division would give 0 for any width
        // under 1080. With a SPAWIDTH of 720, for example, the factor is about 0.6667.
        float bili = ConstantLayoutLib.SPAWIDTH / 1080f;
        // A template with no block list is left unchanged rather than failing.
        if (blockDatas != null) {
            for (int i = 0; i < blockDatas.size(); i++) {
                BlockData blockData = blockDatas.get(i);
                // The int cast truncates toward zero. With a factor of about 0.6667, a toleft of
                // 480 becomes 320.00002 and then 320.
                blockData.setToleft((int) (blockData.getToleft() * bili));
                blockData.setTotop((int) (blockData.getTotop() * bili));
                blockData.setWidth((int) (blockData.getWidth() * bili));
                blockData.setHeight((int) (blockData.getHeight() * bili));
            }
        }
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String[] getTypes() {
        return types;
    }

    public void setTypes(String[] types) {
        this.types = types;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public List<BlockData> getBlockDatas() {
        return blockDatas;
    }

    public void setBlockDatas(List<BlockData> blockDatas) {
        this.blockDatas = blockDatas;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    /**
     * Being a non-static inner class, each instance holds a reference to an enclosing ConfigData.
     */
    public class BlockData {
        /**
         * Position and size are in design units until the owning ConfigData's toRealSize has run.
         */
        private int width;
        private int height;
        private int toleft;
        private int totop;
        private String modelName;//该模板名称

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getToleft() {
            return toleft;
        }

        public void setToleft(int toleft) {
            this.toleft = toleft;
        }

        public int getTotop() {
            return totop;
        }

        public void setTotop(int totop) {
            this.totop = totop;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }
    }
}
