/*
 * Extends the base holder with an integer block type and a block move file name, both plain fields
 * with accessors.
 */
package com.example.rcplatform.library_mirror.bean.JsonBean;

public class MirrorBeanB extends BaseBean {
    /**
     * Differs from MirrorBeanA's code: 2 here versus 1 there.
     */
    public static final int TYPE_CODE = 2;
    private int blockType;
    private String blockMoveFile;

    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public String getBlockMoveFile() {
        return blockMoveFile;
    }

    public void setBlockMoveFile(String blockMoveFile) {
        this.blockMoveFile = blockMoveFile;
    }
}
