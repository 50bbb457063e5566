package com.nordetix.mirrorgrid.nocrop.jigsaw.utils;

public class GridViewUtils {
    /**
     * Calculate the width of the items
     * 
     * @param widthTotal
     * @param horSpacing
     * @param columnCount
     * @return
     */
    public static int getItemWidth(int widthTotal, int horSpacing, int columnCount) {
        return (widthTotal - (columnCount - 1) * horSpacing) / columnCount;
    }
}
