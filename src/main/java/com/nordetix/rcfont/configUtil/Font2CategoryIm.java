/*
 * Supplies the category screen settings for the second font set. getCategoryList returns five
 * PipType entries, each pairing a mipmap image with a display label, a Constants value and a color
 * resource. getTheme names the style resource for this set, and onTypeSelected returns false
 * without using its arguments.
 */
package com.nordetix.rcfont.configUtil;

import android.content.Context;

import com.nordetix.layoutlib.bean.PipType;
import com.nordetix.layoutlib.libinterface.CategoryInterface;
import com.nordetix.rcfont.Constants;
import com.nordetix.rcfont.R;

import java.util.ArrayList;
import java.util.List;

public class Font2CategoryIm implements CategoryInterface {
    /**
     * A new list is built on every call, so caller edits never carry over. Unlike the first set,
     * each entry passes its own R.color resource as the fourth argument, and the entries keep this
     * order.
     */
    private ArrayList<PipType> getList() {
        ArrayList<PipType> pipTypes = new ArrayList<>();
        PipType pipType;
        pipType = new PipType(R.mipmap.font_home1, "Chrismas", Constants.FONT2_HOME_CHRISTMAS, R.color.font_title_christmas);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font_home2, "Nature", Constants.FONT2_HOME_NATURE, R.color.font_title_nature);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font_home3, "Free Time", Constants.FONT2_HOME_FREETIME, R.color.font_title_freetime);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font_home4, "Slogan", Constants.FONT2_HOME_SLOGAN, R.color.font_title_slogan);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font_home5, "Feeling", Constants.FONT2_HOME_FREELING, R.color.font_title_feeling);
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
        return R.style.Font2CategoryImTheme_fontlib;
    }
}
