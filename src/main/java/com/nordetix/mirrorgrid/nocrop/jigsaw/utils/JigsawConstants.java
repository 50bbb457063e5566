/*
 * Fixed limits and defaults for free-form jigsaw layouts, with -1 as the free layout's id.
 */
package com.nordetix.mirrorgrid.nocrop.jigsaw.utils;

import android.graphics.Rect;

public class JigsawConstants {
    public static final int FREE_JIGSAW_ID = -1;

    public static final int FREE_JIGSAW_MAX_IMAGE_COUNT = 9;
    public static final int FREE_IMAGE_EXPECT_WIDTH = 500;
    public static final int FREE_IMAGE_EXPECT_HEIGHT = 500;
    public static final int FREE_JIGSAW_MAX_BOARDER_WIDTH = 20;
    /**
     * A 360 by 360 square from (360, 360) to (720, 720).
     */
    public static final Rect FREE_NEW_IMAGE_RECT = new Rect(360, 360, 720, 720);
   
    
}
