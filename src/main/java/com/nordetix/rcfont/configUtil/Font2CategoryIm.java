package com.nordetix.rcfont.configUtil;

import android.content.Context;

import com.nordetix.layoutlib.bean.PipType;
import com.nordetix.layoutlib.libinterface.CategoryInterface;
import com.nordetix.rcfont.R;

import java.util.ArrayList;
import java.util.List;

public class Font2CategoryIm implements CategoryInterface {
    private ArrayList<PipType> getList() {
        ArrayList<PipType> pipTypes = new ArrayList<>();
        PipType pipType;
        pipType = new PipType(R.mipmap.font_home1, "Chrismas", 301, R.color.font_title_christmas);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font_home2, "Nature", 304, R.color.font_title_nature);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font_home3, "Free Time", 303, R.color.font_title_freetime);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font_home4, "Slogan", 305, R.color.font_title_slogan);
        pipTypes.add(pipType);
        pipType = new PipType(R.mipmap.font_home5, "Feeling", 302, R.color.font_title_feeling);
        pipTypes.add(pipType);
        return pipTypes;
    }

    @Override
    public List<PipType> getCategoryList() {
        return getList();
    }

    @Override
    public boolean onTypeSelected(Context ctx, PipType type) {
        return false;
    }

    @Override
    public int getTheme() {
        return R.style.Font2CategoryImTheme_fontlib;
    }
}
