/*
 * Gives the layout library a fixed list of four categories, a theme style and a selection handler.
 * Each getCategoryList call builds a fresh list through getList, so a caller that changes the
 * returned list does not affect later calls.
 */
package com.example.rcplatform.library_mirror.layoutConfig;

import android.content.Context;

import com.example.rcplatform.library_mirror.R;
import com.nordetix.layoutlib.bean.PipType;
import com.nordetix.layoutlib.libinterface.CategoryInterface;

import java.util.ArrayList;
import java.util.List;

public class CategoryIm implements CategoryInterface {
    /**
     * These IDs go into each PipType. Brief's 13 is added second although it is the largest ID, so
     * list order does not follow ID order.
     */
    private final int Fashion=10;
    private final int Brief=13;
    private final int Creative=11;
    private final int Happy=12;

    private ArrayList<PipType> getList() {
        ArrayList<PipType> pipTypes = new ArrayList<>();
        pipTypes.add(new PipType(R.drawable.mg_fashion, "Fashion", Fashion,R.color.categorybg));
        pipTypes.add(new PipType(R.drawable.mg_brief, "Brief", Brief,R.color.categorybg));
        pipTypes.add(new PipType(R.drawable.mg_creative, "Creative", Creative,R.color.categorybg));
        pipTypes.add(new PipType(R.drawable.mg_happy, "Happy", Happy,R.color.categorybg));
        return pipTypes;
    }



    @Override
    public List<PipType> getCategoryList() {

        return getList();
    }

    @Override
    public boolean onTypeSelected(final Context ctx, PipType type) {
        // Returns false for every type and uses neither ctx nor type.
        return false;
    }

    @Override
    public int getTheme() {
        // Same style that PhotoShowIm returns.
        return R.style.StandardTheme;
    }
}
