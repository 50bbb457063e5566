/*
 * Holds a loaded layout configuration: cover, template and background names, a types array, a
 * download flag and a list of rectangular blocks, each with a model name. Blocks arrive in a
 * 1080-wide design space. toRealSize rewrites them in place for the current width, so it should
 * run once after the list is set and before the geometry is read.
 */
package com.nordetix.photopiplib.bean;

import com.nordetix.layoutlib.ConstantLayoutLib;

import java.util.List;

public class ConfigData {

    private String coverName;

    private String templateName;

    /**
     * Null until setBlockDatas is called; toRealSize skips scaling while it is null.
     */
    private List<BlockData> blockDatas;

    private String bgName;

    private String[] types;

    private boolean isDownload;

    // Scales the block geometry from the 1080-wide design size to the actual width
    public void toRealSize() {

        // Float division keeps the fraction: with a width of 720 the factor is about 0.667, so a
        // toleft of 100 becomes 66 once the int cast truncates.
        float proportion = ConstantLayoutLib.SPAWIDTH / 1080.0f;

        // Values are overwritten in place, so each further call multiplies them by the factor
        // again.
        if (blockDatas != null) {
            for (int i = 0; i < blockDatas.size(); i++) {
                BlockData data = blockDatas.get(i);
                data.setToleft((int) (data.getToleft() * proportion));
                data.setTotop((int) (data.getTotop() * proportion));
                data.setWidth((int) (data.getWidth() * proportion));
                data.setHeight((int) (data.getHeight() * proportion));
            }
        }

    }

    public ConfigData() {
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
     * Non-static inner class, so each instance is tied to an enclosing ConfigData; toleft and
     * totop give the offset and width and height the size, all in design units until scaled.
     */
    public class BlockData {
        private int width;
        private int height;
        private int toleft;
        private int totop;
        private String modelName;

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
