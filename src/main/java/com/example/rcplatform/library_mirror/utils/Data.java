/*
 * Shared constants for the mirror module: two storage folder paths, two lists of template names
 * split into 3D and 2D groups, and a helper that divides a view's area into rectangles. getRect
 * returns three layouts in a fixed order: side-by-side halves, stacked halves, then four quarters.
 */
package com.example.rcplatform.library_mirror.utils;

import android.os.Environment;

public class Data {
    /**
     * Both paths are computed once, when Data is first loaded, from the external storage root.
     * Each ends in a slash so that file names can be appended directly.
     */
    public static final String IMAGE_BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/Mirror/";
    public static final String FILTER_IMAGE_BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/PicsCollage/filterBitmap/";

    /**
     * Public and non-final, so any caller can reassign the array or change its entries.
     */
    public static String[] templateNames_3d = {
            "mg_heart_normal_reverse",
            "mg_heart_reverse_normal",
            "mg_three_d_mirrorgrid_move",
            "mg_three_d_quadrangle1_move",
            "mg_three_d_quadrangle2_move",
            "mg_three_d_triangle_move",
            "mg_three_d_cube_move",
            "mg_three_d_three_rect_move",
            "mg_three_d_hexagon_move",
            "mg_hollow_normal_reverse_normal_reverse",
            "mg_hollow_reverse_normal_reverse_normal",
            "mg_hollow_normal_normal_reverse_reverse",
            "mg_hollow_reverse_reverse_normal_normal",
            "mg_bulge_normal_reverse_normal_reverse",
            "mg_bulge_reverse_normal_reverse_normal",
            "mg_bulge_normal_normal_reverse_reverse",
            "mg_bulge_reverse_reverse_normal_normal",};
    public static String[] templateNames_2d = {
            "mg_two_rect_normal_reverse",
            "mg_two_rect_reverse_normal",
            "mg_two_rect_normal_reversehandstand",
            "mg_two_rect_normal_handstand_vertical",
            "mg_two_rect_handstand_normal_vertical",
            "mg_two_rect_normal_handstand_reverse_vertical",
            "mg_four_rect_normal_reverse_reversehandstand_handstand",
            "mg_four_rect_reverse_normal_handstand_reversehandstand",
            "mg_four_rect_handstand_reversehandstand_reverse_narmal",
            "mg_four_rect_reversehandstand_handstand_narmal_reverse",
            "mg_four_rect_narmal_reverse_narmal_reverse",
            "mg_four_rect_reverse_narmal_reverse_narmal"};

    /**
     * Each inner array holds rectangles as groups of four values: left, top, right, bottom.
     * Integer division rounds halves down. For width 101 and height 50, the horizontal split gives
     * 0,0,50,50 and 50,0,101,50, so the extra pixel goes to the right half.
     */
    public static int[][] getRect(int jigsawview_width, int jigsawview_height) {
        int[] twoRectDatasHorizontal = new int[]{
                0, 0, jigsawview_width / 2, jigsawview_height,
                jigsawview_width / 2, 0, jigsawview_width, jigsawview_height,};

        // Quarters run clockwise from the top-left: top-left, top-right, bottom-right,
        // bottom-left.
        int[] fourRectDatas = {
                0, 0, jigsawview_width / 2, jigsawview_height / 2,
                jigsawview_width / 2, 0, jigsawview_width, jigsawview_height / 2,
                jigsawview_width / 2, jigsawview_height / 2, jigsawview_width, jigsawview_height,
                0, jigsawview_height / 2, jigsawview_width / 2, jigsawview_height,};

        int[] twoRectDatasVertical = new int[]{
                0, 0, jigsawview_width, jigsawview_height / 2,
                0, jigsawview_height / 2, jigsawview_width, jigsawview_height,};
        // Index 0 holds the horizontal halves, 1 the vertical halves and 2 the quarters. Fresh
        // arrays are built on each call.
        return new int[][]{twoRectDatasHorizontal, twoRectDatasVertical, fourRectDatas};
    }

}
