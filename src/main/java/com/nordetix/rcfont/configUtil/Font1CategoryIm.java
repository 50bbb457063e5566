/*
 * Supplies the category screen settings for the first font set. getCategoryList returns five
 * PipType entries, each pairing a mipmap image with a display label and a Constants value.
 * getTheme names the style resource to apply, and onTypeSelected returns false without using its
 * arguments.
 */
package com.nordetix.rcfont.configUtil;

import android.content.Context;

import com.nordetix.layoutlib.bean.PipType;
import com.nordetix.layoutlib.libinterface.CategoryInterface;
import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.R;

import java.util.ArrayList;
import java.util.List;

public class Font1CategoryIm implements CategoryInterface {
    /**
     * A new list is built on every call, so a caller that edits or reorders it does not affect
     * later calls. The entries keep this order, and the fourth argument is 0 for all five.
     */
    private ArrayList<PipType> getList() {
        ArrayList<PipType> pipTypes = new ArrayList<>();
        PipType pipType;
        pipType = new PipType(R.mipmap.font1_home5, "Food", Constants.FONT1_HOME_FOOD, 0);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font1_home3, "Emotion", Constants.FONT1_HOME_EMOTION, 0);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font1_home2, "Invitation", Constants.FONT1_HOME_INVITATION, 0);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font1_home4, "Scenes", Constants.FONT1_HOME_SCENCE, 0);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font1_home1, "Website", Constants.FONT1_HOME_WEBSITE, 0);
        pipTypes.add(pipType);
        return pipTypes;
    }

    @Override
    public List<PipType> getCategoryList() {
        return getList();
    }

    @Override
    public boolean onTypeSelected(Context ctx, PipType type) {
        // Neither argument is read, so the result is false for any category.
        return false;
    }

    @Override
    public int getTheme() {
        return R.style.Font1CategoryImTheme_fontlib;
    }
}
