/*
 * Extends the base holder with four more settable values: two block file names, a rounding flag
 * and a background file name. It adds no logic of its own.
 */
package com.example.rcplatform.library_mirror.bean.JsonBean;

public class MirrorBeanA extends BaseBean {
    /**
     * This constant is not tied to configType here, and nothing sets configType to it, so keeping
     * the two matched is left to callers.
     */
    public static final int TYPE_CODE = 1;

    private String blockPointFile;
    private String blockMoveFile;
    /**
     * Stays false until setNeedRound is called.
     */
    private boolean needRound;
    private String backgroundFile;

    public String getBlockPointFile() {
        return blockPointFile;
    }

    public void setBlockPointFile(String blockPointFile) {
        this.blockPointFile = blockPointFile;
    }

    public String getBlockMoveFile() {
        return blockMoveFile;
    }

    public void setBlockMoveFile(String blockMoveFile) {
        this.blockMoveFile = blockMoveFile;
    }

    public boolean isNeedRound() {
        return needRound;
    }

    public void setNeedRound(boolean needRound) {
        this.needRound = needRound;
    }

    public String getBackgroundFile() {
        return backgroundFile;
    }

    public void setBackgroundFile(String backgroundFile) {
        this.backgroundFile = backgroundFile;
    }
}
