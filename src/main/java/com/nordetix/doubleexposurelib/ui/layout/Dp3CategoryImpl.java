/*
 * Supplies the layout library with four picture categories, Building, Tree, Scenery and Color, and
 * the theme to show them in. Choosing any of them stores click version 103.
 */
package com.nordetix.doubleexposurelib.ui.layout;

import android.content.Context;

import com.nordetix.doubleexposurelib.R;
import com.nordetix.doubleexposurelib.data.DoubleExposurePrefs;
import com.nordetix.layoutlib.bean.PipType;
import com.nordetix.layoutlib.libinterface.CategoryInterface;

import java.util.ArrayList;
import java.util.List;

public class Dp3CategoryImpl implements CategoryInterface {

    /**
     * These ids become the third argument of each PipType; only Building, Tree, Scenery and Color
     * are used here.
     */
    protected final int DIY = -520;
    protected final int CHRISTMAS = 8;
    protected final int CITY9 = 9;
    protected final int NATURE10 = 10;
    protected final int SKY = 11;
    protected final int ART = 12;
    protected final int CITY13 = 13;
    protected final int FLOWER = 14;
    protected final int NATURE15 = 15;
    protected final int BUILDING = 16;
    protected final int TREE = 17;
    protected final int SCENERY = 18;
    protected final int COLOR = 19;
    private ArrayList<PipType> getList() {
        // A new list is built on every call, so a caller can change the returned list without
        // affecting later calls.
        ArrayList<PipType> list = new ArrayList();
        list.add(new PipType(R.drawable.dp_category_building_16, "Building", BUILDING, 0));
        list.add(new PipType(R.drawable.dp_category_tree_17, "Tree", TREE, 0));
        list.add(new PipType(R.drawable.dp_category_scenery_18, "Scenery",  SCENERY, 0));
        list.add(new PipType(R.drawable.dp_category_color_19, "Color", COLOR, 0));
        return list;
    }

    @Override
    public List<PipType> getCategoryList() {
        return getList();
    }

    @Override
    public boolean onTypeSelected(Context ctx, PipType pipType) {
        // The version stored is the same whichever type was picked; pipType is not read.
        DoubleExposurePrefs.setClickVersion(ctx, 103);
        return false;
    }

    @Override
    public int getTheme() {
        return R.style.Dp3CategoryImTheme;
    }
}
